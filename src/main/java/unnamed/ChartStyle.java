package unnamed;

/**
 * The style of the value labels.
 */
public class ChartStyle {

    TextLabel textStyle = new TextLabel();

    public TextLabel getTextStyle() {
        return textStyle;
    }
}
