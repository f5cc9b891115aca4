package unnamed;

import java.awt.Graphics2D;

/**
 * The value label that the painter placed last: its text, the point it belongs to (x1, y1), the
 * anchor of its text (x2, y2) and its alignment.
 */
public class EventHandler {

    TextPainter painter = new TextPainter();

    String text;

    int x1;

    int y1;

    int x2;

    int y2;

    short alignment;

    public EventHandler(BarPainter owner, byte unused) {
    }

    /** Draws the label; nothing while no label was placed. */
    public void draw(Graphics2D g) {
        if (text == null) {
            return;
        }
        painter.drawText(g, text, x2, y2, alignment);
    }
}
