package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public abstract class BarPainter extends ChartBase {

    private Color foregroundColor = Color.black;

    private Color gridColor = Color.gray;

    private Color axisColor2 = Color.gray;

    private AxisModel2 labelLayout = new AxisModel2(locale);

    private boolean dirty = false;

    private int fieldCount = 0;

    private boolean dirty2 = false;

    private DataSet calendar = new DataSet();

    private double[] values;

    private int[] indices;

    private Color fillColor = new Color(0.8f, 0.8f, 0.8f);

    private Color borderColor = new Color(0.3f, 0.3f, 0.3f);

    private Color foreground = Color.black;

    private MediaTracker imageTracker = new MediaTracker(this);

    private LabelRenderer labelRenderer = new LabelRenderer();

    private boolean showAxes = true;

    private boolean enabled = true;

    private int hoverIndex;

    private int pressIndex;

    private int dateOffset;

    private boolean dragging;

    private BasicStroke gridStroke;

    private BasicStroke thinStroke;

    private BasicStroke dottedStroke;

    private BasicStroke axisStroke;

    BarItem currentSeries;

    BarItem firstSeries;

    ChartLayout layout;

    private Vector chartItems;

    /**
     * Searches every series for a segment named s. It returns that segment's index within its own
     * series, not across all series, and leaves currentSeries on the series holding it. With
     * duplicate names the first match in list order wins. On no match it returns -1 and
     * currentSeries keeps its earlier value.
     */
    protected final int indexOfSeries(String s) {
        for (int i = 0; i < layout.seriesList.size();
                i++) {
            BarItem series = (BarItem) layout.seriesList.elementAt(i);
            for (int j = 0; j < series.segments.size();
                    j++) {
                BarSegment segment = (BarSegment) series.segments.elementAt(j);
                if ((segment).name.equals(s)) {
                    currentSeries = series;
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Copies each date unit's field and subfield from the first chart date, so layout.dates must
     * have at least one entry. When that entry is null the calendar keeps the time it last held.
     */
    private void updateFieldValues() {
        if (layout.dates[0] != null) {
            calendar.setTime(layout.dates[0]);
        }
        for (int i = 0; i < chartItems.size(); i++) {
            DateUnit item = (DateUnit) chartItems.elementAt(i);
            item.value = calendar.get(item.field);
            item.subValue = calendar.get(item.subField);
            int hour;
            // Field 10 is Calendar.HOUR. Only afternoon hours set amPm to 1, and nothing here sets
            // it back to 0, so a unit marked once keeps the mark.
            if ((item.field == 10) && ((hour = calendar.get(Calendar.HOUR_OF_DAY)) >= 12)) {
                item.amPm = 1;
            }
        }
    }

    // An afternoon time formats longer when the locale shows an AM/PM marker.
    private boolean uses12HourClock() {
        Timestamp ts = Timestamp.valueOf("2005-05-23 14:00:00.000000000");
        DateFormat format =
                DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        String formatted = format.format(ts);
        // With the fixed afternoon instant, a 24-hour short time such as "14:00" has five
        // characters, while a 12-hour form such as "2:00 PM" has seven.
        if (formatted.length() >= 7) {
            return true;
        }
        return false;
    }

    /**
     * The order matters because refreshFieldsFromDate reads elements 2 and 3 by position as the
     * hour and day units. Inserting or reordering entries shifts those positions.
     */
    private void initDateFields() {
        chartItems = new Vector();
        chartItems.addElement(new DateUnit("SECOND", Calendar.SECOND, 1));
        chartItems.addElement(new DateUnit("MINUTE", Calendar.MINUTE, 2));
        int hourField;
        // Calendar.HOUR runs 0 to 11 and HOUR_OF_DAY runs 0 to 23, so the hour unit follows the
        // locale's clock.
        if (uses12HourClock()) {
            hourField = Calendar.HOUR;
        } else {
            hourField = Calendar.HOUR_OF_DAY;
        }
        chartItems.addElement(new DateUnit("HOUR", hourField, 3));
        chartItems.addElement(new DateUnit("DAY_OF_MONTH", Calendar.DAY_OF_MONTH, 4));
        chartItems.addElement(new DateUnit("MONTH", Calendar.MONTH, AxisModel2.MONTH_UNIT));
        chartItems.addElement(new DateUnit("YEAR", Calendar.YEAR, AxisModel2.YEAR_UNIT));
    }

    /**
     * Falls back to a fixed date when there are no chart dates, so every unit always gets a value
     * before refresh() runs.
     */
    private void refreshFieldsFromDate() {
        Date date = java.sql.Date.valueOf("1996-01-01");
        if (layout.dates.length > 0) {
            date = layout.dates[0];
        }
        for (int i = 0; i < chartItems.size(); i++) {
            DateUnit item = (DateUnit) chartItems.elementAt(i);
            item.locale = locale;
            calendar.setTime(date);
            item.value = calendar.get(item.field);
            item.subValue = calendar.get(item.subField);
            item.refresh();
        }
        // Positions 2 and 3 are the hour and day units as added by initDateFields.
        DateUnit hours = (DateUnit) chartItems.elementAt(2);
        hours.adjustHour();
        DateUnit days = (DateUnit) chartItems.elementAt(3);
        // This is set after the loop, so this pass read the day's original subfield. Later reads
        // of subField use day of week.
        days.subField = Calendar.DAY_OF_WEEK;
    }

    /**
     * Grows the top margin by the title height plus two thirds of the scale's label height, then
     * shifts the scale up by the same amount. Example: title 12, label 16 gives 2*16/3 = 10, so
     * the margin grows by 22 and the shift is -22. The multiply comes first so the integer
     * division loses less.
     */
    private void reserveTitleSpace(Graphics2D g) {
        int h = super.getTitle().getHeight();
        int labelHeight = 2 * firstSeries.scale.labelHeight(g) / 3;
        layout.topMargin += h + labelHeight;
        firstSeries.scale.shift(-h - labelHeight);
    }

    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one. Here it is
     * treated as "no minimum set", and the axis bounds are used instead.
     */
    private static Double lowerBoundValue(AxisModel model) {
        double minValue = model.labels.format.getMinimum();
        return minValue != Double.MIN_VALUE
                ? new Double(model.labels.format.getMinimum())
                : new Double(model.bounds.min);
    }

    /**
     * Double.MAX_VALUE is treated as "no maximum set", and the axis bounds are used instead.
     */
    private static Double upperBoundValue(AxisModel model) {
        double maxValue = model.labels.format.getMaximum();
        return maxValue != Double.MAX_VALUE
                ? new Double(model.labels.format.getMaximum())
                : new Double(model.bounds.max);
    }

    /**
     * Estimates the widest label without tick labels. Axis side 2 counts for both axes, 0 only for
     * x and 1 only for y. Returns 0 when no series matches.
     */
    private int maxLabelWidthOfType(boolean xAxis) {
        int currentMax = 0;
        for (int i = 0; i < layout.seriesList.size(); i++) {
            BarItem series = (BarItem) layout.seriesList.elementAt(i);
            AxisModel model = series.primaryAxis;
            if (series.dualAxis && !xAxis) {
                model = series.secondaryAxis;
            }
            boolean match = false;
            if (model.labels.format.getAxisSide() ==
                    2) {
                match = true;
            } else if ((model.labels.format.getAxisSide() ==
                    0) &&
                    (xAxis)) {
                match = true;
            } else if ((model.labels.format.getAxisSide() == 1) &&
                    (!xAxis)) {
                match = true;
            }
            if (!match) {
                continue;
            }
            int maxWidth;
            int minWidth;
            // A fixed width of zero or more replaces measuring.
            if (model.labels.format.getFixedWidth() >= 0) {
                maxWidth = minWidth = model.labels.format.getFixedWidth();
            } else {
                Double lowerTmp = lowerBoundValue(model);
                Double upperTmp = upperBoundValue(model);
                // The bounds are truncated to int and then printed as doubles, so 1234.7 becomes
                // "1234.0". Only the lower label gets the prefix and suffix.
                String minLabel = Double.toString(lowerTmp.intValue());
                String maxLabel = Double.toString(upperTmp.intValue());
                String labels = model.labels.format.getPrefix();
                String minStr = labels + minLabel + model.labels.format.getSuffix();
                minWidth = model.labels.metrics.stringWidth(minStr);
                maxWidth = model.labels.metrics.stringWidth(maxLabel);
            }
            if (currentMax < minWidth) {
                currentMax = minWidth;
            }
            if (currentMax < maxWidth) {
                currentMax = maxWidth;
            }
        }
        return currentMax;
    }

    /**
     * Measures actual tick labels when the format sets neither a minimum nor a maximum, and
     * otherwise measures the formatted bounds. A fixed width on any series is returned at once,
     * and later series are not looked at.
     */
    private int maxLabelWidth(boolean xAxis) {
        int result = 0;
        for (int i = 0; i < layout.seriesList.size(); i++) {
            BarItem series = (BarItem) layout.seriesList.elementAt(i);
            AxisModel model = series.primaryAxis;
            if (series.dualAxis && !xAxis) {
                model = series.secondaryAxis;
            }
            RangeProvider range = model.range;
            if (model.labels.format.getFixedWidth() >= 0) {
                result = model.labels.format.getFixedWidth();
                return result;
            }
            if ((model.labels.format.getMaximum() ==
                    Double.MAX_VALUE) &&
                    (model.labels.format.getMinimum() == Double.MIN_VALUE)) {
                if (model.labels.format.isVisible()) {
                    boolean match = false;
                    if (model.labels.format.getAxisSide() ==
                            2) {
                        match = true;
                    } else if ((model.labels.format.getAxisSide() ==
                            0) &&
                            (xAxis)) {
                        match = true;
                    } else if ((model.labels.format.getAxisSide() == 1) &&
                            (!xAxis)) {
                        match = true;
                    }
                    if (match) {
                        for (int index = 0; index < range.ticks.size();
                                index++) {
                            range.ticks.elementAt(index);
                            String text = (String) range.tickLabels.elementAt(
                                    index);
                            // Only the last tick label is measured with the prefix and suffix.
                            if (index == range.ticks.size() - 1) {
                                text = model.labels.format.getPrefix() + text +
                                        model.labels.format.getSuffix();
                            }
                            int labelWidth = model.labels.metrics.stringWidth(
                                    text);
                            if (labelWidth > result) {
                                result = labelWidth;
                            }
                        }
                    }
                }
            } else {
                Double lowerTmp = lowerBoundValue(model);
                Double upperTmp = upperBoundValue(model);
                String minLabel = ErrorReporter.format(locale, model.labels.format,
                        lowerTmp);
                String maxLabel = ErrorReporter.format(locale, model.labels.format,
                        upperTmp);
                result = Math.max(model.labels.metrics.stringWidth(minLabel),
                        model.labels.metrics.
                        stringWidth(maxLabel));
            }
        }
        return result;
    }

    /**
     * With real true, the widths come from actual tick labels and the margin is pushed to the
     * superclass. With false, only layout gets the estimate. Returning early here skips syncSizes.
     */
    private void layoutLeftAxis(Graphics2D g, boolean real, int width) {
        if (!layout.autoMargins) {
            return;
        }
        if (super.isLeftMarginFixed()) {
            return;
        }
        int currentWidth = width;
        boolean set = false;
        for (int i2 = 0; i2 < layout.seriesList.size();
                i2++) {
            BarItem series = (BarItem) layout.seriesList.elementAt(i2);
            // A left label column is needed if any series has a dual axis or puts its labels on
            // side 1 or 2.
            if ((series.dualAxis) ||
                    (series.primaryAxis.labels.format.getAxisSide() == 1) ||
                    (series.primaryAxis.labels.format.getAxisSide() == 2)) {
                set = true;
                break;
            }
        }
        if (!super.isLeftMarginFixed()) {
            if (set) {
                int labelWidth;
                if (real) {
                    labelWidth = maxLabelWidth(false);
                } else {
                    labelWidth = maxLabelWidthOfType(false);
                }
                layout.leftMargin = labelWidth + currentWidth;
                // While dragging, kinds 3 and 10 add the primary scale's extent and kind 11 adds
                // maxSeriesHeight. Both add to the label width.
                if (dragging) {
                    if ((firstSeries.scale.getStyle().getKind() == 3) ||
                            (firstSeries.scale.getStyle().getKind() == 10)) {
                        layout.leftMargin += primaryAxisHeight(g);
                        layout.axisExtent = firstSeries.scale.getExtent(g);
                    } else if (firstSeries.scale.getStyle().getKind() ==
                            11) {
                        layout.axisExtent = maxSeriesHeight(g);
                        layout.leftMargin += layout.axisExtent;
                    }
                }
            } else {
                // Without left labels, the margin must still hold half of the widest time label
                // plus 5. For example, "00:00" 30 wide gives 20. A larger passed width wins.
                if (labelLayout.showsMinutes || labelLayout.showsSeconds) {
                    int space = 0;
                    if (labelLayout.showsSeconds) {
                        space = labelLayout.fontMetrics.stringWidth(
                                "00:00:00") / 2 + 5;
                    } else if (labelLayout.showsMinutes) {
                        space = labelLayout.fontMetrics.stringWidth(
                                "00:00") / 2 + 5;
                    }
                    if (currentWidth < space) {
                        layout.leftMargin = space;
                    } else {
                        layout.leftMargin = currentWidth;
                    }
                } else {
                    layout.leftMargin = currentWidth;
                }
                if (!firstSeries.scale.isCollapsed() && dragging) {
                    if ((firstSeries.scale.getStyle().getKind() == 3) ||
                            (firstSeries.scale.getStyle().getKind() == 10)) {
                        // In this branch the dragging margin replaces the earlier value instead of
                        // adding to it.
                        layout.leftMargin = 3 + primaryAxisHeight(g);
                    } else if (firstSeries.scale.getStyle().getKind() ==
                            11) {
                        layout.leftMargin = maxSeriesHeight(g);
                        layout.axisExtent = layout.leftMargin;
                    }
                }
            }
            if (real) {
                super.setLeftMargin(layout.leftMargin);
            }
        }
        syncSizes();
    }

    /**
     * Unlike the left axis, this still syncs sizes when automatic margins are off.
     */
    private void layoutBottomAxis(boolean real, int width) {
        if (!layout.autoMargins) {
            syncSizes();
            return;
        }
        if (super.isBottomMarginFixed()) {
            return;
        }
        int currentWidth = width;
        boolean set = false;
        for (int i2 = 0; i2 < layout.seriesList.size();
                i2++) {
            BarItem series = (BarItem) layout.seriesList.elementAt(i2);
            if ((series.dualAxis) ||
                    (series.primaryAxis.labels.format.getAxisSide() == 0) ||
                    (series.primaryAxis.labels.format.getAxisSide() == 2)) {
                set = true;
                break;
            }
        }
        if (!super.isBottomMarginFixed()) {
            if (set) {
                int labelWidth;
                if (real) {
                    labelWidth = maxLabelWidth(true);
                } else {
                    labelWidth = maxLabelWidthOfType(true);
                }
                layout.bottomMargin = labelWidth + currentWidth;
                // A non-empty bottom label adds its full line height below the axis labels.
                if (labelRenderer.bottomLabel.getText() != "") {
                    layout.bottomMargin += labelRenderer.bottomMetrics.getHeight();
                }
            } else {
                layout.bottomMargin = currentWidth;
            }
            if (real) {
                super.setBottomMargin(layout.bottomMargin);
            }
        }
        syncSizes();
    }

    /**
     * tgt 0 measures both bounds, 1 only the lower and 2 only the upper, and any other value gives
     * 0. Text comes from the given format but is measured with the model's metrics.
     */
    private int labelWidthFor(AxisModel model, AxisLabelFormat format,
            int tgt) {
        String minLabel = "";
        String maxLabel = "";
        int width1 = 0;
        AxisModelPart part = model.labels;
        if (!part.format.isVisible()) {
            return 0;
        }
        if (part.format.isVisible()) {
            Double lowerTmp = new Double(model.bounds.min);
            Double upperTmp = new Double(model.bounds.max);
            if ((tgt == 0) || (tgt == 1)) {
                minLabel = ErrorReporter.format(locale, format,
                        lowerTmp);
            }
            if ((tgt == 0) || (tgt == 2)) {
                maxLabel = ErrorReporter.format(locale, format,
                        upperTmp);
            }
            if ((tgt == 0) || (tgt == 1)) {
                int width = model.labels.metrics.stringWidth(minLabel);
                if (width > 0) {
                    width1 = width;
                }
            }
            if ((tgt == 0) || (tgt == 2)) {
                int width = model.labels.metrics.stringWidth(maxLabel);
                if (width1 < width) {
                    width1 = width;
                }
            }
        }
        return width1;
    }

    /**
     * With max true this returns the width of the lower label with prefix and suffix. With false
     * it returns the plain upper label width. Hidden labels give 0.
     */
    private int labelWidthOfBound(boolean max, AxisModel model) {
        AxisModelPart part = model.labels;
        if (!part.format.isVisible()) {
            return 0;
        }
        Double lowerTmp = new Double(model.bounds.min);
        Double upperTmp = new Double(model.bounds.max);
        String upperLabel = ErrorReporter.format(locale, model.labels.format, upperTmp);
        String lowerLabel = ErrorReporter.format(locale, model.labels.format, lowerTmp);
        String labels = part.format.getPrefix();
        String decorated = labels + lowerLabel + part.format.getSuffix();
        int width1 = part.metrics.stringWidth(decorated);
        int width2 = part.metrics.stringWidth(upperLabel);
        if (max) {
            return width1;
        }
        return width2;
    }

    /**
     * Acts only when automatic margins are off, and then only ever raises the margin. The margin
     * holds half the label plus 3, rounded down. For example, a label 40 wide gives 21.
     */
    private void layoutSeriesLeft(Graphics2D g, BarItem series,
            AxisModel model) {
        if (!layout.autoMargins) {
            int labelWidth = labelWidthOfBound(true, model);
            int fontXShift = (labelWidth + 3) / 2;
            if (layout.leftMargin < fontXShift) {
                layout.leftMargin = fontXShift;
                super.setLeftMargin(layout.leftMargin);
            }
            if (dragging) {
                if ((firstSeries.scale.getStyle().getKind() == 3) ||
                        (firstSeries.scale.getStyle().getKind() == 10)) {
                    layout.leftMargin = 3 + primaryAxisHeight(g);
                    super.setLeftMargin(layout.leftMargin);
                } else if (firstSeries.scale.getStyle().getKind() ==
                        11) {
                    layout.leftMargin = 3 + maxSeriesHeight(g);
                    super.setLeftMargin(layout.leftMargin);
                }
            }
            updateAvailableSpan(series);
            return;
        }
    }

    /**
     * Only when automatic margins are off, raises the margin to half the label width. Half the
     * bottom-label height is added only in that raising case.
     */
    private void layoutSeriesBottom(BarItem series, AxisModel model) {
        if (!layout.autoMargins) {
            int labelWidth = labelWidthOfBound(false, model);
            if (layout.bottomMargin < labelWidth / 2) {
                layout.bottomMargin = labelWidth / 2;
                if (labelRenderer.bottomLabel.getText() != "") {
                    layout.bottomMargin += labelRenderer.bottomMetrics.getHeight() / 2;
                }
                super.setBottomMargin(layout.bottomMargin);
            }
            updateAvailableSpan(series);
            return;
        }
    }

    /**
     * width is the gap above the plot. When set is true the top margin becomes 1.5 times the gap,
     * so 10 gives 15, and integer halving makes 11 give 16.
     */
    private void layoutTitle(Graphics2D g, int width, boolean set) {
        if (super.isTopMarginFixed()) {
            return;
        }
        int yStart = width / 2;
        int currentWidth = width;
        if (set) {
            int labelWidth = currentWidth + yStart;
            if (dragging && firstSeries.scale.getStyle().getKind() ==
                    4) {
                // Dragging with kind 4 adds the scale offset to the margin but not to plotTop.
                layout.topMargin = dateOffsetValue() + labelWidth;
            } else {
                layout.topMargin = labelWidth;
            }
            layout.plotTop = labelWidth;
        } else {
            layout.topMargin = currentWidth;
            layout.plotTop = currentWidth;
            if (dragging && firstSeries.scale.getStyle().getKind() ==
                    4) {
                layout.topMargin = dateOffsetValue() + currentWidth;
            }
        }
        // The top label moves both the margin and plotTop, and it is drawn at the gap offset.
        if (labelRenderer.topLabel.getText() != "") {
            layout.topMargin += labelRenderer.topMetrics.getHeight();
            layout.plotTop += labelRenderer.topMetrics.getHeight();
            labelRenderer.topOffset = currentWidth;
        }
        if (super.getTitle().getText() != "") {
            if (dragging && firstSeries.scale.getStyle().getKind() ==
                    4) {
                // The title space is reserved before the gap is removed, so the shift is taken
                // from the full margin.
                if (layout.stackedCount > 0) {
                    reserveTitleSpace(g);
                }
                layout.topMargin -= currentWidth;
            }
            // The title height enters the margin but never plotTop.
            layout.topMargin += super.getTitle().getHeight();
        }
        // Always pushed to the superclass, even when unchanged.
        super.setTopMargin(layout.topMargin);
        syncSizes();
    }

    private int dateOffsetValue() {
        return firstSeries.scale.getOffset();
    }

    private int primaryAxisHeight(Graphics2D g) {
        return firstSeries.scale.getExtent(g);
    }

    private int maxSeriesHeight(Graphics2D g) {
        int result = 0;
        for (int i = 0; i < layout.seriesList.size(); i++) {
            BarItem series = (BarItem) layout.seriesList.elementAt(i);
            series.scale.getExtent(g);
            int h = series.scale.getExtent(g);
            result = h;
        }
        return result;
    }

    // Static routes to the superclass implementations.
    private static int heightOf(BarPainter painter) {
        return painter.baseHeight();
    }

    private static int widthOf(BarPainter painter) {
        return painter.baseWidth();
    }

    private static int leftMarginOf(BarPainter painter) {
        return painter.baseLeftMargin();
    }

    private static int rightMarginOf(BarPainter painter) {
        return painter.baseRightMargin();
    }

    private static int topMarginOf(BarPainter painter) {
        return painter.baseTopMargin();
    }

    private static int bottomMarginOf(BarPainter painter) {
        return painter.baseBottomMargin();
    }

    private static boolean rightMarginFixed(BarPainter painter) {
        return painter.baseRightMarginFixed();
    }

    private static boolean topMarginFixed(BarPainter painter) {
        return painter.baseTopMarginFixed();
    }

    private static boolean topMarginLocked(BarPainter painter) {
        return painter.baseTopMarginFixed();
    }

    private static boolean topMarginKept(BarPainter painter) {
        return painter.baseTopMarginFixed();
    }

    private static TextLabel titleOf(BarPainter painter) {
        return painter.baseTitle();
    }

    private static TextLabel chartTitleOf(BarPainter painter) {
        return painter.baseTitle();
    }

    private static TextLabel titleLabelOf(BarPainter painter) {
        return painter.baseTitle();
    }

    private static TextLabel spacingTitleOf(BarPainter painter) {
        return painter.baseTitle();
    }

    private static boolean leftMarginFixed(BarPainter painter) {
        return painter.baseLeftMarginFixed();
    }

    private static boolean leftMarginLocked(BarPainter painter) {
        return painter.baseLeftMarginFixed();
    }

    private static void applyLeftMargin(BarPainter painter, int margin) {
        painter.baseSetLeftMargin(margin);
    }

    private static boolean bottomMarginFixed(BarPainter painter) {
        return painter.baseBottomMarginFixed();
    }

    private static boolean bottomMarginLocked(BarPainter painter) {
        return painter.baseBottomMarginFixed();
    }

    private static void applyBottomMargin(BarPainter painter, int margin) {
        painter.baseSetBottomMargin(margin);
    }

    private static void raiseLeftMargin(BarPainter painter, int margin) {
        painter.baseSetLeftMargin(margin);
    }

    private static void leftMarginForScale(BarPainter painter, int margin) {
        painter.baseSetLeftMargin(margin);
    }

    private static void leftMarginForSeries(BarPainter painter, int margin) {
        painter.baseSetLeftMargin(margin);
    }

    private static void raiseBottomMargin(BarPainter painter, int margin) {
        painter.baseSetBottomMargin(margin);
    }

    private static boolean titleMarginFixed(BarPainter painter) {
        return painter.baseTopMarginFixed();
    }

    private static TextLabel titleTextOf(BarPainter painter) {
        return painter.baseTitle();
    }

    private static TextLabel titleHeightOf(BarPainter painter) {
        return painter.baseTitle();
    }

    private static void applyTopMargin(BarPainter painter, int margin) {
        painter.baseSetTopMargin(margin);
    }

    /**
     * These instance bridges let the static helpers above reach super methods, which a static
     * method cannot call directly.
     */
    private int baseHeight() {
        return super.getHeight();
    }

    private int baseWidth() {
        return super.getWidth();
    }

    private int baseLeftMargin() {
        return super.getLeftMargin();
    }

    private int baseRightMargin() {
        return super.getRightMargin();
    }

    private int baseTopMargin() {
        return super.getTopMargin();
    }

    private int baseBottomMargin() {
        return super.getBottomMargin();
    }

    private boolean baseRightMarginFixed() {
        return super.isRightMarginFixed();
    }

    private boolean baseTopMarginFixed() {
        return super.isTopMarginFixed();
    }

    private TextLabel baseTitle() {
        return super.getTitle();
    }

    private boolean baseLeftMarginFixed() {
        return super.isLeftMarginFixed();
    }

    private void baseSetLeftMargin(int margin) {
        super.setLeftMargin(margin);
    }

    private boolean baseBottomMarginFixed() {
        return super.isBottomMarginFixed();
    }

    private void baseSetBottomMargin(int margin) {
        super.setBottomMargin(margin);
    }

    private void baseSetTopMargin(int margin) {
        super.setTopMargin(margin);
    }

}
