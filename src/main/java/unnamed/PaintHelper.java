package unnamed;

import java.awt.FontMetrics;

/**
 * The category label spec of a painter and the metrics of its font.
 */
public class PaintHelper {

    LabelSpec labelSpec = new LabelSpec();

    FontMetrics metrics;

    public PaintHelper(BarPainter painter) {
    }
}
