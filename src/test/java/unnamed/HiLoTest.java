package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class HiLoTest {

    private ChartTestSupport chart;

    private BarSegment seg;

    private BufferedImage draw(int type) throws Exception {
        chart = new ChartTestSupport(2);
        seg = new BarSegment();
        seg.type = type;
        seg.opens = new double[] { 3, 7 };
        seg.highs = new double[] { 8, 9 };
        seg.lows = new double[] { 1, 4 };
        seg.closes = new double[] { 5, 5 };
        seg.width = 12;
        seg.labelIndex = 0;
        chart.firstSeries.segments.addElement(seg);
        return chart.draw();
    }

    @Test
    public void rangeMarksSpanHighToLow() throws Exception {
        BufferedImage image = draw(7);
        int x = chart.slotMiddle(0);
        assertEquals(seg.color.getRGB(), image.getRGB(x, chart.y(7.5)));
        assertEquals(seg.color.getRGB(), image.getRGB(x, chart.y(1.5)));
        assertNotEquals(seg.color.getRGB(), image.getRGB(x, chart.y(8) - 3));
        assertLabel(image, x);
    }

    @Test
    public void whiskersHaveTicksAtBothEnds() throws Exception {
        BufferedImage image = draw(8);
        int x = chart.slotMiddle(0);
        assertEquals(seg.color.getRGB(), image.getRGB(x, chart.y(4)));
        // The ticks are as tall as the bar is wide and centred on the high and low pixels.
        assertEquals(seg.color.getRGB(), image.getRGB(x, chart.y(8) - 4));
        assertEquals(seg.color.getRGB(), image.getRGB(x, chart.y(1) + 4));
        assertNotEquals(seg.color.getRGB(), image.getRGB(x, chart.y(8) - 8));
        assertLabel(image, x);
    }

    @Test
    public void bodiesAreFilledByDirection() throws Exception {
        BufferedImage image = draw(9);
        // Point 0 closes above its open: the body takes negativeFill; point 1 below: fillColor.
        assertEquals(seg.negativeFill.getRGB(), image.getRGB(chart.slotMiddle(0) + 3, chart.y(4)));
        assertEquals(seg.fillColor.getRGB(), image.getRGB(chart.slotMiddle(1) + 3, chart.y(6)));
        // The wick runs from the high down to the body.
        assertEquals(seg.color.getRGB(), image.getRGB(chart.slotMiddle(0), chart.y(7)));
        assertNotEquals(seg.color.getRGB(), image.getRGB(chart.slotMiddle(0), chart.y(8) - 3));
        assertLabel(image, chart.slotMiddle(0));
    }

    /** The label of point 0, its close "5.0", stands right of the point. */
    private void assertLabel(BufferedImage image, int x) {
        assertTrue(LineAreaTest.count(image, x + 8, chart.y(5) - 8, 30, 20, Color.black) > 5);
    }
}
