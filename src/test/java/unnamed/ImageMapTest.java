/*
 * Tests the recorder graphics that collects image-map records while a chart draws: begin and end
 * tags, which must nest, and area records with pixel bounds. Records are collected only while
 * mapGraphics.active is set, and drawing through the recorder must leave the image unchanged. The
 * second test subclasses ImageMapGraphics to read the segment hint at each polyline and checks it
 * carries the x of that line's own points.
 */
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
        // Inactive: the draw adds no records.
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
                // Two series were added, so two series tags are expected.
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
        // The plot clip area starts at the plot's top-left corner and is one pixel larger than the
        // plot in each direction.
        assertTrue(records.contains("area cb_plotWindowClip " + layout.leftMargin + " " + layout.topMargin + " "
                + (1 + (int) chart.firstSeries.width) + " " + (1 + layout.height - layout.topMargin - layout.bottomMargin)));
        assertEquals(layout.leftMargin, chart.mapGraphics.originX);
        // The whole 400 by 300 image compared pixel for pixel shows that recording does not change
        // what is drawn.
        assertArrayEquals(plain.getRGB(0, 0, 400, 300, null, 0, 400), mapped.getRGB(0, 0, 400, 300, null, 0, 400));
    }

    @Test
    public void aDetailedMapHandsEachLineTheXOfItsOwnPoints() throws Exception {
        ChartTestSupport chart = new ChartTestSupport(5);
        // The type-2 series starts at slot 1 and the type-0 series at slot 3, so their points
        // stand at different x and a hint taken from the wrong series would miss the one-pixel
        // tolerance.
        chart.add(2, 3, 4, 2).start = 1;
        chart.add(0, 1, 2).start = 3;
        chart.mapGraphics.active = true;
        chart.mapGraphics.detailed = true;
        final Vector lines = new Vector();
        ImageMapGraphics g = new ImageMapGraphics() {
            public void drawPolyline(int[] x, int[] y, int n) {
                // Stores the first x drawn beside the first value of the segment hint in force at
                // that call.
                lines.addElement(new double[] { x[0], ((double[]) getRenderingHint(RenderHints.SEGMENT_HINT))[0] });
                super.drawPolyline(x, y, n);
            }
        };
        // The recorder draws on to a real image so the chart is drawn as normal.
        g.setTarget(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
        // draw2 refuses a chart whose data and layout have not been prepared, so both steps come
        // first.
        chart.rebuildData();
        chart.prepareLayout();
        chart.draw2(g);
        // The line, then the area's outline over its fill: each hint holds its own points' x.
        assertEquals(2, lines.size());
        for (int i = 0; i < lines.size(); i++) {
            double[] line = (double[]) lines.elementAt(i);
            assertEquals(line[0], line[1], 1);
        }
    }
}
