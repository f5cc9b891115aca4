package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Paints a pane's grid at the pixels of its value axis ticks.
 */
public class GridPainter {

    private BarItem item;

    private ChartLayout layout;

    public GridPainter(BarItem item, ChartLayout layout) {
        this.item = item;
        this.layout = layout;
    }

    /**
     * Horizontal lines across one stacked pane; its top and bottom lines may be left out. In bar
     * mode the ticks lie along x, and the lines are those of paintBand.
     */
    void paintBands(Graphics2D g, ImageMapGraphics map, int x, int w, int y, int h, Color major, Color minor,
            BasicStroke thin, BasicStroke dotted, BasicStroke axis, boolean omitTopLine, boolean omitBottomLine) {
        if (!layout.horizontal) {
            paintBand(g, map, y, h, major, minor, thin, dotted);
            return;
        }
        int[] ticks = tickPixels();
        for (int i = 0; i < ticks.length; i++) {
            if (i > 0) {
                g.setColor(minor);
                g.setStroke(dotted);
                int mid = (ticks[i - 1] + ticks[i]) / 2;
                g.drawLine(x, mid, x + w, mid);
            }
            if ((omitTopLine && ticks[i] <= y) || (omitBottomLine && ticks[i] >= y + h) || ticks[i] < y
                    || ticks[i] > y + h) {
                continue;
            }
            g.setColor(major);
            g.setStroke(axis);
            g.drawLine(x, ticks[i], x + w, ticks[i]);
        }
        g.setStroke(thin);
    }

    /** Vertical lines over the plot of a bar-mode pane, whose values run along x. */
    void paintBand(Graphics2D g, ImageMapGraphics map, int y, int h, Color major, Color minor, BasicStroke thin,
            BasicStroke dotted) {
        int[] ticks = tickPixels();
        g.setStroke(dotted);
        for (int i = 0; i < ticks.length; i++) {
            g.setColor(major);
            g.drawLine(ticks[i], y, ticks[i], y + h);
        }
        g.setStroke(thin);
    }

    private int[] tickPixels() {
        int[] pixels = new int[item.valueAxis.labels.start.size()];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (int) Math.round(((Double) item.valueAxis.labels.start.elementAt(i)).doubleValue());
        }
        return pixels;
    }
}
