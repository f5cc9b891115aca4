/*
 * Tests the chart's refusals, each a ChartException whose message carries a code, along with
 * series lookups, range narrowing and the copying of settings onto a segment. assertRefused passes
 * only if the step throws ChartException with the given key in its message; any other exception
 * propagates and fails the test. The draw2 test walks a chart through its preparation, rebuildData
 * then prepareLayout then draw2, and checks a different refusal at each stage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Date;
import org.junit.Test;

public class ErrorsLookupsTest {

    /**
     * Lets lambdas that throw checked exceptions be passed to assertRefused, which Runnable would
     * not allow.
     */
    private interface Step {
        void run() throws Exception;
    }

    private static void assertRefused(String key, Step step) throws Exception {
        try {
            step.run();
            // Reached only when the step returned normally, so a step that succeeds fails the
            // test.
            fail("no ChartException");
        } catch (ChartException e) {
            // The message doubles as the failure text, so a wrong code shows what was thrown.
            assertTrue(e.getMessage(), e.getMessage().contains(key));
        }
    }

    @Test
    public void setDatesRefusesNullAndDecreasingDates() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(1);
        Date a = new Date(1000);
        Date b = new Date(2000);
        assertRefused("CHT-146", () -> chart.setDates("dates", new Date[] { a, null }, 2));
        assertRefused("CHT-148 #3", () -> chart.setDates("dates", new Date[] { a, b, a }, 3));
        // Equal dates in a row are accepted; only a date followed by an earlier one is refused.
        // assertSame shows the stored first entry is the very Date object passed in.
        chart.setDates("dates", new Date[] { a, a, b }, 3);
        assertSame(a, chart.layout.dates[0]);
        assertEquals(3, chart.layout.sampleCount);
    }

    @Test
    public void draw2RefusesWhatItCannotDraw() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(2);
        Graphics2D g = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics();
        // A null graphics is refused before any other check.
        assertRefused("drawBuffer(): CHT-105", () -> chart.draw2(null));
        // A fresh chart with nothing built is refused with CHT-142; after rebuildData with no
        // series the code becomes CHT-143, and with a type-4 series added and rebuilt it becomes
        // CHT-145.
        assertRefused("CHT-142", () -> chart.draw2(g));
        chart.rebuildData();
        assertRefused("CHT-143", () -> chart.draw2(g));
        chart.add(4, 1, 2);
        chart.rebuildData();
        assertRefused("CHT-145", () -> chart.draw2(g));
        // A second, empty pane added after the data was built; laying out again still leaves draw2
        // refusing with CHT-141.
        chart.layout.series.addElement(new BarItem(chart));
        chart.prepareLayout();
        assertRefused("CHT-141", () -> chart.draw2(g));
        // Types 4 and 5 each refuse a segmented series whose every value is NaN, then draw once
        // real values are put in.
        for (int type = 4; type <= 5; type++) {
            ChartTestSupport gaps = new ChartTestSupport(3);
            BarSegment columns = gaps.add(type, Double.NaN, Double.NaN, Double.NaN);
            columns.segmented = true;
            gaps.rebuildData();
            gaps.prepareLayout();
            assertRefused("drawBuffer(): CHT-141", () -> gaps.draw2(g));
            // The values array is replaced directly and drawn again; an axis minimum of 0 while
            // the smallest value is 2 shows the range reaching down to zero.
            columns.values = new double[] { 2, 9, 6 };
            gaps.draw();
            assertEquals(0, gaps.firstSeries.valueAxis.range.min, 0);
        }
        chart.setSize(0, 0);
        // applySize puts the zero width in place directly, and a chart zero pixels wide is refused
        // with CHT-104.
        chart.applySize(0, 300);
        assertRefused("CHT-104", () -> chart.draw2(g));
        assertRefused("CHT-500", () -> BarPainter.throwError("draw", "x"));
        // Looking up this key yields the key itself, so the checks above can match on the code.
        assertEquals("CHT-146", Messages.get("CHT-146"));
    }

    @Test
    public void lookups() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(2);
        chart.add(4, 1, 2).name = "a";
        chart.add(0, 1, 2).name = "b";
        BarItem second = new BarItem(chart);
        chart.layout.series.addElement(second);
        BarSegment c = new BarSegment();
        c.name = "c";
        c.type = 4;
        second.segments.addElement(c);
        // The search runs over the panes in turn and sets currentSeries to the pane holding the
        // name; the index counts within that pane, so c, the only series of the second pane, is 0.
        assertEquals(0, chart.indexOfSeries("c"));
        assertSame(second, chart.currentSeries);
        assertEquals(1, chart.indexOfSeries("b"));
        assertSame(chart.firstSeries, chart.currentSeries);
        // A miss returns -1 and leaves currentSeries on the first pane here.
        assertEquals(-1, chart.indexOfSeries("none"));
        assertSame(chart.firstSeries, chart.currentSeries);
        chart.add(4, 3, 4).name = "d";
        // Only the type-4 series are returned, in the order added: a and d, with b of type 0 left
        // out.
        BarSegment[] columns = chart.findPointsOfType(chart.firstSeries, 4, true);
        assertEquals(2, columns.length);
        assertEquals("a", columns[0].name);
        assertEquals("d", columns[1].name);
        assertTrue(BarPainter.isSeriesType(9));
        assertFalse(BarPainter.isSeriesType(3));
        // The renderer's mode is 4, the same as the column type.
        assertEquals(4, chart.getRenderer().mode);
    }

    @Test
    public void rangesAreNarrowedAndKeepZero() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.add(4, 2, 5, 9);
        chart.rebuildData();
        // The provider asks for 3 to 20 over data from 2 to 9: the lower bound 3 is taken and
        // locked, while the upper bound is narrowed to the data maximum 9 and left automatic.
        RangeProvider provider = new RangeProvider();
        provider.min = 3;
        provider.max = 20;
        chart.applyRange(chart.firstSeries.valueAxis, provider);
        AxisRange range = chart.firstSeries.valueAxis.range;
        assertEquals(3, range.min, 0);
        assertFalse(range.lowerAuto);
        assertEquals(9, range.max, 0);
        assertTrue(range.upperAuto);
        // In bar mode the range is widened to zero, and a zero span gets a range of 1.
        chart = new ChartTestSupport(3);
        chart.layout.horizontal = false;
        chart.layout.categoryLabels = new String[] { "a", "b", "c" };
        chart.add(4, 2, 5, 9);
        chart.draw();
        assertEquals(0, chart.firstSeries.valueAxis.range.min, 0);
        chart = new ChartTestSupport(1);
        chart.layout.horizontal = false;
        chart.layout.categoryLabels = new String[] { "a" };
        chart.add(4, 0);
        chart.draw();
        assertEquals(1, chart.firstSeries.valueAxis.range.span, 0);
    }

    @Test
    public void settingsAndSeriesAreTakenOver() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(1);
        BarSegment seg = chart.add(4, 1);
        // Each getter lands on a segment field; as asserted, getColor goes to fillColor and
        // getFill to color, and isVisible false sets hidden.
        chart.applySettings(seg, new SeriesSettings() {
            public int getKind() { return 2; }
            public boolean isAutoFill() { return false; }
            public Color getColor() { return Color.green; }
            public Color getFill() { return Color.red; }
            public int getStyle() { return 1; }
            public float getAlpha() { return 0; }
            public int getSlots() { return 3; }
            public BasicStroke getStroke() { return null; }
            public boolean isVisible() { return false; }
            public int getGap() { return 2; }
            public Font getLabelStyle() { return null; }
        });
        assertEquals(2, seg.shadeMode);
        // Applying settings changes the current pane too, not only the segment.
        assertTrue(chart.currentSeries.hasLeadingLabel);
        assertEquals(Color.green, seg.fillColor);
        assertEquals(Color.red, seg.color);
        // An alpha of 0 leaves hasAlpha false.
        assertFalse(seg.hasAlpha);
        assertEquals(3, seg.visibleSlots);
        assertTrue(seg.hidden);
        // The input's alpha of 2 becomes the line width of a new stroke2; offset and shift are
        // copied as given, while kind and base are not checked.
        chart.applySeries(seg, new SeriesInput() {
            public Color getColor() { return Color.blue; }
            public float getAlpha() { return 2f; }
            public int getKind() { return 1; }
            public int getOffset() { return 4; }
            public double getBase() { return 1.5; }
            public int getShift() { return 6; }
        });
        assertEquals(Color.blue, seg.color);
        assertEquals(2f, ((BasicStroke) seg.stroke2).getLineWidth(), 0);
        assertEquals(4, seg.offsetValue);
        assertEquals(6, seg.shiftValue);
    }
}
