package unnamed;

/**
 * Where a pane's value axis lies when it runs along x (bar mode): the shifts left and right of the
 * plot, the pixel width left for the axis, and the label widths on either side.
 */
public class PaneFrame {

    int left;

    int right;

    int width;

    int leftWidth;

    int rightWidth;

    int leftX;

    int leftY;

    int rightX;

    int rightY;

    int padding = 4;
}
