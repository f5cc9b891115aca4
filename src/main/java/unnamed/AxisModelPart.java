package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Locale;
import java.util.Vector;

/**
 * An axis's labels: their format, the metrics of their font, the tick positions (values until the
 * painter turns them into pixels) and the tick texts, drawn in the colour of the axis's provider.
 */
public class AxisModelPart {

    AxisLabelFormat format = new AxisLabelFormat();

    FontMetrics metrics;

    Vector start = new Vector();

    Vector entries = new Vector();

    private Locale locale = Locale.getDefault();

    /** The colour of the provider the ticks were last arranged for. */
    private Color color = Color.black;

    void setContext(Locale locale) {
        this.locale = locale;
    }

    /** Takes the ticks of the range that lie between lower and upper, with their texts. */
    void arrange(Vector segments, AxisRange range, double lower, double upper, double interval,
            RangeProvider provider, Object unused, double length, double height, double span, boolean a,
            boolean b, PaneFrame frame, boolean horizontal) {
        start.removeAllElements();
        entries.removeAllElements();
        color = provider.foreground;
        if (!format.isVisible()) {
            return;
        }
        double slack = interval * 1e-9;
        for (int i = 0; i < range.ticks.size(); i++) {
            double v = ((Double) range.ticks.elementAt(i)).doubleValue();
            if (v >= lower - slack && v <= upper + slack) {
                start.addElement(new Double(v));
                entries.addElement(format.getPrefix() + ErrorReporter.format(locale, format, new Double(v))
                        + format.getSuffix());
            }
        }
    }

    /**
     * Draws the tick texts of a stacked pane at their pixels: side 1 right-aligned in a column of
     * the given width left of the plot, side 0 right of the plot.
     */
    void drawLabels(Graphics2D g, ImageMapGraphics map, ChartLayout layout, LabelRenderer renderer, int side,
            double min, double step, int width) {
        g.setFont(format.getFont());
        g.setColor(color);
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < entries.size(); i++) {
            String text = (String) entries.elementAt(i);
            int y = (int) Math.round(((Double) start.elementAt(i)).doubleValue()) + fm.getAscent() / 2 - 1;
            int x = layout.width - layout.rightMargin + 4;
            if (side == 1) {
                x = layout.leftMargin - 4 - width + (width - fm.stringWidth(text));
            }
            g.drawString(text, x, y);
        }
    }

    /** Draws the value axis of a bar-mode pane: the zero line and the tick texts under the plot. */
    void drawAxis(Graphics2D g, ChartLayout layout, int baseline, double max, double min, double step) {
        g.setColor(color);
        g.drawLine(baseline, layout.topMargin, baseline, layout.height - layout.bottomMargin);
        g.setFont(format.getFont());
        FontMetrics fm = g.getFontMetrics();
        int y = layout.height - layout.bottomMargin + fm.getAscent() + 3;
        for (int i = 0; i < entries.size(); i++) {
            String text = (String) entries.elementAt(i);
            int x = (int) Math.round(((Double) start.elementAt(i)).doubleValue()) - fm.stringWidth(text) / 2;
            g.drawString(text, x, y);
        }
    }
}
