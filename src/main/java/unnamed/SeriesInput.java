package unnamed;

import java.awt.Color;

/**
 * A caller's series: its colour, alpha and line kind.
 */
public interface SeriesInput extends SeriesBase {

    Color getColor();

    float getAlpha();

    int getKind();
}
