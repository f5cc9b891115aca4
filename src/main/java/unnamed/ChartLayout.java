package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * The chart's working geometry and settings: the panes, the size and margins, the dates and the
 * mode flags. horizontal true is column mode (categories or dates along x, values up y, panes
 * stacked); false is bar mode (one pane, bars lying along x).
 */
public class ChartLayout {

    /** The panes, each a BarItem; element 0 is the first pane. */
    Vector series = new Vector();

    int width;

    int height;

    int leftMargin;

    int rightMargin;

    int topMargin;

    int bottomMargin;

    int seriesGap = 10;

    int sampleCount;

    Date[] dates = new Date[0];

    /** One category label per slot, drawn in bar mode. */
    String[] categoryLabels = new String[0];

    boolean horizontal = true;

    /** Each index owns a slot of width / count. */
    boolean grouped = true;

    /** Points and bars sit at the middle of their slot. */
    boolean centered = true;

    /** Segments carry their own x positions. */
    boolean directCoordinates;

    /** The plot is inset for bars. */
    boolean barOffset;

    boolean reversed;

    boolean autoMargins = true;

    boolean drawable;

    boolean dataReady;

    boolean hasStacked;

    int gapValue = 5;

    int lastIndex;

    int titleLines;

    int layoutState;

    AxisLine axisLine = new AxisLine();

    int legendWidth;

    int xAxisOffset;

    int xAxisHeight;

    int labelGap;

    int labelIndent;

    boolean labelsShifted;

    int timeAxisMode;

    int barInset;

    int calendarField;

    int fieldStep = -1;

    int axisOffset;

    int gapPixels;

    int axisExtent;

    int plotTop;

    int ascentOffset;

    int titleBottom;

    int titleHeight;

    double scaleBase;

    boolean usesDirectCoordinates() {
        return directCoordinates;
    }

    boolean isGrouped() {
        return grouped;
    }

    boolean isFlat() {
        return !isGrouped();
    }

    boolean isCentered() {
        return centered;
    }

    boolean isCompact() {
        return !isCentered();
    }

    boolean hasBarOffset() {
        return barOffset;
    }
}
