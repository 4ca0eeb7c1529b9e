/*
 * Checks start-up and the main menu by watching MainMenuCanvas's state string, which names the
 * page on show. The highlight wraps around seven items. From Start Game at 0, one UP reaches Exit
 * at 6 and three DOWNs reach the top scores at 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
    @Test
    public void startShowsLoadingBarThenIntroThenSelectOpensMenu()
    {
        Phone phone = new Phone();
        MainMenuCanvas menu = phone.game.menuScreen;
        // The loading bar is seen moving while the state still reads "loading".
        phone.waitFor("the loading bar to move", () -> phone.game.display.getCurrent() == menu && menu.progress > 0);
        assertEquals("loading", menu.state);
        phone.waitFor("the intro", () -> menu.state.equals("intro"));
        // The game screen's images appear during the intro, before any key is pressed.
        phone.waitFor("the images", () -> phone.game.gameScreen.levelLabelImage != null);
        assertNotNull(phone.game.gameScreen.timerImage);
        assertNotNull(phone.game.gameScreen.titleImage);
        // SELECT is pressed only once introStage reaches 3, as Phone.atMenu also waits.
        phone.waitFor("the blast", () -> menu.introStage >= 3);
        phone.press(Phone.SELECT);
        phone.waitForState("menu");
    }

    @Test
    public void menuHighlightWrapsAndSelectOpensTheItem()
    {
        Phone phone = Phone.atMenu();
        MainMenuCanvas menu = phone.game.menuScreen;
        phone.press(Phone.UP);
        phone.waitFor("the highlight on Exit", () -> menu.selection == 6);
        phone.press(Phone.DOWN);
        // DOWN from Exit wraps back to 0.
        phone.waitFor("the highlight back on Start Game", () -> menu.selection == 0);
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        // Item 3 opens the top scores page and keeps the highlight on 3.
        phone.press(Phone.SELECT);
        phone.waitForState("topscore");
        assertEquals(3, menu.selection);
    }

    @Test
    public void instructionsShowAndBackReturns()
    {
        Phone phone = Phone.atMenu();
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        phone.waitForState("instruction");
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForState("menu");
    }

    @Test
    public void soundItemSwitchesTheGameSound()
    {
        Phone phone = Phone.atMenu();
        MainMenuCanvas menu = phone.game.menuScreen;
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        // Item 2 toggles the game screen's soundEnabled and relabels itself to match.
        phone.press(Phone.SELECT);
        phone.waitFor("sound off", () -> !phone.game.gameScreen.soundEnabled);
        assertEquals("Sound(off)", menu.menuItems[2]);
        phone.press(Phone.SELECT);
        phone.waitFor("sound on", () -> phone.game.gameScreen.soundEnabled);
        assertEquals("Sound(on)", menu.menuItems[2]);
    }

    @Test
    public void aboutShowsAndBackReturns()
    {
        Phone phone = Phone.atMenu();
        phone.press(Phone.UP);
        // Two UPs from 0 reach item 5, the about page; RIGHT_SOFT goes back.
        phone.press(Phone.UP);
        phone.press(Phone.SELECT);
        phone.waitForState("about");
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForState("menu");
    }

    @Test
    public void exitFromMainMenuEndsTheMidlet()
    {
        Phone phone = Phone.atMenu();
        phone.press(Phone.UP);
        phone.press(Phone.SELECT);
        // The emulator's current MIDlet changes once the game ends, and the new one is not a game
        // instance.
        phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != phone.game);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Terrorlympics2_N240_320);
    }

    @Test
    public void exitFromInGameMenuEndsTheMidlet()
    {
        Phone phone = Phone.playing();
        phone.press(Phone.LEFT_SOFT);
        phone.waitForState("submenu");
        // In the submenu, UP from the first item wraps to the exit item; the game was under way
        // when it ended.
        phone.press(Phone.UP);
        phone.press(Phone.SELECT);
        phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != phone.game);
        assertTrue(phone.game.gameScreen.gameStarted);
    }
}
