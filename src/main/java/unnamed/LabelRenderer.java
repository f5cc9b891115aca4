package unnamed;

import java.awt.FontMetrics;

/**
 * The axis titles: the label over the plot, the x-axis title under it and the y-axis title
 * beside it, with the metrics they are measured with.
 */
public class LabelRenderer {

    TextLabel topLabel = new TextLabel();

    TextLabel xTitle = new TextLabel();

    TextLabel yTitle = new TextLabel();

    /** Metrics of the x-axis title; the y-axis title measures itself. */
    FontMetrics titleMetrics;

    /** Metrics of the label over the plot. */
    FontMetrics topLabelMetrics;

    int topOffset;

    /** The gap between the bottom of the plot and the x-axis title. */
    int xTitleGap = 4;
}
