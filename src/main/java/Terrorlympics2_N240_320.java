/*
 * Entry point of the game: builds the shared screens and forms that the other classes reach
 * through this object, and holds the player's name, e-mail and country set by the entry forms. On
 * start it loads images and the blast sound, loads stored scores, starts the repaint loop and
 * shows the menu canvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Terrorlympics2_N240_320 extends MIDlet
{
    Display display;
    MainMenuCanvas menuScreen;
    RepaintThread repaintThread;
    GameScreen gameScreen;
    ScorecardForm scorecardForm;
    SubmitForm submitForm;
    GlobalScoreForm globalScoreForm;
    TopScoreForm topScoreForm;

    String playerName;
    String playerEmail;
    String playerCountry;

    Player blastPlayer, sfxPlayerOne, sfxPlayerTwo, sfxPlayerThree, sfxPlayerFour;

    Image logoImage, splashImage, blastFrames[] = new Image[4], introBackground, introPortrait;

    public Terrorlympics2_N240_320()
    {
        display = Display.getDisplay(this);
        menuScreen = new MainMenuCanvas(this);
        repaintThread = new RepaintThread(this);
        gameScreen = new GameScreen(this);
        // Only these screens exist after construction; scorecardForm, globalScoreForm and
        // topScoreForm are not assigned here.
        submitForm = new SubmitForm(this);
    }

    public final void startApp()
    {
        // All images share one try block, so the first missing resource leaves that image and
        // every image after it null; the game still starts.
        try
        {
            logoImage = Image.createImage("/intro/logo.gif");
            splashImage = Image.createImage("/intro/g2w.png");
            for(int i = 0; i < blastFrames.length; i ++)
            {
                // Frames are read from /blast/fire0.png to /blast/fire3.png, matching the array
                // length of four.
                blastFrames[i] = Image.createImage("/blast/fire" + i + ".png");
            }
            introBackground = Image.createImage("/blast/intro_bg.png");
            introPortrait = Image.createImage("/blast/intro_osama.png");
        }
        catch(Exception ex)
        {
            System.out.println("Image Not Found" +ex);
        }
        try
        {
            blastPlayer = Manager.createPlayer(getClass().getResourceAsStream("/blast.mid"), "audio/midi");
            blastPlayer.prefetch();
            blastPlayer.realize();
        } catch (IOException ex)
        {
            System.out.println("not created"+ex);
        } catch (MediaException ex)
        {
            System.out.println("not created"+ex);
        }
        catch (Exception ex)
        {
            System.out.println("created"+ex);
        }
        // Stored scores are loaded before the menu appears.
        HighScores.loadScores();
        repaintThread.start();
        display.setCurrent(menuScreen);
    }

    public final void pauseApp()
    {

    }

    public final void destroyApp(boolean unconditional)
    {

    }
}
