package unnamed;

import java.awt.Graphics2D;
import java.util.Vector;

/**
 * The value label that the painter placed last: its text, the point it belongs to (x1, y1), the
 * anchor of its text (x2, y2) and its alignment; and the labels kept until they are drawn.
 */
public class EventHandler {

    TextPainter painter = new TextPainter();

    String text;

    int x1;

    int y1;

    int x2;

    int y2;

    short alignment;

    /** The labels placed and not yet drawn, oldest first: each is {text, {x2, y2, alignment}}. */
    Vector placed = new Vector();

    public EventHandler(BarPainter owner, byte unused) {
    }

    /** Keeps the label just placed until a draw call takes it. */
    void keep() {
        placed.addElement(new Object[] { text, new int[] { x2, y2, alignment } });
    }

    /** Draws the oldest label kept and drops it; nothing while none is kept. */
    public void draw(Graphics2D g) {
        if (placed.isEmpty()) {
            return;
        }
        Object[] label = (Object[]) placed.remove(0);
        int[] at = (int[]) label[1];
        painter.drawText(g, (String) label[0], at[0], at[1], at[2]);
    }
}
