/*
 * Checks column charts by drawing them through ChartTestSupport and reading back single pixels.
 * Each test adds segments of type 4 (side by side) or 5 (stacked), draws, then compares the colour
 * at a slot's x and a value's y with a segment's colour. A point just inside a column's end must
 * hold its colour and one past it must not, which pins both where a column starts and where it
 * stops. The last test also reads the value axis's ticks and label positions directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ColumnChartTest {

    @Test
    public void columnsStandOnTheZeroLine() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(4);
        // The first argument is the segment type, the rest are the values for the 4 samples.
        BarSegment seg = chart.add(4, 3, 7, -2, 5);
        BufferedImage image = chart.draw();
        int colour = seg.color.getRGB();
        // The 7 column reaches from the zero line up to the pixel of 7; the -2 one hangs below.
        assertEquals(colour, image.getRGB(chart.slotMiddle(1), chart.y(6.5)));
        // Testing 3 pixels past the top, not 1, keeps the check clear of rounding at the column's
        // edge.
        assertNotEquals(colour, image.getRGB(chart.slotMiddle(1), chart.y(7) - 3));
        assertEquals(colour, image.getRGB(chart.slotMiddle(2), chart.y(-1)));
        // y(0.5) lies above the zero line, where a column of -2 must not reach.
        assertNotEquals(colour, image.getRGB(chart.slotMiddle(2), chart.y(0.5)));
    }

    @Test
    public void twoSeriesStandSideBySide() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(4);
        BarSegment blue = chart.add(4, 3, 7, 2, 5);
        BarSegment red = chart.add(4, 6, 1, 4, 2);
        red.color = Color.red;
        BufferedImage image = chart.draw();
        // Each column takes 0.4 of its slot: the first from 0.1 to 0.5, the second from 0.5 to 0.9.
        assertEquals(blue.color.getRGB(), image.getRGB(chart.slotX(1, 0.3), chart.y(6.5)));
        // Red's 1 in slot 1 fills y(0.5) but not y(1.5), so red is measured from zero and not
        // stacked on blue's 7.
        assertEquals(Color.red.getRGB(), image.getRGB(chart.slotX(1, 0.7), chart.y(0.5)));
        assertNotEquals(Color.red.getRGB(), image.getRGB(chart.slotX(1, 0.7), chart.y(1.5)));
        assertEquals(Color.red.getRGB(), image.getRGB(chart.slotX(0, 0.7), chart.y(5.5)));
    }

    @Test
    public void stackedColumnsJoinAtTheirSums() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        BarSegment blue = chart.add(5, 3, 7, -2);
        BarSegment red = chart.add(5, 2, 5, -3);
        red.color = Color.red;
        BufferedImage image = chart.draw();
        int x = chart.slotMiddle(1);
        assertEquals(blue.color.getRGB(), image.getRGB(x, chart.y(6.5)));
        // Red's 5 sits on blue's 7 and fills 7 to 12, so y(7.5) and y(11.5) are red and y(12.5) is
        // not.
        assertEquals(Color.red.getRGB(), image.getRGB(x, chart.y(7.5)));
        assertEquals(Color.red.getRGB(), image.getRGB(x, chart.y(11.5)));
        assertNotEquals(Color.red.getRGB(), image.getRGB(x, chart.y(12.5)));
        // Negative parts stack downward from zero: -2, then -3 below it.
        x = chart.slotMiddle(2);
        assertEquals(blue.color.getRGB(), image.getRGB(x, chart.y(-1.5)));
        // Blue's -2 fills 0 to -2 and red's -3 continues from -2 to -5, so y(-4.5) is red.
        assertEquals(Color.red.getRGB(), image.getRGB(x, chart.y(-4.5)));
    }

    @Test
    public void positiveStacksStandOnZero() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        BarSegment blue = chart.add(5, 5, 6, 7);
        chart.add(5, 5, 6, 7).color = Color.red;
        BufferedImage image = chart.draw();
        int x = chart.slotMiddle(2);
        // In slot 2, blue's 7 fills 0 to 7 and red's 7 fills 7 to 14; y(0.5) proves the stack
        // starts at zero.
        assertEquals(Color.red.getRGB(), image.getRGB(x, chart.y(13.5)));
        assertEquals(Color.red.getRGB(), image.getRGB(x, chart.y(7.5)));
        assertEquals(blue.color.getRGB(), image.getRGB(x, chart.y(0.5)));
    }

    @Test
    public void stacksWithOwnXPositions() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        // The xValues below are fractions of firstSeries.drawWidth, as the x pixels in this test
        // are computed.
        chart.layout.directCoordinates = true;
        chart.layout.grouped = false;
        BarSegment blue = chart.add(5, 7, 3, -1);
        blue.xValues = new double[] { 0.3, 0.5, 0.7 };
        BarSegment red = chart.add(5, 2, 5, -2);
        red.xValues = new double[] { 0.1, 0.3, 0.5 };
        red.color = Color.red;
        BufferedImage image = chart.draw();
        // The stack at x 0.3 adds 7 and 5, the values that stand there.
        int x = chart.layout.leftMargin + (int) Math.round(0.3 * chart.firstSeries.drawWidth);
        assertEquals(blue.color.getRGB(), image.getRGB(x, chart.y(6.5)));
        assertEquals(Color.red.getRGB(), image.getRGB(x, chart.y(11.5)));
        assertNotEquals(Color.red.getRGB(), image.getRGB(x, chart.y(12.5)));
        x = chart.layout.leftMargin + (int) Math.round(0.1 * chart.firstSeries.drawWidth);
        // At 0.1 only red stands, its 2 starting at zero.
        assertEquals(Color.red.getRGB(), image.getRGB(x, chart.y(1.5)));
        // Negative values stack down from zero: 3 and -2 at x 0.5, -1 alone at x 0.7.
        x = chart.layout.leftMargin + (int) Math.round(0.5 * chart.firstSeries.drawWidth);
        // At 0.5 blue's 3 goes up from zero and red's -2 goes down from zero.
        assertEquals(blue.color.getRGB(), image.getRGB(x, chart.y(2.5)));
        assertEquals(Color.red.getRGB(), image.getRGB(x, chart.y(-1.5)));
        x = chart.layout.leftMargin + (int) Math.round(0.7 * chart.firstSeries.drawWidth);
        assertEquals(blue.color.getRGB(), image.getRGB(x, chart.y(-0.5)));
    }

    @Test
    public void redrawFitsTheAxisToNewValues() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        BarSegment seg = chart.add(4, 50, 80, 40);
        BufferedImage image = chart.draw();
        // All-positive columns stand on zero: the lowest one is seen too.
        assertEquals(seg.color.getRGB(), image.getRGB(chart.slotMiddle(2), chart.y(20)));
        seg.values = new double[] { 2, 3, 1 };
        image = chart.draw();
        // The column of 3 takes most of the plot, not a few pixels of a 0..80 axis.
        assertEquals(seg.color.getRGB(), image.getRGB(chart.slotMiddle(1), chart.y(0) - 150));
        assertEquals(seg.color.getRGB(), image.getRGB(chart.slotMiddle(2), chart.y(0.5)));
    }

    @Test
    public void effectsAndHighlight() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        BarSegment seg = chart.add(4, 4, 6, -1);
        seg.shadeMode = 2;
        // Slot 1 is drawn in highlightColor, slot 0 keeps the segment colour.
        seg.highlightIndex = 1;
        BufferedImage image = chart.draw();
        assertEquals(seg.color.getRGB(), image.getRGB(chart.slotMiddle(0), chart.y(3)));
        assertEquals(seg.highlightColor.getRGB(), image.getRGB(chart.slotMiddle(1), chart.y(3)));
        // Mode 1 and 2 light the top face above the column; mode 2 adds a shadow below its foot.
        assertEquals(seg.color.brighter().getRGB(), image.getRGB(chart.slotMiddle(0), chart.y(4) - 1));
        // Two pixels under the zero line in slot 0 is the shadow.
        assertEquals(Color.gray.getRGB(), image.getRGB(chart.slotMiddle(0), chart.y(0) + 2));
    }
    @Test
    public void logAxisTicksAndColumnsAtTheirLogHeights() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(4);
        chart.firstSeries.valueAxis.labels.format.logarithmic = true;
        BarSegment seg = chart.add(4, 2, 10, 100, 950);
        BufferedImage image = chart.draw();
        BarItem item = chart.firstSeries;
        // 1 to 1000 spans three decades, so each decade takes a third of the plot height.
        double top = chart.layout.topMargin + item.top, decade = item.height / 3.0;
        // The ends round out to 1 and 1000; ticks stand a decade apart from the bottom up.
        assertEquals("[1.0, 10.0, 100.0, 1000.0]", item.valueAxis.range.ticks.toString());
        for (int i = 0; i < 4; i++) {
            // Tick i is i decades above the bottom: 1 at top plus 3 decades, 1000 at top.
            assertEquals(top + (3 - i) * decade, (Double) item.valueAxis.labels.start.elementAt(i), 0.5);
        }
        int y100 = (int) Math.round(top + decade);
        // The column of 100 ends at y100: 2 pixels below it is inside, 3 above is outside.
        assertEquals(seg.color.getRGB(), image.getRGB(chart.slotMiddle(2), y100 + 2));
        assertNotEquals(seg.color.getRGB(), image.getRGB(chart.slotMiddle(2), y100 - 3));
        // A provider's 2..1000 keeps its ends and lists the powers of ten inside them.
        chart = new ChartTestSupport(4);
        chart.firstSeries.valueAxis.labels.format.logarithmic = true;
        chart.add(4, 1, 10, 100, 1000);
        chart.rebuildData();
        RangeProvider provider = new RangeProvider();
        provider.min = 2;
        provider.max = 1000;
        // The provider is applied after rebuildData and before prepareLayout, the steps draw would
        // otherwise run together.
        chart.applyRange(chart.firstSeries.valueAxis, provider);
        chart.prepareLayout();
        chart.draw2(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
        // The first tick is 10, the lowest power of ten not below the kept minimum of 2.
        assertEquals("[10.0, 100.0, 1000.0]", chart.firstSeries.valueAxis.range.ticks.toString());
        assertEquals(2, chart.firstSeries.valueAxis.range.min, 0);
    }
}
