package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws the effects of a bar around its rectangle, before the bar itself is filled: a lit top and
 * a dark side of a depth taken from the bar width (effect mode 1), and with useShadow also a
 * shadow at the shape's offset (effect mode 2).
 */
public class BarRenderer {

    boolean useShadow;

    private double width;

    /** The bar width the depth is taken from. */
    public void setWidth(double width) {
        this.width = width;
    }

    /** A standing bar; up is true when it grows upward from its base. */
    public void drawBar(Graphics2D g, BarShape shape, int x, int y, double w, int h, boolean up, boolean b2,
            boolean last, boolean first, int total) {
        paint(g, shape, x, y, (int) Math.round(w), h);
    }

    /** A bar lying along x. */
    public void drawBar(Graphics2D g, BarShape shape, int x, int y, int w, int h, boolean up, boolean last,
            boolean first) {
        paint(g, shape, x, y, w, h);
    }

    private void paint(Graphics2D g, BarShape shape, int x, int y, int w, int h) {
        Color color = shape.color;
        if (useShadow) {
            g.setColor(Color.gray);
            g.fillRect(x + shape.shadowX, y + shape.shadowY, w, h);
        }
        int d = Math.max(2, (int) (width / 4));
        g.setColor(color.brighter());
        g.fillPolygon(new int[] { x, x + d, x + w + d, x + w }, new int[] { y, y - d, y - d, y }, 4);
        g.setColor(color.darker());
        g.fillPolygon(new int[] { x + w, x + w + d, x + w + d, x + w }, new int[] { y, y - d, y + h - d, y + h }, 4);
    }
}
