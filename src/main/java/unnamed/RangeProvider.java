package unnamed;

import java.awt.Color;

/**
 * A caller's settings for an axis range: bounds that narrow the data range, tick settings and the
 * colour the axis is drawn in. A fixed side is left alone when the range is applied.
 */
public class RangeProvider {

    double min = -Double.MAX_VALUE;

    double max = Double.MAX_VALUE;

    boolean fixedMin;

    boolean fixedMax;

    boolean ticks;

    int count;

    double spacing;

    boolean labelFormat;

    Color foreground = Color.black;

    public void setForeground(Color color) {
        foreground = color;
    }

    public boolean hasFixedMin() {
        return fixedMin;
    }

    public double minValue() {
        return min;
    }

    public boolean hasFixedMax() {
        return fixedMax;
    }

    public double maxValue() {
        return max;
    }

    public boolean usesTicks() {
        return ticks;
    }

    public int tickCount() {
        return count;
    }

    public double tickSpacing() {
        return spacing;
    }

    public boolean getLabelFormat() {
        return labelFormat;
    }
}
