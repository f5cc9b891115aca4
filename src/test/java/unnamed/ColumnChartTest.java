package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class ColumnChartTest {

    @Test
    public void columnsStandOnTheZeroLine() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(4);
        BarSegment seg = chart.add(4, 3, 7, -2, 5);
        BufferedImage image = chart.draw();
        int colour = seg.color.getRGB();
        // The 7 column reaches from the zero line up to the pixel of 7; the -2 one hangs below.
        assertEquals(colour, image.getRGB(chart.slotMiddle(1), chart.y(6.5)));
        assertNotEquals(colour, image.getRGB(chart.slotMiddle(1), chart.y(7) - 3));
        assertEquals(colour, image.getRGB(chart.slotMiddle(2), chart.y(-1)));
        assertNotEquals(colour, image.getRGB(chart.slotMiddle(2), chart.y(0.5)));
    }
}
