package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Switches and looks of the time axis, and of its time bands. The axis is laid out while active
 * and draws its labels while enabled. Time bands are painted behind the data unless hidden, and
 * over it while shown. Rows 0 puts the unit rows into the header.
 */
public class LabelStyle {

    boolean enabled;

    boolean visible;

    boolean active;

    boolean shown;

    boolean hidden = true;

    Color color = Color.black;

    Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

    int rows = 1;

    int orientation;

    boolean shrink;

    boolean wrap;

    boolean extraRow;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public int getRows() {
        return rows;
    }

    public int getOrientation() {
        return orientation;
    }

    public Font getFont() {
        return font;
    }

    public boolean shrinksLabels() {
        return shrink;
    }

    public boolean wrapsLabels() {
        return wrap;
    }

    public boolean hasExtraRow() {
        return extraRow;
    }
}
