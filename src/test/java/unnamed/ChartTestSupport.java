package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Date;

/**
 * A chart as a caller makes one: segments on the first pane, a day per sample, then rebuildData
 * and prepareLayout, drawn by draw2 into an image.
 */
class ChartTestSupport extends BarPainter {

    ChartTestSupport(int samples) throws ChartException {
        Date[] days = new Date[samples];
        for (int i = 0; i < samples; i++) {
            days[i] = new Date(1700000000000L + i * 86400000L);
        }
        setDates("test", days, samples);
        setSize(400, 300);
    }

    BarSegment add(int type, double... values) {
        BarSegment segment = new BarSegment();
        segment.type = type;
        segment.name = "s" + firstSeries.segments.size();
        segment.values = values;
        firstSeries.segments.addElement(segment);
        return segment;
    }

    BufferedImage draw() throws ChartException {
        rebuildData();
        prepareLayout();
        BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        draw2(g);
        g.dispose();
        return image;
    }

    /** The pixel of value v on the first pane's value axis. */
    int y(double v) {
        BarItem item = firstSeries;
        return (int) Math.round(layout.topMargin + item.top
                + (item.valueAxis.range.max - v) * item.height / item.valueAxis.range.span);
    }

    /** The x pixel at part f of slot i: 0.5 is its middle. */
    int slotX(int i, double f) {
        return (int) Math.round(layout.leftMargin + (i + f) * firstSeries.drawWidth / layout.sampleCount);
    }

    int slotMiddle(int i) {
        return slotX(i, 0.5);
    }
}
