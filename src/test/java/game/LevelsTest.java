/*
 * Plays the game through GameDriver and checks level rules by reading and setting the game's
 * private fields: the player is put in place, dropped onto floors and pushed against walls, and
 * enemies are killed by zeroing health so only the rule under test acts. The long test walks all
 * seven levels in order, so each of its checks depends on the level before having been finished.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the jobs rest on: floors and walls, the soldiers' moves, the 7 levels, the power box. */
public class LevelsTest extends GameDriver {
    /**
     * Expected levelLength by level number; index 0 is unused so LENGTH[n] is level n.
     */
    static final int[] LENGTH = {0, 3000, 3000, 3000, 3580, 3340, 3000, 3330};

    int ground() {
        return i("groundY");
    }

    /** Drops the player from above onto a floor whose top is at y. */
    void dropOnto(String what, int x, int y) {
        // The feet start 30 px above the floor's top, so the player must fall onto it and then
        // stay.
        put(x, y - i("playerHeight") - 30);
        standsAt(what, y);
    }

    /** Kills the soldiers, so that no shot meets one, and takes the chasers out of sight. */
    void clearTheWay() {
        for (Enemy e : enemies()) {
            e.health = 0;
        }
        for (Enemy e : this.<Enemy[]>f("chasers")) {
            e.health = 0;
            // Beside zero health, x -1000 puts each chaser far left of any level's start.
            e.x = -1000;
        }
    }

    /** Runs right into a wall whose left side is at x, and stays stopped there. */
    void pushAgainst(String wall, final int x) {
        // Key 54 (KEY_NUM6) runs right; 6 ticks held past contact and 8 more after release show
        // that the wall, not the key, stops him.
        screen.keyPressed(54);
        await(wall, () -> playerX() == x);
        ticks(6);
        screen.keyReleased(54);
        ticks(8);
        assertEquals(wall + " stops him", x, playerX());
    }

    /** The soldier has come down to the ground and walks. */
    void landed(String what, Enemy soldier) {
        int top = ground() - GameScreen.enemyHeights[soldier.kind];
        // Stops waiting once the soldier leaves mode 1 or reaches the ground, so the checks below
        // also catch one that left mode 1 in the air.
        await(what + " coming down", 6000, () -> soldier.mode != 1 || soldier.y >= top);
        ticks(3);
        assertEquals(what + " on the ground (mode " + soldier.mode + ")", top, soldier.y);
        assertTrue(what + " walks", soldier.mode == 2 || soldier.mode == 3);
    }

    @Test
    public void floorsHoldThePlayerAndAJeepIsAWallUntilDestroyed() {
        play();
        Anchor[] boxes = f("anchors");
        Block lift = this.<Block[]>f("lifts")[0];
        Block2 grill = this.<Block2[]>f("grills")[4];
        dropOnto("a grill", grill.x + 50, grill.y);
        dropOnto("the top box of a stack", boxes[8].x + 10, boxes[8].y);
        dropOnto("the lift", lift.x + 20, lift.y);
        // Key 52 (KEY_NUM4) walks left until his floor is no longer the lift's top.
        hold(52, "walking off the lift", () -> i("floorY") != lift.y);
        standsAt("the stack under it", boxes[8].y);
        finishLevel();
        BulletActor tower = this.<BulletActor[]>f("towers")[0];
        dropOnto("a watch-tower", tower.x + 40, tower.y);
        clearTheWay();
        final Coin jeep = this.<Coin[]>f("jeeps")[0];
        put(jeep.x - 250, ground() - i("playerHeight"));
        // The stop point puts his right edge, playerX + playerWidth, at the jeep's left side.
        pushAgainst("the jeep", jeep.x - i("playerWidth"));
        // Health 2, so the two shots below can finish it.
        jeep.health = 2;
        shots(2);
        await("the jeep destroyed", () -> jeep.health <= 0);
        assertTrue("with its soldiers", jeep.parts[0].health <= 0 && jeep.parts[1].health <= 0);
        assertEquals("a jeep scores 20", 20, i("score"));
        hold(54, "passing the wreck", () -> playerX() > jeep.x + GameScreen.jeepWidth);
    }

    @Test
    public void aChasingSoldierRunsOnTheGroundForThePlayer() {
        // the second chaser is placed falling at ground level and sinks, as written
        play();
        Enemy chaser = this.<Enemy[]>f("chasers")[0];
        int x = chaser.x;
        // He waits 40 ticks on the ground at x 1300; the chaser must come more than 100 px left of
        // where it started.
        put(1300, ground() - i("playerHeight"));
        ticks(40);
        assertEquals("on the ground", ground() - GameScreen.enemyHeights[0], chaser.y);
        assertTrue("comes for the player", chaser.x < x - 100);
    }

