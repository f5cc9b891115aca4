package unnamed;

import java.awt.Color;

/**
 * The colour of a bar with effects, and the offset of its shadow.
 */
public class BarShape {

    Color color = Color.gray;

    int shadowX;

    int shadowY;

    public void setPaint(Color color, int shadowX, int shadowY) {
        this.color = color;
        this.shadowX = shadowX;
        this.shadowY = shadowY;
    }
}
