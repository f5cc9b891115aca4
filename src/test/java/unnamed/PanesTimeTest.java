/*
 * Tests charts with several panes and charts with time axes. Panes share the plot height by their
 * share with seriesGap between them, and a pane can carry a secondary value axis on its right; a
 * pane or marker added after a draw must be taken up on the next draw. The time tests build their
 * charts through timeChart, which gives samples one calendar step apart, a single line with one
 * nonzero value, and date labels under a fixed 60-pixel bottom margin. They then check which
 * DateUnit the label layout picks, its step and its text, and the pixels of grid lines, labels,
 * bands, zones and markers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;

public class PanesTimeTest {

    @Test
    public void panesShareThePlotWithAGapAndASecondAxis() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        BarItem second = new BarItem(chart);
        chart.layout.series.addElement(second);
        // Equal shares of 0.5 split the plot height between the two panes.
        chart.firstSeries.share = 0.5;
        second.share = 0.5;
        chart.add(4, 1, 2, 3);
        BarSegment line = new BarSegment();
        line.values = new double[] { 100, 200, 300 };
        second.segments.addElement(line);
        BarSegment ratio = new BarSegment();
        ratio.values = new double[] { 0.5, 0.7, 0.9 };
        // This series goes on the secondary axis, so 0.5 to 0.9 gets a scale of its own beside the
        // 100 to 300 line.
        ratio.onPrimary = false;
        second.segments.addElement(ratio);
        second.hasSecondary = true;
        second.secondaryAxis.labels.format.side = 0;
        chart.rightInset = 40;
        BufferedImage image = chart.draw();
        ChartLayout layout = chart.layout;
        // Plot height is the chart height less the top and bottom margins.
        int plot = layout.height - layout.topMargin - layout.bottomMargin;
        // Each pane gets half the plot less half the gap, within a pixel: e.g. a 250-pixel plot
        // with a gap of 10 gives 125 - 5 = 120.
        assertEquals(plot / 2 - layout.seriesGap * 1 / 2, chart.firstSeries.height, 1);
        // The second pane sits at the bottom of the plot: its top is the plot height less its own
        // height, and also the first pane's height plus the gap.
        assertEquals(plot - (int) second.height, second.top);
        assertEquals(chart.firstSeries.height + layout.seriesGap, second.top, 1);
        // The gap between the panes is cleared to the component background.
        int gapY = layout.topMargin + second.top - layout.seriesGap / 2;
        assertEquals(Color.white.getRGB(), image.getRGB(layout.leftMargin + 50, gapY));
        // Both value axes of the second pane have their labels: left and right of its plot.
        int y0 = layout.topMargin + second.top;
        // More than 10 black pixels in the left margin and in the right margin, over the second
        // pane's height, show labels on both sides.
        assertTrue(LineAreaTest.count(image, 0, y0, layout.leftMargin, (int) second.height, Color.black) > 10);
        assertTrue(LineAreaTest.count(image, layout.width - layout.rightMargin + 2, y0, layout.rightMargin - 2,
                (int) second.height, Color.black) > 10);
    }

    @Test
    public void aPaneAndAMarkerLabelAddedAfterADrawAreDrawn() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.add(4, 1, 2, 3);
        // The first draw lays the chart out before the marker and the pane exist, so the next draw
        // must notice both.
        chart.draw();
        LineMarker marker = new LineMarker();
        marker.value = 2.5;
        marker.label = new TextLabel();
        marker.label.text = "limit";
        chart.firstSeries.markers.addElement(marker);
        BarItem second = new BarItem(chart);
        chart.layout.series.addElement(second);
        chart.firstSeries.share = 0.5;
        second.share = 0.5;
        BarSegment line = new BarSegment();
        line.values = new double[] { 100, 200, 300 };
        second.segments.addElement(line);
        BufferedImage image = chart.draw();
        ChartLayout layout = chart.layout;
        // The label stands on the marker line; the new pane has its value labels left of it.
        assertTrue(LineAreaTest.count(image, layout.leftMargin, chart.y(2.5) - 12, 40, 12, Color.black) > 5);
        int y0 = layout.topMargin + second.top;
        assertTrue(LineAreaTest.count(image, 0, y0, layout.leftMargin, (int) second.height, Color.black) > 10);
        // A third pane with bounds of its own and narrower labels leaves the margin to the wider.
        int margin = layout.leftMargin;
        BarItem third = new BarItem(chart);
        chart.layout.series.addElement(third);
        BarSegment small = new BarSegment();
        small.values = new double[] { 1, 2, 3 };
        third.segments.addElement(small);
        // A fixed label range of 0 to 5 gives labels narrower than the 100 to 300 of the second
        // pane.
        third.valueAxis.labels.format.minimum = 0;
        third.valueAxis.labels.format.maximum = 5;
        chart.draw();
        assertTrue(layout.leftMargin >= margin);
    }

    /**
     * Builds a one-pane chart whose samples are one step of the given calendar field apart from a
     * fixed instant, with a line that is 4 at the first sample and 0 elsewhere, and date labels
     * switched on under a fixed bottom margin of 60.
     */
    private ChartTestSupport timeChart(int field, int samples, Locale locale) throws Exception {
        ChartTestSupport chart = new ChartTestSupport(1);
        chart.locale = locale;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(1700000000000L));
        Date[] dates = new Date[samples];
        for (int i = 0; i < samples; i++) {
            dates[i] = calendar.getTime();
            // Calendar.add carries into larger fields, so 48 hourly steps run on across days.
            calendar.add(field, 1);
        }
        chart.setDates("test", dates, samples);
        double[] values = new double[samples];
        values[0] = 4;
        chart.add(0, values);
        chart.labelLayout.style.active = true;
        chart.labelLayout.style.enabled = true;
        chart.layout.timeAxisMode = 1;
        // The margin is fixed so the date rows get the same 60 pixels in every test.
        chart.bottomMarginFixed = true;
        chart.setBottomMargin(60);
        return chart;
    }

    @Test
    public void dateRowsAreLaidOutAndDrawn() throws Exception {
        ChartTestSupport chart = timeChart(Calendar.DAY_OF_MONTH, 10, Locale.ENGLISH);
        BufferedImage image = chart.draw();
        DateUnit days = (DateUnit) chart.labelLayout.entries.elementAt(0);
        // Ten daily samples: the first DateUnit has unit 4 and prints a day number as the number
        // itself.
        assertEquals(4, days.unit);
        assertEquals("15", days.text(15));
        // The label of the second day starts just right of its date's pixel under the plot.
        int x = chart.layout.leftMargin + (int) (chart.firstSeries.drawWidth / 10);
        int bottom = chart.layout.height - chart.layout.bottomMargin;
        // A 14 by 12 box just below the plot must hold more than 5 black pixels of label text.
        assertTrue(LineAreaTest.count(image, x + 1, bottom + 2, 14, 12, Color.black) > 5);
        // Hours take a step that fits; months are named in the chart's locale.
        chart = timeChart(Calendar.HOUR_OF_DAY, 48, Locale.ENGLISH);
        chart.draw();
        DateUnit hours = (DateUnit) chart.labelLayout.entries.elementAt(0);
        // 48 hourly samples pick unit 3 with a step above 1, so not every hour gets a label.
        assertEquals(3, hours.unit);
        assertTrue(hours.step > 1);
        // A calendar field of seconds set without its step leaves the step to the label width.
        chart = timeChart(Calendar.SECOND, 120, Locale.ENGLISH);
        chart.layout.calendarField = Calendar.SECOND;
        chart.draw();
        // For 120 one-second samples the step comes out at 30.
        assertEquals(30, ((DateUnit) chart.labelLayout.entries.elementAt(0)).step);
        chart = timeChart(Calendar.MONTH, 6, Locale.GERMAN);
        chart.draw();
        DateUnit months = (DateUnit) chart.labelLayout.entries.elementAt(0);
        // With a German locale the month text for May is checked in German.
        assertEquals("Mai", months.text(Calendar.MAY));
    }

    @Test
    public void pointsStandAtTheirDates() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(1);
        chart.setDates("test", new Date[] { new Date(0), new Date(86400000L), new Date(5 * 86400000L) }, 3);
        // With direct coordinates and grouping off, x follows time: over a five-day span, the
        // one-day point stands at 0.2 of drawWidth and the five-day point at the full width.
        chart.layout.directCoordinates = true;
        chart.layout.grouped = false;
        BarSegment line = chart.add(0, 5, 5, 5);
        line.markerType = 1;
        line.markerSize = 8;
        line.markerColor = Color.red;
        // A second line of 0 and 8 widens the value range so that 5 sits well inside the plot.
        chart.add(0, 0, 8);
        BufferedImage image = chart.draw();
        int left = chart.layout.leftMargin;
        double width = chart.firstSeries.drawWidth;
        // Markers are 8 pixels, so sampling 2 pixels off a marker's centre still lands on red; the
        // last point sits on the plot's right edge, so it is sampled from the left.
        assertEquals(Color.red.getRGB(), image.getRGB(left + (int) Math.round(width * 0.2) + 2, chart.y(5) + 2));
        assertEquals(Color.red.getRGB(), image.getRGB(left + (int) Math.round(width) - 2, chart.y(5) + 2));
        // 0.6 of the width is day 3, on the line from the one-day point to the five-day point,
        // where the line holds 5.
        assertEquals(line.color.getRGB(), image.getRGB(left + (int) Math.round(width * 0.6), chart.y(5)));
    }

    @Test
    public void bandsZonesAndMarkersArePainted() throws Exception {
        ChartTestSupport chart = timeChart(Calendar.DAY_OF_MONTH, 10, Locale.ENGLISH);
        chart.firstSeries.segments.removeAllElements();
        // Ten values with only the last at 10 give a data range of 0 to 10.
        chart.add(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10);
        Date[] dates = chart.layout.dates;
        chart.labelLayout.bandStyle.hidden = false;
        // The orange band covers the third to the sixth dates and reaches the data source as an
        // image decoration.
        BandDecoration band = new BandDecoration(new DateRange(dates[2], dates[5]));
        band.decoration = new Decoration();
        band.decoration.fill = new Axis();
        band.decoration.fill.baseColor = Color.orange;
        chart.dataSource.images = new BandDecoration[] { band };
        // A green zone over values 6 to 8 in the first pane.
        BarStyle zone = new BarStyle();
        zone.start = 6;
        zone.end = 8;
        zone.color = Color.green;
        chart.firstSeries.bands.addElement(zone);
        // A marker at value 3 with a thickness of 2; the asserts show it in red across the plot,
        // one pixel lower still red 100 pixels further right.
        LineMarker marker = new LineMarker();
        marker.value = 3;
        marker.thickness = 2;
        chart.firstSeries.markers.addElement(marker);
        // The same decoration fills a 10-pixel strip at the left edge of the chart: orange at x 4
        // but white at x 14.
        BarStyle margins = new BarStyle();
        margins.leftDecoration = band.decoration;
        margins.decorationWidth = 10;
        margins.leftAlignment = 3;
        chart.dataSource.activeStyle = margins;
        BufferedImage image = chart.draw();
        assertEquals(Color.orange.getRGB(), image.getRGB(4, chart.y(5)));
        assertEquals(Color.white.getRGB(), image.getRGB(14, chart.y(5)));
        // 3.5 of nine intervals between ten dates lies halfway between the fourth and fifth dates,
        // inside the band; at that x orange, green and red are sampled at values 4, 7 and 3.
        int x = chart.layout.leftMargin + (int) (chart.firstSeries.drawWidth * 3.5 / 9);
        assertEquals(Color.orange.getRGB(), image.getRGB(x, chart.y(4)));
        assertEquals(Color.green.getRGB(), image.getRGB(x, chart.y(7)));
        assertEquals(Color.red.getRGB(), image.getRGB(x, chart.y(3)));
        assertEquals(Color.red.getRGB(), image.getRGB(x + 100, chart.y(3) + 1));
    }

    @Test
    public void gapBandsStandOverTheRunsOfValues() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(10);
        double gap = Double.NaN;
        // Three NaN gaps in slots 4 to 6 split the values into two runs, slots 0 to 3 and 7 to 9;
        // with bandsOnly, the bands cover those runs and not the gap.
        chart.add(0, 2, 4, 3, 5, gap, gap, gap, 6, 4, 7).segmented = true;
        chart.dataSource.bandsOnly = true;
        chart.labelLayout.bandStyle.shown = true;
        chart.labelLayout.bandStyle.color = Color.orange;
        BufferedImage image = chart.draw();
        // Bands are sampled 3 pixels below the top of the plot.
        int y = chart.layout.topMargin + 3;
        assertEquals(Color.orange.getRGB(), image.getRGB(chart.slotX(1, 0.2), y));
        assertEquals(Color.orange.getRGB(), image.getRGB(chart.slotX(8, 0.2), y));
        assertTrue(Color.orange.getRGB() != image.getRGB(chart.slotX(5, 0.2), y));
    }

    @Test
    public void hoursOnATwelveHourClockTakeTheirOwnHalfOfTheDay() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is US only while hourly builds both charts, then put back for the
        // other tests.
        Locale.setDefault(Locale.US);
        ChartTestSupport morning = hourly(6);
        ChartTestSupport afternoon = hourly(15);
        Locale.setDefault(locale);
        BufferedImage a = morning.draw();
        BufferedImage b = afternoon.draw();
        // The step is read from the morning chart and applies to the checks below.
        int step = ((DateUnit) morning.labelLayout.entries.elementAt(0)).step;
        int top = morning.layout.topMargin;
        int bottom = morning.layout.height - morning.layout.bottomMargin;
        // A grid line, and a label, at each hour of the day the step divides, and at no other.
        for (int k = 1; k < 60; k++) {
            // A one-pixel column at the left edge of slot k counts as a grid line when more than
            // 40 of its pixels are black.
            boolean line = LineAreaTest.count(a, morning.slotX(k, 0), top, 1, bottom - top, Color.black) > 40;
            // The morning chart starts at hour 6, so sample k is at hour (6 + k) mod 24; e.g. with
            // a step of 3, k = 3 gives hour 9 and a line, k = 4 gives hour 10 and none.
            assertEquals("hour " + (6 + k) % 24, (6 + k) % step == 0, line);
        }
        // Midnight reads the same (12 AM) whether the chart starts in the morning or afternoon.
        for (int x = 0; x < 30; x++) {
            for (int y = 1; y < 13; y++) {
                // Sample 18 of the morning chart and sample 9 of the afternoon one both fall on
                // midnight, since 6 + 18 = 24 and 15 + 9 = 24; a 30 by 12 box under the plot must
                // match there pixel for pixel.
                assertEquals(a.getRGB(morning.slotX(18, 0) + x, bottom + y),
                        b.getRGB(afternoon.slotX(9, 0) + x, bottom + y));
            }
        }
    }

    @Test
    public void bandsOnWorkingDaysStandAtTheirDatesPoints() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(10);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.APRIL, 1);
        Date[] days = new Date[10];
        for (int k = 0; k < 10; k++) {
            days[k] = calendar.getTime();
            // After every fifth date the step is 3 days instead of 1, so the ten dates are not
            // evenly spaced in time while their slots are.
            calendar.add(Calendar.DAY_OF_MONTH, k % 5 == 4 ? 3 : 1);
        }
        chart.setDates("test", days, 10);
        chart.add(0, 6, 5, 4, 5, 2, 1, 2, 1, 2, 3);
        chart.labelLayout.bandStyle.hidden = false;
        chart.labelLayout.bandStyle.color = Color.orange;
        chart.dataSource.dates = new DateRange[] { new DateRange(days[5], days[7]) };
        BufferedImage image = chart.draw();
        // Mon Apr 8 to Wed Apr 10: from the point of the sixth date to that of the eighth.
        int y = chart.layout.topMargin + 3;
        // The band runs from the middle of slot 5 to the middle of slot 7: 0.6 into slot 5 is
        // inside and 0.4 outside, and the other way round for slot 7.
        assertEquals(Color.orange.getRGB(), image.getRGB(chart.slotX(5, 0.6), y));
        assertEquals(Color.orange.getRGB(), image.getRGB(chart.slotX(7, 0.4), y));
        assertTrue(Color.orange.getRGB() != image.getRGB(chart.slotX(5, 0.4), y));
        assertTrue(Color.orange.getRGB() != image.getRGB(chart.slotX(7, 0.6), y));
    }

    @Test
    public void withRowsZeroOrOrientationOneTheDateRowsStandInTheHeader() throws Exception {
        for (int orientation = 0; orientation < 2; orientation++) {
            ChartTestSupport chart = timeChart(Calendar.DAY_OF_MONTH, 10, Locale.ENGLISH);
            chart.labelLayout.style.rows = orientation;
            chart.labelLayout.style.orientation = orientation;
            BufferedImage image = chart.draw();
            ChartLayout layout = chart.layout;
            int bottom = layout.height - layout.bottomMargin;
            int width = (int) chart.firstSeries.drawWidth;
            // The header grows past three 12-pixel rows, text appears above the plot, and nothing
            // black is drawn in the 40 pixels below it.
            assertTrue(layout.topMargin > 3 * 12);
            assertTrue(LineAreaTest.count(image, layout.leftMargin, 2, width, layout.topMargin - 3, Color.black) > 20);
            assertEquals(0, LineAreaTest.count(image, layout.leftMargin, bottom + 2, width, 40, Color.black));
        }
    }

    /**
     * Replaces timeChart's dates with 60 hourly ones starting at the given hour, keeping the other
     * time-axis settings of timeChart.
     */
    private ChartTestSupport hourly(int hour) throws Exception {
        ChartTestSupport chart = timeChart(Calendar.HOUR_OF_DAY, 60, Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.APRIL, 8, hour, 0);
        Date[] dates = new Date[60];
        for (int k = 0; k < 60; k++) {
            dates[k] = calendar.getTime();
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        chart.setDates("test", dates, 60);
        return chart;
    }
}
