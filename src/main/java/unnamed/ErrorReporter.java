package unnamed;

import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Static helpers: error reports, the log scale, number and label text measures.
 */
public final class ErrorReporter {

    /** This always throws. */
    public static void report(String method, String message) throws ChartException {
        throw new ChartException(method + ": " + message);
    }

    public static double logScale(double value) {
        return Math.log10(value);
    }

    public static int ceilDiv(int a, int b) {
        return (a + b - 1) / b;
    }

    /** Records a named area while the image map is active. */
    public static void clipRegion(ImageMapGraphics map, ChartLayout layout, String name, int x, int y, int w,
            int h) {
        if (map.isActive()) {
            map.addArea(name, x, y, w, h);
        }
    }

    /** The number alone: callers add the format's prefix and suffix. */
    public static String format(Locale locale, AxisLabelFormat format, Double value) {
        return NumberFormat.getInstance(locale).format(value.doubleValue());
    }

    /** The ascent of the text in the spec's font. */
    public static int measure(String text, LabelSpec spec, FontRenderContext frc, FontMetrics metrics) {
        AttributedString as = toAttributed(text, spec);
        if (as != null) {
            return (int) Math.ceil(new TextLayout(as.getIterator(), frc).getAscent());
        }
        return metrics.getAscent();
    }

    /** The width of the text in the spec's font. */
    public static int measureText(String text, LabelSpec spec, FontRenderContext frc, FontMetrics metrics) {
        AttributedString as = toAttributed(text, spec);
        if (as != null) {
            return (int) Math.ceil(new TextLayout(as.getIterator(), frc).getAdvance());
        }
        return metrics.stringWidth(text);
    }

    /** Attributed text when the spec has attributes, else null. */
    public static AttributedString toAttributed(String text, LabelSpec spec) {
        if (spec.getAttributes() == null) {
            return null;
        }
        return new AttributedString(text, spec.getAttributes());
    }

    public static boolean isMarked(Axis markers, int index) {
        return markers != null && index >= 0 && index < markers.getColors().length
                && markers.getColors()[index] != null;
    }
}
