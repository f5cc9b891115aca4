package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Measures and draws the value label in its style. Alignment 0 and 3 end the text at x, 1 and 4
 * start it there, and 2 centres it.
 */
public class TextPainter {

    private TextLabel style = new TextLabel();

    private int width;

    private int height;

    private Graphics2D graphics;

    public void setStyle(TextLabel style) {
        this.style = style;
    }

    public void attach(Graphics2D g) {
        graphics = g;
        g.setFont(style.getFont());
    }

    public void measureText(Graphics2D g, String text) {
        FontMetrics fm = g.getFontMetrics(style.getFont());
        width = fm.stringWidth(text);
        height = fm.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Measures the text placed at its anchor in the attached graphics. */
    public void placeText(String text, int x1, int y1, int x2, int y2) {
        measureText(graphics, text);
    }

    public void adjustText(String text, int x1, int y1, int x2, int y2) {
        placeText(text, x1, y1, x2, y2);
    }

    void drawText(Graphics2D g, String text, int x, int y, int alignment) {
        g.setFont(style.getFont());
        g.setColor(style.getColor());
        int w = g.getFontMetrics().stringWidth(text);
        if (alignment == 0 || alignment == 3) {
            x -= w;
        } else if (alignment == 2) {
            x -= w / 2;
        }
        g.drawString(text, x, y);
    }
}
