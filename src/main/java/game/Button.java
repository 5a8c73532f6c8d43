/*
 * A touch button that hit-tests pointer positions, tracks a pressed state and paints itself. A
 * press followed by a release counts as a click only when both points fall inside the button.
 * tryPress moves state from 0 to 1 and records the touch point. tryRelease clears the state and
 * reports whether the release point is also inside. paint draws the image for the current state,
 * or, when no image array exists, a colored rectangle with a text label. A static counter gives
 * each counted button a numbered label.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Button {
    int x, y;
    int width, height;
    /**
     * 0 means released and 1 means pressed; the value also indexes images and colors in paint.
     */
    byte state;
    /**
     * Value 2 selects pixel-level hit testing in tryPress; every constructor sets 1.
     */
    private byte style;
    Image[] images;
    private Sprite sprite;

    /**
     * Fill color for each state; 0xffffffff makes paint skip the fill.
     */
    private int[] colors = new int[]{
        0, 0xff0000
    };
    String label;
    private int index;
    int labelX, labelY;
    /**
     * Shared across instances; as a byte it wraps to negative after 127.
     */
    private static byte instanceCount;
    boolean draggable;
    int touchX, touchY;

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Button() {
        this.state = 0;
        this.style = 1;
        this.label = "button";
        this.index = 0;
        this.images = new Image[2];
    }

    public Button(int x, int y, int width, int height, int alpha, int onTransparentColor) {
        this.state = 0;
        this.style = 1;
        this.label = "button";
        this.index = 0;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // With both colors set to 0xffffffff, paint draws only the label and no rectangle, because
        // this constructor leaves images null.
        this.colors[0] = 0xffffffff;
        this.colors[1] = 0xffffffff;
        this.style = 1;
        Button.instanceCount++;
        // For example, the second counted button gets the label "button2".
        this.label = new StringBuffer().append("button").append(Button.instanceCount).toString();
        this.labelX = x + 5;
        this.labelY = y + 5;
    }

    public Button(int x, int y, String path1, String path2) {
        this.state = 0;
        this.style = 1;
        this.label = "button";
        this.index = 0;
        this.x = x;
        this.y = y;

        if (this.images == null)
        {
            this.images = new Image[2];
        }
        // A failed load leaves that slot null instead of aborting construction.
        try {
            images[0] = Image.createImage(path1);
        } catch (Exception e) {
        }

        try {
            images[1] = Image.createImage(path2);
        } catch (Exception e) {
        }
        // fall back to the normal image when no pressed image is available
        if (this.images[1] == null && this.images[0] != null) {
            this.images[1] = this.images[0];
        }
        // Size comes from whichever image loaded; if neither did, width and height stay 0 and the
        // rectangle test can never match.
        if (this.images[0] != null) {
            this.width = this.images[0].getWidth();
            this.height = this.images[0].getHeight();
        } else if (this.images[1] != null) {
            this.width = this.images[1].getWidth();
            this.height = this.images[1].getHeight();
        }
        this.style = 1;
        Button.instanceCount++;
        this.label = new StringBuffer().append("button").append(Button.instanceCount).toString();
    }

    /**
     * Acts only from state 0. The rectangle test uses strict bounds, so with x 10 and width 20
     * only pointer x 11 to 29 hits.
     */
    public final boolean tryPress(int x, int y) {
        boolean result = false;
        if (this.state == 0) {
            if (this.style == 2 && this.images != null) {
                if (this.sprite == null) {
                    // A 2x2 probe sprite is placed at the touch point and tested for pixel
                    // collision against the opaque pixels of the image drawn at the button
                    // position.
                    this.sprite = new Sprite(Image.createImage(2, 2));
                }
                this.sprite.setPosition(x, y);
                if (this.images[0] != null) {
                    result = this.sprite.collidesWith(this.images[0], this.x, this.y, true);
                } else {
                    result = this.sprite.collidesWith(this.images[1], this.x, this.y, true);
                }
            } else {
                result = (x > this.x && x < this.x + this.width && y > this.y && y < this.y + this.height);
            }
            if (result) {
                this.state = 1;
                this.touchX = x;
                this.touchY = y;
            }
        }
        return result;
    }

    /**
     * The hit test is reused by resetting to 0 and calling tryPress at the release point. The
     * button ends in state 0 either way, and the result is true only if the release lands inside.
     */
    public final boolean tryRelease(int x, int y) {
        if (this.state == 1) {
            this.state = 0;
            this.tryPress(x, y);
            if (this.state == 1) {
                this.state = 0;
                return true;
            }
            return false;
        }
        return false;
    }

    public final void paint(Graphics g) {
        if (this.images != null) {
            // A missing image for the current state draws nothing.
            if (this.images[this.state] != null) {
                g.drawImage(this.images[this.state], this.x, this.y, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if (this.colors[this.state] != 0xffffffff) {
                g.setColor(this.colors[this.state]);
                g.fillRect(this.x, this.y, this.width, this.height);
            }
            // The label is drawn in black over the fill.
            g.setColor(0);
            g.drawString(this.label, this.labelX, this.labelY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
