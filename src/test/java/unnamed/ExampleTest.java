/*
 * Runs the example program with an output path and checks that it writes a 480-pixel-wide PNG
 * there, then builds the example chart again so positions can be computed for sampling the written
 * image. The temporary folder rule gives each test a fresh folder and removes it afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exampleWritesItsChartToAPng() throws Exception {
        File file = new File(folder.getRoot(), "chart.png");
        Example.main(new String[] { file.getPath() });
        BufferedImage image = ImageIO.read(file);
        assertEquals(480, image.getWidth());
        // The 7 column stands in the second of four slots, and the title is written above the plot.
        Example chart = new Example();
        chart.draw2(new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB).createGraphics());
        // One and a half slot widths of four across drawWidth is the middle of the second slot.
        int x = chart.layout.leftMargin + (int) (chart.firstSeries.drawWidth * 1.5 / 4);
        int y = chart.layout.topMargin + (int) (chart.firstSeries.height / 2);
        assertEquals(new BarSegment().color.getRGB(), image.getRGB(x, y));
        // Black pixels from x 150 to 180 above the top margin are the title's text.
        assertTrue(LineAreaTest.count(image, 150, 0, 180, chart.layout.topMargin, Color.black) > 30);
    }
}
