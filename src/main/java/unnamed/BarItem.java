package unnamed;

import java.util.Vector;

/**
 * One pane: its segments, its value axes, its frame and grid, and its place in the chart.
 */
public class BarItem {

    Vector segments = new Vector();

    String label;

    /** LineMarker elements drawn across the plot. */
    Vector markers = new Vector();

    /** BarStyle zones drawn behind the data. */
    Vector bands = new Vector();

    PlotBuilder builder = new PlotBuilder(null);

    Grid grid;

    AxisModel valueAxis = new AxisModel();

    AxisModel secondaryAxis = new AxisModel();

    boolean hasSecondary;

    PaneFrame frame = new PaneFrame();

    Legend legend;

    /** The pane's part of the plot height, from 0 to 1. */
    double share = 1;

    double width;

    double drawWidth;

    double height;

    int top;

    int barOffset;

    int baseline;

    int count;

    boolean hasLeadingLabel;

    boolean hasTrailingLabel;

    boolean singleBar;

    boolean staggered;

    public BarItem(BarPainter painter) {
        legend = new Legend(painter.layout);
        grid = new Grid(this, painter.layout);
    }

    /**
     * Sizes the segments' pixel arrays for their values and fits each value axis to the values on
     * it and to the zero that columns and stacks stand on, and the first axis also to the tops of
     * its stacks: stacked columns (type 5) stack each sign on its own, stacked areas (type 3) stack
     * all values. Each axis is fitted afresh, so new data gets a new range; an axis with no values
     * has none. With direct coordinates, stacks add up by x, and a segment without x positions of
     * its own stands at the positions of its dates.
     */
    void prepareSegments(ChartLayout layout, DataFormat format) {
        valueAxis.range = new AxisRange(valueAxis.bounds, valueAxis);
        secondaryAxis.range = new AxisRange(secondaryAxis.bounds, secondaryAxis);
        int slots = layout.sampleCount;
        count = slots;
        java.util.Hashtable stacks = new java.util.Hashtable();
        for (int i = 0; i < segments.size(); i++) {
            BarSegment segment = (BarSegment) segments.elementAt(i);
            if (layout.usesDirectCoordinates() && segment.xValues == null) {
                segment.xValues = new double[(segment.values != null ? segment.values : segment.highs).length];
                for (int k = 0; k < segment.xValues.length; k++) {
                    segment.xValues[k] = format.position(layout.dates[k + segment.start]);
                }
            }
            segment.prepare();
            AxisModel axis = segment.onPrimary ? valueAxis : secondaryAxis;
            axis.range.fit(segment);
            // Columns and stacks stand on zero, which a logarithmic axis or one without values cannot hold.
            if (segment.type >= 3 && segment.type <= 5 && !axis.labels.format.isLogarithmic()
                    && axis.range.max != Double.MAX_VALUE) {
                axis.range.fit(0);
            }
            for (int k = 0; segment.onPrimary && (segment.type == 3 || segment.type == 5)
                    && k < segment.values.length && k + segment.start < slots; k++) {
                double v = segment.values[k];
                if (!Double.isNaN(v)) {
                    String at = (segment.type == 3 ? "a" : v < 0 ? "n" : "p")
                            + (layout.usesDirectCoordinates() ? segment.xValues[k] : k + segment.start);
                    double sum = v + (stacks.containsKey(at) ? ((Double) stacks.get(at)).doubleValue() : 0);
                    stacks.put(at, new Double(sum));
                    valueAxis.range.fit(sum);
                }
            }
        }
    }
}
