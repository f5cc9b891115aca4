/*
 * Keeps a painter drawn at its current size: the constructor registers this listener on the
 * painter, and every resize asks that painter to repaint.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Repaints the chart when its component is resized.
 */
public class ChartListener extends ComponentAdapter {

    private BarPainter painter;

    public ChartListener(BarPainter painter, byte unused) {
        this.painter = painter;
        painter.addComponentListener(this);
    }

    public void componentResized(ComponentEvent e) {
        painter.repaint();
    }
}
