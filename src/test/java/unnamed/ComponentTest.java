/*
 * Tests that the chart component lays its panes out again whenever its size or bounds change, and
 * that foreground and background colours reach the drawn image. assertLaidOut checks that the
 * component size, the layout's stored size and the first pane's plot size all agree, the plot
 * being the size less the margins on each side. Both tests start from a three-slot chart with one
 * series of type 4.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ComponentTest {

    /**
     * The last two asserts fail if the plot size lags behind the component, e.g. if a resize to
     * 500 wide left the pane at its old width.
     */
    private static void assertLaidOut(ChartTestSupport chart, int width, int height) {
        assertEquals(width, chart.getWidth());
        assertEquals(height, chart.getHeight());
        assertEquals(width, chart.layout.width);
        assertEquals(height, chart.layout.height);
        assertEquals(width - chart.layout.leftMargin - chart.layout.rightMargin, chart.firstSeries.width, 0);
        assertEquals(height - chart.layout.topMargin - chart.layout.bottomMargin, chart.firstSeries.height, 0);
    }

    @Test
    public void resizeLaysThePanesOutAgain() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.add(4, 1, 2, 3);
        chart.draw();
        chart.setSize(500, 350);
        assertLaidOut(chart, 500, 350);
        // setBounds moves as well as resizes, so the x of 10 is checked apart from the size.
        chart.setBounds(10, 20, 300, 200);
        assertLaidOut(chart, 300, 200);
        assertEquals(10, chart.getX());
        chart.setBounds(new Rectangle(0, 0, 320, 240));
        assertLaidOut(chart, 320, 240);
        // A zero width in the Dimension leaves the width at 320 while the height takes 260, and
        // setSize(0, 0) after it changes nothing, as the asserts show.
        chart.setSize(new Dimension(0, 260));
        assertLaidOut(chart, 320, 260);
        chart.setSize(0, 0);
        assertLaidOut(chart, 320, 260);
        // An off-screen draw after the resizes yields an image at the latest size, 320 wide.
        BufferedImage image = chart.draw();
        assertEquals(320, image.getWidth());
        // The next paint draws at the new size.
        BufferedImage screen = new BufferedImage(320, 260, BufferedImage.TYPE_INT_RGB);
        chart.paint(screen.createGraphics());
        // Painting must not add segments: the pane still holds the one series added at the start.
        assertEquals(chart.firstSeries.segments.size(), 1);
        // Corner and centre pixels of the off-screen image and the painted one must match, so
        // paint uses the same 320 by 260 layout.
        assertEquals(image.getRGB(319, 259), screen.getRGB(319, 259));
        assertEquals(image.getRGB(160, 130), screen.getRGB(160, 130));
    }

    @Test
    public void foregroundAndBackgroundRecolour() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.add(4, 1, 2, 3);
        chart.setForeground(Color.blue);
        chart.setBackgroundColor(Color.yellow);
        BufferedImage image = chart.draw();
        // Slot 0 holds a column of 1, so the pixel at value 2.9 lies above it and shows the
        // background colour.
        assertEquals(Color.yellow.getRGB(), image.getRGB(chart.slotX(0, 0.05), chart.y(2.9)));
        // More than 10 blue pixels in the left margin show that what is drawn there takes the
        // foreground colour.
        assertTrue(LineAreaTest.count(image, 0, 0, chart.layout.leftMargin, 300, Color.blue) > 10);
        // The foreground colour is also handed on to the label style.
        assertEquals(Color.blue, chart.labelLayout.style.getColor());
    }
}
