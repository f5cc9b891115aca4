package unnamed;

/**
 * The axis line drawn over the bottom and left plot edges.
 */
public class AxisLine {

    boolean visible = true;

    public boolean isVisible() {
        return visible;
    }
}
