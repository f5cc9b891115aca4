package unnamed;

/**
 * A value axis: its range, the provider and label height it takes its settings from, its tick
 * bounds and its labels.
 */
public class AxisModel {

    AxisBounds bounds = new AxisBounds();

    AxisRange range = new AxisRange(bounds, this);

    AxisSource source = new AxisSource();

    AxisModelPart labels = new AxisModelPart();

    /** While set, the chart's foreground is not pushed to the provider. */
    boolean foregroundFixed;
}
