package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * How an axis's labels look and where they go. Side 1 (the y side) puts them left of the plot,
 * where the left margin is sized for them, 0 (the x side) right of it, and 2 on both. A minimum of Double.MIN_VALUE and a maximum of Double.MAX_VALUE mean "not
 * set"; a fixed width below 0 means the labels are measured.
 */
public class AxisLabelFormat {

    int side = 1;

    Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

    Color color = Color.black;

    boolean logarithmic;

    int fixedWidth = -1;

    double minimum = Double.MIN_VALUE;

    double maximum = Double.MAX_VALUE;

    String prefix = "";

    String suffix = "";

    boolean visible = true;

    public int getAxisSide() {
        return side;
    }

    public Font getFont() {
        return font;
    }

    public Color getColor() {
        return color;
    }

    public boolean isLogarithmic() {
        return logarithmic;
    }

    public int getFixedWidth() {
        return fixedWidth;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isVisible() {
        return visible;
    }
}
