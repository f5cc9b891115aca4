package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * The label block: one item per segment of the chart, a colour swatch and the segment's name, in
 * rows of up to columns items. Styles 3, 10 and 11 put it as one column at the left edge, its
 * bottom at the baseline; style 4 puts it on the title line, or shifted under the titles, moved
 * right by its offset, or at the right end while it has no offset; any other style centres it over
 * the baseline. A rotated block is one column inside the plot at its right edge, its bottom at the
 * baseline down from the plot's top, its items in the order of its direction.
 */
public class Legend {

    private static final int SWATCH = 10;

    LegendOptions options = new LegendOptions();

    private ChartLayout layout;

    private Graphics2D graphics;

    private int baseline;

    private int direction = 1;

    private int offset = -1;

    private int columns;

    private int rows = -1;

    private int shift;

    private boolean hidden;

    private int maxWidth;

    public Legend(ChartLayout layout) {
        this.layout = layout;
    }

    public LegendOptions getOptions() {
        return options;
    }

    public void reset() {
        hidden = false;
        shift = 0;
        maxWidth = 0;
        offset = -1;
        columns = getItemCount();
    }

    public void setGraphics(Graphics2D g) {
        graphics = g;
    }

    /** The columns are kept: reset puts all items in a row, and style 4 is laid out before this. */
    public void prepareLabels() {
    }

    public int getItemCount() {
        int n = 0;
        for (int i = 0; i < layout.series.size(); i++) {
            n += ((BarItem) layout.series.elementAt(i)).segments.size();
        }
        return n;
    }

    public int getItemWidth() {
        return itemWidth(graphics);
    }

    private int itemWidth(Graphics2D g) {
        FontMetrics fm = g.getFontMetrics(options.font);
        int widest = 0;
        for (int i = 0; i < getItemCount(); i++) {
            widest = Math.max(widest, fm.stringWidth(segment(i).name));
        }
        return SWATCH + 4 + widest + 12;
    }

    public void setColumns(int columns) {
        this.columns = Math.max(1, columns);
    }

    public void setRowCount(int rows) {
        this.rows = rows;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getBlockHeight() {
        return labelHeight(graphics);
    }

    public int widthForColumns(int n) {
        return n * getItemWidth();
    }

    /** The block's width with its current columns, or within its fitted width. */
    public int getLabelWidth(Graphics2D g) {
        int width = perRow() * itemWidth(g);
        return maxWidth > 0 ? Math.min(width, maxWidth) : width;
    }

    public int labelHeight(Graphics2D g) {
        return rowCount() * g.getFontMetrics(options.font).getHeight();
    }

    /** Fits the block in maxWidth by using fewer columns; false when not even one item fits. */
    public boolean fitLabels(int maxWidth) {
        if (getItemWidth() > maxWidth) {
            return false;
        }
        columns = Math.max(1, maxWidth / getItemWidth());
        this.maxWidth = maxWidth;
        return true;
    }

    public void hideLabels() {
        hidden = true;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** Places the block; true when it would end below the chart. */
    public boolean layoutLabels() {
        return top() + labelHeight(graphics) > layout.height;
    }

    /** Moves the block down by dy, up when dy is negative. */
    public void shift(int dy) {
        shift += dy;
    }

    public void draw(Graphics2D g, ImageMapGraphics map, boolean flag) {
        FontMetrics fm = metrics();
        int perRow = perRow();
        int left = (layout.width - getLabelWidth(g)) / 2 + Math.max(offset, 0);
        if (options.isRotated()) {
            left = layout.width - layout.rightMargin - getLabelWidth(g) - 3;
        } else if (isColumn()) {
            left = 3;
        } else if (options.getLabelStyle() == 4 && offset < 0) {
            left = layout.width - getLabelWidth(g) - 3;
        }
        for (int i = 0; i < getItemCount(); i++) {
            BarSegment segment = segment(direction < 0 ? getItemCount() - 1 - i : i);
            int x = left + (i % perRow) * getItemWidth();
            int y = top() + (i / perRow) * fm.getHeight();
            g.setColor(segment.color);
            g.fillRect(x, y + (fm.getHeight() - SWATCH) / 2, SWATCH, SWATCH);
            g.setColor(options.color);
            g.setFont(options.font);
            g.drawString(segment.name, x + SWATCH + 4, y + fm.getAscent());
        }
    }

    private int top() {
        if (options.isRotated()) {
            return layout.topMargin + baseline + shift - labelHeight(graphics);
        }
        if (options.getLabelStyle() == 4) {
            return shift;
        }
        return baseline + shift - labelHeight(graphics);
    }

    private boolean isColumn() {
        int style = options.getLabelStyle();
        return options.isRotated() || style == 3 || style == 10 || style == 11;
    }

    private int perRow() {
        return isColumn() ? 1 : Math.max(1, Math.min(columns, getItemCount()));
    }

    private int rowCount() {
        return rows > 0 ? rows : (getItemCount() + perRow() - 1) / perRow();
    }

    private FontMetrics metrics() {
        return graphics.getFontMetrics(options.font);
    }

    private BarSegment segment(int n) {
        for (int i = 0; i < layout.series.size(); i++) {
            BarItem item = (BarItem) layout.series.elementAt(i);
            if (n < item.segments.size()) {
                return (BarSegment) item.segments.elementAt(n);
            }
            n -= item.segments.size();
        }
        return null;
    }
}
