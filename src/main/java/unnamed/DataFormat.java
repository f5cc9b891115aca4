package unnamed;

import java.util.Date;

/**
 * Places dates along the time axis: a date's position is its fraction of the time from the
 * first to the last chart date. width and height are the size of the time axis.
 */
public class DataFormat {

    int width;

    int height;

    private long first;

    private long span;

    public DataFormat(ChartLayout layout) {
        width = layout.width;
        height = layout.bottomMargin;
        if (layout.dates.length > 0) {
            first = layout.dates[0].getTime();
            span = layout.dates[layout.dates.length - 1].getTime() - first;
        }
    }

    double position(Date date) {
        return span == 0 ? 0 : (double) (date.getTime() - first) / span;
    }
}
