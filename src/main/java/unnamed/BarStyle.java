package unnamed;

import java.awt.Color;

/**
 * A zone behind a pane's data (kind 0 from start to end, 1 from the top down to end, 2 from start
 * to the bottom, with top and bottom edges), or the margin decorations of a data source.
 */
public class BarStyle {

    Color color = Color.lightGray;

    int kind;

    double start;

    double end;

    int[] edgeWidths = new int[2];

    Color[] edgeColors = { Color.gray, Color.gray };

    Decoration leftDecoration;

    Decoration rightDecoration;

    int decorationWidth;

    int inset;

    int leftAlignment;

    int rightAlignment;

    public Color getColor() {
        return color;
    }

    public int getKind() {
        return kind;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public int getEdgeWidth(int edge) {
        return edgeWidths[edge];
    }

    public Color getEdgeColor(int edge) {
        return edgeColors[edge];
    }

    public Decoration getLeftDecoration() {
        return leftDecoration;
    }

    public Decoration getRightDecoration() {
        return rightDecoration;
    }

    public int getDecorationWidth() {
        return decorationWidth;
    }

    public int getInset() {
        return inset;
    }

    public int getLeftAlignment() {
        return leftAlignment;
    }

    public int getRightAlignment() {
        return rightAlignment;
    }
}
