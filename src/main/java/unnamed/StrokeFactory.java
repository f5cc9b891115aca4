package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Strokes and point markers. Marker type 1 is a square, 2 a circle, 3 a triangle, 4 a diamond,
 * any other a cross.
 */
public class StrokeFactory {

    private BasicStroke stroke;

    public StrokeFactory() {
        this(new BasicStroke(1.0f));
    }

    public StrokeFactory(BasicStroke stroke) {
        this.stroke = stroke;
    }

    public int getWidth() {
        return (int) stroke.getLineWidth();
    }

    /** The outline stroke of a marker. */
    public Stroke createStroke(int markerType) {
        return new BasicStroke(1.0f);
    }

    public void drawMarker(Graphics2D g, int type, double size, int x, int y) {
        int s = (int) Math.round(size);
        int h = s / 2;
        switch (type) {
        case 1:
            g.fillRect(x - h, y - h, s, s);
            break;
        case 2:
            g.fillOval(x - h, y - h, s, s);
            break;
        case 3:
            g.fillPolygon(new int[] { x - h, x, x + h }, new int[] { y + h, y - h, y + h }, 3);
            break;
        case 4:
            g.fillPolygon(new int[] { x - h, x, x + h, x }, new int[] { y, y - h, y, y + h }, 4);
            break;
        default:
            g.drawLine(x - h, y - h, x + h, y + h);
            g.drawLine(x - h, y + h, x + h, y - h);
        }
    }

    /** A line stroke of the given width: kind 1 dashed, 2 dotted, any other solid. */
    public static Stroke create(int kind, float width) {
        switch (kind) {
        case 1:
            return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f,
                    new float[] { 6.0f, 4.0f }, 0f);
        case 2:
            return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f,
                    new float[] { 1.0f, 2.0f }, 0f);
        default:
            return new BasicStroke(width);
        }
    }
}
