package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class BarModeTest {

    private ChartTestSupport chart;

    private BarSegment seg;

    private BufferedImage draw(boolean reversed) throws Exception {
        chart = new ChartTestSupport(4);
        chart.layout.horizontal = false;
        chart.layout.reversed = reversed;
        chart.layout.categoryLabels = new String[] { "North", "East", "South", "West" };
        seg = chart.add(4, 3, -8, 2, 5);
        seg.labelIndex = 1;
        return chart.draw();
    }

    /** The x pixel of value v on the value axis along x. */
    private int x(double v) {
        BarItem item = chart.firstSeries;
        return (int) Math.round(chart.layout.leftMargin + item.frame.left
                + (v - item.valueAxis.range.min) * item.frame.width / item.valueAxis.range.span);
    }

    /** The y pixel in the middle of slot i, counted from the bottom. */
    private int y(int i) {
        return (int) Math.round(chart.layout.topMargin + chart.firstSeries.height * (3.5 - i) / 4);
    }

    @Test
    public void barsLieFromTheZeroLine() throws Exception {
        BufferedImage image = draw(false);
        int colour = seg.color.getRGB();
        assertEquals(colour, image.getRGB(x(4.5), y(3)));
        assertNotEquals(colour, image.getRGB(x(5) + 3, y(3)));
        assertEquals(colour, image.getRGB(x(-7.5), y(1)));
        assertNotEquals(colour, image.getRGB(x(-8) - 3, y(1)));
        assertNotEquals(colour, image.getRGB(x(0.5), y(1)));
        // The category label of the negative bar stands right of the zero line, and the value
        // label "-8.0" left of the bar's end.
        assertTrue(LineAreaTest.count(image, x(0), y(1) - 10, 30, 20, Color.black) > 5);
        assertTrue(LineAreaTest.count(image, x(-8) - 30, y(1) - 10, 28, 20, Color.black) > 5);
    }

    private void bars(String[] labels, double[]... series) throws Exception {
        chart = new ChartTestSupport(4);
        chart.layout.horizontal = false;
        chart.layout.categoryLabels = labels;
        for (double[] values : series) {
            seg = chart.add(4, values);
        }
    }

    @Test
    public void categoryLabelsStandBesideZeroAwayFromTheBars() throws Exception {
        // Apples (6) left of zero, not over its bar; all negative: Gamma right of zero, not cut at
        // the edge; two series: the labels left of the value axis, none over the plot.
        String[] fruit = { "Apples", "Pears", "Plums", "Figs" };
        bars(fruit, new double[] { 6, -4, 9, -7.5 });
        BufferedImage image = chart.draw();
        assertTrue(LineAreaTest.count(image, x(0) - 40, y(0) - 10, 38, 20, Color.black) > 5);
        assertEquals(0, LineAreaTest.count(image, x(0) + 2, y(0) - 10, 40, 20, Color.black));
        bars(new String[] { "Alpha", "Beta", "Gamma", "Delta" }, new double[] { -3, -8, -2, -5 });
        image = chart.draw();
        assertEquals(0, LineAreaTest.count(image, chart.getWidth() - 10, y(2) - 10, 8, 20, Color.black));
        assertTrue(LineAreaTest.count(image, x(0) + 2, y(2) - 10, 40, 20, Color.black) > 5);
        bars(fruit, new double[] { 6, -4, 9, -7.5 }, new double[] { 3, 5, -2, 4 });
        image = chart.draw();
        assertTrue(LineAreaTest.count(image, 0, y(0) - 10, x(-10), 20, Color.black) > 5);
        assertEquals(0, LineAreaTest.count(image, x(-10) + 2, y(0) - 10, 40, 20, Color.black));
    }

    @Test
    public void shadowOfEffectTwoFallsBesideTheBars() throws Exception {
        chart = new ChartTestSupport(3);
        BarSegment blue = chart.add(5, 3, 7, -2);
        BarSegment red = chart.add(5, 2, 5, -3);
        blue.shadeMode = 2;
        red.shadeMode = 2;
        BufferedImage image = chart.draw();
        // The part above casts no shadow on the top rows of the part below.
        assertEquals(blue.color.getRGB(), image.getRGB(chart.slotMiddle(1), chart.y(6.85)));
        bars(new String[] { "Apples", "Pears", "Plums", "Figs" }, new double[] { 6, -4, 9, -7.5 });
        seg.shadeMode = 2;
        image = chart.draw();
        // The bars keep their colour, with the shadow under them.
        assertEquals(seg.color.getRGB(), image.getRGB(x(4.5), y(0)));
        assertTrue(LineAreaTest.count(image, x(4.5), y(0), 1, 30, Color.gray) > 0);
    }

    @Test
    public void aSegmentAddedAfterADrawIsDrawn() throws Exception {
        draw(false);
        chart.add(4, 4, 2, -3, 6).color = Color.red;
        BufferedImage image = chart.draw();
        assertTrue(LineAreaTest.count(image, 0, 0, chart.getWidth(), chart.getHeight(), Color.red) > 500);
    }

    @Test
    public void reversedLayoutPutsCategoryLabelsOnTheOtherSide() throws Exception {
        BufferedImage image = draw(true);
        assertTrue(LineAreaTest.count(image, 0, y(1) - 10, chart.layout.leftMargin, 20, Color.black) > 5);
        assertEquals(0, LineAreaTest.count(image, x(0) + 2, y(1) - 10, 30, 20, Color.black));
    }
}
