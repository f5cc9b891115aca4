package unnamed;

import java.util.Vector;

/**
 * The time bands: their edges as fractions of the plot width, in start/end pairs, and the pixels
 * those edges fall on.
 */
public class LayoutEngine {

    PlotBuilder builder;

    Vector bands;

    int[] bandIndices;

    int[] xPositions;

    private int bandCount;

    void setBands(int count) {
        bandCount = count;
    }

    /** Keeps room for the edge pixels of every band. */
    void updateBands() {
        if (xPositions == null || xPositions.length != 2 * bandCount) {
            xPositions = new int[2 * bandCount];
        }
    }
}
