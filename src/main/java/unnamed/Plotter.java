package unnamed;

/**
 * The plotter of a pane, with its plot mode.
 */
public class Plotter {

    int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }
}
