package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Where and how the label block goes. Styles 3, 10 and 11 place it under the plot within a width
 * of maxWidthRatio of the plot, 4 beside the title; rotated blocks are laid out as a column at
 * baselineRatio of the pane. A suppressed block is never drawn; one always drawn shows even for a
 * single segment.
 */
public class LegendOptions {

    int labelStyle = 3;

    boolean rotated;

    boolean suppressed;

    boolean alwaysDrawn;

    double maxWidthRatio = 0.8;

    double baselineRatio = 1.0;

    Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

    Color color = Color.black;

    public int getLabelStyle() {
        return labelStyle;
    }

    public boolean isRotated() {
        return rotated;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public boolean isAlwaysDrawn() {
        return alwaysDrawn;
    }

    public double getMaxWidthRatio() {
        return maxWidthRatio;
    }

    public double getBaselineRatio() {
        return baselineRatio;
    }
}
