/*
 * Sends the player's final score, nick, e-mail and country to a remote HTTP scoreboard as a GET
 * query. Pressing OK starts a background thread that runs run(): it clears the form, shows
 * progress, and on HTTP 200 returns to the menu; on failure it shows a message and offers OK again
 * for a retry. Cancel nulls both commands. The worker checks cancelCommand for null to notice that
 * the user has already left, and then changes nothing on screen.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class SubmitForm extends Form implements CommandListener, Runnable
{
    Terrorlympics2_N240_320 game;
    Command okCommand;
    Command cancelCommand;
    Thread submitThread;
    HttpConnection connection;
    Alert alert;

    SubmitForm(Terrorlympics2_N240_320 game)
    {
        super("Submit Points");
        this.game = game;
        alert = new Alert("Submit Points");
        alert.setString("Please enter mandatory fields marked with '*'.");
        alert.setType(AlertType.ERROR);
        alert.setTimeout(1000);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d)
    {
        if(c == okCommand)
        {
            submitThread = new Thread(this);
            submitThread.start();
            // Removing OK while the request runs keeps a second press from starting a parallel
            // submission; the failure path adds it back.
            removeCommand(okCommand);
        }
        else if(c == cancelCommand)
        {
            okCommand = null;
            cancelCommand = null;
            game.menuScreen.state = "menu";
            game.menuScreen.selection = 0;
            game.display.setCurrent(game.menuScreen);
        }
    }

    public final void showSummary()
    {
        // Appends one text item; run() deletes every item before it writes its own status.
        append("Name: "+game.playerName+"\nEmail: "+game.playerEmail+"\nCountry: "+game.playerCountry+"\n"+"Score : "+game.gameScreen.finalScore);
    }

    /** Percent-encodes a query value, so that '&', '=', '+' and the like stay part of it */
    static final String encode(String s) throws IOException
    {
        // Works on UTF-8 bytes, so a non-ASCII character becomes several escapes, e.g. é (bytes C3
        // A9) turns into %C3%A9.
        byte bytes[] = s.getBytes("UTF-8");
        StringBuffer out = new StringBuffer();
        for(int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xff turns Java's signed byte into 0–255, so bytes above 127 index the
            // hex table correctly instead of going negative.
            int b = bytes[i] & 0xff;
            if((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.~".indexOf(b) != -1)
            {
                out.append((char) b);
            }
            else
            {
                // High nibble first, then low nibble: '&' is 0x26, so b >> 4 is 2 and b & 15 is 6,
                // giving %26.
                out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
            }
        }
        return out.toString();
    }

    public final void run()
    {
        try
        {
            System.out.println(size());

            while(size()>0)
            {
                delete(size()-1);
            }

            append("\nsubmitting your score...");
            append("\nNick "+game.playerName+"\nScore "+game.gameScreen.finalScore+"\ne-mail Address "+game.playerEmail+"\nCountry "+game.playerCountry+"\n");
            // Spaces in the name and country become underscores before encoding; the e-mail is
            // encoded as is, and the score is appended directly.
            connection = (HttpConnection) Connector.open("http://www.scores.example/backend/scoresubmission.asp?game=Terrorlympics2&name=" + encode(game.playerName.replace(' ', '_')) + "&score=" + game.gameScreen.finalScore + "&series=N240_320&email="+encode(game.playerEmail)+"&country="+encode(game.playerCountry.replace(' ', '_')));
            System.out.println("Connection accepted " + connection);

            connection.getLength();
            if(connection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                throw new IOException("Response code " + connection.getResponseCode());
            }
            // the user has gone back to the menu meanwhile
            if(cancelCommand == null)
            {
                return;
            }
            while(size()>0)
            {
                delete(size()-1);
            }

            removeCommand(okCommand);
            okCommand =null;
            cancelCommand =null;
            game.menuScreen.state = "menu";
            game.display.setCurrent(game.menuScreen);

        }
        catch (Exception ex)
        {
            // After a cancel the failure is dropped silently, since the menu is already showing.
            if(cancelCommand == null)
            {
                return;
            }
            System.out.println("Exception caught " + ex);
            ex.printStackTrace();
            while(size()>=1)
            {
                delete(size()-1);
            }
            append("Connection Failed\n");
            addCommand(okCommand);
        }
        finally
        {
            // Runs on success, on failure and on the early cancel return alike.
            if (connection != null)
            {
                try
                {
                    connection.close();
                }
                catch(Exception ex){}
            }
        }
    }
}
