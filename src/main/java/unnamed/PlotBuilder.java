/*
 * Turns date ranges into a flat vector of position pairs, and holds the size, margins, span and
 * flag a pane is plotted with, next to one Plotter kept for the builder's lifetime. The band and
 * layout overloads of build convert their input to DateRange arrays and hand off to the DateRange
 * one, so n ranges always yield 2n Doubles, start before end.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * Builds band edges from dates, and keeps the geometry a pane is plotted in for its Plotter.
 */
public class PlotBuilder {

    private DataFormat format;

    private Plotter plotter = new Plotter();

    private int width;

    private int height;

    private int[] margins = new int[4];

    private int span;

    private boolean flag;

    public PlotBuilder(DataFormat format) {
        this.format = format;
    }

    /** Start/end fractions of each date range. */
    Vector build(DateRange[] ranges) {
        Vector edges = new Vector();
        for (int i = 0; i < ranges.length; i++) {
            edges.addElement(new Double(format.position(ranges[i].start)));
            edges.addElement(new Double(format.position(ranges[i].end)));
        }
        return edges;
    }

    /** Start/end fractions of each decorated band. */
    Vector build(BandDecoration[] bands) {
        DateRange[] ranges = new DateRange[bands.length];
        for (int i = 0; i < bands.length; i++) {
            ranges[i] = bands[i].range;
        }
        return build(ranges);
    }

    /** A band over every other pair of neighbouring dates. */
    Vector build(ChartLayout layout) {
        // Dates pair up as (0,1), (2,3) and so on; with 5 dates only 2 ranges are made and the
        // last date is left out.
        DateRange[] ranges = new DateRange[layout.dates.length / 2];
        for (int i = 0; i < ranges.length; i++) {
            ranges[i] = new DateRange(layout.dates[2 * i], layout.dates[2 * i + 1]);
        }
        return build(ranges);
    }

    Plotter plotter() {
        return plotter;
    }

    void reset() throws ChartException {
        width = 0;
        height = 0;
        // Only the geometry and flag are cleared; the plotter object survives a reset.
        margins = new int[4];
        span = 0;
        flag = false;
    }

    void setFlag(boolean flag) {
        this.flag = flag;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setMargins(int left, int right, int top, int bottom) {
        // Stored in the order left, right, top, bottom.
        margins = new int[] { left, right, top, bottom };
    }

    void setSpan(int span) throws ChartException {
        if (span < 0) {
            // Messages.get returns the key itself, so the report carries the key CHT-104.
            ErrorReporter.report("setSpan()", Messages.get("CHT-104"));
        }
        this.span = span;
    }
}
