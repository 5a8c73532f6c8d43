/*
 * Places its inner Enemy 50 right of the given point, bottom edge 10 below it, passing dir as
 * mode.
 */
package game;

public final class BulletActor {
    int x;
    int y;
    Enemy enemy = new Enemy();

    public final void place(int x, int y, byte dir) {
        this.x = x;
        this.y = y;
        enemy.place(x + 50, y - GameScreen.enemyHeights[0] + 10, (byte) 0, dir, 0);
    }
}
