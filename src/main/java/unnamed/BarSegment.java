package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Stroke;

/**
 * One series of a pane. type 0 and 1 are lines, 2 and 3 areas (3 stacks when several share a
 * pane), 4 columns side by side, 5 stacked columns, 7 range marks (highs, lows, closes), 8
 * whiskers and 9 open/close bodies (opens, highs, lows, closes). NaN values are gaps. Segments
 * with direct coordinates carry their x positions in xValues, as fractions of the plot width.
 */
public class BarSegment {

    int type;

    String name = "";

    double[] values;

    double[] opens;

    double[] highs;

    double[] lows;

    double[] closes;

    double[] xValues;

    /** The value pixels, rounded and exact. */
    int[] pixels;

    double[] positions;

    int[] openPixels;

    int[] highPixels;

    int[] lowPixels;

    int[] closePixels;

    int[] xPixels;

    double[] xPositions;

    int[] rangeIndices;

    int count;

    int start;

    Color color = new Color(30, 90, 170);

    Color fillColor = new Color(120, 170, 230);

    Color negativeFill = Color.white;

    Color markerColor = Color.black;

    Color highlightColor = Color.orange;

    float alpha = 1.0f;

    boolean hasAlpha;

    boolean autoFill = true;

    /** 0 no effect, 1 a 3D edge, 2 a 3D edge and a shadow. */
    int shadeMode;

    int shadowX = 3;

    int shadowY = 3;

    int highlightIndex = -1;

    int labelIndex = -1;

    double width = 6;

    double maxWidth;

    double ratio = 0.8;

    /** With direct coordinates, the part of the plot width a bar takes before ratio. */
    double scaleFactor = 0.05;

    boolean hidden;

    boolean segmented;

    boolean inverted;

    boolean onPrimary = true;

    int outlineWidth = 1;

    int markerType;

    double markerSize = 6;

    int lineMode = 1;

    Object hint;

    BasicStroke stroke = new BasicStroke(2.0f);

    Stroke stroke2;

    int strokeKind;

    Font labelFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

    FontMetrics labelMetrics;

    int style;

    int visibleSlots;

    int gapSize;

    int offsetValue;

    double baseValue;

    int shiftValue;

    /** Sizes the pixel arrays for the values the segment holds. */
    void prepare() {
        count = values != null ? values.length : highs.length;
        pixels = new int[count];
        positions = new double[count];
        openPixels = new int[count];
        highPixels = new int[count];
        lowPixels = new int[count];
        closePixels = new int[count];
        if (xValues != null) {
            xPixels = new int[xValues.length];
            xPositions = new double[xValues.length];
        }
    }

    /**
     * Returns the number of changes between a value and a gap. The pass with fill false counts the
     * runs of values into cursor[0]; the pass with fill true stores each run's first and last
     * index in rangeIndices.
     */
    int extraPoints(boolean fill, int[] cursor) {
        int changes = 0;
        int runs = 0;
        if (fill) {
            rangeIndices = new int[2 * cursor[0]];
        }
        for (int k = 0; k < values.length; k++) {
            boolean gap = Double.isNaN(values[k]);
            if (k > 0 && gap != Double.isNaN(values[k - 1])) {
                changes++;
            }
            if (!gap && (k == 0 || Double.isNaN(values[k - 1]))) {
                if (fill) {
                    rangeIndices[2 * runs] = k;
                }
                runs++;
            }
            if (!gap && fill && (k == values.length - 1 || Double.isNaN(values[k + 1]))) {
                rangeIndices[2 * runs - 1] = k;
            }
        }
        if (!fill) {
            cursor[0] = runs;
        }
        return changes;
    }

    /** A run of values that reaches the first point is pinned to the plot edge. */
    boolean clipsStart() {
        return clipsAt(0);
    }

    /** True when point k holds a value and is the first or last point. */
    boolean clipsAt(int k) {
        return (k == 0 || k == values.length - 1) && k < values.length && !Double.isNaN(values[k]);
    }
}
