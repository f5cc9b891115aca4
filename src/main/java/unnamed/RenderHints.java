package unnamed;

import java.awt.RenderingHints;

/**
 * Hints a line passes to the renderer while the image map is detailed: the exact x positions of
 * its points and its blend value.
 */
public final class RenderHints {

    public static final RenderingHints.Key SEGMENT_HINT = new Key(1);

    public static final RenderingHints.Key BLEND_HINT = new Key(2);

    private static class Key extends RenderingHints.Key {

        Key(int id) {
            super(id);
        }

        public boolean isCompatibleValue(Object value) {
            return true;
        }
    }
}
