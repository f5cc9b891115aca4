/*
 * Tests line and area drawing by sampling colours of the drawn image at positions from slotX,
 * slotMiddle and y. It covers gaps in segmented series, markers, the highlighted point, value
 * labels, translucent fills, and the stacking of type-3 areas with and without their own x values.
 * Some tests add a column series whose values reach 8 so that the lines sit well inside the value
 * range. count, used by the other tests as well, counts pixels of one exact colour in a rectangle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class LineAreaTest {

    /**
     * Shorthand so gaps read as NaN in the value lists.
     */
    private static final double NaN = Double.NaN;

    @Test
    public void lineWithGapMarkersHighlightAndLabel() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(5);
        chart.add(4, 0, 0, 0, 0, 8);
        // The NaN in slot 2 is a gap; with segmented set the line breaks there, as the
        // next-but-one assert shows, instead of joining slots 1 and 3.
        BarSegment line = chart.add(0, 5, 5, NaN, 5, 5);
        line.segmented = true;
        line.markerType = 1;
        line.highlightIndex = 1;
        line.labelIndex = 3;
        BufferedImage image = chart.draw();
        // slotX(0, 1.0) is the right edge of slot 0, between the first two points, where the line
        // runs.
        assertEquals(line.color.getRGB(), image.getRGB(chart.slotX(0, 1.0), chart.y(5)));
        assertNotEquals(line.color.getRGB(), image.getRGB(chart.slotMiddle(2), chart.y(5)));
        // Sampled 2 pixels right of and above the point's centre, inside its marker; point 1, the
        // highlighted one, shows highlightColor instead.
        assertEquals(line.markerColor.getRGB(), image.getRGB(chart.slotMiddle(0) + 2, chart.y(5) - 2));
        assertEquals(line.highlightColor.getRGB(), image.getRGB(chart.slotMiddle(1) + 2, chart.y(5) - 2));
        // The value label "5.0" stands about 10 pixels above its point.
        assertTrue(count(image, chart.slotMiddle(3) - 15, chart.y(5) - 25, 30, 20, Color.black) > 5);
    }

    @Test
    public void everyLabelledSegmentShowsItsLabel() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(5);
        // Each series labels one point of its own, so a label is expected for each, not only the
        // first.
        chart.add(4, 2, 5, 2, 2, 2).labelIndex = 1;
        chart.add(0, 1, 1, 1, 1, 7).labelIndex = 4;
        BufferedImage image = chart.draw();
        // "5.0" above the column of slot 1, "7.0" above the line's point in slot 4.
        assertTrue(count(image, chart.slotMiddle(1) - 15, chart.y(5) - 25, 30, 20, Color.black) > 5);
        assertTrue(count(image, chart.slotMiddle(4) - 15, chart.y(7) - 25, 30, 20, Color.black) > 5);
    }

    @Test
    public void translucentAreaClosesAroundGaps() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(5);
        chart.add(4, 0, 0, 0, 0, 8);
        BarSegment area = chart.add(2, 6, 6, NaN, 6, 6);
        area.segmented = true;
        area.alpha = 0.5f;
        BufferedImage image = chart.draw();
        Color c = area.fillColor;
        // Half alpha over the plot background, 240 grey as the gap slot shows, gives the mean of
        // each channel with 240: a red channel of 100 blends to 170. The packed values are
        // compared within a small tolerance.
        int blend = new Color((c.getRed() + 240) / 2, (c.getGreen() + 240) / 2, (c.getBlue() + 240) / 2).getRGB();
        assertEquals(blend, image.getRGB(chart.slotX(0, 1.0), chart.y(1.3)), 0x030303);
        assertEquals(new Color(240, 240, 240).getRGB(), image.getRGB(chart.slotMiddle(2), chart.y(1.3)));
        // The outline is drawn in color over the fill at value 6.
        assertEquals(area.color.getRGB(), image.getRGB(chart.slotX(3, 1.0), chart.y(6)));
    }

    @Test
    public void areasStackOnEachOther() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        // The lower area dips to -1 in slot 2 while the upper one stays at 3.
        BarSegment low = chart.add(3, 2, 2, -1);
        BarSegment high = chart.add(3, 3, 3, 3);
        high.fillColor = Color.pink;
        assertStacked(chart, low, high);
    }

    @Test
    public void areasWithOwnXStackOnEachOther() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.layout.directCoordinates = true;
        chart.layout.grouped = false;
        BarSegment low = chart.add(3, 2, 2, -1);
        BarSegment high = chart.add(3, 3, 3, 3);
        // The points take their x from xValues as fractions of the width: 1/6, 0.5 and 5/6 are the
        // middles of three slots, so the same samples as the slotted case apply.
        low.xValues = new double[] { 1 / 6.0, 0.5, 5 / 6.0 };
        high.xValues = low.xValues;
        high.fillColor = Color.pink;
        assertStacked(chart, low, high);
        // An upper series that starts later and runs past the lower one stacks where both stand.
        high.values = new double[] { 3, 3, 3 };
        // The upper series now starts at 0.5 and goes on to 0.95, past the lower one's last x of
        // 5/6; at the middle both have values, so pink reaches 2 + 3 = 5, seen at 4.7 but not at
        // 5.3.
        high.xValues = new double[] { 0.5, 5 / 6.0, 0.95 };
        BufferedImage image = chart.draw();
        assertEquals(Color.pink.getRGB(), image.getRGB(chart.slotMiddle(1), chart.y(4.7)));
        assertNotEquals(Color.pink.getRGB(), image.getRGB(chart.slotMiddle(1), chart.y(5.3)));
    }

    @Test
    public void segmentedStackedAreaFillsUnderItsOutline() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(5);
        BarSegment low = chart.add(3, 2, 2, NaN, 2, 2);
        BarSegment high = chart.add(3, 1, 1, NaN, 1, 1);
        low.segmented = true;
        high.segmented = true;
        high.fillColor = Color.pink;
        BufferedImage image = chart.draw();
        // The fill runs from slot middle to slot middle, as the outline does.
        assertEquals(low.fillColor.getRGB(), image.getRGB(chart.slotX(1, 0.25), chart.y(1.3)));
        // The upper area lies between 2 and 3 there, taking the pink fill.
        assertEquals(Color.pink.getRGB(), image.getRGB(chart.slotX(1, 0.25), chart.y(2.6)));
        // A quarter into slot 0 lies before the first point's middle, so no fill is drawn there.
        assertNotEquals(low.fillColor.getRGB(), image.getRGB(chart.slotX(0, 0.25), chart.y(1.3)));
    }

    /**
     * Samples the middle of slot 1, where low is 2 and high is 3: the low colour below 2, pink
     * from 2 up to 5, and no pink above 5.
     */
    private static void assertStacked(ChartTestSupport chart, BarSegment low, BarSegment high) throws Exception {
        BufferedImage image = chart.draw();
        int x = chart.slotMiddle(1);
        assertEquals(low.fillColor.getRGB(), image.getRGB(x, chart.y(1.3)));
        assertEquals(Color.pink.getRGB(), image.getRGB(x, chart.y(2.3)));
        assertEquals(Color.pink.getRGB(), image.getRGB(x, chart.y(4.7)));
        assertNotEquals(Color.pink.getRGB(), image.getRGB(x, chart.y(5.3)));
        // The part over a negative value stacks from zero too: -1 and 3 end at 2.
        x = chart.slotMiddle(2) - 2;
        assertEquals(Color.pink.getRGB(), image.getRGB(x, chart.y(1.5)));
        assertNotEquals(Color.pink.getRGB(), image.getRGB(x, chart.y(2.5)));
    }

    /**
     * Counts pixels of exactly the given colour in a w by h rectangle from x0, y0; the rectangle
     * must lie inside the image, since getRGB throws outside it.
     */
    static int count(BufferedImage image, int x0, int y0, int w, int h, Color colour) {
        int n = 0;
        for (int x = x0; x < x0 + w; x++) {
            for (int y = y0; y < y0 + h; y++) {
                if (image.getRGB(x, y) == colour.getRGB()) {
                    n++;
                }
            }
        }
        return n;
    }
}
