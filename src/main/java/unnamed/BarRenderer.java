package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

/**
 * Draws the effects of a bar around its rectangle, outside it, so they may come before or after
 * the bar's fill: a lit top and a dark side of a depth taken from the bar width (effect mode 1),
 * and with useShadow also a shadow at the shape's offset, beside the bar (effect mode 2).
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
        paint(g, shape, x, y, (int) Math.round(w), h, first || !up);
    }

    /** A bar lying along x. */
    public void drawBar(Graphics2D g, BarShape shape, int x, int y, int w, int h, boolean up, boolean last,
            boolean first) {
        paint(g, shape, x, y, w, h, true);
    }

    private void paint(Graphics2D g, BarShape shape, int x, int y, int w, int h, boolean below) {
        Color color = shape.color;
        if (useShadow) {
            // The shadow falls only outside the bar; a part stacked upward on another casts none on it.
            Area shadow = new Area(new Rectangle(x + shape.shadowX, y + shape.shadowY, w, h));
            shadow.subtract(new Area(new Rectangle(x, y, w, below ? h : h + shape.shadowY)));
            g.setColor(Color.gray);
            g.fill(shadow);
        }
        int d = Math.max(2, (int) (width / 4));
        g.setColor(color.brighter());
        g.fillPolygon(new int[] { x, x + d, x + w + d, x + w }, new int[] { y, y - d, y - d, y }, 4);
        g.setColor(color.darker());
        g.fillPolygon(new int[] { x + w, x + w + d, x + w + d, x + w }, new int[] { y, y - d, y + h - d, y + h }, 4);
    }
}
