/*
 * Plays the real game through Phone's emulated keys and checks GameScreen's own fields. Most tests
 * start from Phone.playing(), which leaves level 1 loaded with missiles held back. They then hop
 * along key paths and wait on fields such as won, lost or livesLeft. Phone.walk waits for each hop
 * to settle, so checks made right after a walk see the board at rest. Scores come to 30 per flag
 * plus, on a win, the time bonus left.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest
{
    /** Every flag of level 1, no mine, and on to the end tile */
    static final String LEVEL_1 = "DLRRDDRLLLULRDRDDDURRLLLLUDDDRRRDLD";
    /**
     * The path for level 5; its win is checked by waiting for won, not by a flag count.
     */
    static final String LEVEL_5 = "DRRLLLRDDRRLLLLRRDDRRLLLLRRDDDRRUDLLLLUDRRD";

    @Test
    public void startGameTellsTheStoryThenAChampionWinsTheLevel()
    {
        Phone phone = Phone.atMenu();
        GameScreen screen = phone.game.gameScreen;
        phone.press(Phone.SELECT);
        phone.waitFor("the story", () -> phone.game.display.getCurrent() == screen);
        // DOWN stays pressed until introScrollY passes -20, then is released.
        phone.display.keyPressed(Phone.DOWN);
        phone.waitFor("the story to scroll", () -> screen.introScrollY < -20);
        phone.display.keyReleased(Phone.DOWN);
        phone.press(Phone.SELECT);
        phone.waitFor("the champion page", () -> screen.menuPage == 1);
        // One step right moves the champion choice to column 1, and the assertSame below shows
        // that column plays with the osamaSprites set.
        phone.press(Phone.RIGHT);
        phone.waitFor("Yosama chosen", () -> screen.championColumn == 1);
        phone.press(Phone.SELECT);
        phone.waitFor("the board", () -> screen.boardLoaded);
        phone.holdMissiles();
        assertSame(screen.osamaSprites, screen.playerSprites);

        phone.walk(LEVEL_1);
        assertEquals(25, screen.flagsCollected);
        phone.waitFor("the level won", () -> screen.won);
        // Read while the won screen shows, because it is part of the level total: 25 flags at 30
        // each make 750, plus this bonus.
        int bonus = screen.timeBonus;
        phone.press(Phone.SELECT);
        phone.waitFor("the level scores", () -> screen.endPhase == 1 && screen.totalScore > 0);
        assertEquals(25 * 30 + bonus, screen.totalScore);
        phone.press(Phone.SELECT);
        // Level 2 starts with won cleared, its own layout on the board, and the total carried
        // over.
        phone.waitFor("level 2", () -> screen.level == 2 && screen.boardLoaded);
        assertFalse(screen.won);
        assertArrayEquals(screen.layoutLevel2, screen.board);
        assertEquals(25 * 30 + bonus, screen.totalScore);
    }

    @Test
    public void winningTheFifthLevelShowsTheFinalScore()
    {
        Phone phone = Phone.atMenu();
        GameScreen screen = phone.game.gameScreen;
        phone.press(Phone.SELECT);
        phone.waitFor("the story", () -> phone.game.display.getCurrent() == screen);
        phone.press(Phone.SELECT);
        phone.waitFor("the champion page", () -> screen.menuPage == 1);
        // Set on the screen at the champion page, so the next SELECT loads level 5's layout
        // instead of level 1's.
        screen.level = 5;
        phone.press(Phone.SELECT);
        phone.waitFor("the board", () -> screen.boardLoaded);
        phone.holdMissiles();
        assertArrayEquals(screen.layoutLevel5, screen.board);

        phone.walk(LEVEL_5);
        phone.waitFor("the level won", () -> screen.won);
        phone.press(Phone.SELECT);
        phone.waitFor("the level scores", () -> screen.endPhase == 1 && screen.totalScore > 0);
        int total = screen.totalScore;
        phone.press(Phone.SELECT);
        phone.waitFor("the final score", () -> screen.showingFinalScore);
        // Winning level 5 moves the level on to 6 and brings the final score instead of a next
        // board.
        assertEquals(6, screen.level);
        phone.press(Phone.SELECT);
        phone.waitFor("the score handed on", () -> phone.game.display.getCurrent() == phone.game.topScoreForm);
        // The next SELECT hands the total to the top score form as finalScore.
        assertEquals(total, screen.finalScore);
    }

    @Test
    public void theScoreIsCentredOnItsPlaceInTheFooter()
    {
        // The MIDlet is started before drawing, which uses GameScreen's static renderer and
        // BitmapFont's image.
        new Phone();
        Image footer = Image.createImage(240, 320);
        Graphics g = footer.getGraphics();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        // "150" is drawn with a TOP|LEFT anchor at x 28 onto a black image, and row 253 is read
        // back.
        GameScreen.textRenderer.drawString(g, "150", 28, 253, Graphics.TOP | Graphics.LEFT, false, BitmapFont.fontImage);
        int[] row = new int[240];
        footer.getRGB(row, 0, 240, 0, 253, 240, 1);
        int left = 0, right = 239;
        // The mask drops alpha, so any pixel that is not black counts as text.
        while ((row[left] & 0xffffff) == 0)
        {
            left++;
        }
        while ((row[right] & 0xffffff) == 0)
        {
            right--;
        }
        // Lit pixels run from 14 to 41, whose middle, 27.5, sits on the x given, so that x acts as
        // the text's centre despite the LEFT anchor.
        assertEquals(14, left);
        assertEquals(41, right);
    }

    @Test
    public void hopsStopAtTheBoardEdgesAndWalls()
    {
        Phone phone = Phone.playing();
        GameScreen screen = phone.game.gameScreen;
        // Up from the starting row 0 leaves the row at 0; the left and right hops that follow end
        // in column 2.
        phone.walk("ULR");
        assertEquals(0, screen.playerRow);
        assertEquals(2, screen.playerCol);
        phone.walk("DLDL");
        assertEquals(2, screen.playerRow);
        assertEquals(4, screen.playerCol);
        // This left hop leaves the column unchanged, and four flags were taken along the way.
        phone.walk("L");
        assertEquals(4, screen.playerCol);
        assertEquals(4, screen.flagsCollected);
    }

    @Test
    public void minesCostLivesAndTheLastLifeLosesTheGame()
    {
        Phone phone = Phone.playing();
        GameScreen screen = phone.game.gameScreen;
        // Landing on the mine costs one of the three lives and leaves the value 4 in its cell.
        phone.walk("DLL");
        assertEquals(4, screen.board[1][4]);
        assertEquals(2, screen.livesLeft);
        // Hopping off and back onto that cell costs nothing more.
        phone.walk("RL");
        assertEquals(2, screen.livesLeft);
        // Two more mines take the last lives, and the five flags on the way give a final score of
        // 5 * 30 = 150.
        phone.walk("RDLDDR");
        phone.waitFor("the game lost", () -> screen.lost);
        assertEquals(0, screen.livesLeft);
        phone.press(Phone.SELECT);
        phone.waitFor("the final score", () -> screen.showingFinalScore);
        assertEquals(5 * 30, screen.totalScore);
    }

    @Test
    public void aMissileCostsALife()
    {
        Phone phone = Phone.playing();
        GameScreen screen = phone.game.gameScreen;
        // playing() holds missiles off with a large negative timer; zero lets one start at once.
        screen.spawnTimer = 0;
        phone.waitFor("a missile hit", () -> screen.livesLeft == 2);
        assertTrue(screen.enemyHit);
        // The hit costs a life but leaves the player on row 0.
        assertEquals(0, screen.playerRow);
    }

    @Test
    public void theEndTileWithoutAllFlagsAsksForTheRest()
    {
        Phone phone = Phone.playing();
        GameScreen screen = phone.game.gameScreen;
        // Eleven hops reach row 9 with 10 flags, short of level 1's 25, so the end tile only
        // raises the banner.
        phone.walk("DLDDRDDDDDD");
        assertEquals(9, screen.playerRow);
        assertEquals(10, screen.flagsCollected);
        phone.waitFor("the banner", () -> screen.collectBannerActive);
        assertFalse(screen.won);
        // The banner times out on its own, and the level is still not won.
        phone.waitFor("the banner to go", () -> !screen.collectBannerActive);
        assertFalse(screen.won);
    }

    @Test
    public void timeRunningOutLosesTheGame()
    {
        Phone phone = Phone.playing();
        GameScreen screen = phone.game.gameScreen;
        // One hop first, so the lost game scores one flag, 30.
        phone.walk("D");
        // With only 3 left, the countdown ends quickly; running out loses the game without
        // touching lives.
        screen.timeBonus = 3;
        phone.waitFor("the game lost", () -> screen.lost);
        assertEquals(0, screen.timeBonus);
        assertEquals(3, screen.livesLeft);
        phone.press(Phone.SELECT);
        phone.waitFor("the final score", () -> screen.showingFinalScore);
        assertEquals(30, screen.totalScore);
    }

    @Test
    public void poundPausesAndResumes() throws InterruptedException
    {
        Phone phone = Phone.playing();
        GameScreen screen = phone.game.gameScreen;
        phone.press(Phone.RIGHT_SOFT);
        phone.waitFor("the pause", () -> screen.paused);
        // tickCount stays put through 300 ms of pause, then moves again once a second RIGHT_SOFT
        // resumes play.
        int tick = screen.tickCount;
        Thread.sleep(300);
        assertEquals(tick, screen.tickCount);
        phone.press(Phone.RIGHT_SOFT);
        phone.waitFor("the game to go on", () -> screen.tickCount > tick);
    }

    @Test
    public void inGameMenuContinuesStartsANewGameAndReturnsToTheMenu()
    {
        Phone phone = Phone.playing();
        GameScreen screen = phone.game.gameScreen;
        MainMenuCanvas menu = phone.game.menuScreen;
        phone.walk("D");
        // LEFT_SOFT opens the in-game submenu, whose first item resumes with the flag taken so
        // far.
        phone.press(Phone.LEFT_SOFT);
        phone.waitForState("submenu");
        phone.press(Phone.SELECT);
        phone.waitFor("the game again", () -> phone.game.display.getCurrent() == screen);
        assertEquals(1, screen.flagsCollected);

        phone.press(Phone.LEFT_SOFT);
        phone.waitForState("submenu");
        // The second item starts a new game: flags and position reset and the board reloaded,
        // checked at cell [1][2].
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        phone.waitFor("a new game", () -> phone.game.display.getCurrent() == screen && screen.boardLoaded);
        assertEquals(0, screen.flagsCollected);
        assertEquals(0, screen.playerRow);
        assertEquals(0, screen.board[1][2]);

        phone.press(Phone.LEFT_SOFT);
        phone.waitForState("submenu");
        // The third item goes to the main menu, whose first item then reads "Continue" and leads
        // back to the game under way.
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        phone.waitForState("menu");
        phone.waitFor("Continue", () -> menu.menuItems[0].equals("Continue"));
        phone.press(Phone.SELECT);
        phone.waitFor("the game again", () -> phone.game.display.getCurrent() == screen);
        assertTrue(screen.gameStarted);
    }
}
