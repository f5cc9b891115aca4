package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * How category labels are drawn: mode 0 measures them from the frame's left, mode 1 right-aligns
 * them; with attributes they are drawn as attributed text.
 */
public class LabelSpec {

    int mode;

    Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

    Color color = Color.black;

    Map<? extends AttributedCharacterIterator.Attribute, ?> attributes;

    public int getMode() {
        return mode;
    }

    public Font getFont() {
        return font;
    }

    public Color getColor() {
        return color;
    }

    public Map<? extends AttributedCharacterIterator.Attribute, ?> getAttributes() {
        return attributes;
    }
}
