/*
 * Draws small three-slot charts through ChartTestSupport and checks where titles, subtitles, axis
 * titles, footnotes and the series label block end up, using the margins in chart.layout and
 * counts of coloured pixels from LineAreaTest.count in chosen rectangles. Each test changes a
 * setting, redraws, and reads the layout again, because the margins are recomputed on every draw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class TitlesTest {

    @Test
    public void titleAndSubtitleMakeRoomAtTheTop() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.add(4, 1, 2, 3);
        chart.getTitle().text = "Title";
        BufferedImage image = chart.draw();
        // Reading the margin after draw matters: the layout is only set by drawing.
        int top = chart.layout.topMargin;
        assertEquals(chart.getTitle().getHeight() + chart.layout.gapValue, top);
        // Black text is looked for in a 100-pixel-wide strip from x 150, above the margin minus
        // two pixels so the plot edge is not counted.
        assertTrue(LineAreaTest.count(image, 150, 0, 100, top - 2, Color.black) > 20);
        chart.getSubtitle().text = "Subtitle";
        chart.draw();
        // The subtitle adds exactly its own height on top of the old margin, with no second gap.
        assertEquals(top + chart.getSubtitle().getHeight(), chart.layout.topMargin);
    }

    @Test
    public void axisTitlesFootnoteAndLabelBlockStayOutOfThePlot() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.add(4, 1, 2, 3);
        chart.add(4, 3, 2, 1).color = Color.red;
        chart.labelRenderer.xTitle.text = "Days";
        chart.labelRenderer.yTitle.text = "Sales";
        chart.getFootnoteLabel().text = "Footnote";
        // A fixed 60-pixel bottom margin gives room for the x title in the first 20 pixels below
        // the plot and the footnote from 25 to 60.
        chart.bottomMarginFixed = true;
        chart.setBottomMargin(60);
        chart.firstSeries.legend.options.suppressed = false;
        BufferedImage image = chart.draw();
        ChartLayout layout = chart.layout;
        int bottom = layout.height - layout.bottomMargin;
        // x title and footnote under the plot, the y title left of it.
        assertTrue(LineAreaTest.count(image, 150, bottom + 2, 100, 20, Color.black) > 10);
        assertTrue(LineAreaTest.count(image, 150, bottom + 25, 100, 35, Color.black) > 10);
        // An 18-pixel strip at the left edge holds the vertical y title.
        assertTrue(LineAreaTest.count(image, 0, 100, 18, 100, Color.black) > 10);
        // The label block is a column in the widened left margin: a swatch per segment.
        assertTrue(LineAreaTest.count(image, 0, 0, layout.leftMargin - 20, layout.height, Color.red) > 20);
        // The leftmost three columns must have no red, so the swatch column is inset from the
        // image edge.
        assertEquals(0, LineAreaTest.count(image, 0, 0, 3, layout.height, Color.red));
    }

    @Test
    public void rotatedBlockWithDefaultsStandsInsideThePlot() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.add(0, 1, 2, 3).color = Color.blue;
        chart.add(0, 2, 3, 4).color = Color.red;
        chart.firstSeries.legend.options.rotated = true;
        BufferedImage image = chart.draw();
        ChartLayout layout = chart.layout;
        int right = layout.width - layout.rightMargin;
        int bottom = layout.height - layout.bottomMargin;
        // The lines end at the last slot's middle; right of them, at the plot's bottom, the swatches.
        assertTrue(LineAreaTest.count(image, right - 40, bottom - 40, 40, 40, Color.red) > 50);
    }

    @Test
    public void styleElevenWithTwoPanesDrawsItsColumn() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.add(4, 1, 2, 3);
        BarItem second = new BarItem(chart);
        chart.layout.series.addElement(second);
        // Two panes, each with half the height; the second pane's segment is the only red item.
        chart.firstSeries.share = 0.5;
        second.share = 0.5;
        BarSegment line = new BarSegment();
        line.name = "volume";
        line.color = Color.red;
        line.values = new double[] { 10, 30, 20 };
        second.segments.addElement(line);
        chart.firstSeries.legend.options.labelStyle = 11;
        BufferedImage image = chart.draw();
        assertTrue(LineAreaTest.count(image, 0, 0, chart.layout.leftMargin - 20, 300, Color.red) > 50);
        // A larger font on the first pane's block widens the margin to the whole block.
        chart.firstSeries.legend.options.font = new Font(Font.SANS_SERIF, Font.BOLD, 18);
        image = chart.draw();
        // The margin width must then match the first pane's label width measured with a fresh
        // Graphics of the drawn image.
        assertEquals(chart.firstSeries.legend.getLabelWidth(image.createGraphics()), chart.layout.axisExtent);
    }

    @Test
    public void styleFourStandsBesideAShortTitleAndUnderALongOne() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.add(4, 1, 2, 3);
        chart.add(4, 3, 2, 1).color = Color.red;
        chart.firstSeries.legend.options.labelStyle = 4;
        TextLabel title = chart.getTitle();
        title.text = "Sales";
        BufferedImage image = chart.draw();
        int h = title.getHeight();
        // The title is centred at x 200, so its text ends at 200 plus half its width; red must
        // appear between there and x 400 within the title's height.
        int right = 200 + title.getTextWidth() / 2;
        assertTrue(LineAreaTest.count(image, right, 0, 400 - right, h, Color.red) > 50);
        title.text = "Weekly sales of fruit in the five market towns, in crates";
        image = chart.draw();
        // With a long title, no red may appear in the title rows; the block moves below them,
        // still within the top margin.
        assertEquals(0, LineAreaTest.count(image, 0, 0, 400, h, Color.red));
        assertTrue(LineAreaTest.count(image, 0, h, 400, chart.layout.topMargin - h, Color.red) > 50);
    }
}
