package unnamed;

/**
 * The scale of the time axis grid, held by the painter as timeAxisScale.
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
