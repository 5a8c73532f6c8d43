package game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game as the MIDlet joins it (GangstaPartyMidlet, GameScreen, GameController) in
 * MicroEmulator's headless mode, in this JVM, and drives it through the canvas's own
 * key and pointer handlers while its game thread ticks. One MIDlet serves every test; each
 * test starts from the main menu, and fails if the game printed a stack trace of its code
 * (the game thread's "error in run:", or an exception the emulator caught in paint).
 */
public abstract class GameDriver {
    static GangstaPartyMidlet midlet;
    static GameScreen screen;
    static GameController menu;

    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * The real streams, kept to restore after each test and to pass output through.
     */
    private static final PrintStream out = System.out, err = System.err;

    @Before
    public final void toMainMenu() {
        log.reset();
        // Autoflush, so output reaches the log as it is printed.
        System.setOut(new PrintStream(tee(out), true));
        System.setErr(new PrintStream(tee(err), true));
        // Launched again on the first test or when the emulator's current MIDlet is no longer
        // ours.
        if (screen == null || MIDletBridge.getCurrentMIDlet() != midlet) {
            launch();
        }
        // menu.state > 0 means the intro is over.
        await("the main menu", () -> menu.state > 0);
        await("the level slide's end", () -> !this.<Boolean>f("levelSliding"));
        f("hintShown", false);
        // Drops any key a previous test left down.
        screen.keyReleased(0);
        screen.state = 0;
        // Cleared before setState so the key focus starts on Play.
        menu.resumeVisible = false;
        menu.setState(1);
    }

    @After
    public final void noErrorPrinted() {
        System.setOut(out);
        System.setErr(err);
        String printed = log.toString();
        // Matches the game thread's message or any stack frame in package game.
        int at = Math.max(printed.indexOf("error in run"), printed.indexOf("\tat game."));
        // The failure message shows up to 1500 characters on each side of the match.
        assertFalse(printed.substring(Math.max(0, at - 1500), Math.min(printed.length(), at + 1500)), at >= 0);
    }

    private static OutputStream tee(final PrintStream to) {
        return new OutputStream() {
            public void write(int b) {
                to.write(b);
                // Both the game thread and the test thread print, so writes to the log are
                // serialised.
                synchronized (log) {
                    log.write(b);
                }
            }
        };
    }

    /** Starts the MIDlet anew, as MicroEmulator does, and stops the previous one's game thread. */
    static void launch() {
        if (screen != null) {
            f(screen, "gameThread", (Object) null);
        }
        // A 640x360 screen; the system class loader lets the test and the game share the same
        // classes and statics.
        Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "640", "360", "game.GangstaPartyMidlet"});
        midlet = (GangstaPartyMidlet) MIDletBridge.getCurrentMIDlet();
        await("the game screen", () -> Display.getDisplay(midlet).getCurrent() instanceof GameScreen);
        screen = (GameScreen) Display.getDisplay(midlet).getCurrent();
        menu = screen.controller;
    }

    /** Reads a private field of the game, or sets it first when a value is given. */
    @SuppressWarnings("unchecked")
    static <T> T f(Object o, String name, Object... value) {
        try {
            // Only fields declared on o's own class are found, not inherited ones.
            Field field = o.getClass().getDeclaredField(name);
            field.setAccessible(true);
            if (value.length > 0) {
                field.set(o, value[0]);
            }
            return (T) field.get(o);
        } catch (ReflectiveOperationException e) {
            // A wrong field name fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    <T> T f(String name, Object... value) {
        return f(screen, name, value);
    }

    int i(String name) {
        return ((Number) f(name)).intValue();
    }

    static void await(String what, BooleanSupplier condition) {
        await(what, 5000, condition);
    }

    static void await(String what, long ms, BooleanSupplier condition) {
        // Polls every 2 ms until the condition holds or the time is up.
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the game thread has ticked n more times. */
    static void ticks(int n) {
        for (int k = 0; k < n; k++) {
            final int frame = screen.frame;
            // Waits for the frame counter to change, so at least n ticks pass.
            await("a tick", () -> screen.frame != frame);
        }
    }

    static void tap(int x, int y) {
        screen.pointerPressed(x, y);
        screen.pointerReleased(x, y);
    }

    static void tap(Button b) {
        // Taps the button's centre.
        tap(b.x + b.width / 2, b.y + b.height / 2);
    }

    /** A key the game takes once: pressed, taken by the game thread, released. */
    static void key(int code) {
        screen.keyPressed(code);
        // The game thread clears pressedKey when it takes the key.
        await("key " + code + " taken", () -> screen.pressedKey == 0);
        screen.keyReleased(code);
    }

    /** Holds a key down until the condition holds. */
    static void hold(int code, String until, BooleanSupplier condition) {
        screen.keyPressed(code);
        try {
            await(until, condition);
        } finally {
            // Released even on a timeout, so the next test doesn't start with a key held.
            screen.keyReleased(code);
        }
    }

    /** Play from the main menu: level 1's "touch to start" and hint, closed by a touch. */
    void play() {
        tap(menu.playButton);
        assertTrue(screen.state == 5);
        // Past frame 20, the start screen's first second.
        await("1 s of the start screen", () -> screen.frame > 20);
        // The centre of the 640x360 screen.
        tap(320, 180);
        await("the game", () -> screen.state == 1 && !this.<Boolean>f("hintShown"));
    }

    /** Index of the player's shot in flight, or -1. */
    int shot() {
        int[] angle = f("bulletAngle");
        for (int k = 0; k < angle.length; k++) {
            // -1 marks a free bullet slot.
            if (angle[k] != -1) {
                return k;
            }
        }
        return -1;
    }

    void shots(int n) {
        for (int k = 0; k < n; k++) {
            // 53 is key 5, shoot.
            key(53);
            ticks(1);
        }
        await("the shots' end", () -> shot() == -1);
    }

    int level() {
        return i("level");
    }

    int playerX() {
        return i("playerX");
    }

    int playerY() {
        return i("playerY");
    }

    Enemy[] enemies() {
        return f("enemies");
    }

    /** Destroys everything the level's end waits for. */
    void killAll() {
        for (Enemy e : enemies()) {
            e.health = 0;
        }
        // A level may have no array of this kind.
        if (f("jeeps") != null) {
            for (Coin c : this.<Coin[]>f("jeeps")) {
                c.health = 0;
            }
        }
        if (f("towers") != null) {
            for (BulletActor b : this.<BulletActor[]>f("towers")) {
                b.enemy.health = 0;
            }
        }
        if (f("bosses") != null) {
            for (Boss b : this.<Boss[]>f("bosses")) {
                b.health = 0;
            }
        }
        if (f("tanks") != null) {
            for (Zone z : this.<Zone[]>f("tanks")) {
                z.health = 0;
            }
        }
        if (f("powerBoxes") != null) {
            for (Enemy2 g : this.<Enemy2[]>f("powerBoxes")) {
                g.health = 0;
                // The power box's boss too.
                g.next.health = 0;
            }
        }
    }

    /** Clears the level, puts the player near its end and runs right to it. */
    void finishLevel() {
        final int next = level() + 1;
        killAll();
        // 110 px before the level's end; holding 54, key 6, runs him right to it.
        f("playerX", i("levelLength") - 110);
        hold(54, "level " + next, () -> level() == next);
        await("the level slide", () -> this.<Boolean>f("levelSliding"));
        await("the level slide's end", () -> !this.<Boolean>f("levelSliding"));
        if (this.<Boolean>f("hintShown")) {
            await("1 s of the hint", () -> screen.frame > 20);
            tap(320, 180);
            assertFalse("the hint closes", this.<Boolean>f("hintShown"));
        }
    }

    /** Puts the player at rest at (x, y), off any floor: he falls from there. */
    void put(int x, int y) {
        // Up to 5 tries while he ends more than 50 px away, as the game thread may move him in the
        // same tick; the first try always runs.
        for (int k = 0; k < 5 && (k == 0 || Math.abs(playerX() - x) > 50 || Math.abs(playerY() - y) > 50); k++) {
            f("playerX", x);
            f("playerY", y);
            // His floor set to the ground, so he falls from where he is put.
            f("floorY", i("groundY"));
            f("airTime", 0);
            f("jumpSpeed", 0);
            ticks(1);
        }
    }

    /** The player's feet rest on the floor at y for a few ticks. */
    void standsAt(String what, final int y) {
        try {
            await(what, () -> i("floorY") == y && playerY() + i("playerHeight") == y && i("airTime") == 0);
        } catch (AssertionError e) {
            throw new AssertionError(what + ": the player is at " + playerX() + "," + playerY() + ", his floor at " + i("floorY"));
        }
        // A few more ticks, then the floor must still hold him.
        ticks(4);
        // the game thread sets floorY to the ground before it finds the platform again each frame
        await(what + " holds him", 1000, () -> i("floorY") == y && playerY() + i("playerHeight") == y);
    }
}
