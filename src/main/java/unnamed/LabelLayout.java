package unnamed;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * The time axis: the date unit rows from startIndex to endIndex, drawn under the plot at the
 * pixels of the chart's dates, with a label where a unit's value changes and is a multiple of its
 * step. The grid pass draws a line at each change of the first row.
 */
public class LabelLayout {

    static final int MONTH_UNIT = 6;

    static final int YEAR_UNIT = 8;

    /** Steps for seconds and minutes: the divisor of 60 at or above the index. */
    static final int[] timeSteps = { 0, 1, 2, 3, 4, 5, 6, 10, 10, 10, 10, 12, 12, 15, 15, 15, 20, 20, 20, 20,
            20, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 };

    /** Steps for hours: the divisor of 24 at or above the index. */
    static final int[] hourSteps = { 0, 1, 2, 3, 4, 6, 6, 8, 8 };

    static final int[] daySteps = { 0, 1, 2, 7 };

    static final int[] yearSteps = new int[100];

    static {
        int[] nice = { 1, 2, 5, 10, 20, 25, 50, 100 };
        for (int i = 0, j = 0; i < yearSteps.length; i++) {
            while (nice[j] < i) {
                j++;
            }
            yearSteps[i] = nice[j];
        }
    }

    LabelStyle style = new LabelStyle();

    LabelStyle bandStyle = new LabelStyle();

    FontMetrics metrics;

    DataSource dataSource;

    double scale;

    int scaleType;

    int count;

    boolean hasFirst;

    boolean hasLast;

    boolean compact;

    boolean dayLabelsFitted;

    boolean showsMinutes;

    boolean showsSeconds;

    int firstIndex;

    int lastIndex;

    int startIndex;

    int endIndex;

    /** The unit rows drawn. */
    Vector entries = new Vector();

    int minRows = 1;

    boolean reserveRow;

    private Locale locale;

    private ChartLayout layout;

    private int[] indices;

    private double pixelScale;

    private double rangeTop;

    private double rangeHeight;

    private double boundsWidth;

    private double boundsHeight;

    private Vector items = new Vector();

    private ChartCalendar calendar = new ChartCalendar();

    private boolean[] shown;

    public LabelLayout(Locale locale) {
        this.locale = locale;
    }

    void setLayout(ChartLayout layout) {
        this.layout = layout;
    }

    void setIndices(int[] indices) {
        this.indices = indices;
    }

    void setScale(double pixelScale) {
        this.pixelScale = pixelScale;
    }

    void setRange(double top, double height) {
        rangeTop = top;
        rangeHeight = height;
    }

    void setItems(Vector items) {
        this.items = items;
        lastIndex = items.size() - 1;
    }

    void setCalendar(ChartCalendar calendar) {
        this.calendar = calendar;
    }

    void setBounds(double width, double height) {
        boundsWidth = width;
        boundsHeight = height;
    }

    void applyScale(AxisScale axisScale) {
        scale = axisScale.getScale();
        scaleType = axisScale.getType();
    }

    /** Forgets which sample labels are shown; there is one per sample. */
    void resetShownItems() {
        count = indices == null ? 0 : indices.length;
        shown = new boolean[count];
    }

    void showItem(int i) {
        if (shown != null && i >= 0 && i < shown.length) {
            shown[i] = true;
        }
    }

    void hideItem(int i) {
        if (shown != null && i >= 0 && i < shown.length) {
            shown[i] = false;
        }
    }

    /** The label of sample i moves to the last sample. */
    void moveItem(int i) {
        hideItem(i);
        showItem(count - 1);
    }

    /** How many sample labels fit along the axis. */
    int visibleCount() {
        return (int) (boundsWidth / (metrics.stringWidth("00:00") + 10));
    }

    /** The rows from startIndex to endIndex become the drawn rows. */
    void refresh() {
        entries.removeAllElements();
        for (int i = startIndex; i <= endIndex && i < items.size(); i++) {
            entries.addElement(items.elementAt(i));
        }
    }

