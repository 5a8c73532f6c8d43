/*
 * Drives the menu through the shared GameDriver helpers, sending touches and key codes and then
 * checking the public state fields of menu and screen. Key codes follow the MIDP numbering, so 50,
 * 56 and 53 are the keys 2, 8 and 5; the assertions treat 6 and 7 as the left and right soft keys.
 * Only the first test calls launch() and waits out the intro. The other tests expect to begin at
 * the main menu, with menu.state 1 and screen.state 0, as their first assertions show.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu's jobs: the intro, the main menu by touch and by keys, settings, help, about, exit. */
public class MenuTest extends GameDriver {

    @Test
    public void startShowsTheIntroThenTheMainMenuByItself() {
        launch();
        // The clock starts right after launch so that the elapsed-time check below covers the
        // whole intro.
        long start = System.currentTimeMillis();
        assertEquals(0, screen.state);
        assertEquals("the intro", 0, menu.state);
        assertNotNull("the logo", menu.logoImage);
        tap(menu.playButton.x + 100, menu.playButton.y + 20);
        assertEquals("a touch does not leave the intro", 0, menu.state);
        await("the main menu", () -> menu.state == 1);
        // The 2000 ms bound leaves a margin under the intro's roughly 3 s length, so a slow
        // machine still passes.
        assertTrue("the intro lasts about 3 s", System.currentTimeMillis() - start > 2000);
        assertEquals(0, screen.state);
        assertNull("the logo is freed", menu.logoImage);
        assertNull(menu.introImage);
        // Index 0 is Resume, which stays hidden with no game running, so the focus starts on Play
        // at index 1.
        assertEquals("Play has the focus, Resume is hidden", 1, menu.selectedIndex);
    }

    @Test
    public void mainMenuByTouch() {
        tap(menu.resumeButton);
        assertEquals("no Resume without a game to resume", 1, menu.state);
        assertEquals(0, screen.state);
        screen.pointerPressed(menu.optionsButton.x + 100, menu.optionsButton.y + 20);
        // The press lands on Options but the release at (20, 20) does not, so the button acts only
        // if the touch ends on it.
        screen.pointerReleased(20, 20);
        assertEquals("a touch slid off the button does nothing", 1, menu.state);
        // The three items open menu states 2, 3 and 4 in this order, so item k gives state k + 2.
        Button[] items = {menu.optionsButton, menu.helpButton, menu.aboutButton};
        for (int k = 0; k < items.length; k++) {
            tap(items[k]);
            assertEquals("item " + (k + 2), k + 2, menu.state);
            key(7);
            assertEquals("the right soft key goes back", 1, menu.state);
        }
        tap(menu.playButton);
        assertEquals("Play starts a game", 5, screen.state);
    }

    @Test
    public void mainMenuByKeysUpToStartingTheGame() {
        key(50);
        assertEquals("the hidden Resume is skipped", 1, menu.selectedIndex);
        // Six presses of 8 from index 1 are two more than the four steps to Exit, so the focus has
        // to stop at the last item and not wrap.
        for (int k = 0; k < 6; k++) {
            key(56);
        }
        assertEquals("Exit is the last item", 5, menu.selectedIndex);
        assertEquals("the focus shows", 1, menu.exitButton.state);
        // From Exit at 5, three presses of 2 pass 4 and 3 and stop on Options at 2.
        key(50);
        key(50);
        key(50);
        key(53);
        assertEquals("5 opens the focused Options", 2, menu.state);
        key(7);
        key(56);
        key(56);
        key(6);
        assertEquals("the left soft key opens the focused Help", 3, menu.state);
        key(7);
        assertEquals(1, menu.state);
        key(53);
        await("5 on Play starting a game", () -> screen.state == 5);
    }

    @Test
    public void settingsSwitchMusicAndSoundEffectsThenBack() {
        tap(menu.optionsButton);
        assertEquals(2, menu.state);
        // Tapping musicOnButton sets musicOn to false and musicOffButton sets it back to true, so
        // each tap switches the setting whatever the button's name says.
        tap(menu.musicOnButton);
        assertFalse("music off", menu.musicOn);
        tap(menu.musicOffButton);
        assertTrue("music on again", menu.musicOn);
        tap(menu.sfxOnButton);
        assertFalse("sound effects off", menu.sfxOn);
        key(56);
        key(53);
        assertTrue("8 then 5 switch the sound effects", menu.sfxOn);
        key(50);
        key(6);
        assertFalse("2 then the left soft key switch the music", menu.musicOn);
        tap(menu.backButton);
        assertEquals("Back", 1, menu.state);
        tap(menu.optionsButton);
        assertFalse("the settings are kept", menu.musicOn);
        assertTrue(menu.sfxOn);
        tap(menu.musicOffButton);
        assertTrue(menu.musicOn);
    }

    @Test
    public void helpScrollsAndReturns() {
        tap(menu.helpButton);
        assertEquals(3, menu.state);
        Button text = menu.textScroller;
        int top = text.y;
        // bottom is the labelY at which the text's end meets the frame's bottom. For example, y
        // 60, image height 500 and frame height 200 give 60 - 300 = -240.
        int bottom = text.y - (menu.textImage.getHeight() - text.height);
        // Requiring more than 60 px of overflow means the 50 px drag below cannot reach the limit.
        assertTrue("the help is longer than its frame", bottom < top - 60);
        assertEquals("it opens at the top", top, text.labelY);
        screen.pointerPressed(300, 250);
        screen.pointerDragged(300, 200);
        assertEquals("a drag scrolls", top - 50, text.labelY);
        screen.pointerDragged(300, -2000);
        assertEquals("down to the end, no further", bottom, text.labelY);
        screen.pointerReleased(300, -2000);
        // One key press moves the text by 20 px. Pressing 8 at the end clamps back to bottom.
        key(50);
        assertEquals("2 scrolls back", bottom + 20, text.labelY);
        key(56);
        assertEquals("8 scrolls on", bottom, text.labelY);
        screen.pointerPressed(300, 100);
        screen.pointerDragged(300, 2000);
        assertEquals("up to the top, no further", top, text.labelY);
        screen.pointerReleased(300, 2000);
        tap(menu.backButton);
        assertEquals("Back", 1, menu.state);
        // A point 5 right of and 35 below the first two constructor numbers must count as a press.
        assertTrue("a text frame is where its own numbers put it", new Button(10, 20, 30, 40, 0, 0).tryPress(15, 55));
    }

    @Test
    public void aboutReturns() {
        tap(menu.aboutButton);
        assertEquals(4, menu.state);
        tap(menu.exitButton.x + 100, menu.exitButton.y + 5);
        assertEquals("only Back acts here", 4, menu.state);
        tap(menu.backButton);
        assertEquals("Back", 1, menu.state);
    }

    @Test
    public void exitEndsTheMidlet() {
        // Captured before the tap, so the await compares the current MIDlet against the one that
        // was running.
        final GangstaPartyMidlet game = midlet;
        tap(menu.exitButton);
        await("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != game);
        assertNotSame(screen, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
    }
}
