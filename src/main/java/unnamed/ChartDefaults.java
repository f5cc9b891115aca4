package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * The default look of a chart.
 */
public class ChartDefaults {

    Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

    Color foreground = Color.black;

    Color background = new Color(240, 240, 240);
}
