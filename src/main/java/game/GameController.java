/*
 * Runs the menu as a small state machine: 0 intro, 1 main menu, 2 settings, 3 help, 4 about.
 * Within this class the state changes only through setState, which also resets the key focus,
 * every button's pressed look and the help scroll. init must run before the menu leaves state 0,
 * as it builds the buttons array that setState, handleRelease and highlight index. Key moves and
 * pointer releases both end in choose or toggle, which hand play, exit and music to GameScreen or
 * the MIDlet.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The menu shown while GameScreen.state == 0: intro, main menu, settings, help and about.
// GameScreen paints it and passes the pointer presses and drags; this class handles the
// keys (handleKey, called every tick, with 0 when no key is down) and the releases.
public final class GameController {
    GameScreen screen;
    /**
     * handleKey and handleRelease act only on 1 to 4; any other value falls to their default
     * branch.
     */
    int state;
    int width, height;
    Font menuFont;
    // run() clears introImage and backdrop when the intro ends: introImage is the logo's
    // second reference (setState drops the first); backdrop is never loaded, as the intro's
    // backdrop is backgroundFar, which the result screen still needs
    Image introImage;
    Image backdrop;
    Image logoImage;
    Image backgroundFar;
    Image panelImage;
    Button resumeButton, playButton, optionsButton, helpButton, aboutButton, exitButton;
    /**
     * An index into buttons, from 0 (Resume, reachable only while resumeVisible) to 5 (Exit).
     */
    int selectedIndex;
    /**
     * While false, the key focus and the pointer loop both start at Play, index 1.
     */
    boolean resumeVisible;
    Image settingsTitleImage;
    boolean musicOn = true;
    boolean sfxOn = true;
    Button musicOnButton, musicOffButton, sfxOnButton, sfxOffButton;
    int settingsChoice;
    Button backButton;
    Image textFrameImage;
    Image textImage;
    /**
     * Not pressed like a button: its labelY is the help image's top, which scroll moves and
     * setState puts back to y.
     */
    Button textScroller;
    Image scrollUpImage, scrollDownImage;
    Image titleImage;
    Image pictureImage;
    Button menuButton;
    // the menu buttons; 0..5 are the main menu's, in selectedIndex order
    private Button[] buttons;

    /**
     * Drawn once by helpText; the image grows with the line count, so a line can be added here
     * alone.
     */
    private static final String[] HELP = {
        "HOW TO PLAY",
        "",
        "Fight your way through 7 levels.",
        "Destroy every enemy, then reach the",
        "end of the level to move on.",
        "",
        "Move: drag the run slider, or keys 4 / 6.",
        "Jump: the jump button, or key 2.",
        "Drop down from a platform: key 8.",
        "Shoot: the shoot button, or key 5.",
        "",
        "Weapon crates give a new gun and ammo.",
        "Energy boxes refill your energy.",
        "Enemy shells and long falls cost energy.",
        "Soldiers, jeeps, towers, tanks and",
        "helicopters score points.",
        "",
        "Menu button: pause; Resume goes back.",
        "In the menus: 2 / 8 choose, 5 selects,",
        "the right soft key goes back."
    };

    public GameController(GameScreen screen, Assets assets) {
        // the menu draws no text with assets, so only the screen is kept
        this.screen = screen;
        width = GameScreen.screenWidth;
        height = GameScreen.screenHeight;
    }

    final void init() {
        state = 0;
        menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        logoImage = load("logo");
        introImage = logoImage;
        backgroundFar = load("background");
        panelImage = load("panel");
        settingsTitleImage = load("settingsTitle");
        textFrameImage = load("textFrame");
        scrollUpImage = load("scrollUp");
        scrollDownImage = load("scrollDown");
        titleImage = load("title");
        pictureImage = load("picture");

        // Main menu rows are 50 px apart, from y 35 to 285; each music and sound pair shares one
        // row, as only one of a pair is shown.
        resumeButton = button("resume", 35);
        playButton = button("play", 85);
        optionsButton = button("options", 135);
        helpButton = button("help", 185);
        aboutButton = button("about", 235);
        exitButton = button("exit", 285);
        musicOnButton = button("musicOn", 140);
        musicOffButton = button("musicOff", 140);
        sfxOnButton = button("sfxOn", 200);
        sfxOffButton = button("sfxOff", 200);
        backButton = button("back", 305);
        // The order is a contract: 0..5 must match choose's cases and the key focus range, and
        // highlight and setState clear all eleven.
        buttons = new Button[]{
            resumeButton, playButton, optionsButton, helpButton, aboutButton, exitButton,
            musicOnButton, musicOffButton, sfxOnButton, sfxOffButton, backButton
        };

        // the text viewport, 440x220 at 100,75
        textScroller = new Button(100, 75, 440, 220, 0, 0);
        textScroller.draggable = true;
        textImage = helpText();

        menuButton = new Button(0, 0, "/res/menu/hud0.png", "/res/menu/hud1.png");
        // top right, under the score: clear of the game's controls and of both result rows
        menuButton.setPosition(width - menuButton.width - 5, 45);
    }

    /**
     * Any failure, such as a missing file, yields null instead of an exception, leaving that field
     * null.
     */
    private static Image load(String name) {
        try {
            return Image.createImage("/res/menu/" + name + ".png");
        } catch (Exception e) {
        }
        return null;
    }

    // a button centred on the right half of the screen
    private Button button(String name, int y) {
        Button b = new Button(0, y, "/res/menu/" + name + "0.png", "/res/menu/" + name + "1.png");
        // Centres the button on three quarters of the width: on a 640-wide screen a 200-wide
        // button gets x 480 - 100 = 380.
        b.setPosition((width >> 1) + (width >> 2) - (b.width >> 1), y);
        return b;
    }

    // the help text, drawn once into an image taller than the viewport
    private Image helpText() {
        // 2 px of leading per line: 20 lines at a font height of 22 take 20 * 24 + 10 = 490 px.
        int lineHeight = menuFont.getHeight() + 2;
        // Height at least viewport + 1 keeps imageHeight - viewport height positive, so scroll's
        // lower bound stays above zero range even for short text.
        Image image = Image.createImage(textScroller.width - 10,
                Math.max(HELP.length * lineHeight + 10, textScroller.height + 1));
        Graphics g = image.getGraphics();
        g.setFont(menuFont);
        g.setColor(0);
        for (int i = 0; i < HELP.length; i++) {
            g.drawString(HELP[i], 5, 5 + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
        return image;
    }

    final void setState(int state) {
        // Only the first call out of state 0 runs these intro-end steps.
        if (this.state == 0) {
            // the intro is over: it is shown once
            logoImage = null;
            music();
        }
        this.state = state;
        selectedIndex = resumeVisible ? 0 : 1;
        settingsChoice = 0;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].state = 0;
        }
        // labelY equal to y shows the help image from its first line.
        textScroller.labelY = textScroller.y;
    }

    /**
     * Key 0 means no key this tick. Beside the keypad, code 6 acts as select and 7 as back; in
     * help and about, 5, 6 and 7 all return to the main menu.
     */
    final void handleKey(int key) {
        if (key == 0) {
            return;
        }
        switch (state) {
            case 1:
                // Focus stops at the first reachable row and at Exit; it does not wrap.
                if (key == Canvas.KEY_NUM2 && selectedIndex > (resumeVisible ? 0 : 1)) {
                    selectedIndex--;
                    highlight();
                } else if (key == Canvas.KEY_NUM8 && selectedIndex < 5) {
                    selectedIndex++;
                    highlight();
                } else if (key == Canvas.KEY_NUM5 || key == 6) {
                    choose(selectedIndex);
                }
                break;
            case 2:
                if (key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM8) {
                    // With only two rows, 2 and 8 pick a row directly instead of stepping.
                    settingsChoice = key == Canvas.KEY_NUM2 ? 0 : 1;
                    highlight();
                } else if (key == Canvas.KEY_NUM5 || key == 6) {
                    // Toggling swaps which button of the pair is shown, so highlight runs again to
                    // move the pressed look to the new one.
                    toggle(settingsChoice);
                    highlight();
                } else if (key == 7) {
                    setState(1);
                }
                break;
            case 3:
                if (key == Canvas.KEY_NUM2) {
                    scroll(20);
                } else if (key == Canvas.KEY_NUM8) {
                    scroll(-20);
                } else if (key == Canvas.KEY_NUM5 || key == 6 || key == 7) {
                    setState(1);
                }
                break;
            case 4:
                if (key == Canvas.KEY_NUM5 || key == 6 || key == 7) {
                    setState(1);
                }
                break;
            default:
                break;
        }
    }

    final void handleRelease(int x, int y) {
        switch (state) {
            case 1: {
                int chosen = -1;
                // Every visible main-menu button gets tryRelease with no early exit; if several
                // report true, the highest index wins.
                for (int i = resumeVisible ? 0 : 1; i < 6; i++) {
                    if (buttons[i].tryRelease(x, y)) {
                        chosen = i;
                    }
                }
                if (chosen >= 0) {
                    choose(chosen);
                }
                break;
            }
            case 2:
                // Only the button of each pair that is now shown can take the release.
                if ((musicOn ? musicOnButton : musicOffButton).tryRelease(x, y)) {
                    toggle(0);
                }
                if ((sfxOn ? sfxOnButton : sfxOffButton).tryRelease(x, y)) {
                    toggle(1);
                }
                if (backButton.tryRelease(x, y)) {
                    setState(1);
                }
                break;
            case 3:
                textScroller.tryRelease(x, y);
                if (backButton.tryRelease(x, y)) {
                    setState(1);
                }
                break;
            case 4:
                if (backButton.tryRelease(x, y)) {
                    setState(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 returns to the running game through screen.state, 1 starts a new one, 5 exits; 0 and
     * 1 hide Resume again and apply the music setting.
     */
    private void choose(int index) {
        switch (index) {
            case 0:
                resumeVisible = false;
                screen.state = 1;
                music();
                break;
            case 1:
                resumeVisible = false;
                screen.initGame();
                music();
                break;
            case 5:
                screen.midlet.exit();
                break;
            default:
                setState(index);    // 2 options, 3 help, 4 about
                break;
        }
    }

    /**
     * Only the music choice acts at once; sfxOn is read by the MIDlet's playSound each time a
     * sound is asked for.
     */
    private void toggle(int choice) {
        if (choice == 0) {
            musicOn = !musicOn;
            music();
        } else {
            sfxOn = !sfxOn;
        }
    }

    // start the music if it is on (it keeps playing if it already is), stop it if not
    private void music() {
        if (musicOn) {
            screen.midlet.startMusic();
        } else {
            screen.midlet.stopMusic();
        }
    }

    // show the key focus as the pressed image
    private void highlight() {
        // Clears every pressed look first, so at most one button shows focus; in settings the
        // marked button follows the current flag.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].state = 0;
        }
        if (state == 1) {
            buttons[selectedIndex].state = 1;
        } else if (settingsChoice == 0) {
            (musicOn ? musicOnButton : musicOffButton).state = 1;
        } else {
            (sfxOn ? sfxOnButton : sfxOffButton).state = 1;
        }
    }

    // the same clamps as GameScreen's drag
    private void scroll(int dy) {
        // With y 75, a 490 px image and a 220 px viewport, labelY stays between 75 and 75 - 270 =
        // -195.
        textScroller.labelY += dy;
        if (textScroller.labelY > textScroller.y) {
            textScroller.labelY = textScroller.y;
        } else if (textScroller.labelY < textScroller.y - (textImage.getHeight() - textScroller.height)) {
            textScroller.labelY = textScroller.y - (textImage.getHeight() - textScroller.height);
        }
    }
}
