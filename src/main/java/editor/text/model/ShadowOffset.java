/*
 * Immutable: the three integers are fixed in the constructor and are only read back through the
 * getters.
 */
package editor.text.model;

/**
 * A text shadow preset: blur radius and offset, in pixels.
 */
public class ShadowOffset {

    private int radius;
    private int dx;
    private int dy;

    public ShadowOffset(int radius, int dx, int dy) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
    }

    public int getRadius() {
        return radius;
    }

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }
}
