package unnamed;

import java.awt.Color;

/**
 * A line across a pane's plot at a value, with an optional label.
 */
public class LineMarker {

    Color color = Color.red;

    double value;

    int thickness = 1;

    TextLabel label;

    public Color getColor() {
        return color;
    }

    public double getValue() {
        return value;
    }

    public int getThickness() {
        return thickness;
    }

    public TextLabel getLabel() {
        return label;
    }
}
