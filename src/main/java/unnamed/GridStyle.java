package unnamed;

import java.awt.Color;

/**
 * The colours of the grid lines: major lines at the ticks, minor lines half way between.
 */
public class GridStyle {

    Color major = new Color(190, 190, 190);

    Color minor = new Color(225, 225, 225);
}
