package unnamed;

import java.text.NumberFormat;
import java.util.Vector;

/**
 * The range of a value axis. min is the lower end and max the upper end. max at Double.MAX_VALUE
 * means no value was ever fitted. displayMin and displayMax hold the data range, which a provider
 * may narrow; an auto side is rounded out to the tick step, in decades on a logarithmic axis.
 */
public class AxisRange {

    double min = Double.MAX_VALUE;

    double max = Double.MAX_VALUE;

    double displayMin = -Double.MAX_VALUE;

    double displayMax = Double.MAX_VALUE;

    boolean lowerAuto = true;

    boolean upperAuto = true;

    double span;

    double step;

    /** Tick values from the last compute, with their texts. */
    Vector ticks = new Vector();

    Vector tickLabels = new Vector();

    private AxisBounds bounds;

    /** The axis whose label format tells whether the scale is logarithmic. */
    private AxisModel axis;

    public AxisRange(AxisBounds bounds, AxisModel axis) {
        this.bounds = bounds;
        this.axis = axis;
    }

    /** Widens the range to the segment's values; NaN values are gaps and do not count. */
    void fit(BarSegment segment) {
        double[][] all = { segment.values, segment.opens, segment.highs, segment.lows, segment.closes };
        for (int i = 0; i < all.length; i++) {
            for (int k = 0; all[i] != null && k < all[i].length; k++) {
                if (!Double.isNaN(all[i][k])) {
                    fit(all[i][k]);
                }
            }
        }
    }

    void fit(double v) {
        if (max == Double.MAX_VALUE) {
            min = v;
            max = v;
        }
        min = Math.min(min, v);
        max = Math.max(max, v);
        displayMin = min;
        displayMax = max;
    }

    /** The size of the range that values are divided by, in log units for a log axis. */
    double scaleValue(boolean log) {
        if (log) {
            return ErrorReporter.logScale(max) - ErrorReporter.logScale(min);
        }
        return max - min;
    }

    /** Takes a default step from the span. */
    void update() {
        step = niceStep(span / 5);
    }

    /** Drops the ticks so that the next layout rebuilds them. */
    void reset() {
        ticks.removeAllElements();
        tickLabels.removeAllElements();
        step = 0;
    }

    /**
     * Chooses the tick step, from the provider's step, the tick settings or the room the labels
     * need along the axis, rounds the auto sides out to it and lists the ticks.
     */
    void compute(boolean horizontal, double length, double height, boolean flag, int left, int right,
            int labelHeight, int baseShift, AxisRange spec, double providerMin, double providerMax,
            double providerStep) {
        double pixels = horizontal ? height : length - baseShift;
        int wanted = Math.max(1, (int) (pixels / (Math.max(labelHeight, 4) * (horizontal ? 3 : 8))));
        // A log axis is laid out in decades: the ends round out to powers of ten, ticks stand on them.
        boolean log = axis.labels.format.isLogarithmic();
        double lower = min, upper = max;
        if (log) {
            min = Math.log10(min);
            max = Math.log10(max);
            step = Math.ceil(niceStep((max - min) / wanted));
        } else if (providerStep > 0) {
            step = providerStep;
        } else if (bounds.hasTicks) {
            step = (max - min) / bounds.tickCount;
        } else if (bounds.tickSpacing > 0) {
            step = bounds.tickSpacing;
        } else {
            step = niceStep((max - min) / wanted);
        }
        if (!(step > 0)) {
            step = 1;
        }
        if (lowerAuto) {
            min = Math.floor(min / step + 1e-9) * step;
        }
        if (upperAuto) {
            max = Math.ceil(max / step - 1e-9) * step;
        }
        ticks.removeAllElements();
        tickLabels.removeAllElements();
        NumberFormat format = NumberFormat.getInstance();
        for (double v = Math.ceil(min / step - 1e-9) * step; v <= max + step * 1e-9; v += step) {
            double tick = log ? Math.pow(10, v) : v + 0.0;
            ticks.addElement(new Double(tick));
            tickLabels.addElement(format.format(tick));
        }
        if (log) {
            min = lowerAuto ? Math.pow(10, min) : lower;
            max = upperAuto ? Math.pow(10, max) : upper;
        }
        span = max - min;
        bounds.min = min;
        bounds.max = max;
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        return (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude;
    }
}
