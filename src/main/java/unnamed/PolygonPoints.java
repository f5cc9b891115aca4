package unnamed;

/**
 * The x and y pixels of one polygon.
 */
public class PolygonPoints {

    int[] xp;

    int[] yp;

    public PolygonPoints(BarPainter painter, byte unused) {
    }
}