    @Test
    public void helicopterLowersItsSoldiersOneAtATimeThenFliesOff() {
        play();
        finishLevel();
        final Boss copter = this.<Boss[]>f("bosses")[0];
        int y = copter.y;
        put(copter.x + 100, ground() - i("playerHeight"));
        await("the helicopter in sight", () -> copter.timer > 0);
        for (int k = 0; k < 3; k++) {
            final int part = k;
            await("soldier " + k + " on the rope", 6000, () -> copter.activePart == part);
            landed("soldier " + k, copter.parts[k]);
            if (k == 0) {
                // 34 more ticks with soldier 0 alive must not bring soldier 1 onto the rope.
                ticks(34);
                assertEquals("the next waits while soldier 0 lives", 0, copter.activePart);
            }
            // Soldiers 0 and 1 are killed; the last stays alive for the check after the helicopter
            // leaves.
            if (k < 2) {
                copter.parts[k].health = 0;
            }
        }
        await("the helicopter gone", () -> copter.health <= 0);
        // No shot was fired at it, so its health ending at 0 must come with leaving, seen as a
        // smaller y.
        assertTrue("it flew up", copter.y < y);
        assertTrue("leaving its last soldier", copter.parts[2].health > 0);
    }

    /** Level 7: the power box shields its boss; the boss is solid, fires, and holds the level's end. */
    void powerBoxAndItsBoss(final Boss copter) {
        final Enemy2 box = this.<Enemy2[]>f("powerBoxes")[0];
        final Enemy2 boss = box.next;
        clearTheWay();
        put(boss.x - 300, ground() - i("playerHeight"));
        final int energy = i("energy");
        pushAgainst("the boss", boss.x - i("playerWidth"));
        // Pressed against the boss, he waits for his energy to drop below its starting value.
        await("the boss's shells", () -> i("energy") < energy);
        boss.health = 2;
        shots(3);
        assertEquals("the boss is shielded while the power box stands", 2, boss.health);
        box.health = 2;
        Mover bridge = this.<Mover[]>f("movers")[5];
        // The bridge's top is taken as 6 px below the mover's y, as with the level pipes below.
        dropOnto("the power box's pipe bridge", bridge.x + 20, bridge.y + 6);
        shots(3);
        assertTrue("the power box destroyed", box.health <= 0);
        await("the helicopter's first soldier on the rope", 6000, () -> copter.activePart == 0);
        for (Boss b : this.<Boss[]>f("bosses")) {
            b.health = 0;
        }
        this.<Zone[]>f("tanks")[0].health = 0;
        // The last x at which his right edge is still inside the level.
        final int end = i("levelLength") - i("playerWidth");
        put(end - 40, ground() - i("playerHeight"));
        ticks(5);
        // With all else dead but the boss, standing 40 px before that point keeps state at 1.
        assertEquals("the boss holds the level's end", 1, screen.state);
        put(boss.x - i("playerWidth"), ground() - i("playerHeight"));
        int score = i("score");
        shots(3);
        assertTrue("the boss destroyed", boss.health <= 0);
        assertEquals("the boss scores 100", score + 100, i("score"));
    }

    @Test
    public void everyLevelIsBuiltAndPlayedThroughTheLastLevelsBossToTheWinScreen() {
        play();
        for (int n = 1; n <= 7; n++) {
            assertEquals(n, level());
            assertEquals("level " + n + "'s length", LENGTH[n], i("levelLength"));
            assertEquals("level " + n + " starts on the left", 10, playerX());
            Boss copter = i("bossCount") > 0 ? this.<Boss[]>f("bosses")[0] : null;
            if (copter != null) {
                // 100 px right of the helicopter and 150 px below its y, which brings it into
                // sight.
                put(copter.x + 100, copter.y + 150);
                await("level " + n + "'s helicopter in sight", () -> copter.timer > 0);
            }
            // Eight ticks of running right, each with one shot from key 53 (KEY_NUM5).
            for (int k = 0; k < 8; k++) {
                screen.keyPressed(54);
                ticks(1);
                key(53);
            }
            screen.keyReleased(54);
            // Sheds from level 4 on, clouds from 5, pipe bridges from 6: movers[0] on level 6,
            // movers[3] on level 7.
            if (n >= 4) {
                Crate roof = this.<Crate[]>f("crates")[0];
                dropOnto("level " + n + "'s shed roof", roof.x + 80, roof.y);
            }
            if (n >= 5) {
                Point cloud = this.<Point[]>f("clouds")[0];
                dropOnto("level " + n + "'s cloud", cloud.x + 60, cloud.y);
            }
            if (n >= 6) {
                Mover pipe = this.<Mover[]>f("movers")[n == 6 ? 0 : 3];
                dropOnto("level " + n + "'s pipe bridge", pipe.x + 100, pipe.y + 6);
            }
            if (n == 7) {
                powerBoxAndItsBoss(copter);
            }
            if (copter != null) {
                landed("level " + n + "'s first helicopter soldier", copter.parts[0]);
            }
            if (n < 7) {
                finishLevel();
            }
        }
        killAll();
        // With everything dead, running right from 160 px before level 7's end must reach state 4,
        // the win screen.
        f("playerX", i("levelLength") - 160);
        hold(54, "the win screen after level 7", () -> screen.state == 4);
        assertTrue(i("energy") > 0);
        assertNotNull(f("winImages"));
        assertEquals("Play again under the win picture", 306, this.<Button>f("playAgainButton").x);
        await("the buttons", () -> screen.frame > 30);
        tap(menu.menuButton);
        await("the main menu", () -> screen.state == 0 && menu.state == 1);
        assertFalse("no Resume after the end", menu.resumeVisible);
    }
}
