package unnamed;

import java.util.Arrays;
import java.util.Date;

/**
 * Places dates along the time axis: with direct coordinates a date's position is its fraction of
 * the time from the first to the last chart date; in slot layout it is the index fraction of the
 * last chart date at or before it, as the points stand. width and height are the size of the time
 * axis.
 */
public class DataFormat {

    int width;

    int height;

    private long first;

    private long span;

    private ChartLayout layout;

    public DataFormat(ChartLayout layout) {
        this.layout = layout;
        width = layout.width;
        height = layout.bottomMargin;
        if (layout.dates.length > 0) {
            first = layout.dates[0].getTime();
            span = layout.dates[layout.dates.length - 1].getTime() - first;
        }
    }

    double position(Date date) {
        if (!layout.usesDirectCoordinates()) {
            int k = Arrays.binarySearch(layout.dates, date);
            k = Math.max(0, k < 0 ? -k - 2 : k);
            return layout.dates.length < 2 ? 0 : (double) k / (layout.dates.length - 1);
        }
        return span == 0 ? 0 : (double) (date.getTime() - first) / span;
    }
}
