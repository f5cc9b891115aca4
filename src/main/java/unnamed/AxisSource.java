package unnamed;

/**
 * Where an axis takes its settings from: the caller's range provider and the label whose height
 * the axis labels take.
 */
public class AxisSource {

    RangeProvider provider = new RangeProvider();

    TextLabel tickLabel = new TextLabel();
}
