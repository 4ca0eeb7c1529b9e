import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * This class draws a basic form, downloads and draws the top ten global score.
 * 
 */
final class GlobalScoreForm extends Form implements CommandListener, Runnable
{
	/**
	 * This command returns to the main menu while the scores are still loading
	 */
	Command         cancelCommand;
	/**
	 * This command simply returns to the nice main menu
	 */
	Command         backCommand;
	/**
	 * Reference to the midlet
	 */
	Terrorlympics2_N240_320    game;
	/**
	 * Thread to download scores, and to allow the Form to regain control
	 */
	Thread          loaderThread;
	/**
	 * Array of strings in the format scores[i] = { [0]="name", [1]="score" };
	 */
	private String[][] scores;
	/**
	 * Holds the reply from the server
	 */
	private String    responseText;
	/**
	 * Error alert that pops up if there's a problem connecting
	 */
	private Alert errorAlert;
	/**
	 * HTTP connection for retrieving data from the internet
	 */
	HttpConnection connection;
	
	/**
	 * Creates the form, displays that we're getting the data, and starts thread to do so
	 */
	GlobalScoreForm (final Terrorlympics2_N240_320 m)
	{
		super ("Global Scorecard");
		this.game = m;
		this.cancelCommand = new Command ("Cancel", Command.CANCEL, 2);
		this.backCommand = new Command ("Back", Command.BACK, 2);
		
		append ("Retrieving top 10 scores ... ");
		addCommand (this.cancelCommand);
		setCommandListener (this);

		errorAlert = new Alert ("Connection Error");
		errorAlert.setString ("Couldn't retrieve data from the server.");
		errorAlert.setType (AlertType.ERROR);
		// The alert will be visible for 1 second, after which this form is shown again
		errorAlert.setTimeout (1000);
		
		// create and start loader thread
		this.loaderThread = new Thread (this);
		loaderThread.start();
	}

	/** Executed when user hits back or cancel */
	final public void commandAction (final Command c, final Displayable d)
	{
		if (c == this.cancelCommand || c == this.backCommand)
		{
			// Nulling backCommand is what run() checks to tell that the user has left. The parsed
			// scores are then dropped, and no error alert is shown.
			this.cancelCommand = null;
			errorAlert = null;
			this.backCommand = null;
			this.game.menuScreen.state = "menu";
			this.game.menuScreen.selection = 0;
			this.game.display.setCurrent (this.game.menuScreen);
		}
	}

	/** Connects to the global score server, and receives data */
	public final void run ()
	{
		InputStream is = null;
		try
		{
			// Eleven rows leave one row spare after the tenth record, because a separator after
			// the tenth score moves count to 10. Only rows 0 to 9 are shown.
			this.scores = new String[11][2];
			this.responseText = "";
			connection = (HttpConnection) Connector.open ("http://www.scores.example/backend/globalhighscore.asp?game=Terrorlympics2&series=N240_320&top=10");
			System.out.println ("Connection established " + connection);

			// assuming it connects, get the data
			is = connection.openInputStream ();
			System.out.println ("line executed ");
			
			connection.getType ();
			// When the length is not known, getLength gives -1, so the stream is read byte by byte
			// until it ends.
			int length = (int) connection.getLength ();
			if (connection.getResponseCode () != HttpConnection.HTTP_OK)
				throw new IOException ("Response code " + connection.getResponseCode ());
			
			if (length > 0)
			{
				final byte [] data = new byte [length];
				new DataInputStream (is).readFully (data);
				// Each byte becomes one char on its own, without any charset decoding.
				for (int i = 0; i < data.length; i++)
					responseText = responseText + ((char) data[i]);
			}
			else
			{
			    int c = '\0';
			    while ((c = is.read ()) != -1)
			        this.responseText = this.responseText + ((char) c);
			}
		
			// the user has gone back to the menu meanwhile
			if (this.backCommand == null)
				return;
			parseScores();
			
			// Change "Cancel" to "Back"
			removeCommand(this.cancelCommand);
			addCommand(this.backCommand);
		}
		catch (Exception e)
		{
			if (this.backCommand == null)
				return;
			this.game.menuScreen.state = "menu";
			// The alert is shown first, and this form comes back once its timeout runs out.
			this.game.display.setCurrent (errorAlert, this);
		
			 // delete all previous text
			while (size () > 0)
				delete (size ()-1);
			
			e.printStackTrace();
			// Change "Cancel" to "Back"
			removeCommand(this.cancelCommand);
			addCommand(this.backCommand);
			append ("Press \"Back\" to go back to the Main Menu.");
		}
		finally
		{
			// The stream is closed before the connection. Close failures are ignored so they
			// cannot hide the outcome.
			if (connection != null) {
				try {
					if (is != null)
						is.close ();
					connection.close ();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/** Functioning method to parse the scores.  scores[i] = { [0]="name", [1]="score" } */
	private final void parseScores() throws Exception
	{
		try
		{
			// delete the "Retrieving top 10 scores" text
			delete(0);
			int count = 0;
			int state = 0;
			// Fields start as "" because += on a null String would prepend "null".
			scores[0][0] = "";
			for (int i = 0; i < responseText.length(); i++)
			{
				// two tilde signs separate the fields: go to the next string and skip reading the 2nd tilde
				if (responseText.charAt(i) == '~' && responseText.charAt(i + 1) == '~')
				{
					if (state == 1)
					{
						count++;
						state = 0;
					}
					else
					{
						state++;
					}
					// initialize next (the i++ skips the 2nd tilde)
					scores[count][state] = "";
					i++;
				}
				else // otherwise add the character to the current string
				{
					scores[count][state] += responseText.charAt(i);
				}
			}
			// finished getting scores
			
			 // delete all previous text
			while (size () > 0)
				delete (size ()-1);
			
			// append the scores to a form in a nice fashion
			append("Top 10 scores\n");
			for (int i = 0; i < 10; i++)
			{
				// Rows that were never parsed are null, so they are skipped. Because ranks come
				// from i+1, a skipped row leaves a gap in the numbering.
				if (scores[i][0] != null && scores[i][0].length() != 0 && !scores[i][0].equals("null"))
					append("" + (i+1) + ". " + scores[i][0] + " - " + scores[i][1] + "\n");
			}
			
		}
		catch (Exception e)
		{
			System.out.println("cud not format");
			// Rethrown so that run() shows the error alert and the Back command.
			throw e;
		}
	}

}
