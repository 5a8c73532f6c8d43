/*
 * Records a bullet's position and kind, all set together by place.
 */
package game;

public final class Bullet {
    int x;
    int y;
    int kind;

    public final void place(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }
}
