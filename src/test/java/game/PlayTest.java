/*
 * Plays the game through GameDriver, reading and writing the game's fields by name with f and i.
 * Each test sets up positions, energy or ammo directly so that one rule fires within a few ticks.
 * Every test except the first begins with play(), which the first test shows ends in play state 1.
 * screen.state moves from touch-to-start (5) to playing (1), and then to the lose screen (4) or
 * back to the menu (0).
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The game's jobs: start, move, shoot, fight, level end, lose and win, pause and resume. */
public class PlayTest extends GameDriver {

    /**
     * The assertions treat 350 as full energy.
     */
    int energy() {
        return i("energy");
    }

    int score() {
        return i("score");
    }

    @Test
    public void playShowsTouchToStartOverLevel1WithItsHintThenPlays() {
        tap(menu.playButton);
        assertEquals(5, screen.state);
        assertEquals(1, level());
        // The explicit type argument fixes f's result as Boolean so that it can unbox.
        assertTrue("level 1's hint", this.<Boolean>f("hintShown"));
        assertEquals("touch to start", 258, screen.overlayImage.getWidth());
        tap(320, 180);
        ticks(2);
        assertEquals("a touch in the first second is ignored", 5, screen.state);
        // Per the message, a frame count above 20 marks the first second gone.
        await("1 s", () -> screen.frame > 20);
        tap(320, 180);
        assertEquals("a touch starts", 1, screen.state);
        assertFalse("and closes the hint", this.<Boolean>f("hintShown"));
        assertEquals(350, energy());
        assertEquals(177, i("ammo"));
        assertEquals(0, score());
        assertEquals(10, playerX());
        int x = enemies()[0].x;
        ticks(5);
        assertNotEquals("the soldiers walk", x, enemies()[0].x);
        // The player's feet are at y plus playerHeight, so standing means that sum equals groundY.
        assertEquals("the player stands on the ground", i("groundY"), playerY() + i("playerHeight"));
    }

    @Test
    public void moveJumpDropDownAndStandOnAPlatform() {
        play();
        final int ground = i("groundY");
        // Key 4 runs left. facing is 2 for left and 3 for right.
        hold(52, "the level's left edge", () -> playerX() == 0);
        assertEquals("facing left", 2, i("facing"));
        ticks(3);
        assertEquals("no way out on the left", 0, playerX());
        Button slider = f("runSlider");
        final int home = slider.x;
        // The press lands inside the slider and the drag pulls it 40 px right. The release lets it
        // spring back to home.
        screen.pointerPressed(slider.x + 50, slider.y + 45);
        screen.pointerDragged(slider.x + 90, slider.y + 45);
        await("running right on the slider", () -> playerX() > 150);
        assertEquals("facing right", 3, i("facing"));
        screen.pointerReleased(slider.x + 50, slider.y + 45);
        await("the slider back home", () -> slider.x == home);
        final Anchor box = this.<Anchor[]>f("anchors")[0];
        // Puts the player on the ground 200 px left of the first platform.
        put(box.x - 200, ground - i("playerHeight"));
        hold(54, "the first box", () -> playerX() >= box.x - 40);
        // Six ticks let him settle after the key is released. The next two must not move him.
        ticks(6);
        int x = playerX();
        ticks(2);
        assertEquals("he stops when the key is up", x, playerX());
        assertEquals(ground, playerY() + i("playerHeight"));
        tap(this.<Button>f("jumpButton"));
        // Rising 10 px above the box top clears it, so the landing should be on box.y.
        await("the jump", () -> playerY() + i("playerHeight") < box.y - 10);
        standsAt("on the box", box.y);
        // Key 8 is held for a single tick, and that is enough to drop through the platform.
        screen.keyPressed(56);
        ticks(1);
        screen.keyReleased(56);
        standsAt("8 drops him down to the ground", ground);
        key(50);
        await("2 jumps", () -> playerY() + i("playerHeight") < box.y - 10);
        standsAt("back on the box", box.y);
    }

    @Test
    public void shootAndPickUpAWeaponAndEnergy() {
        play();
        finishLevel();
        assertEquals("level 2 has weapon crates", 2, level());
        f("weaponIndex", (byte) 0); // a new game keeps the last game's weapon, as written
        int[] x = f("bulletX");
        int[] angle = f("bulletAngle");
        key(53);
        // shot() gives the index of a live shot, or -1 when there is none.
        int s = shot();
        assertTrue("5 fires", s >= 0);
        assertEquals("to the right", 0, angle[s]);
        int x0 = x[s];
        ticks(2);
        assertTrue("the shot flies", x[s] > x0);
        assertEquals("the pistol needs no ammo", 177, i("ammo"));
        // Ammo is lowered to 50 so that the crate's refill to 177 shows.
        f("ammo", 50);
        Bullet crate = this.<Bullet[]>f("pickups")[0];
        crate.y = playerY();
        crate.x = playerX();
        // A taken pickup has its x set to 0.
        await("the weapon crate taken", () -> crate.x == 0);
        assertEquals("a new weapon", crate.kind, i("weaponIndex"));
        assertEquals("full ammo", 177, i("ammo"));
        await("the pistol's shot gone", () -> shot() == -1);
        tap(this.<Button>f("shootButton"));
        // One shot of the crate's weapon costs 2 ammo: 177 goes to 175.
        assertEquals("the shoot button fires", 175, i("ammo"));
        assertEquals("the new weapon's shot", crate.kind, this.<byte[]>f("bulletKind")[shot()]);
        // Firing the last round switches back to the pistol and resets ammo to 177.
        f("ammo", 1);
        key(53);
        assertEquals("out of ammo: the pistol again", 0, i("weaponIndex"));
        assertEquals(177, i("ammo"));
        // Energy is cut to 100 so that the box's refill to 350 shows.
        f("energy", 100);
        Anchor2 box = this.<Anchor2[]>f("energyBoxes")[0];
        box.setPosition(playerX(), playerY());
        await("the energy box taken", () -> box.x == 0);
        assertEquals("full energy", 350, energy());
    }

