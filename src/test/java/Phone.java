import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The real MIDlet started in MicroEmulator's headless phone, driven by keys and commands as a user drives it */
final class Phone
{
    /**
     * Negative key codes, as the canvases receive for the arrow, centre and soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** Where the phone keeps record stores: "memory", or "file" under user.home */
    static String rms = "memory";

    final Terrorlympics2_N240_320 game;
    final DisplayAccess display;

    /** Starts the MIDlet */
    Phone()
    {
        // The MIDlet left by an earlier test must not pass for the new one.
        Object before = MIDletBridge.getCurrentMIDlet();
        // The system class loader lets tests share statics such as HighScores with the game. The
        // rms value chooses where record stores are kept.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", rms, "Terrorlympics2_N240_320"});
        waitFor("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() != before
                && MIDletBridge.getCurrentMIDlet() instanceof Terrorlympics2_N240_320);
        game = (Terrorlympics2_N240_320) MIDletBridge.getCurrentMIDlet();
        // DisplayAccess sends keys and commands in as the device would.
        display = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
    }

    /** A started game at its main menu, past the loading bar and the intro */
    static Phone atMenu()
    {
        Phone phone = new Phone();
        phone.waitFor("the intro to end", () -> phone.game.menuScreen.state.equals("intro") && phone.game.menuScreen.introStage >= 3);
        phone.press(SELECT);
        phone.waitForState("menu");
        return phone;
    }

    /** From the main menu: Start Game, past the story, the first champion, and play begins with missiles held off */
    static Phone playing()
    {
        Phone phone = atMenu();
        phone.press(SELECT);
        phone.waitFor("the game screen", () -> phone.game.display.getCurrent() == phone.game.gameScreen);
        phone.press(SELECT);
        phone.waitFor("the champion page", () -> phone.game.gameScreen.menuPage == 1);
        phone.press(SELECT);
        phone.waitFor("the board", () -> phone.game.gameScreen.boardLoaded);
        phone.holdMissiles();
        return phone;
    }

    /** No missile starts for the rest of the test */
    void holdMissiles()
    {
        // Far below zero, so no missile starts. Half rather than MIN_VALUE leaves room before int
        // wrap-around.
        game.gameScreen.spawnTimer = Integer.MIN_VALUE / 2;
    }

    void press(int key)
    {
        // A press and a release together make one tap.
        display.keyPressed(key);
        display.keyReleased(key);
    }

    /** One hop on the board: waits until the hop, and the blast of a mine it finds, are over */
    void hop(int key)
    {
        GameScreen screen = game.gameScreen;
        int tick = screen.tickCount;
        press(key);
        // Waiting for more than 3 ticks lets the hop begin before the idle state counts as done.
        // It also waits out a mine blast.
        waitFor("the hop", () -> screen.tickCount > tick + 3 && screen.playerState == 0 && screen.moveStep == 0 && !screen.mineHit);
    }

    /** Hops along a path of keys: D down, U up, L left, R right */
    void walk(String path)
    {
        for (int i = 0; i < path.length(); i++)
        {
            // A letter outside DULR gives index -1 and throws ArrayIndexOutOfBoundsException.
            hop(new int[] {DOWN, UP, LEFT, RIGHT}["DULR".indexOf(path.charAt(i))]);
        }
    }

    /** Plays level 1 on to a lost game: onto three mines, five flags on the way */
    void loseGame()
    {
        // This path only fits level 1 with all 3 lives.
        walk("DLLRDLDDR");
        waitFor("the game to be lost", () -> game.gameScreen.lost);
    }

    /** After a lost game: the scores, then the final score handed on */
    void finishLostGame()
    {
        loseGame();
        press(SELECT);
        waitFor("the final score", () -> game.gameScreen.showingFinalScore);
        press(SELECT);
        waitFor("the screen after the game", () -> game.display.getCurrent() != game.gameScreen);
    }

    void command(Command command)
    {
        display.commandAction(command, game.display.getCurrent());
    }

    /** Waits for the menu canvas on screen in that state */
    void waitForState(String state)
    {
        waitFor("menu state " + state, () -> game.display.getCurrent() == game.menuScreen && game.menuScreen.state.equals(state));
    }

    void waitFor(String what, BooleanSupplier condition)
    {
        // Polls every 10 ms and fails after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                fail("timed out waiting for " + what);
            }
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException ex)
            {
                // Rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(ex);
            }
        }
    }

    static String text(Form form)
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < form.size(); i++)
        {
            // Every item must be a StringItem. The texts are joined with no separator.
            text.append(((StringItem) form.get(i)).getText());
        }
        return text.toString();
    }
}
