/*
 * Collects the player's nick and e-mail for a global score entry, stores them on the shared MIDlet
 * object, and then hands control back to the menu canvas. OK first checks that the nick is filled
 * in. Cancel discards the form's widgets. Both paths reset the menu's selection and set its state
 * string.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class ScorecardForm extends Form implements CommandListener
{
    Terrorlympics2_N240_320 game;
    TextField nickField;
    TextField emailField;
    Command okCommand;
    Command cancelCommand;
    Alert alert;

    ScorecardForm(Terrorlympics2_N240_320 game)
    {
        super("Global Scorecard");
        this.game = game;
        alert = new Alert("Global Scorecard");
        alert.setString("Please enter mandatory fields marked with '*'.");
        alert.setType(AlertType.ERROR);
        alert.setTimeout(1000);
        // The nick is required and capped at 10 characters; the e-mail is optional, holds up to 50
        // characters, and uses the e-mail input constraint.
        nickField = new TextField("* Enter your nick:", "", 10, TextField.ANY);
        emailField = new TextField("Enter your e-mail address:", "", 50, TextField.EMAILADDR);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        append(nickField);
        append(emailField);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d)
    {
        if(c==okCommand)
        {
            if(nickField.getString().equals(""))
            {
                // The alert shows for 1000 ms and then the display returns to this form, so the
                // typed values stay.
                game.display.setCurrent(alert, this);
            }
            else
            {
                game.playerName = nickField.getString();
                game.playerEmail = emailField.getString();
                System.out.println("name : " + game.playerName);
                System.out.println("email : " + game.playerEmail);
                game.menuScreen.state = "setcountry";
                game.menuScreen.selection = 0;
                game.display.setCurrent(game.menuScreen);
            }
        }
        else if(c==cancelCommand)
        {
            okCommand = null;
            cancelCommand = null;
            nickField = null;
            emailField = null;
            // Cancel leaves playerName and playerEmail unchanged and returns the menu to its plain
            // "menu" state.
            game.menuScreen.state = "menu";
            game.menuScreen.selection = 0;
            game.display.setCurrent(game.menuScreen);
        }
    }    
}
