package unnamed;

import java.awt.image.BufferedImage;

/**
 * How a band or margin area is painted: a bevelled fill, a border, and an image. Image alignment
 * 1 centres it, 3 puts it at the right, 4 and 5 let it straddle the left or right edge, and any
 * other value puts it at the left.
 */
public class Decoration {

    Axis fill;

    Axis border;

    BufferedImage image;

    int imageAlignment;

    public Axis getFill() {
        return fill;
    }

    public Axis getBorder() {
        return border;
    }

    public BufferedImage getImage() {
        return image;
    }

    public int getImageAlignment() {
        return imageAlignment;
    }
}
