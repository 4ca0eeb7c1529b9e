/*
 * Asks for a name to go with the game's final score in the local high-score table, writes that
 * entry through HighScores, and then returns to the menu canvas in its "wannacompete" state. OK
 * with an empty name shows an error alert instead. Cancel leaves the table as it is.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener
{
    Terrorlympics2_N240_320 game;
    TextField nameField;
    Command okCommand;
    Command cancelCommand;
    Alert alert;

    TopScoreForm(Terrorlympics2_N240_320 g)
    {
        super("Top Score");
        game = g;
        alert = new Alert("Top Score");
        alert.setString("Please enter your name.");
        alert.setType(AlertType.ERROR);
        alert.setTimeout(1000);
        // Names are capped at 8 characters.
        nameField = new TextField("Enter your name", "", 8, TextField.ANY);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        append(nameField);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d)
    {
        // The scroll offset is reset for every command, including the empty-name case that stays
        // on this form.
        game.menuScreen.scrollOffset = 0;
        if(c == okCommand)
        {
            if(nameField.getString().equals(""))
            {
                // After the 1000 ms alert the display comes back to this form.
                game.display.setCurrent(alert, this);
            }            
            else
            {                
                // the new entry goes into slot 5 before the table is stored again
                HighScores.scores[5] = game.gameScreen.finalScore;
                // The final score from the game screen is paired with the typed name in the same
                // slot.
                HighScores.names[5] = nameField.getString();
                HighScores.saveScores(HighScores.names, HighScores.scores);
                nameField = null;
                okCommand = null;
                game.display.setCurrent(game.menuScreen);
                game.menuScreen.state = "wannacompete";
                game.menuScreen.scrollOffset = 0;
                game.menuScreen.selection = 0;                
            }            
        }
        else if(c == cancelCommand)
        {
            // Cancel resets the same menu fields as a successful save but does not call
            // saveScores.
            okCommand = null;
            cancelCommand = null;
            nameField = null;
            game.menuScreen.state = "wannacompete";
            game.menuScreen.selection = 0;
            game.menuScreen.scrollOffset = 0;
            game.display.setCurrent(game.menuScreen);
        }
    }
}
