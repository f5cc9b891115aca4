package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A line of text, such as a title, a footnote or an axis title. No text is the empty string. The
 * label is placed with setLocation and setWidth, and alignment 0 puts the text at the left of that
 * line, 2 at the right, and 1 or 4 in the middle.
 */
public class TextLabel {

    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    String text = "";

    Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

    Color color = Color.black;

    int alignment = 1;

    Map<? extends AttributedCharacterIterator.Attribute, ?> attributes;

    FontMetrics metrics;

    private int x;

    private int y;

    private int width;

    public String getText() {
        return text;
    }

    public Font getFont() {
        return font;
    }

    public Color getColor() {
        return color;
    }

    public int getAlignment() {
        return alignment;
    }

    public Map<? extends AttributedCharacterIterator.Attribute, ?> getAttributes() {
        return attributes;
    }

    public void measure(Graphics2D g) {
        metrics = g.getFontMetrics(font);
    }

    public FontMetrics getMetrics() {
        if (metrics == null) {
            measure(MEASURE);
        }
        return metrics;
    }

    /** The line height of the font. */
    public int getHeight() {
        return getMetrics().getHeight();
    }

    public int getTextWidth() {
        return getMetrics().stringWidth(text);
    }

    /** The room left on the line beside the text, on each side when it is centred. */
    public int getFreeSpace() {
        if (alignment == 0 || alignment == 2) {
            return width - getTextWidth();
        }
        return (width - getTextWidth()) / 2;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** setWidth under the name the footnote's layout in paintContent calls. */
    public void drawTitle(int width) {
        setWidth(width);
    }

    public void draw(Graphics2D g) {
        if ("".equals(text)) {
            return;
        }
        measure(g);
        int left = x;
        if (alignment == 2) {
            left = x + width - getTextWidth();
        } else if (alignment != 0) {
            left = x + (width - getTextWidth()) / 2;
        }
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, left, y + metrics.getAscent());
    }
}
