package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.Test;

public class ImageMapTest {

    @Test
    public void recorderKeepsNestedTagsAndAreasWhileActive() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(3);
        chart.add(4, 1, 2, 3);
        chart.add(0, 3, 2, 1);
        BufferedImage plain = chart.draw();
        assertEquals(0, chart.mapGraphics.records.size());
        chart.mapGraphics.active = true;
        chart.mapGraphics.detailed = true;
        BufferedImage mapped = chart.draw();
        Vector records = chart.mapGraphics.records;
        // Every tag is closed after those opened inside it.
        Vector open = new Vector();
        int series = 0;
        for (int i = 0; i < records.size(); i++) {
            String r = (String) records.elementAt(i);
            if (r.startsWith("begin ")) {
                open.addElement(r.substring(6));
                series += r.startsWith("begin cb_series_") ? 1 : 0;
            } else if (r.startsWith("end ")) {
                assertEquals(open.remove(open.size() - 1), r.substring(4));
            }
        }
        assertEquals(0, open.size());
        assertEquals(2, series);
        assertEquals("begin cb_chart", records.elementAt(0));
        assertEquals("begin cb_background", records.elementAt(1));
        ChartLayout layout = chart.layout;
        assertTrue(records.contains("area cb_plotWindowClip " + layout.leftMargin + " " + layout.topMargin + " "
                + (1 + (int) chart.firstSeries.width) + " " + (1 + layout.height - layout.topMargin - layout.bottomMargin)));
        assertEquals(layout.leftMargin, chart.mapGraphics.originX);
        assertArrayEquals(plain.getRGB(0, 0, 400, 300, null, 0, 400), mapped.getRGB(0, 0, 400, 300, null, 0, 400));
    }
}