    @Test
    public void soldiersFireAndFallToShotsAndADrumBlowsUpTheSoldiersNearIt() {
        play();
        f("weaponIndex", (byte) 0); // a new game keeps the last game's weapon, as written
        int ground = i("groundY");
        int h = GameScreen.enemyHeights[0];
        Enemy[] e = enemies();
        // Puts a soldier on the ground 250 px right of the player.
        e[0].place(playerX() + 250, ground - h, (byte) 0, (byte) 2, 0);
        await("a soldier's shell hitting the player", () -> energy() < 350);
        // A soldier starts with 5 health and each pistol shot takes 1, so four shots leave 1 and
        // the fifth kills.
        shots(4);
        assertEquals("4 pistol shots", 1, e[0].health);
        assertEquals(0, score());
        shots(1);
        assertTrue("the 5th kills", e[0].health <= 0);
        assertEquals("a soldier scores 10", 10, score());
        Block3 drum = this.<Block3[]>f("drums")[0];
        // The drum stands nearer than either soldier, so it takes the shots. It also falls after
        // five.
        drum.place(playerX() + 200, ground - GameScreen.drumHeight);
        e[1].place(drum.x + 40, ground - h, (byte) 0, (byte) 2, 0);
        e[2].place(drum.x + 250, ground - h, (byte) 0, (byte) 2, 0);
        shots(4);
        assertEquals(1, drum.health);
        shots(1);
        assertTrue("the drum blows up", drum.health <= 0);
        await("the soldier beside it dying", () -> e[1].health <= 0);
        assertEquals("the one further off lives", 5, e[2].health);
        // The blast kill adds 10 to the earlier 10, and the drum itself scores nothing.
        assertEquals(20, score());
    }

    @Test
    public void reachingTheEndWithNothingLeftMovesOnToTheNextLevel() {
        play();
        // After killAll, one soldier is revived with 5 health so that the level cannot end while
        // it lives.
        killAll();
        Enemy last = enemies()[0];
        last.health = 5;
        // end is the rightmost playerX, the level length less the player's width.
        final int end = i("levelLength") - i("playerWidth");
        f("playerX", end - 100);
        hold(54, "the level's end", () -> playerX() == end);
        ticks(3);
        assertEquals("a soldier is left: still level 1", 1, level());
        assertFalse(this.<Boolean>f("levelSliding"));
        last.health = 0;
        await("level 2", () -> level() == 2);
        // The level number changes first and the slide follows.
        await("the screen sliding", () -> this.<Boolean>f("levelSliding"));
        await("the slide's end", () -> !this.<Boolean>f("levelSliding"));
        assertEquals(1, screen.state);
        // Each level starts the player at x 10, as on level 1.
        assertEquals("back at the start", 10, playerX());
        assertFalse("level 2 has no hint", this.<Boolean>f("hintShown"));
        hold(54, "the player running on level 2", () -> playerX() > 100);
    }

    /** The win screen, after level 7's end, is in LevelsTest. */
    @Test
    public void energyOutLosesThenPlayAgainOrMenu() {
        play();
        f("energy", 0);
        await("the lose screen", () -> screen.state == 4);
        assertNotNull(f("loseImages"));
        Button again = f("playAgainButton");
        assertEquals("Play again under the lose picture", 194, again.x);
        // The lose screen's buttons take effect only after frame 30.
        await("the buttons", () -> screen.frame > 30);
        tap(again);
        await("a new game", () -> screen.state == 5);
        assertEquals(1, level());
        assertEquals(350, energy());
        assertEquals(177, i("ammo"));
        await("1 s", () -> screen.frame > 20);
        tap(320, 180);
        assertEquals(1, screen.state);
        f("energy", 0);
        await("the lose screen", () -> screen.state == 4);
        await("the buttons", () -> screen.frame > 30);
        tap(menu.menuButton);
        await("the main menu", () -> screen.state == 0);
        assertEquals(1, menu.state);
        assertFalse("no Resume after the end", menu.resumeVisible);
    }

    @Test
    public void menuButtonAndInterruptionPauseToTheMenuAndResumeReturns() {
        play();
        hold(54, "a few steps", () -> playerX() > 100);
        // Extra ticks let him stop, so x is a resting position.
        ticks(5);
        int x = playerX();
        tap(menu.menuButton);
        assertEquals("the menu button pauses", 0, screen.state);
        assertEquals(1, menu.state);
        assertTrue("Resume shows", menu.resumeVisible);
        // With Resume visible, it takes the focus at index 0.
        assertEquals("and has the focus", 0, menu.selectedIndex);
        ticks(5);
        assertEquals("the game waits", x, playerX());
        tap(menu.resumeButton);
        assertEquals("Resume", 1, screen.state);
        assertFalse(menu.resumeVisible);
        assertEquals("the same game", x, playerX());
        // hideNotify, the MIDP call made when the canvas is hidden, must pause just like the menu
        // button.
        screen.hideNotify();
        assertEquals("an interruption pauses", 0, screen.state);
        assertTrue(menu.resumeVisible);
        key(53);
        assertEquals("Resume by key", 1, screen.state);
        hold(54, "the game going on", () -> playerX() > x + 50);
    }
}
