package unnamed;

/**
 * The scale the time axis grid takes from the marker style.
 */
public class AxisScale {

    double scale = 1;

    int type;

    public double getScale() {
        return scale;
    }

    public int getType() {
        return type;
    }
}
