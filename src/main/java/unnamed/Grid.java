package unnamed;

/**
 * A pane's grid: the painter and the colours of its major and minor lines.
 */
public class Grid {

    GridPainter painter;

    GridStyle style = new GridStyle();

    public Grid(BarItem item, ChartLayout layout) {
        painter = new GridPainter(item, layout);
    }
}
