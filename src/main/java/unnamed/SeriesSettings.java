package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

/**
 * A caller's settings for a segment: effect mode, fill, colours, alpha, stroke, visibility and
 * label font.
 */
public interface SeriesSettings {

    int getKind();

    boolean isAutoFill();

    Color getColor();

    Color getFill();

    int getStyle();

    float getAlpha();

    int getSlots();

    BasicStroke getStroke();

    boolean isVisible();

    int getGap();

    Font getLabelStyle();
}
