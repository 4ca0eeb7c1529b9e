/*
 * Covers the top score table from the game's side: naming a new best after a lost game, cancelling
 * it, and the table lasting from one MIDlet start to the next. It also checks HighScores' own
 * sorting and cutting to five. HighScores keeps its table in statics that outlive each Phone in
 * this JVM. newRun therefore resets them before each test and between the two starts within one
 * test. The file test keeps its record store under a temporary user.home, and the After method
 * puts Phone back on the memory store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TopScoreTest
{
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    /** Each run of the game starts with the table as a new process has it */
    @Before
    public void newRun()
    {
        // Fresh arrays with the same shape as the field initialisers.
        HighScores.names = new String[] {"", "", "", "", "", ""};
        HighScores.scores = new int[6];
    }

    @After
    public void memoryStore()
    {
        Phone.rms = "memory";
    }

    @Test
    public void aBetterScoreAsksForANameThenWhetherToCompete()
    {
        Phone phone = Phone.playing();
        // A lost level 1 game scores 150, which beats the empty table, so the name form follows.
        phone.finishLostGame();
        TopScoreForm form = phone.game.topScoreForm;
        assertSame(form, phone.game.display.getCurrent());
        phone.command(form.okCommand);
        phone.waitFor("the empty name alert", () -> phone.game.display.getCurrent() instanceof Alert);
        phone.waitFor("the name form again", () -> phone.game.display.getCurrent() == form);
        // An empty name is refused, and nothing is saved.
        assertEquals(0, HighScores.scores[0]);

        form.nameField.setString("Ann");
        phone.command(form.okCommand);
        phone.waitForState("wannacompete");
        // The named score takes the top slot.
        assertEquals("Ann", HighScores.names[0]);
        assertEquals(150, HighScores.scores[0]);
    }

    @Test
    public void cancelSkipsTheSavingAndPlayAgainStartsANewGame()
    {
        Phone phone = Phone.playing();
        GameScreen screen = phone.game.gameScreen;
        phone.finishLostGame();
        phone.command(phone.game.topScoreForm.cancelCommand);
        phone.waitForState("wannacompete");
        assertEquals(0, HighScores.scores[0]);
        // RIGHT_SOFT declines to compete. The first menu item then reads "Play Again" and starts
        // over at level 1 with a score of 0 and 3 lives.
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForState("menu");
        phone.waitFor("Play Again", () -> phone.game.menuScreen.menuItems[0].equals("Play Again"));
        phone.press(Phone.SELECT);
        phone.waitFor("a new game", () -> phone.game.display.getCurrent() == screen && screen.boardLoaded);
        assertEquals(0, screen.gameState);
        assertEquals(1, screen.level);
        assertEquals(0, screen.totalScore);
        assertEquals(3, screen.livesLeft);
    }

    @Test
    public void topScoresLastFromOneRunToTheNext()
    {
        // The file store sits under user.home, set here to the temporary folder, so the record
        // store outlasts the first MIDlet.
        System.setProperty("user.home", home.getRoot().getPath());
        Phone.rms = "file";
        Phone first = Phone.playing();
        first.finishLostGame();
        first.game.topScoreForm.nameField.setString("Ann");
        first.command(first.game.topScoreForm.okCommand);
        first.waitForState("wannacompete");

        // The statics are cleared as a new process would have them, so only loading from the file
        // can bring Ann back.
        newRun();
        Phone second = Phone.atMenu();
        second.press(Phone.UP);
        second.press(Phone.UP);
        second.press(Phone.UP);
        second.press(Phone.UP);
        // Four UPs reach item 3, the top scores page, which loads the table.
        second.press(Phone.SELECT);
        second.waitForState("topscore");
        assertArrayEquals(new String[] {"Ann", "", "", "", "", ""}, HighScores.names);
        assertArrayEquals(new int[] {150, 0, 0, 0, 0, 0}, HighScores.scores);
    }

    @Test
    public void theTableKeepsTheFiveBestBestFirstWithTheirNames()
    {
        // RecordStore calls here go through the emulator that new Phone() starts.
        new Phone();
        HighScores.names = new String[] {"c", "a", "e", "b", "d", "f"};
        HighScores.scores = new int[] {30, 50, 10, 40, 20, 5};
        // The scores sort to 50, 40, 30, 20, 10, 5. Only the first five are written, so f drops,
        // and the reload leaves slot 5 empty.
        HighScores.saveScores(HighScores.names, HighScores.scores);
        newRun();
        HighScores.loadScores();
        assertArrayEquals(new String[] {"a", "b", "c", "d", "e", ""}, HighScores.names);
        assertArrayEquals(new int[] {50, 40, 30, 20, 10, 0}, HighScores.scores);

        HighScores.names[5] = "g";
        // g with 45 sorts between a and b, pushing e with 10 into slot 5, where the save drops it.
        HighScores.scores[5] = 45;
        HighScores.saveScores(HighScores.names, HighScores.scores);
        newRun();
        HighScores.loadScores(HighScores.names, HighScores.scores);
        assertArrayEquals(new String[] {"a", "g", "b", "c", "d", ""}, HighScores.names);
        assertArrayEquals(new int[] {50, 45, 40, 30, 20, 0}, HighScores.scores);
    }
}