    /** The first unit whose length is at least two pixels, or -1. */
    int findStart() {
        for (int i = firstIndex; i <= lastIndex; i++) {
            if (unitWidth(i) >= 2) {
                return i;
            }
        }
        return -1;
    }

    /** Rows between the first drawn row and this one. */
    int depth(int index) {
        return index - startIndex;
    }

    /** The pixels one unit of row index takes along the axis. */
    double unitWidth(int index) {
        long span = layout.dates[layout.dates.length - 1].getTime() - layout.dates[0].getTime();
        if (span <= 0) {
            return 0;
        }
        return boundsWidth / span * unitMillis(((DateUnit) items.elementAt(index)).unit);
    }

    String labelText(int index, int n) {
        DateUnit unit = (DateUnit) items.elementAt(index);
        return unit.text(unit.value);
    }

    /** The widest full month name of the locale. */
    String widestLabel() {
        String[] months = new DateFormatSymbols(locale).getMonths();
        String widest = "";
        for (int i = 0; i < months.length; i++) {
            if (metrics.stringWidth(months[i]) > metrics.stringWidth(widest)) {
                widest = months[i];
            }
        }
        return widest;
    }

    /** Where the first top label ends, from the origin, or -1 when no row is drawn. */
    int positionOf(double origin) {
        if (entries.isEmpty() || layout.dates.length == 0) {
            return -1;
        }
        DateUnit unit = (DateUnit) entries.elementAt(0);
        calendar.setTime(layout.dates[0]);
        return (int) origin + metrics.stringWidth(unit.text(calendar.get(unit.field)));
    }

    void draw(Graphics2D g, ImageMapGraphics map, boolean labels, AxisScale axisScale, BasicStroke solid,
            BasicStroke dotted, BasicStroke dashed) {
        if (entries.isEmpty() || indices == null) {
            return;
        }
        int bottom = layout.height - layout.bottomMargin;
        // With rows 0 or orientation 1 the header holds the rows, the first just above the plot.
        boolean header = style.getRows() == 0 || style.getOrientation() == 1;
        g.setColor(style.getColor());
        g.setFont(style.getFont());
        g.setStroke(dotted);
        for (int row = 0; row < (labels ? entries.size() : 1); row++) {
            DateUnit unit = (DateUnit) entries.elementAt(row);
            int y = header ? layout.topMargin - 2 - metrics.getDescent() - row * metrics.getHeight()
                    : bottom + metrics.getAscent() + 2 + row * metrics.getHeight();
            int previous = Integer.MIN_VALUE;
            for (int k = 0; k < indices.length && k < layout.dates.length; k++) {
                calendar.setTime(layout.dates[k]);
                int value = calendar.get(unit.field);
                unit.amPm = calendar.get(Calendar.AM_PM);
                // A 12-hour clock's hours take their step on the hour of the day.
                int counted = calendar.get(unit.field == Calendar.HOUR ? Calendar.HOUR_OF_DAY : unit.field);
                if (value != previous && (unit.step == 1 || counted % unit.step == 0)) {
                    String text = unit.text(value);
                    if (!labels) {
                        g.drawLine(indices[k], layout.topMargin, indices[k], bottom);
                    } else if (unit.fitWidth <= 0 || metrics.stringWidth(text) <= unit.fitWidth) {
                        g.drawString(text, indices[k] + 2, y);
                    }
                }
                previous = value;
            }
        }
        g.setStroke(solid);
    }

    private static double unitMillis(int unit) {
        switch (unit) {
        case 1:
            return 1000.0;
        case 2:
            return 60000.0;
        case 3:
            return 3600000.0;
        case 4:
            return 86400000.0;
        case MONTH_UNIT:
        case 61:
        case 62:
            return 2629746000.0;
        default:
            return 31556952000.0;
        }
    }
}
