package unnamed;

import java.awt.Color;

/**
 * A bevelled fill or border: bevel 0 is raised, 1 sunken, any other flat. It also holds the
 * colours of marked points.
 */
public class Axis {

    int bevelType;

    Color lightColor = Color.white;

    Color darkColor = Color.darkGray;

    Color baseColor = Color.lightGray;

    Color fillColor = Color.lightGray;

    Color outlineColor = Color.black;

    Color[] colors = new Color[0];

    public int getBevelType() {
        return bevelType;
    }

    public Color getLightColor() {
        return lightColor;
    }

    public Color getDarkColor() {
        return darkColor;
    }

    public Color getBaseColor() {
        return baseColor;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    public Color[] getColors() {
        return colors;
    }
}
