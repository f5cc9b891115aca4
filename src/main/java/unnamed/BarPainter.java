package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.sql.Timestamp;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Renders a chart onto a Graphics2D context: lays out the plot area, draws
 * axes, titles and the segments of each series, and writes tags to the
 * image map graphics when it is active.
 * <p>
 * Draws a bar chart into an off-screen image that paint copies to the component. Item 0 of
 * layout.series supplies the plot size for every position calculation, so the list must not be
 * empty.
 * <p>
 * Painting routines for bar, range and area series.
 */
public abstract class BarPainter extends ChartBase {

    private Color background = new Color(240, 240, 240);

    private Color lineColor = Color.black;

    private Color axisColor = Color.black;

    private Color gridColor = Color.gray;

    private boolean antialiased = false;

    private Color axisColor2 = Color.gray;

    private boolean autoScale = false;

    private BufferedImage backgroundImage = null;

    /**
     * locale is read during field initialization, after ChartBase's constructor has run, so it sees
     * whatever that constructor set.
     */
    LabelLayout labelLayout = new LabelLayout(locale);

    private boolean dirty = false;

    private int fieldCount = 0;

    private boolean dirty2 = false;

    private ChartCalendar calendar = new ChartCalendar();

    private double barWidth = 10.0;

    private double[] values;

    private int[] indices;

    private double[] scaledValues;

    private int[] dateIndices;

    private double[] endValues;

    private Color fillColor = new Color(0.8f, 0.8f, 0.8f);

    private Color borderColor = new Color(0.3f, 0.3f, 0.3f);

    private Color foreground = Color.black;

    /**
     * MediaTracker takes a java.awt.Component, so this class must be one through ChartBase.
     */
    private MediaTracker imageTracker = new MediaTracker(this);

    DataFormat dataFormat = null;

    private LayoutEngine layoutEngine = new LayoutEngine();

    LabelRenderer labelRenderer = new LabelRenderer();

    DataSource dataSource = new DataSource();

    private boolean autoLayout = true;

    private AxisScale timeAxisScale = new AxisScale();

    private boolean showAxes = true;

    private boolean resizing = false;

    private boolean repaintNeeded = false;

    ChartStyle valueLabelStyle = new ChartStyle();

    /**
     * The graphics rendering hints: anti-aliasing, applied to the rotated y title and to line and
     * area segments, and used while drawing filled area plots.
     */
    private RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

    private boolean enabled = true;

    /**
     * A 2 pixel stroke with butt caps and bevel joins, used for the top and the bottom and right
     * edges of bevelled fills.
     */
    private BasicStroke bevelStroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    private int leftDecorationShift;

    private int rightDecorationShift;

    private int dateOffset;

    private BarStyle selection;

    private boolean legendShown;

    private Vector pendingEvents;

    private boolean dirty3;

    /**
     * Expected distance between two bar slots, in pixels.
     */
    private int gap;

    private BasicStroke gridStroke;

    private StrokeFactory markerRenderer;

    /**
     * Stroke used for painting markers.
     */
    private BasicStroke hairlineStroke;

    /**
     * Stroke used while painting a series.
     */
    private BasicStroke thinStroke;

    private BasicStroke dottedStroke;

    private BasicStroke axisStroke;

    private boolean clipped;

    private int lineWidth;

    private PaintHelper categoryLabelStyle;

    /**
     * Paints bars with their effects.
     */
    private BarRenderer barRenderer;

    /**
     * Computed bar positions, per series index.
     */
    private double[] barEnds;

    /**
     * Width of one bar, in pixels.
     */
    private int barWidthPixels;

    private EventHandler valueLabels;

    BarItem currentSeries;

    BarItem firstSeries;

    ChartLayout layout;

    private boolean initialized;

    private Vector dateUnits;

    private boolean painted;

    private boolean marked;

    private Color secondaryColor = Color.gray;

	private int[] barPixels;

   private int n;

   private BasicStroke stroke;

    public BarPainter() {
        leftDecorationShift = 0;
        rightDecorationShift = 0;
        dateOffset = 0;
        selection = null;
        legendShown = false;
        pendingEvents = new Vector();
        dirty3 = false;
        gap = 0;

        gridStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

        markerRenderer = new StrokeFactory(gridStroke);
        hairlineStroke = new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        thinStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        dottedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f,
                new float[] { 1.0f, 1.0f }, 0f);
        axisStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f,
                new float[] { 2.0f, 1.0f }, 0f);
        clipped = false;
        lineWidth = markerRenderer.getWidth();
        new ChartDefaults();
        categoryLabelStyle = new PaintHelper(this);
        barRenderer = new BarRenderer();
        barEnds = new double[30];
        barWidthPixels = 1;

        valueLabels = new EventHandler(this, (byte) 0);
        new ChartListener(this, (byte) 0);
        layout = new ChartLayout();
        initialized = false;
        dateUnits = new Vector();

        // Layout metrics must be set before the builder below is sized from them.
        layout.height = heightOf(this);
        layout.width = widthOf(this);
        layout.leftMargin = leftMarginOf(this);
        layout.rightMargin = rightMarginOf(this);
        layout.topMargin = topMarginOf(this);
        layout.bottomMargin = bottomMarginOf(this);

        BarItem pane = new BarItem(this);
        layout.series.addElement(pane);

        fieldCount = 0;

        pane.label = "";
        currentSeries = (BarItem) layout.series.elementAt(0);
        firstSeries = (BarItem) layout.series.elementAt(0);
        // A ChartException from the builder set-up is ignored, so construction still completes and
        // initDateFields still runs.
        try {
            firstSeries.builder.plotter().setMode(4);
            firstSeries.builder.reset();
            firstSeries.builder.setFlag(false);
            firstSeries.builder.setSize(layout.width, layout.height);
            firstSeries.builder.setMargins(layout.leftMargin, layout.rightMargin, layout.topMargin,
                    layout.bottomMargin);
            // The span is the height above the bottom margin. For example, height 400 and bottom
            // margin 30 give 370.
            firstSeries.builder.setSpan(layout.height - layout.bottomMargin);

        } catch (ChartException afe) {
        }
        renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        initDateFields();
    }

    /**
     * True only for the month units 6, 61 and 62.
     */
    private static boolean isMonthUnit(int unit) {
        if (unit != 6 && unit != 62 && unit != 61) {
            return false;
        }
        return true;
    }

    /**
     * True only for types 4, 5, 7, 8 and 9.
     */
    protected static boolean isSeriesType(int type) {
        if (type != 4 && type != 5 && type != 9 && type != 7 && type != 8) {
            return false;
        }
        return true;
    }

    protected final void rebuildData() {

        refreshFieldsFromDate();

        // Arrays are sized from sampleCount as read after refreshFieldsFromDate. values holds 0 to
        // n - 1, and the other arrays start zeroed.
        values = new double[layout.sampleCount];
        for (int i = 0; i < layout.sampleCount; i++) {
            values[i] = i;
        }

        indices = new int[layout.sampleCount];

        scaledValues = new double[layout.sampleCount];

        endValues = new double[layout.sampleCount];

        dateIndices = new int[layout.sampleCount];

        layout.lastIndex = layout.sampleCount;
        dataFormat = new DataFormat(layout);
        for (int i = 0; i < layout.series.size(); i++) {
            ((BarItem) layout.series.elementAt(i)).prepareSegments(layout, dataFormat);
        }
        // The next draw measures the fonts again, those of what was added since the last one too.
        initialized = false;
        layout.dataReady = true;

        initPane(currentSeries);

    }

    private void initPane(BarItem item) {

        AxisModel axis = item.valueAxis;

        // The foreground is pushed to the scale only when currentSeries' value axis flag is false.
        if (!currentSeries.valueAxis.foregroundFixed) {
            axis.source.provider.setForeground(getForeground());
        }

        applyLimits(axis, axis.source.provider);
    }

    protected final void applyRange(AxisModel axis, RangeProvider range) {

        double min;
        double max;

        axis.source.provider = range;

        // A provider bound only narrows the range. A min is taken only if it is not below
        // displayMin, and a max only if it is not above displayMax. Taking a bound also turns off
        // auto scaling on that side. A fixed bound on the provider skips that side.
        if (!range.hasFixedMin() && (min = range.minValue()) >= axis.range.displayMin) {
            axis.range.displayMin = min;
            axis.range.min = min;
            axis.range.lowerAuto = false;
        }

        if (!range.hasFixedMax() && (max = range.maxValue()) <= axis.range.displayMax) {
            axis.range.displayMax = max;
            axis.range.max = max;
            axis.range.upperAuto = false;
        }

        applyLimits(axis, range);
    }

    private static void applyLimits(AxisModel axis, RangeProvider range) {

        // With ticks, tickCount is copied, and hasTicks is set only for a non-zero count. It is
        // never cleared here. Without ticks, only the spacing is copied.
        axis.bounds.usesTicks = range.usesTicks();

        if (axis.bounds.usesTicks) {
            axis.bounds.tickCount = range.tickCount();
            if (axis.bounds.tickCount != 0) {
                axis.bounds.hasTicks = true;
                return;
            }
        } else {
            axis.bounds.tickSpacing = range.tickSpacing();
        }
    }

    protected final void prepareLayout() {

        // oneSegmented is set only when the first pane holds exactly one ranged segment. A
        // bands-only source then builds no bands here.
        boolean oneSegmented = false;
        BarItem firstPane;
        if ((firstPane = (BarItem) layout.series.elementAt(0)).segments.size() == 1) {
            if (((BarSegment) firstPane.segments.elementAt(0)).segmented) {
                oneSegmented = true;
            }
        }

        layoutEngine.builder = new PlotBuilder(dataFormat);
        // The source is chosen in a fixed order: dates first, then images, then the bands-only
        // case, then the label style. Only the first match builds bands.
        if (dataSource.getDates() != null) {
            layoutEngine.bands = layoutEngine.builder.build(dataSource.getDates());
        } else if (dataSource.getImages() != null) {
            layoutEngine.bands = layoutEngine.builder.build(dataSource.getImages());
            BandDecoration[] decorations = dataSource.getImages();
            for (int j = 0; j < decorations.length; j++) {
                if (decorations[j] != null && decorations[j].getDecoration().getImage() != null) {
                    // image ids start at 1000
                    imageTracker.addImage(decorations[j].getDecoration().getImage(), j + 1000);
                }
            }
            try {
                // This blocks until every tracked image has loaded. An interrupt ends the wait,
                // and layout carries on with whatever has loaded.
                imageTracker.waitForAll();
            } catch (InterruptedException e) {
            }
        } else if (dataSource.isBandsOnly() && oneSegmented) {
            // nothing to do
        } else if (labelLayout.style.isVisible() || labelLayout.style.isEnabled()) {
            layoutEngine.bands = layoutEngine.builder.build(layout);
        }

        if (layoutEngine.bands != null) {
            layoutEngine.bandIndices = new int[layoutEngine.bands.size()];
            // Band entries count in pairs, so 6 entries give 3 bands.
            layoutEngine.setBands(layoutEngine.bands.size() / 2);
            layoutEngine.updateBands();
        }
        layout.drawable = true;
    }

    public final Plotter getRenderer() {
        return firstSeries.builder.plotter();
    }

    protected final void setDates(String method, Date[] dates, int count) throws ChartException {

        // Dates must not decrease. Equal neighbours pass, because only before() fails. Entry 0 is
        // copied first, and errors report the 1-based position k + 1.
        layout.dates = new Date[count];
        layout.sampleCount = count;
        if (count > 0) {
            layout.dates[0] = dates[0];
        }
        for (int k = 1; k < count; k++) {

            // A null entry at position 2 or later fails with CHT-146 before the ordering check
            // reads it.
            if (dates[k] == null) {
                ErrorReporter.report(method, Messages.get("CHT-146"));
            }
            if (dates[k].before(dates[k - 1])) {
                ErrorReporter.report(method, Messages.get("CHT-148") + " #" + (k + 1) + "" + "  (" + dates[k - 1] + ", "
                        + dates[k] + ")");
            }
            layout.dates[k] = dates[k];
        }
    }

    public void setForeground(Color color) {

        foreground = color;
        super.applyForeground(color);

        // Every pane's value and label axis scales take the new foreground, as does the label
        // style.
        for (int j = 0; j < layout.series.size(); j++) {
            BarItem series = (BarItem) layout.series.elementAt(j);
            series.valueAxis.source.provider.setForeground(foreground);
            series.secondaryAxis.source.provider.setForeground(foreground);
        }

        labelLayout.style.setColor(foreground);
    }

    public Color getForeground() {
        return foreground;
    }

    public final void setBackgroundColor(Color color) {
        background = color;
    }

    private Color getBackgroundColor() {
        return background;
    }

    private Color getLineColor() {
        return lineColor;
    }

    private void updateBarWidths() {

        for (int i = 0; i < layout.series.size(); i++) {

            BarItem item = (BarItem) layout.series.elementAt(i);
            for (int j = 0; j < item.segments.size(); j++) {

                BarSegment segment;
                // The bar width is recomputed only for segments without alpha, and only for kinds
                // 4, 5 and 9.
                if (!(segment = (BarSegment) item.segments.elementAt(j)).hasAlpha) {
                    switch (segment.type) {
                        case 4:
                        case 5:
                            updateBarWidth(segment);
                            break;

                        case 9:
                            updateBarWidth(segment);
                            break;

                        default:
                            break;
                    }
                }
            }

        }

    }

    final void applySettings(BarSegment segment, SeriesSettings settings) {

        segment.shadeMode = settings.getKind();
        // Kind 2 and kind 1 set flags on currentSeries, not on the pane that owns segment.
        if (segment.shadeMode == 2) {
            currentSeries.hasLeadingLabel = true;
        } else if (segment.shadeMode == 1) {
            currentSeries.hasTrailingLabel = true;
        }

        if (!settings.isAutoFill()) {
            segment.autoFill = false;
            segment.fillColor = settings.getColor();
        }
        segment.color = settings.getFill();
        segment.style = settings.getStyle();
        segment.alpha = settings.getAlpha();

        // visibleSlots is copied only for segments whose alpha is 0.0.
        if (segment.alpha == 0.0) {
            segment.hasAlpha = false;
            segment.visibleSlots = settings.getSlots();
        } else {
            segment.hasAlpha = true;
        }

        segment.stroke = settings.getStroke();
        segment.hidden = !settings.isVisible();
        segment.gapSize = settings.getGap();
        segment.labelFont = settings.getLabelStyle();
    }

    final void applySeries(BarSegment segment, SeriesInput input) {

        segment.color = input.getColor();
        segment.alpha = input.getAlpha();
        segment.strokeKind = input.getKind();
        new StrokeFactory();
        segment.stroke2 = StrokeFactory.create(segment.strokeKind, segment.alpha);
        copyBase(segment, input);
    }

    private static void copyBase(BarSegment bar, SeriesBase base) {
        bar.offsetValue = base.getOffset();
        bar.baseValue = base.getBase();
        bar.shiftValue = base.getShift();
    }

    /**
     * This always throws.
     */
    protected static void throwError(String method, String s1) throws ChartException {
        throw new ChartException(Messages.get("CHT-500") + method + ": " + Messages.get("CHT-102") + " \"" + s1 + "\" "
                + Messages.get("CHT-103"));
    }

    private void setDataSource(DataSource dataSource1) {
        labelLayout.dataSource = dataSource1;
        dataSource = dataSource1;
    }

    private void setScale(AxisScale scale) {
        labelLayout.scale = scale.getScale();
        labelLayout.scaleType = scale.getType();
        timeAxisScale = scale;
    }

    private void syncSizes() {
        layout.width = super.getWidth();
        layout.height = super.getHeight();

        if (super.isLeftMarginFixed()) {
            layout.leftMargin = super.getLeftMargin();
        }
        if (super.isRightMarginFixed()) {
            layout.rightMargin = super.getRightMargin();
        }
        if (super.isTopMarginFixed()) {
            layout.topMargin = super.getTopMargin();
        }
        if (super.isBottomMarginFixed()) {
            layout.bottomMargin = super.getBottomMargin();
        }

        firstSeries.builder.setSize(layout.width, layout.height);
        firstSeries.builder.setMargins(layout.leftMargin, layout.rightMargin, layout.topMargin, layout.bottomMargin);

        if (layout.horizontal) {

            int nextTop = 0;
            int gapShare = 0;
            if (layout.series.size() > 1) {
                int size = layout.series.size();
                // the gaps between the panes are shared out over all panes
                gapShare = layout.seriesGap * (size - 1) / size;
            }

            for (int i = 0; i < layout.series.size(); i++) {
                BarItem series = (BarItem) layout.series.elementAt(i);
                // Each pane gets its share of the plot height minus gapShare. With 3 panes,
                // seriesGap 10 and a 350-pixel plot, gapShare = 20 / 3 = 6 (integer division), so
                // equal shares give about 110.7 each. Three gaps of 6 are 18 rather than the 20
                // the two real gaps take, so the total can differ by a few pixels.
                series.height = series.share * (layout.height - (layout.bottomMargin + layout.topMargin)) - gapShare;

                series.width = layout.width - (layout.leftMargin + layout.rightMargin);
                series.drawWidth = series.width;
                series.top = nextTop;
                nextTop = (int) (nextTop + (series.height + layout.seriesGap));
            }

            // The last pane is pinned so that its bottom meets the plot bottom. This takes up the
            // rounding left by gapShare and by the int cast of the running top.
            if (layout.series.size() > 1) {
                BarItem series = (BarItem) layout.series.elementAt(layout.series.size() - 1);
                series.top = layout.height - (layout.bottomMargin + layout.topMargin) - (int) series.height;
            }
        } else {
            BarItem series;
            (series = (BarItem) layout.series.elementAt(0)).height = layout.height
                    - (layout.bottomMargin + layout.topMargin);

            series.width = layout.width - (layout.leftMargin + layout.rightMargin);
            series.drawWidth = series.width;
            series.top = 0;
        }

        BarItem firstPane = (BarItem) layout.series.elementAt(0);
        labelLayout.showItem(firstPane.baseline);
        labelLayout.setBounds(firstPane.drawWidth, firstPane.height);
    }

    public void setBounds(int x, int y, int width, int height) {

        // setSize runs before super.setBounds so that pane layout follows the new size. The
        // position is still applied when the size is skipped.
        if (width <= 0 && height <= 0) {
            // nothing to do
        } else {
            setSize(width, height);
        }
        super.setBounds(x, y, width, height);
    }

    public void setBounds(Rectangle r) {
        if (r.width <= 0 && r.height <= 0) {
            // nothing to do
        } else {
            setSize(r.width, r.height);
        }
        super.setBounds(r);
    }

    public void setSize(Dimension d) {
        if (d.width <= 0 && d.height <= 0) {
            // nothing to do
        } else {
            setSize(d.width, d.height);
        }
    }

    public void setSize(int width, int height) {

        // The call is ignored only when both sizes are non-positive. A zero in one dimension
        // changes just the other one.
        if (width <= 0 && height <= 0) {
            return;
        }

        repaintNeeded = true;
        if (width == 0) {
            setHeightOnly(height);
        } else if (height == 0) {
            setWidthOnly(width);
        } else {
            super.applySize(width, height);
        }

        // Pane geometry is recomputed before the axis ranges are reset, so that the next layout
        // rebuilds them for the new size.
        syncSizes();

        for (int i = 0; i < layout.series.size(); i++) {
            BarItem series;
            (series = (BarItem) layout.series.elementAt(i)).valueAxis.range.reset();
            series.secondaryAxis.range.reset();
        }
    }

    private int measureSeries(Graphics2D g, BarItem item, boolean flag) {
        return 0;
    }

    private void rebuildLabelRanges() {
        // Ranges are derived here only when the data source supplies neither explicit dates nor
        // images.
        if (dataSource.getDates() != null || dataSource.getImages() != null) {
            return;
        }
        for (int i = 0; i < layout.series.size(); i++) {
            BarItem item = (BarItem) layout.series.elementAt(i);
            item.singleBar = false;
            if (item.segments.size() != 1) {
                continue;
            }
            BarSegment segment = (BarSegment) item.segments.elementAt(0);
            if (segment.segmented) {
                item.singleBar = true;
                int[] cursor = new int[1];
                segment.extraPoints(false, cursor);
                segment.extraPoints(true, cursor);
            }
            if (!segment.segmented) {
                continue;
            }
            // rangeIndices holds (start, end) pairs of indices into layout.dates. Indices {0, 4,
            // 7, 9} give two bands. The lookup needs samples, so it is skipped when sampleCount is
            // 0.
            if (layout.sampleCount != 0) {
                BandDecoration rangeBands[] = new BandDecoration[segment.rangeIndices.length / 2];
                for (int j = 0; j < segment.rangeIndices.length; j += 2) {
                    Date start = layout.dates[segment.rangeIndices[j]];
                    Date end = layout.dates[segment.rangeIndices[j + 1]];
                    rangeBands[j / 2] = new BandDecoration(new DateRange(start, end));
                }

                layoutEngine.bands = layoutEngine.builder.build(rangeBands);
            }
            if (layoutEngine.bands != null) {
                layoutEngine.bandIndices = new int[layoutEngine.bands.size()];
                layoutEngine.setBands(layoutEngine.bands.size() / 2);
                layoutEngine.updateBands();
            }
        }
    }

    private void normalizeAxes() {

        layout.hasStacked = false;
        for (int i = 0; i < layout.series.size(); i++) {
            BarItem item = (BarItem) layout.series.elementAt(i);
            // Outside stacked mode, both axes are widened to include zero. For example, min = max
            // = 5 becomes min 0, max 5. A range still degenerate after that (0, 0) gets max 1.
            // Display bounds follow only when the range started out degenerate.
            if (!layout.horizontal) {
                boolean degenerate = false;
                if (item.valueAxis.range.max == item.valueAxis.range.min) {
                    degenerate = true;
                }

                if (item.valueAxis.range.max < 0D) {
                    item.valueAxis.range.max = 0D;
                    if (degenerate) {
                        item.valueAxis.range.displayMax = 0D;
                    }
                }

                if (item.valueAxis.range.min > 0D) {
                    item.valueAxis.range.min = 0D;
                    if (degenerate) {
                        item.valueAxis.range.displayMin = 0D;
                    }
                }

                if (item.valueAxis.range.max == item.valueAxis.range.min) {
                    item.valueAxis.range.max = 1D;
                    if (degenerate) {
                        item.valueAxis.range.displayMax = 1D;
                    }
                }

                if (item.hasSecondary) {
                    boolean secondaryDegenerate = false;
                    if (item.secondaryAxis.range.max == item.secondaryAxis.range.min) {
                        secondaryDegenerate = true;
                    }

                    if (item.secondaryAxis.range.max < 0D) {
                        item.secondaryAxis.range.max = 0D;
                        if (secondaryDegenerate) {
                            item.secondaryAxis.range.displayMax = 0D;
                        }
                    }

                    if (item.secondaryAxis.range.min > 0D) {
                        item.secondaryAxis.range.min = 0D;
                        if (secondaryDegenerate) {
                            item.secondaryAxis.range.displayMin = 0D;
                        }
                    }

                    if (item.secondaryAxis.range.max == item.secondaryAxis.range.min) {
                        item.secondaryAxis.range.max = 1D;
                        if (secondaryDegenerate) {
                            item.secondaryAxis.range.displayMax = 1D;
                        }
                    }
                }
            }

            // Span is max minus min, so min holds the lower end of the range. The zero checks above
            // therefore keep zero inside it.
            item.valueAxis.range.span = item.valueAxis.range.max - item.valueAxis.range.min;
            item.valueAxis.range.update();
            // A zero span is widened towards zero, or to 1 when both ends are zero. Span is then
            // set to 1, so it is never left at zero after this point.
            if (item.valueAxis.range.span == 0D) {
                if (item.valueAxis.range.max > 0D) {
                    item.valueAxis.range.min = 0D;
                    item.valueAxis.range.displayMin = 0D;
                } else if (item.valueAxis.range.max < 0D) {
                    item.valueAxis.range.max = 0D;
                    item.valueAxis.range.displayMax = 0D;
                } else {
                    item.valueAxis.range.max = 1D;
                    item.valueAxis.range.displayMax = 1D;
                    item.valueAxis.range.upperAuto = false;
                }

                item.valueAxis.range.span = 1D;
            }
            if (item.hasSecondary) {
                item.secondaryAxis.range.span = item.secondaryAxis.range.max - item.secondaryAxis.range.min;
                if (item.secondaryAxis.range.span == 0D) {
                    if (item.secondaryAxis.range.max > 0D) {
                        item.secondaryAxis.range.min = 0D;
                        item.secondaryAxis.range.displayMin = 0D;
                    } else if (item.secondaryAxis.range.max < 0D) {
                        item.secondaryAxis.range.max = 0D;
                        item.secondaryAxis.range.displayMax = 0D;
                    } else {
                        item.secondaryAxis.range.max = 1D;
                        item.secondaryAxis.range.displayMax = 1D;
                        item.secondaryAxis.range.upperAuto = false;
                    }
                    item.secondaryAxis.range.span = 1D;
                }
            }
            for (int l = 0; l < item.segments.size(); l++) {
                // hasStacked ends up true if any segment in any pane has one of the kinds 4, 5, 7,
                // 8 or 9.
                if (isSeriesType(((BarSegment) item.segments.elementAt(l)).type)) {
                    layout.hasStacked = true;
                }
            }

        }

    }

    private void checkDrawable() throws ChartException {

        if (!layout.drawable) {
            ErrorReporter.report("drawBuffer()", Messages.get("CHT-145"));
        }
        if (layout.sampleCount != 0) {
            updateFieldValues();
        }
        for (int i = 0; i < layout.series.size(); i++) {
            // A value max still at Double.MAX_VALUE fails with CHT-141.
            if (((BarItem) layout.series.elementAt(i)).valueAxis.range.max == Double.MAX_VALUE) {
                ErrorReporter.report("drawBuffer()", Messages.get("CHT-141"));
            }
        }

    }

    private void updateLastIndex() {

        for (int i = 0; i < layout.series.size(); i++) {
            BarItem item = (BarItem) layout.series
                    .elementAt(i);

            // Inclusive layouts put the baseline on lastIndex itself. Otherwise it is one before,
            // so lastIndex 10 gives baseline 9.
            if (layout.isGrouped()) {
                item.baseline = layout.lastIndex;
            } else {
                item.baseline = layout.lastIndex - 1;
            }
        }
    }

    private void layoutAxes(Graphics2D g) {

        BarItem bar;
        // The bottom axis uses the label height of the first pane's value axis. Stacked layouts
        // size the left axis from the label axis when it is visible.
        int labelHeight = (bar = (BarItem) layout.series.elementAt(0)).valueAxis.source.tickLabel.getHeight();
        layoutBottomAxis(false, labelHeight);

        if (layout.horizontal) {
            if (bar.hasSecondary) {
                layoutLeftAxis(g, false, bar.secondaryAxis.source.tickLabel.getHeight());
                return;
            }
            layoutLeftAxis(g, false, labelHeight);
            return;
        }
        layoutSeriesLeft(g, bar, bar.valueAxis);
        layoutSeriesBottom(bar, bar.valueAxis);
    }

    private void updateViewport() {
        if (layout.sampleCount != 0 && labelLayout.style.isActive()) {
            updateFieldValues();
            layoutDateLabels();
        }
        BarItem bar = (BarItem) layout.series.elementAt(0);
        if (!layout.usesDirectCoordinates()) {
            fillScaledValues(values, indices.length, bar.baseline);
        } else {
            computeYValues();
        }
        if (layout.sampleCount != 0 && labelLayout.style.isActive()) {

            // Field values are refreshed a second time because values were rescaled above.
            updateFieldValues();
            labelLayout.resetShownItems();

            // i is one more than the number of labels that do not fit. With count 12, visible 5
            // and hasFirst, i = 8: item 0 is shown, secondIndex drops from 7 to 6, and items 1 to
            // 5 are shown. When both hasFirst and hasLast are set, only the hasFirst adjustment
            // applies here, but the hasLast branch below wins.
            int i = labelLayout.count - labelLayout.visibleCount() + 1;
            if (i >= 2) {
                labelLayout.showItem(0);
            }
            if (i > 2) {
                int secondIndex = i - 1;
                if (labelLayout.hasFirst) {
                    secondIndex--;
                } else if (labelLayout.hasLast) {
                    secondIndex -= 2;
                }
                for (int j = 1; j < secondIndex; j++) {
                    labelLayout.showItem(j);
                }
            }
            if (labelLayout.hasLast) {
                labelLayout.moveItem(0);
            } else if (labelLayout.hasFirst) {
                labelLayout.hideItem(0);
            }
            labelLayout.applyScale(timeAxisScale);
            labelLayout.refresh();
        }
    }

    private void layoutHeader(Graphics2D g) {

        super.getTitle().measure(g);
        super.getSubtitle().measure(g);

        int headerHeight = 0;
        // The date rows add to the header height when the style's row count is 0 or orientation 1.
        if (labelLayout.style.getRows() == 0 || labelLayout.style.getOrientation() == 1) {
            headerHeight = countRows() * labelLayout.metrics.getHeight();
        }
        if (!"".equals(super.getTitle().getText())) {
            headerHeight += super.getTitle().getHeight();
            super.getTitle().setLocation(0, 0);
            super.getTitle().setWidth(layout.width);
        }

        if (!"".equals(super.getSubtitle().getText())) {
            headerHeight += super.getSubtitle().getHeight();
            // The subtitle sits directly below the title when there is one.
            if (!"".equals(super.getTitle().getText())) {
                super.getSubtitle().setLocation(0, super.getTitle().getHeight());
            } else {
                super.getSubtitle().setLocation(0, 0);
            }
            super.getSubtitle().setWidth(layout.width);
        }
        // A style-4 block that layoutLegend put on its own line stands under the titles; the header
        // holds all its rows.
        if (legendShown && firstSeries.legend.getOptions().getLabelStyle() == 4) {
            if (layout.legendWidth > 0) {
                firstSeries.legend.shift(headerHeight);
                headerHeight += firstSeries.legend.labelHeight(g);
            }
            headerHeight = Math.max(headerHeight, firstSeries.legend.labelHeight(g));
        }
        // A fixed layout keeps its top margin. Otherwise the header height plus gapValue becomes
        // the top margin.
        if (!topMarginFixed(this) && headerHeight != 0) {
            layout.topMargin = headerHeight + layout.gapValue;
            applyTopMargin(this, layout.topMargin);
        }
    }

  private void paintContent(Graphics2D g) {
    super.getFootnoteLabel().measure(g);

    if ((layout.horizontal) && (!topMarginLocked(this))) {
      layoutTitle(g, true);
    }

    layoutHeader(g);
    syncSizes();

    if (!"".equals(super.getFootnoteLabel().getText())) {
      TextLabel footnote = super.getFootnoteLabel();
      int footnoteHeight = footnote.getHeight();
      int ascent = footnote.getMetrics().getAscent();

      // The footnote goes at the bottom of the chart. For chartHeight 400, footnote height 20
      // and ascent 12 it starts at y 368.
      footnote.setLocation(0, layout.height - footnoteHeight - ascent);
      footnote.drawTitle(layout.width);
    }

    // Sizes are synced again while the layout is still in a non-zero state.
    if (layout.layoutState != 0) {
      syncSizes();
    }
  }

  private void layoutPanes(Graphics2D g) {
    int i;
    for (i = 0; i < layout.series.size(); i++) {
      BarItem item = (BarItem)layout.series.elementAt(i);

      int labelHeight = item.valueAxis.source.tickLabel.getHeight();

      // Rotated charts lay out both primary and secondary ranges with no base shift. Unrotated
      // charts use only the primary range, shifted by the label width from labelWidthFor.
      if (layout.horizontal) {
        item.valueAxis.range.compute(layout.horizontal, item.drawWidth, item.height, false, item.frame.left, item.frame.right, labelHeight, 0, item.valueAxis.range, item.valueAxis.source.provider.minValue(), item.valueAxis.source.provider.maxValue(), item.valueAxis.source.provider.tickSpacing());

        if (item.hasSecondary) {
          labelHeight = item.secondaryAxis.source.tickLabel.getHeight();
          item.secondaryAxis.range.compute(layout.horizontal, item.drawWidth, item.height, false, item.frame.left, item.frame.right, labelHeight, 0, item.secondaryAxis.range, item.secondaryAxis.source.provider.minValue(), item.secondaryAxis.source.provider.maxValue(), item.secondaryAxis.source.provider.tickSpacing());
        }

        // Plot height, for example chartHeight 400 minus margins 30 and 50 gives 320.
        double axisLength = layout.height - layout.bottomMargin - layout.topMargin;
        item.valueAxis.labels.setContext(locale);
        item.valueAxis.labels.arrange(item.segments, item.valueAxis.range, item.valueAxis.range.min, item.valueAxis.range.max, item.valueAxis.range.step, item.valueAxis.source.provider, null, axisLength, item.height, item.drawWidth, false, false, item.frame, layout.horizontal);

        if (item.hasSecondary) {
          item.secondaryAxis.labels.setContext(locale);
          item.secondaryAxis.labels.arrange(item.segments, item.secondaryAxis.range, item.secondaryAxis.range.min, item.secondaryAxis.range.max, item.secondaryAxis.range.step, item.secondaryAxis.source.provider, null, axisLength, item.height, item.drawWidth, false, false, item.frame, layout.horizontal);
        }
      }
      else {
        int baseShift = labelWidthFor(item.valueAxis, item.valueAxis.labels.format, 0);

        item.valueAxis.labels.setContext(locale);
        item.valueAxis.range.compute(layout.horizontal, item.drawWidth, item.height, false, item.frame.left, item.frame.right, labelHeight, baseShift, item.valueAxis.range, item.valueAxis.source.provider.minValue(), item.valueAxis.source.provider.maxValue(), item.valueAxis.source.provider.tickSpacing());

        double axisLength = item.frame.width;
        item.valueAxis.labels.arrange(item.segments, item.valueAxis.range, item.valueAxis.range.min, item.valueAxis.range.max, item.valueAxis.range.step, item.valueAxis.source.provider, null, axisLength, item.height, item.drawWidth, false, false, item.frame, layout.horizontal);
      }
    }

    // Axes and the bar offset are taken from the first item and its first segment, so at least one
    // of each must exist here.
    BarItem item = (BarItem)layout.series.elementAt(0);
    int labelHeight = item.valueAxis.source.tickLabel.getHeight();
    layoutBottomAxis(true, labelHeight);
    if (layout.horizontal) {
      if (item.hasSecondary)
        layoutLeftAxis(g, true, item.secondaryAxis.source.tickLabel.getHeight());
      else {
        layoutLeftAxis(g, true, labelHeight);
      }

    }

    if (!layout.horizontal) {
      layoutTitleMargin(g, labelHeight, item.valueAxis.source.provider.getLabelFormat());
    }

    item = (BarItem)layout.series.elementAt(0);
    applyBarOffset(((BarSegment)item.segments.elementAt(0)).ratio);

    if (!layout.usesDirectCoordinates()) {
      fillScaledValues(values, indices.length, item.baseline);
    }
    else {
      computeYValues();
    }

    if (layoutEngine.bands != null) {
      computePointPositions(layoutEngine.bands);
    }

    for (i = 0; i < layout.series.size(); i++) {
      item = (BarItem)layout.series.elementAt(i);

      for (int k = 0; k < item.segments.size(); k++) {
        BarSegment s = (BarSegment)item.segments.elementAt(k);

        if (layout.usesDirectCoordinates()) {
          offsetPoints(s);
        }

        if (s.onPrimary)
          computeShapeCoords(item, s, item.valueAxis.range.scaleValue(usesLogScale(item)), item.valueAxis.range.max);
        else {
          computeShapeCoords(item, s, item.secondaryAxis.range.scaleValue(usesLogScale(item)), item.secondaryAxis.range.max);
        }
      }

      if (layout.horizontal) {
        transformValues(item, layout.horizontal, item.valueAxis.labels.start, item.valueAxis.labels.entries.size(), item.valueAxis);

        if (item.hasSecondary) {
          transformValues(item, layout.horizontal, item.secondaryAxis.labels.start, item.secondaryAxis.labels.entries.size(), item.secondaryAxis);
        }

      }
      else {
        transformValues(item, layout.horizontal, item.valueAxis.labels.start, item.valueAxis.labels.entries.size(), item.valueAxis);
      }

    }

    rebuildLabelRanges();
  }

  // Number of legend items per row that fit into the given width.
  private int fitItemCount(int availableWidth) {
    int itemWidth = firstSeries.legend.getItemWidth();
    int itemCount = firstSeries.legend.getItemCount();
    int fitting = Math.max(1, availableWidth / itemWidth);

    if (itemCount < fitting) {
      return itemCount;
    }
    // With ceiling division the rows are balanced instead of packed. For example, 9 items with
    // room for 4 give 3 rows, so 3 per row instead of 4, 4 and 1.
    return ErrorReporter.ceilDiv(itemCount, ErrorReporter.ceilDiv(itemCount, fitting));
  }

  private void drawBarSegment(Graphics2D g, Axis style, int x1, int y1, int x2, int y2) {
    if (style == null) {
      return;
    }

    int width = x2 - x1;
    int height = y2 - y1;

    // Bevel 0 fills the whole rectangle. Bevel 1 leaves one pixel free at the top and the bottom.
    // Other bevel types draw no fill.
    switch (style.getBevelType()) {
    case 0:
      g.fillRect(x1, y1, width, height);
      break;
    case 1:
      g.fillRect(x1, y1 + 1, width, height - 2);
    }

    // Bevel 0 lights the top and left edges and darkens the bottom and right edges. Bevel 1
    // reverses this.
    switch (style.getBevelType()) {
    case 0:
      g.setColor(style.getLightColor());
      break;
    case 1:
      g.setColor(style.getDarkColor());
    }

    int left = x1;
    int top = y1;
    // drawLine includes both end points, so right and bottom are one pixel inside x2 and y2. This
    // keeps the edges within the filled area.
    int right = x2 - 1;
    int bottom = y2 - 1;

    g.setStroke(thinStroke);

    g.drawLine(left, top, left, bottom);

    switch (style.getBevelType()) {
    case 0:
      g.setStroke(bevelStroke);
      g.drawLine(left, top, right, top);
      break;
    case 1:
      g.setStroke(bevelStroke);
      g.drawLine(left, top + 1, right, top + 1);
    }

    switch (style.getBevelType()) {
    case 0:
      g.setStroke(bevelStroke);
      break;
    case 1:
      g.setStroke(bevelStroke);
    }

    if (style.getBevelType() == 1)
      g.setColor(style.getLightColor());
    else {
      g.setColor(style.getDarkColor());
    }

    g.drawLine(right, bottom, right, top);

    g.drawLine(left, bottom, right, bottom);

    // Restores the thin stroke that other drawing code in this class expects.
    g.setStroke(thinStroke);
  }

  private static void drawBarOutline(Graphics2D g, Axis style, int x1, int y1, int x2, int y2) {
    if (style == null) {
      return;
    }

    g.setColor(style.getOutlineColor());

    int left = x1;
    int top = y1;
    int right = x2 - 1;
    int bottom = y2 - 1;

    g.drawLine(left, top, left, bottom);

    g.drawLine(left, top, right, top);

    g.drawLine(right, bottom, right, top);

    g.drawLine(right, bottom, left, bottom);
  }

  private void paintBackground(Graphics2D g, boolean left) {
    int i;

    if ((!layout.horizontal) && (!left)) {
      g.setColor(super.getBackground());
      g.fillRect(0, 0, layout.width, layout.height);
    }

    BarItem item = (BarItem)layout.series.elementAt(0);

    int plotHeight = layout.height - layout.bottomMargin - layout.topMargin;

    if (!left) {
      g.setColor(getBackgroundColor());
      if (layout.horizontal) {
        // The extra pixel in width and height covers the plot's right and bottom edge lines.
        g.fillRect(layout.leftMargin, layout.topMargin, 1 + (int)item.width, 1 + plotHeight);
        ErrorReporter.clipRegion(mapGraphics, layout, "cb_plotWindowClip", layout.leftMargin, layout.topMargin, 1 + (int)item.width, 1 + plotHeight);
        if (!labelLayout.bandStyle.isHidden()) {
          paintTimeBands(g);
        }
        int x1;
        int y1;
        int valueY;
        int w;
        int h;
        if (enabled) {
          x1 = y1 = valueY = w = h = 0;
          for (i = 0; i < item.bands.size(); i++) {
            BarStyle zone = (BarStyle)item.bands.elementAt(i);
            g.setColor(zone.getColor());

            // Kind 0 fills between the start and end values, kind 1 from the top of the plot down
            // to the end value, and kind 2 from the start value to the bottom of the plot. Smaller
            // values map to larger y.
            switch (zone.getKind()) {
            case 0:
              valueY = toPixel(item, zone.getStart());
              y1 = toPixel(item, zone.getEnd());
              x1 = layout.leftMargin;
              w = 1 + (int)item.width;
              h = valueY - y1;
              g.fillRect(x1, y1, w, h);
              break;
            case 1:
              valueY = toPixel(item, zone.getEnd());
              x1 = layout.leftMargin;
              y1 = layout.topMargin;
              w = 1 + (int)item.width;
              h = valueY - layout.topMargin;
              g.fillRect(x1, y1, w, h);
              break;
            case 2:
              valueY = toPixel(item, zone.getStart());
              x1 = layout.leftMargin;
              y1 = valueY;
              w = 1 + (int)item.width;
              h = (int)item.height + layout.topMargin - valueY;
              g.fillRect(x1, y1, w, h);
            }

            switch (zone.getKind()) {
            case 0:
            case 1:
            case 2:
              // Edge 0 is drawn along the top of the filled band and edge 1 along its bottom. Only
              // kinds 0 to 2 get edges.
              if (zone.getEdgeWidth(0) > 0) {
                g.setColor(zone.getEdgeColor(0));

                g.fillRect(x1, y1, w, zone.getEdgeWidth(0));
              }

              if (zone.getEdgeWidth(1) > 0) {
                int height = zone.getEdgeWidth(1);
                g.setColor(zone.getEdgeColor(1));

                g.fillRect(x1, y1 + h - height, w, height);
              }
            }

          }

        }

        for (i = 0; i < item.markers.size(); i++) {
          LineMarker lineMarker = (LineMarker)item.markers.elementAt(i);

          g.setColor(lineMarker.getColor());


          int x = layout.leftMargin;
          valueY = toPixel(item, lineMarker.getValue());

          // The marker spans the full plot width. Its thickness grows downward from the value's
          // pixel.
          g.fillRect(x, valueY, (int)item.width + 1, lineMarker.getThickness());

          if ((lineMarker.getLabel() == null) || (lineMarker.getLabel().getText() == null) || ("".equals(lineMarker.getLabel().getText()))) {
            continue;
          }

          // The label is indented by a third of the font height from the left margin and its
          // baseline sits on the marker line.
          int labelX = x + lineMarker.getLabel().metrics.getHeight() / 3;
          int labelY = valueY;

          if (lineMarker.getLabel().getAttributes() != null) {
            AttributedString as = new AttributedString(lineMarker.getLabel().getText(), lineMarker.getLabel().getAttributes());
            TextLayout labelTL = new TextLayout(as.getIterator(), g.getFontRenderContext());

            labelTL.draw(g, labelX, labelY);
          }
          else {
            g.setColor(lineMarker.getLabel().getColor());
            g.drawString(lineMarker.getLabel().getText(), labelX, labelY);
          }
        }
      }
      else {
        g.setColor(getBackgroundColor());
        g.fillRect(item.frame.left + layout.leftMargin - 1, layout.topMargin, 1 + item.frame.width, plotHeight);
        ErrorReporter.clipRegion(mapGraphics, layout, "cb_plotWindowClip", item.frame.left + layout.leftMargin - 1, layout.topMargin, 1 + item.frame.width, plotHeight);
      }
    }
  }

  private void paintMarginDecorations(Graphics2D g) {
    if (layoutEngine.bands == null) {
      return;
    }

    BarStyle activeStyle = dataSource.getActiveStyle();

    g.setColor(labelLayout.bandStyle.getColor());

    if (activeStyle != null) {
      int plotHeight = layout.height - layout.bottomMargin - layout.topMargin;
      Decoration leftDecoration = activeStyle.getLeftDecoration();
      Decoration rightDecoration = activeStyle.getRightDecoration();
      int width = activeStyle.getDecorationWidth();

      if (leftDecoration != null) {
        int x = 0;
        int y2 = layout.topMargin;
        // The left margin area runs from 0 to leftMargin minus the inset. The decoration only
        // narrows it when the area is wider than the decoration.
        int x2 = layout.leftMargin - activeStyle.getInset();
        // The extra row includes the plot's bottom edge line.
        int y3 = y2 + plotHeight + 1;

        switch (activeStyle.getLeftAlignment()) {
        case 0:
        case 2:
          if (x2 > width) {
            // Alignments 0 and 2 keep the decoration flush with the plot and move both edges by
            // leftDecorationShift, which is zero or negative.
            x = x2 - width + leftDecorationShift;
            x2 += leftDecorationShift;
          }
          break;
        case 1:
          if (x2 > width) {
            x = (x2 - width) / 2;
            x2 = x + width;
          }
          break;
        case 3:
          x = 0;
          if (width < layout.leftMargin) {
            x2 = width;
          }
          break;
        }

        paintDecoration(g, x, y2, x2, y3, leftDecoration);
      }

      if (rightDecoration != null) {
        int x = layout.width - layout.rightMargin + activeStyle.getInset();
        int y2 = layout.topMargin;
        int x2 = layout.width;
        int y3 = y2 + plotHeight + 1;

        switch (activeStyle.getRightAlignment()) {
        case 0:
        case 3:
          if (x2 - x > width) {
            x2 = x + width + rightDecorationShift;
            x += rightDecorationShift;
          }
          break;
        case 1:
          if (x2 - x > width) {
            int excess = x2 - x - width;
            // Centers the decoration in the right margin area. With chartWidth 600, rightMargin
            // 80, inset 10 and width 50, the area starts at 530 and the excess is 20, so x2 is 590
            // and x is 540.
            x = (x2 = layout.width - excess / 2) - width;
          }
          break;
        case 2:
          if (x2 - x > width) {
            x = x2 - width;
          }

        }

        paintDecoration(g, x, y2, x2, y3, rightDecoration);
      }
    }
  }

  private void paintTimeBands(Graphics2D g)
  {
    int plotHeight = layout.height - layout.bottomMargin - layout.topMargin;

    if (layoutEngine.bands != null)
    {
      if (mapGraphics.isActive())
      {
        mapGraphics.beginTag("cb_timeband");
      }

      BandDecoration[] decorations = dataSource.getImages();

      g.setColor(labelLayout.bandStyle.getColor());

      // edges holds start/end pairs of the bands
      for (int i = 0; i < layoutEngine.xPositions.length; i += 2) {
        int x1 = layoutEngine.xPositions[i];
        int y2 = layout.topMargin;
        int x2 = layoutEngine.xPositions[(i + 1)];
        int y3 = y2 + plotHeight + 1;

        // The color is reset for every band because paintDecoration leaves a fill or border color
        // set.
        g.setColor(labelLayout.bandStyle.getColor());

        Decoration decoration = null;

        if ((decorations != null) && (decorations[(i / 2)] != null)) {
          decoration = decorations[(i / 2)].getDecoration();
        }

        paintDecoration(g, x1, y2, x2, y3, decoration);
      }

      if (mapGraphics.isActive())
        mapGraphics.endTag();
    }
  }

  private void paintDecoration(Graphics2D g, int x1, int y1, int x2, int y2, Decoration decoration)
  {
    Axis style = null;
    Axis borderStyle = null;
    BufferedImage image = null;

    if (decoration != null) {
      style = decoration.getFill();
      borderStyle = decoration.getBorder();
      image = decoration.getImage();
    }

    int dx1 = 0;
    int dx2 = 0;
    int imgW;
    if (image != null) {
      imgW = image.getWidth();

      switch (decoration.getImageAlignment()) {
      case 4:
        dx1 = -imgW / 2;
        // Alignment 4 moves the decoration left by half the image width and keeps that shift in
        // leftDecorationShift so paintMarginDecorations can move the left margin decoration by the
        // same amount. With a 20 pixel image leftDecorationShift becomes -10. paintDecoration must
        // run before paintMarginDecorations for the shift to be current.
        leftDecorationShift = dx1;
        break;
      case 5:
        dx2 = imgW / 2;
        // Alignment 5 keeps a positive half image width in rightDecorationShift, which
        // paintMarginDecorations adds to both edges of the right margin decoration.
        rightDecorationShift = dx2;
      }

    }

    if (style == null) {
      if (borderStyle != null) {
        g.setColor(borderStyle.getFillColor());
      }
      // Width is (x2 + dx2) - (x1 + dx1). For x1 = 100, x2 = 160 and a 20 pixel image with
      // alignment 4 the fill runs from 90 to 160, so it is 70 wide. Without a fill or border the
      // caller's current color is used.
      g.fillRect(x1 + dx1, y1, x2 - (x1 + dx1) + dx2, y2 - y1);
      if (borderStyle != null)
        drawBarOutline(g, borderStyle, x1 + dx1, y1, x2 + dx2, y2);
    }
    else {
      g.setColor(style.getBaseColor());

      drawBarSegment(g, style, x1 + dx1, y1, x2 + dx2, y2);
    }

    if (image != null) {
      imgW = image.getWidth();
      int imgH = image.getHeight();

      int w = x2 - x1;
      int h = y2 - y1;

      int x = x1;
      int y = y1;

      switch (decoration.getImageAlignment()) {
      // The image is centered only when it is narrower than the area. Otherwise it starts at x1.
      // Vertically it is centered only when shorter, otherwise it is top aligned.
      case 1:
        if (imgW < w)
          x += (w - imgW) / 2;
        break;
      case 3:
        x = x2 - imgW;
        break;
      case 4:
        x = x1 + dx1;
        break;
      case 5:
        x = x2 - dx2;
      }

      if (imgH < h) {
        y += (h - imgH) / 2;
      }

      g.drawImage(image, null, x, y);
    }
  }

  private void paintXAxis(Graphics2D g) {
    int plotHeight = layout.height - layout.bottomMargin - layout.topMargin;

    int totalHeight = 0;
    for (int i = 0; i < layout.series.size(); i++) {
      BarItem item = (BarItem)layout.series.elementAt(i);
      totalHeight = (int)(totalHeight + item.height);
    }

    // For rotated charts the frame spans all items stacked with gaps. For example, three items 100
    // high with itemGap 10 give 320.
    int frameHeight = totalHeight + layout.seriesGap * (layout.series.size() - 1);

    g.setStroke(thinStroke);
    g.setColor(getLineColor());

    BarItem item = (BarItem)layout.series.elementAt(0);
    int x1;
    int y1;
    int y2;
    int x2;
    if (layout.horizontal) {
      x1 = layout.leftMargin - 1;
      y1 = layout.topMargin;
      y2 = layout.topMargin + frameHeight;
      x2 = x1 + (int)item.width + 2;
    }
    else {
      x1 = item.frame.left + layout.leftMargin;
      y1 = layout.topMargin;
      y2 = layout.topMargin + plotHeight;
      x2 = x1 + item.frame.width;
    }

    // The plot edge is skipped when it would match the background.
    if ((getLineColor() != null) && (getLineColor() != getBackground()))
    {
      if (mapGraphics.isActive())
      {
        mapGraphics.beginTag("cb_plotedge");
      }

      g.drawLine(x1, y2, x1, y1);
      g.drawLine(x1, y2, x2, y2);
      g.drawLine(x2, y2, x2, y1);
      g.drawLine(x1, y1, x2, y1);

      if (mapGraphics.isActive()) {
        mapGraphics.endTag();
      }

    }

    if (layout.axisLine.isVisible()) {
      if (mapGraphics.isActive())
      {
        mapGraphics.beginTag("cb_axisline");
      }

      // The axis line redraws the bottom and left edges in the axis color over the plot edge.
      g.setColor(axisColor);

      g.drawLine(x1, y2, x2, y2);

      g.drawLine(x1, y2, x1, y1);

      if (mapGraphics.isActive())
      {
        mapGraphics.endTag();
      }
    }

    ErrorReporter.clipRegion(mapGraphics, layout, "cb_XAxisClip", 0, y2 + layout.xAxisOffset, layout.width, layout.xAxisHeight);
  }

  private void layoutLegend(Graphics2D g)
  {
    if (firstSeries.legend.getOptions().isSuppressed()) {
      return;
    }

    switch (firstSeries.legend.getOptions().getLabelStyle()) {
    // Placements 3, 10 and 11 reset the legend offset to -1 and size nothing else.
    case 3:
    case 10:
    case 11:
      firstSeries.legend.setOffset(-1);
      return;
    case 4: {
      int hOffset = 0;

      if (!"".equals(super.getTitle().getText())) {
        getTitle().measure(g);
        getTitle().setWidth(layout.width);
        int alignment = super.getTitle().getAlignment();
        // One extra "#" width keeps a gap between the title and the legend.
        int w = super.getTitle().getTextWidth() + getTitle().getMetrics().stringWidth("#");

        switch (alignment) {
        case 0:
          hOffset = w;
          break;
        case 1:
          hOffset = layout.width / 2 + w / 2;
          break;
        case 2:
          hOffset = layout.width;
          break;
        case 4:
          hOffset = layout.width / 2 + w / 2;
        }

      }

      int labelWidth = labelLayout.positionOf(getOriginOffset());

      int leftSpace = hOffset;
      // When there is no label title and the label is wider than the title, the legend must clear
      // the label instead of the title.
      if (("".equals(labelRenderer.topLabel.getText())) && (labelWidth > hOffset)) {
        leftSpace = labelWidth;
      }

      int spaceRemaining = layout.width - leftSpace;
      int maxItemCount = fitItemCount(spaceRemaining);
      firstSeries.legend.setColumns(maxItemCount);
      firstSeries.legend.setRowCount(-1);

      boolean legendOnOwnLine = false;
      if (leftSpace > 0) {
        int legendWidth = firstSeries.legend.getLabelWidth(g);
        int x = layout.width / 2 - legendWidth / 2;

        if (!"".equals(super.getTitle().getText())) {
          if (spaceRemaining <= legendWidth) {
            legendOnOwnLine = true;
          }
          int freeSpace = super.getTitle().getFreeSpace();
          if (labelWidth > 0) {
            freeSpace++;
          }
          int headerWidth = firstSeries.legend.widthForColumns(maxItemCount);
          int itemWidth = firstSeries.legend.getItemWidth();

          // The legend drops to its own line when its columns need more room than the title
          // leaves, unless the chart is too narrow to hold two items.
          if ((headerWidth > freeSpace) && (itemWidth * 2 < layout.width)) {
            legendOnOwnLine = true;
          }

          if (legendOnOwnLine) {
            int maxItemCount2 = fitItemCount(layout.width - labelWidth);
            firstSeries.legend.setColumns(maxItemCount2);
            int headerWidth2 = firstSeries.legend.widthForColumns(maxItemCount2);
            int legendWidth2 = firstSeries.legend.getLabelWidth(g);
            int centerX = layout.width / 2 - legendWidth2 / 2;

            layout.legendWidth = headerWidth2;

            if (centerX < labelWidth) {
              firstSeries.legend.setOffset(labelWidth / 2);
              // This break leaves the outer switch and keeps the offset of labelWidth / 2 when a
              // centered legend on its own line would overlap the label.
              break;
            }
          }
          else if (x < hOffset) {
            firstSeries.legend.setOffset(hOffset / 2);
          }
          return;
        }

        // Without a title, a legend that does not fit beside the label is spread over the full
        // width and centered.
        if (spaceRemaining < legendWidth)
        {
          int maxItemCount2 = fitItemCount(layout.width);
          firstSeries.legend.setColumns(maxItemCount2);
          firstSeries.legend.widthForColumns(maxItemCount2);
          firstSeries.legend.setOffset(0);
          return;
        }

        if (("".equals(labelRenderer.topLabel.getText())) && (x < labelWidth))
        {
          firstSeries.legend.setOffset(labelWidth / 2 - layout.leftMargin / 2);
        }
      }
      break;
    }
    default:
      break;
    }
  }

    
    /** Fits the legend's labels and sets its baseline. */
    private void layoutLegendBaseline(Graphics2D g){
        firstSeries.legend.getLabelWidth(g);
        // The first switch shrinks oversized labels. For example, an area width of 500 and a ratio
        // of 0.8 give a limit of 400. Labels 450 wide are fitted to 400, and if fitting fails they
        // are hidden.
        if (!firstSeries.legend.getOptions().isRotated()){
            firstSeries.legend.prepareLabels();
            int labelStyle = firstSeries.legend.getOptions().getLabelStyle();
            switch (labelStyle){
                case 3:
                case 10:
                case 11:
                    double areaWidth =
                        (layout.width - (layout.leftMargin + rightInset));
                    double legendWidth = firstSeries.legend.getLabelWidth(g);
                    double widthLimit = areaWidth * firstSeries.legend.getOptions().getMaxWidthRatio();
                    if (legendWidth > widthLimit){
                        boolean labelsAdjustable;
                        labelsAdjustable =
                            firstSeries.legend.fitLabels((int)widthLimit);
                        if (!labelsAdjustable) {
                            firstSeries.legend.hideLabels();
                        }
                    }
                    break;
            }
            if (!firstSeries.legend.isHidden()){
                switch (labelStyle){
                    case 3:{
                        double areaWidth =
                            (layout.width -
                            (layout.leftMargin + rightInset));
                        double legendWidth = firstSeries.legend.getLabelWidth(g);
                        double widthLimit = areaWidth * firstSeries.legend.getOptions().getMaxWidthRatio();
                        // If the labels are still wider than the limit, the case ends here without
                        // setting a baseline or laying out the labels.
                        if (legendWidth > widthLimit){
                            boolean labelsAdjustable;
                            labelsAdjustable =
                                firstSeries.legend.fitLabels((int)widthLimit);
                            if ( !labelsAdjustable ){
                                firstSeries.legend.hideLabels();
                            }
                            break;
                        }
                        //get it to draw below the other axis label
                        int additionalHeight = 0;
                        super.getTitle().measure(g);
                        if (!"".equals(super.getTitle().getText())) {
                            super.getTitle().measure(g);
                            // The baseline sits above the title and its gap. For example, a title
                            // 20 high with a gap of 4 puts it at height - 24, and if the labels
                            // end up offscreen they move up by 12.
                            additionalHeight = super.getTitle().getHeight()
                                + layout.labelGap;
                        }
                        double nextYValue =
                            layout.height -
                            (additionalHeight);
                        firstSeries.legend.setBaseline((int)Math.round(nextYValue));
                        boolean wasOffscreen = firstSeries.legend.layoutLabels();
                        if (wasOffscreen) {
                            //draw half the height up
                            int offsetY = additionalHeight/2;
                            firstSeries.legend.shift(-offsetY);
                        }
                        break;
                    }
                    case 4:{
                        if (layout.horizontal) {
                            //draw line for y axis
                            boolean marginFixed = topMarginKept(this);
                            if (!marginFixed) {
                                layoutTitle(g, false);
                            }
                        }
                        //bring line down for time axis
                        int additionalHeight = 0;
                        if (!"".equals(super.getTitle().getText())) {
                            super.getTitle().measure(g);
                            additionalHeight = super.getTitle().getHeight()
                                + layout.labelGap;
                        }
                        if (!"".equals(super.getSubtitle().getText())) {
                            super.getSubtitle().measure(g);
                            additionalHeight = additionalHeight + super.getSubtitle().getHeight();
                        }
                        // The baseline is measured above the bottom margin, the title with its
                        // gap, and the subtitle, and is then scaled by the axis baseline ratio.
                        double nextYValue =
                            layout.height -
                            layout.bottomMargin -
                                (additionalHeight);
                        double pos =nextYValue * firstSeries.legend.getOptions().getBaselineRatio();
                        firstSeries.legend.setBaseline((int)Math.round(pos));
                        firstSeries.legend.layoutLabels();
                        break;
                    }
                    case 10:
                    case 11:{
                        if (layout.horizontal) {
                            //draw line for y axis
                            boolean marginFixed = titleMarginFixed(this);
                            if (!marginFixed) {
                                layoutTitle(g, false);
                            }
                        }
                        //bring line down for time axis
                        super.getTitle().measure(g);
                        int additionalHeight = 0;
                        if (!"".equals(super.getTitle().getText())) {
                            super.getTitle().measure(g);
                            additionalHeight = super.getTitle().getHeight()
                                + layout.labelGap;
                        }
                        double nextYValue =
                            layout.height -
                            layout.bottomMargin -
                                (additionalHeight);
                        firstSeries.legend.setBaseline((int)Math.round(nextYValue));
                        firstSeries.legend.layoutLabels();
                        break;
                    }
                }
            }
        }
    }

    /** Measures the labels and lays out the bars when the chart has a single band. */
    private void measureAndLayoutBars(Graphics2D g){
        // This applies only to single-band charts. Multi-band layout is left to the other steps.
        if (!layout.horizontal){
            BarItem seriesItem;
            seriesItem = (BarItem)layout.series.elementAt(0);
            seriesItem.frame.right = 0;
            measureLabels(g);
            layoutBars();
            //this must go last
            updateAvailableSpan(seriesItem);
        }
    }

	/** Sets the label direction and baseline of a rotated legend. */
	private void layoutRotatedLegend(Graphics2D g) throws ChartException {
		int labelStyle = firstSeries.legend.getOptions().getLabelStyle();
		boolean rotated = firstSeries.legend.getOptions().isRotated();
		if (rotated) {
			firstSeries.legend.prepareLabels();
			// Styles 3, 5 and 8 set direction 1, and styles 6 and 9 set direction -1. Any other
			// style keeps the direction the legend already has.
			switch (labelStyle) {
			case 3:
				firstSeries.legend.setDirection(1);
				break;
			case 5:
				firstSeries.legend.setDirection(1);
				break;
			case 6:
				firstSeries.legend.setDirection(-1);
				break;
			case 8:
				firstSeries.legend.setDirection(1);
				break;
			case 9:
				firstSeries.legend.setDirection(-1);
				break;
			}
			// The baseline of a rotated legend is the current series height scaled by the baseline
			// ratio.
			double pos = currentSeries.height * firstSeries.legend.getOptions().getBaselineRatio();
			firstSeries.legend.setBaseline((int)Math.round(pos));
			firstSeries.legend.layoutLabels();
		}
		// The graphics are handed to the legend whether or not it is rotated.
		firstSeries.legend.setGraphics(g);
	}

	/** Only reads the first series; fails when there is none. */
	private void requireFirstSeries(Graphics2D g) {
		layout.series.elementAt(0);
	}

	/** Clears the gap above each series band after the first. */
	private void clearSeriesBands(Graphics2D g) {
		if (layout.horizontal) {
			layout.series.elementAt(0);
			for (int i = 1; i < layout.series.size(); i++) {
				BarItem chartSeries = (BarItem) layout.series.elementAt(i);
				g.setColor(super.getBackground());
				g.fillRect(0 + layout.leftMargin,
				    layout.topMargin + chartSeries.top - layout.seriesGap, (int)chartSeries.width + 1,
				    layout.seriesGap);
			}
		}
	}

	/** Paints the grid bands of the series. */
	private void paintGridBands(Graphics2D g, boolean multiSeries) {
		int originX = layout.leftMargin;
		int originY = layout.topMargin;
		if (multiSeries) {
			boolean omitTopLine = true;
			if (lineColor == getBackground())
				omitTopLine = false;
			boolean omitBottomLine = false;
			for (int i = 0; i < layout.series.size(); i++) {
				if (i > 0) {
					omitTopLine = false;
				}
				if (i == (layout.series.size() - 1)) {
					omitBottomLine = true;
				}
				BarItem chartSeries = (BarItem) layout.series.elementAt(i);
				chartSeries.grid.painter.paintBands(g,
				    mapGraphics, originX, (int)chartSeries.width,
				    layout.topMargin + chartSeries.top,
				    (int)chartSeries.height,
				    chartSeries.grid.style.major,
				    chartSeries.grid.style.minor, thinStroke,
				    dottedStroke, axisStroke, omitTopLine, omitBottomLine);
			}
		} else {
			// A single band is painted with paintBand from the top margin.
			BarItem chartSeries = (BarItem) layout.series.elementAt(0);
			chartSeries.grid.painter.paintBand(g,
			    mapGraphics, originY, (int)chartSeries.height,
			    chartSeries.grid.style.major,
			    chartSeries.grid.style.minor, thinStroke,
			    dottedStroke);
		}
	}

    /** Resets the axis and label layout state before drawing. */
    private void resetLayout() {
        firstSeries.legend.reset();
        layout.legendWidth = 0;
        layout.labelGap = 0;
        layout.labelIndent = 0;
        layout.labelsShifted = false;
    }

    /**
     * The label layout takes its scale and range from the first series, plus the shared index
     * array, chart items and data set.
     */
    private void updateRenderers() {
        labelLayout.setLayout(layout);
        labelLayout.setIndices(this.indices);
        final BarItem seriesItem = (BarItem)layout.series.elementAt(0);
        labelLayout.setScale(seriesItem.drawWidth);
        labelLayout.setRange(seriesItem.top, seriesItem.height);
        labelLayout.setItems(dateUnits);
        labelLayout.setCalendar(this.calendar);
    }

    /**
     * This reports a null context, a zero width or height, and data that is not yet ready. Each
     * case has its own message key.
     */
    private void checkDrawState(final Graphics2D g, final String methodName) throws ChartException {
        if (g == null){
            ErrorReporter.report(methodName,
                Messages.get("CHT-105"));
        }
        //check parameters
        if ((getHeight() != 0) && (getWidth() != 0)){
            if (!layout.dataReady){
                ErrorReporter.report(methodName,
                    Messages.get("CHT-142"));
            }
            return;
        }
        ErrorReporter.report(methodName,
            Messages.get("CHT-104"));
    }

    /**
     * Draw the chart to the graphics context.
     */
    public final void draw2(Graphics2D g) throws ChartException {
        // The reported name differs from this method's name. Errors from the state checks are
        // reported under it.
        String methodName = "drawBuffer()";
        // While the image map is active, every later drawing call goes through mapGraphics, which
        // passes it on to the real target and records tags around it.
        if (mapGraphics.isActive()) {
            mapGraphics.setTarget(g);
            //reassigns g
            g = mapGraphics;
        }
        // The axis and label layout state is cleared before anything is measured, so values from a
        // previous draw do not carry over.
        resetLayout();
        firstSeries.legend.setGraphics(g);
        checkDrawState(g, methodName);
        if (mapGraphics.isActive()) {
            mapGraphics.beginMap();
        }
        BarItem seriesItem = (BarItem)layout.series.elementAt(0);
        if (seriesItem.segments.size() <= 0) {
            System.out.println("no y values!");
            ErrorReporter.report(methodName,
                Messages.get("CHT-143"));
        }
        rebuildLabelRanges();
        cacheFontMetrics(g);
        checkMultipleSeries();
        syncTimeAxisSettings();
        // preHint is captured only when no chart hints are set. It is the state restored after
        // anti-aliased segments.
        RenderingHints preHint = null;
        if (hasRenderingHints()) {
            g.setRenderingHints(super.getChartHints());
        } else {
            preHint = g.getRenderingHints();
        }
        normalizeAxes();
        measureAndLayoutBars(g);
        checkDrawable();
        updateLastIndex();
        layoutAxes(g);
        updateRenderers();
        updateViewport();
        layoutLegend(g);
        layoutLegendBaseline(g);
        paintContent(g);
        layoutPanes(g);
        updateBarWidths();
        requireFirstSeries(g);
        // When the map is detailed, cb_chart wraps cb_background. The two endTag calls below close
        // them innermost first.
        if (mapGraphics.isActive() && mapGraphics.isDetailed()) {
            mapGraphics.beginTag("cb_chart");
        }
        if (mapGraphics.isActive()) {
            mapGraphics.beginTag("cb_background");
        }
        paintBackground(g, false);
        layoutRotatedLegend(g);
        paintGridBands(g, layout.horizontal);
        if (layout.horizontal
            &&
            (layout.timeAxisMode != 0)) {
            labelLayout.draw(g, mapGraphics, false, timeAxisScale, thinStroke, dottedStroke, axisStroke);
        }
        if (mapGraphics.isActive()) {
            mapGraphics.endTag();
        }
        if (mapGraphics.isActive() && mapGraphics.isDetailed()) {
            mapGraphics.endTag();
        }
        int maxSegmentCount = drawSeriesData(g,
            preHint);
        drawRotatedLegend(g, maxSegmentCount);
        g.setStroke(thinStroke);
        if (mapGraphics.isActive()) {
            mapGraphics.beginTag("cb_frameoutline");
        }
        paintMargins(g);
        if (labelLayout.bandStyle.isShown()) {
            paintTimeBands(g);
        }
        paintMarginDecorations(g);
        if (mapGraphics.isActive()) {
            mapGraphics.endTag();
        }
        if (mapGraphics.isActive()) {
            mapGraphics.beginTag("cb_plotoutline");
        }
        drawPlotOutline(g);
        if (mapGraphics.isActive()) {
            mapGraphics.endTag();
        }
        paintXAxis(g);
        // This runs after the plot outline and the axes, so the gaps between bands are cleared of
        // any lines that crossed them.
        clearSeriesBands(g);
        g.setColor(foreground);
        if (mapGraphics.isActive()) {
            mapGraphics.beginTag("cb_titles");
        }
        drawAnnotations(g);
        if (mapGraphics.isActive()) {
            mapGraphics.endTag();
        }
        drawXAxis(g, seriesItem.drawWidth,
            seriesItem.top);
        if (layout.horizontal) {
            paintYAxisSeries(g);
        } else {
            paintFirstValueAxis(g);
        }
        drawTitles(g);
        measureSeries(g, seriesItem, true);
        drawValueLabels(g);
        if (legendShown) {
            // only the first series has its axis drawn here
            for (int i = 0; i < layout.series.size(); i++) {
                BarItem chartSeries = (BarItem)layout.series.elementAt(i);
                if (i>0) {
                    break;
                }
                if ((!chartSeries.legend.getOptions().isSuppressed())) {
                    if ( !chartSeries.legend.isHidden()) {
                        chartSeries.legend.draw(
                            g, mapGraphics, false);
                    }
                }
            }
        }
        // dataFormat starts as null and must be set by this point whenever the time axis mode is
        // nonzero and the map is active.
        if (layout.timeAxisMode
            !=
            0
            &&
            mapGraphics.isActive()) {
            mapGraphics.addArea("timeaxisdimensions", 0, 0,
                this.dataFormat.width,
                this.dataFormat.height);
        }
    }

    
    /**
     * The time axis labels are drawn in this cb_xaxis pass only for multi-band charts with a
     * nonzero time axis mode. draw2 already drew them once inside cb_background with the flag
     * false.
     */
    private void drawXAxis(final Graphics2D g, final double plotWidth, final int plotTop) {
        if (!labelLayout.style.isEnabled()) {
            return;
        }
        if (layout.horizontal) {
            if (mapGraphics.isActive()) {
                mapGraphics.beginTag("cb_xaxis");
            }
            if (layout.timeAxisMode
                !=
                0) {
                this.labelLayout.draw(g, this.mapGraphics, true,
                    timeAxisScale, thinStroke, dottedStroke, axisStroke);
            }
            if (mapGraphics.isActive()) {
                mapGraphics.endTag();
            }
        }
    }

    /**
     * The frame lines are drawn at width - 1 and height - 1 so they fall inside the component. No
     * frame is drawn when the frame color matches the background.
     */
    private void drawPlotOutline(final Graphics2D g) {
        // draw the frame border
        g.setColor(super.getFrameColor());
        if (
            (super.getFrameColor() !=
            getBackground())) {
            final int rightX = layout.width - 1, bottomY = layout.height - 1;
            g.drawLine(0, 0, 0, bottomY);
            g.drawLine(0, 0, rightX, 0);
            g.drawLine(0, bottomY, rightX, bottomY);
            g.drawLine(rightX, 0, rightX, bottomY);
        }
    }

    /** Draws the axis titles */
    private void drawTitles(final Graphics2D g) {
        g.setColor(Color.black);
        //print x axis title
        int xAxisTitleWidth = 0;
        if (!"".equals(this.labelRenderer.xTitle.getText())) {
            xAxisTitleWidth =
                this.labelRenderer.titleMetrics.stringWidth(this.labelRenderer.xTitle.getText());
            int legendWidth = 0;
            if (!firstSeries.legend.getOptions().isRotated()) {
                int labelStyle = firstSeries.legend.getOptions().getLabelStyle();
                switch (labelStyle) {
                case 3:
                case 10:
                case 11:
                    legendWidth = firstSeries.legend.getLabelWidth(g);
                    break;
                }
            }
            // The x title sits below the plot, its baseline one gap plus one font height under the
            // bottom margin.
            int titleY = layout.height -
                layout.bottomMargin +
                    this.labelRenderer.xTitleGap +
                this.labelRenderer.titleMetrics.getHeight();
            // The title is centred over the plot width less any legend width. For
            // example, width 600, left margin 60, no label width and a title 100 wide give x = 60
            // + 440 / 2 = 280.
            int titleX = layout.leftMargin +
                (layout.width -
                 layout.leftMargin - legendWidth -
                 xAxisTitleWidth) / 2;
            g.setColor(this.labelRenderer.xTitle.getColor());
            g.setFont(this.labelRenderer.xTitle.getFont());
            g.drawString(this.labelRenderer.xTitle.getText(), titleX,
                titleY);
        }
        //print y axis title
        if (!"".equals(this.labelRenderer.yTitle.getText())) {
            int yAxisTitleWidth =
                this.labelRenderer.yTitle.getMetrics().stringWidth(this.labelRenderer.yTitle.getText());
            // For example, height 400 with a bottom margin of 50 and a top margin of 30 leaves
            // 320. A title 120 wide then gets an anchor of 400 - 50 - 100 = 250.
            int availableSpace = layout.height - layout.bottomMargin - layout.topMargin;
            int verticalAnchor;
            //if the title won't fit at 0, shift it to fit
            if (yAxisTitleWidth < availableSpace) {
                verticalAnchor =
                    layout.height - layout.bottomMargin -
                        ((availableSpace - yAxisTitleWidth) / 2);
            } else if (yAxisTitleWidth <
                       layout.height) {
                verticalAnchor =
                    layout.height - ((layout.height - yAxisTitleWidth) / 2);
            } else { //if the title is too big to fit, make it flush to the top
                verticalAnchor = layout.height;
            }
            int horizontalCoord = this.labelRenderer.yTitle.getMetrics().getHeight();
            //rotate the axis title
            AffineTransform backupTransform = g.getTransform();
            // The title is rotated a quarter turn counter-clockwise about its anchor, so it reads
            // upward from that point.
            g.transform(AffineTransform.getRotateInstance( - (Math.PI / 2),
                horizontalCoord, verticalAnchor));
            //store the rendering hint state
            RenderingHints backupHint = g.getRenderingHints();
            g.setRenderingHints(this.renderingHints);
            //draw the string
            g.setColor(this.labelRenderer.yTitle.getColor());
            g.setFont(this.labelRenderer.yTitle.getFont());
            g.drawString(this.labelRenderer.yTitle.getText(), horizontalCoord,
                verticalAnchor);
            //return the rendering state to what it was
            g.setRenderingHints(backupHint);
            g.setTransform(backupTransform);
        }
    }

    private void drawAnnotations(Graphics2D g) {
        super.getTitle().draw(g);
        super.getSubtitle().draw(g);
        super.getFootnoteLabel().draw(g);
        
    }

    private void drawRotatedLegend(final Graphics2D g, final int segCount) {
        // The rotated legend is drawn only if some series has at least two segments or the legend
        // is set to always draw, and only if it is neither suppressed nor hidden.
        if (firstSeries.legend.getOptions().isRotated()
            && (segCount >= 2 || firstSeries.legend.getOptions().isAlwaysDrawn())
            && !firstSeries.legend.getOptions().isSuppressed()
            && !firstSeries.legend.isHidden()) {
            firstSeries.legend.draw(g,
                mapGraphics, false);
        }
    }

    /** draws series components */
    private int drawSeriesData(final Graphics2D g, final RenderingHints preHint) {
        int maxSegmentCount = 0;
        if (mapGraphics.isActive()) {
            mapGraphics.beginTag("cb_coords");
            // The map origin is the bottom-left corner of the plot area, and the third value is
            // the plot width. For example, width 400 with margins 50 and 20 gives a width of 330.
            mapGraphics.setOrigin(layout.leftMargin,
                layout.height - layout.bottomMargin,
                layout.width - layout.leftMargin - layout.rightMargin);
        }
        //the segments of each series are drawn in two passes.
        for (int seriesIdx = 0; seriesIdx < layout.series.size(); seriesIdx++) {
            BarItem chartSeries = (BarItem)layout.series.elementAt(seriesIdx);
            int lineSegCount = 0;
            int barSegCount = 0;
            int rangeSegCount = 0;
            //count the segment types in this series
            for (int segIdx = 0; segIdx < chartSeries.segments.size(); segIdx++) {
                BarSegment currSeg =
                    (BarSegment)chartSeries.segments.
                    elementAt(segIdx);
                switch (currSeg.type) {
                case 4: {
                    lineSegCount++;
                    break;
                }
                case 5: {
                    barSegCount++;
                    break;
                }
                case 3: {
                    rangeSegCount++;
                    break;
                }
                }
            }
            //segment types that occur more than once are drawn together
            if (barSegCount > 1) {
                BarSegment barSegs[] = this.findPointsOfType(chartSeries,
                    5, true);
                if (!layout.usesDirectCoordinates()) {
                    drawStackedBars(g, chartSeries, this.indices, barSegs, 0, 0);
                } else {
                    drawSeriesBars(g, chartSeries, barSegs, 0, 0);
                }
            }
            if (rangeSegCount > 1) {
                BarSegment areaSegs[] = this.findPointsOfType(chartSeries,
                    3, true);
                if (!layout.usesDirectCoordinates()) {
                    drawSeriesGroup(g, chartSeries, this.indices, this.scaledValues, areaSegs);
                } else {
                    paintAreas(g, chartSeries, areaSegs);
                }
            }
            int barSegIdx = 0;
            int lineSegIdx = 0;
            if (chartSeries.segments.size() > maxSegmentCount) {
                maxSegmentCount = chartSeries.segments.size();
            }
            boolean renderingHintActive = false;
            for (int segIdx = 0; segIdx < chartSeries.segments.size();
                 segIdx++) {
                BarSegment currSeg =
                    (BarSegment)chartSeries.segments.
                    elementAt(segIdx);
                // Segments of types 5 and 3 get no cb_series_ tag here. The matching endTag below
                // tests the same condition, so begin and end stay balanced.
                if (currSeg.type != 5 &&
                    currSeg.type != 3) {
                    if (mapGraphics.isActive()) {
                        mapGraphics.beginTag("cb_series_" + currSeg.name);
                    }
                }
                g.setColor(currSeg.color);
                int start;
                // A segment whose points do not begin at index 0 has them copied to the front of
                // dateIndices and endValues, so the painters can always read from index 0. For
                // example, start 4 and count 3 copy indices[4..6] into dateIndices[0..2]. This
                // needs dateIndices and endValues to hold at least count entries, and indices to
                // hold at least start + count.
                if ( (start = currSeg.start) != 0) {
                    for (int adjIdx = 0;
                                         adjIdx < currSeg.count;
                                         adjIdx++) {
                        //copy the segment's points to the start of the buffers
                        this.dateIndices[adjIdx] =
                            this.indices[adjIdx + start];
                        this.endValues[adjIdx] =
                            this.scaledValues[adjIdx + start];
                    }
                }
                //set rendering hint
                if (layout.horizontal) {
                    // Anti-aliasing is switched on once for types 0 to 3 and stays on across
                    // segments until a type 4, 5, 7, 8 or 9 segment restores the previous hints.
                    // The restore uses the chart hints or preHint, matching how draw2 captured the
                    // state, as long as hasRenderingHints() gives the same answer both times.
                    switch (currSeg.type) {
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        if (!renderingHintActive) {
                            renderingHintActive = true;
                            g.setRenderingHints(this.
                                renderingHints);
                        }
                        break;
                    }
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 9: {
                        if (renderingHintActive) {
                            if (hasRenderingHints()) {
                                g.setRenderingHints(super.
                                    getChartHints());
                            } else {
                                g.setRenderingHints(preHint);
                            }
                        }
                        renderingHintActive = false;
                        break;
                    }
                    default:
                        break;
                    }
                    g.setStroke(thinStroke);
                    //cycle through the segments, drawing them
                    switch (currSeg.type) {
                    case 0:
                    case 1: {
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                drawSeriesLine(g, chartSeries,
                                               this.
                                               indices, this.scaledValues,
                                               currSeg, lineSegIdx);
                            } else {
                                drawSeriesLine(g, chartSeries,
                                               this.
                                               dateIndices, this.endValues,
                                               currSeg, lineSegIdx);
                            }
                        } else {
                            drawSeriesLine(g, chartSeries,
                                currSeg.xPixels,
                                currSeg.xPositions, currSeg, lineSegIdx);
                        }
                        lineSegIdx++;
                        break;
                    }
                    case 2:
                    case 3: {
                        // A type 3 segment that was already drawn as part of a group is not filled
                        // again.
                        if (currSeg.type
                            == 3 &&
                            rangeSegCount >
                            1) {
                            break;
                        }
                        g.setColor(currSeg.fillColor);
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                fillSeriesArea(g, chartSeries,
                                               currSeg,
                                               indices,
                                               currSeg.
                                               pixels,
                                               currSeg.
                                    count, currSeg.alpha);
                            } else {
                                fillSeriesArea(g, chartSeries,
                                               currSeg,
                                               dateIndices,
                                               currSeg.
                                               pixels,
                                               currSeg.
                                    count, currSeg.alpha);
                            }
                        } else {
                            fillSeriesArea(g, chartSeries,
                                           currSeg,
                                           currSeg.xPixels,
                                           currSeg.
                                           pixels,
                                           currSeg.
                                    count, currSeg.alpha);
                        }
                        break;
                    }
                    case 7: {
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                paintRangeMarks(g, this.indices, currSeg.highPixels,
                                               currSeg.lowPixels, currSeg.closePixels, currSeg);
                            } else {
                                paintRangeMarks(g, this.dateIndices,
                                               currSeg.highPixels,
                                               currSeg.lowPixels, currSeg.closePixels, currSeg);
                            }
                        } else {
                            paintRangeMarks(g, currSeg.xPixels, currSeg.highPixels,
                                           currSeg.lowPixels,
                                           currSeg.closePixels, currSeg);
                        }
                        break;
                    }
                    case 8: {
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                paintWhiskers(g, this.indices, currSeg.lowPixels,
                                    currSeg.highPixels, currSeg.lowPixels, currSeg.highPixels, currSeg);
                            } else {
                                paintWhiskers(g, this.dateIndices,
                                    currSeg.lowPixels, currSeg.highPixels, currSeg.lowPixels, currSeg.highPixels, currSeg);
                            }
                        } else {
                            paintWhiskers(g, currSeg.xPixels, currSeg.lowPixels, currSeg.highPixels, currSeg.lowPixels, currSeg.highPixels,
                                    currSeg);
                        }
                        break;
                    }
                    case 9: {
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                paintRangeBars(g, this.indices, currSeg.openPixels,
                                               currSeg.highPixels, currSeg.lowPixels, currSeg.closePixels, currSeg);
                            } else {
                                paintRangeBars(g, this.dateIndices,
                                               currSeg.openPixels,
                                               currSeg.highPixels, currSeg.lowPixels, currSeg.closePixels, currSeg);
                            }
                        } else {
                            paintRangeBars(g, currSeg.xPixels, currSeg.openPixels, currSeg.highPixels,
                                           currSeg.lowPixels, currSeg.closePixels, currSeg);
                        }
                        break;
                    }
                    case 4: {
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                paintBars(g, chartSeries,
                                          this.indices, currSeg, barSegIdx,
                                          lineSegCount);
                            } else {
                                paintBars(g, chartSeries,
                                          dateIndices, currSeg, barSegIdx,
                                          lineSegCount);
                            }
                        } else {
                            paintBars(g, chartSeries,
                                      currSeg.xPixels, currSeg, barSegIdx,
                                      lineSegCount);
                        }
                        barSegIdx++;
                        break;
                    }
                    case 5: {
                        // A type 5 segment already drawn with its group is skipped here. Its index
                        // counter is not advanced.
                        if (barSegCount > 1) {
                            break;
                        }
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                paintBars(g, chartSeries,
                                          this.
                                          indices, currSeg, barSegIdx, 0);
                            } else {
                                paintBars(g, chartSeries,
                                          this.
                                          dateIndices, currSeg, barSegIdx,
                                          0);
                            }
                        } else {
                            paintBars(g, chartSeries,
                                      currSeg.xPixels, currSeg, barSegIdx,
                                      lineSegCount);
                        }
                        break;
                    }
                    default: {
                        System.out.println(
                            " Chart Error: lineType invalid " + currSeg.type);
                        break;
                    }
                    }
                } else { //non-orientedplot
                         //draw the segment
                    switch (currSeg.type) {
                    case 4:
                    case 5: {
                        if (barSegCount > 1) {
                            break;
                        }
                        // In a single-band chart, the first pass paints only segments with mode 1.
                        // The second pass paints every type 4 or 5 segment with the last argument
                        // false.
                        if (currSeg.shadeMode == 1) {
                            if (start == 0) {
                                paintSeries(g, chartSeries, this.indices,
                                            currSeg, barSegIdx,
                                            lineSegCount, true);
                            } else {
                                paintSeries(g, chartSeries, this.dateIndices,
                                            currSeg, barSegIdx,
                                            lineSegCount, true);
                            }
                        }
                        barSegIdx++;
                        break;
                    }
                    default:
                        break;
                    }
                }
                if (currSeg.type != 5 &&
                    currSeg.type != 3) {
                    //finish the segment tag
                    if (mapGraphics.isActive()) {
                        mapGraphics.endTag();
                    }
                }
            }
            // The bar index restarts so that paintSeries gets the same index for a segment in both
            // passes.
            barSegIdx = 0;
            //second pass: lines drawn over areas, and the remaining bars
            for (int segIdx = 0;
                 segIdx < chartSeries.segments.size(); segIdx++) {
                BarSegment currSeg =
                    (BarSegment)chartSeries.segments.
                    elementAt(segIdx);
                int start;
                if ( (start = currSeg.start) != 0) {
                    for (int adjIdx = 0;
                         adjIdx < currSeg.count;
                         adjIdx++) {
                        this.dateIndices[adjIdx] =
                            this.indices[adjIdx + start];
                        this.endValues[adjIdx] =
                            this.scaledValues[adjIdx + start];
                    }
                }
                // The second pass redraws only the outline line of type 2 areas and of a lone type
                // 3 area, so the line ends up above the fill drawn in the first pass.
                if (layout.horizontal) { //only paint if this is an orientated plot and we may need to paint over lines.
                    if (currSeg.type
                        == 2 ||
                        (currSeg.type == 3 && rangeSegCount == 1)) {
                        if (!renderingHintActive) {
                            renderingHintActive = true;
                            g.setRenderingHints(this.
                                renderingHints);
                        }
                        g.setColor(currSeg.color);
                        g.setStroke(thinStroke);
                        switch (currSeg.type) {
                        case 2:
                        case 3: {
                            g.setColor(currSeg.color);
                            if (!layout.usesDirectCoordinates()) {
                                if (start == 0) {
                                    drawSeriesLine(g, chartSeries,
                                        this.indices, this.scaledValues, currSeg,
                                        lineSegIdx);
                                } else {
                                    drawSeriesLine(g, chartSeries,
                                        this.dateIndices, this.endValues, currSeg,
                                        lineSegIdx);
                                }
                            } else {
                                drawSeriesLine(g, chartSeries, currSeg.xPixels, currSeg.xPositions,
                                    currSeg, lineSegIdx);
                            }
                            break;
                        }

                        default:
                            System.out.println(
                                " Chart Error: lineType invalid " + currSeg.type);
                            break;

                        }
                    }
                } else { //regular plot
                    switch (currSeg.type) {
                    case 5:
                    case 4: {
                        if (barSegCount > 1) {
                            break;
                        }
                        if (start == 0) {
                            paintSeries(g, chartSeries, this.indices,
                                        currSeg, barSegIdx,
                                        lineSegCount, false);
                        } else {
                            paintSeries(g, chartSeries, this.dateIndices,
                                        currSeg, barSegIdx,
                                        lineSegCount, false);
                        }
                        barSegIdx++;
                        break;
                    }
                    default:
                        break;
                    }
                }
            }
            // Whatever hints the last segment left are restored before the next series, so each
            // series starts from the chart's own hint state.
            if (renderingHintActive) {
                if (hasRenderingHints()) {
                    g.setRenderingHints(super.
                        getChartHints());
                } else {
                    g.setRenderingHints(preHint);
                }
            }
        }
        //finish the segment list
        if (mapGraphics.isActive()) {
            mapGraphics.endTag();
        }
        return maxSegmentCount;
    }

    private void paintYAxisSeries(Graphics2D g)
    {
        if(mapGraphics.isActive())
            mapGraphics.beginTag("cb_yaxis");
        // Widths are measured once so every item's labels align to the same widest label.
        int leftWidth = maxLabelWidth(true);
        int rightWidth = maxLabelWidth(false);
        for(int i = 0; i < layout.series.size(); i++)
        {
            BarItem item;
            // Config type 2 draws on both sides, type 0 only the side sized by leftWidth, and type
            // 1 only the side sized by rightWidth.
            if((item = (BarItem)layout.series.elementAt(i)).valueAxis.labels.format.getAxisSide() == 2 || item.valueAxis.labels.format.getAxisSide() == 0)
                item.valueAxis.labels.drawLabels(g, mapGraphics, layout, labelRenderer, 0, item.valueAxis.range.min, item.valueAxis.range.step, leftWidth);
            if(item.valueAxis.labels.format.getAxisSide() == 2 || item.valueAxis.labels.format.getAxisSide() == 1)
                item.valueAxis.labels.drawLabels(g, mapGraphics, layout, labelRenderer, 1, item.valueAxis.range.min, item.valueAxis.range.step, rightWidth);
            if(item.hasSecondary)
            {
                if(item.secondaryAxis.labels.format.getAxisSide() == 2 || item.secondaryAxis.labels.format.getAxisSide() == 0)
                    item.secondaryAxis.labels.drawLabels(g, mapGraphics, layout, labelRenderer, 0, item.secondaryAxis.range.min, item.secondaryAxis.range.step, leftWidth);
                if(item.secondaryAxis.labels.format.getAxisSide() == 2 || item.secondaryAxis.labels.format.getAxisSide() == 1)
                    item.secondaryAxis.labels.drawLabels(g, mapGraphics, layout, labelRenderer, 1, item.secondaryAxis.range.min, item.secondaryAxis.range.step, rightWidth);
            }
        }

        if(mapGraphics.isActive())
            mapGraphics.endTag();
    }

    private void paintFirstValueAxis(Graphics2D g)
    {
        if(mapGraphics.isActive())
            mapGraphics.beginTag("cb_yaxis");
        BarItem item;
        (item = (BarItem)layout.series.elementAt(0)).valueAxis.labels.drawAxis(g, layout, computeBaseline(item), item.valueAxis.range.max, item.valueAxis.range.min, item.valueAxis.range.step);
        if(lineColor == Color.black || item.valueAxis.labels.format.getColor() == lineColor)
            paintGridBands(g, true);
        if(mapGraphics.isActive())
            mapGraphics.endTag();
    }

    private void drawValueLabels(Graphics2D g)
    {
        for(int i = 0; i < layout.series.size(); i++)
        {
            BarItem item = (BarItem)layout.series.elementAt(i);
            for(int j = 0; j < item.segments.size(); j++)
            {
                // A labelIndex of -1 marks a segment without a value label; valueLabels draws one
                // for each other segment.
                if(((BarSegment)item.segments.elementAt(j)).labelIndex != -1)
                    valueLabels.draw(g);
            }

        }

    }

    private void paintMargins(Graphics2D g)
    {
        // The four bands around the plot are filled with the component background. The left band
        // is one pixel wider than layout.leftMargin.
        if(layout.horizontal)
        {
            int width = layout.width;
            int height = layout.height;
            g.setColor(super.getBackground());
            g.fillRect(0, layout.height - layout.bottomMargin, width, layout.bottomMargin);
            g.fillRect(0, 0, width, layout.topMargin);
            g.fillRect(0, 0, layout.leftMargin + 1, height);
            g.fillRect(layout.width - layout.rightMargin, 0, layout.rightMargin, height);
        }
    }

    private void checkMultipleSeries()
    {
        if(firstSeries.legend.getOptions().isSuppressed())
            return;
        if(firstSeries.legend.getOptions().isRotated())
            return;
        // This loop leaves currentSeries pointing at the last item.
        int count = 0;
        for(int j = 0; j < layout.series.size(); j++)
        {
            currentSeries = (BarItem)layout.series.elementAt(j);
            count += currentSeries.segments.size();
        }

        // This method only ever sets legendShown to true and never clears it.
        if(count > 1 || firstSeries.legend.getOptions().isAlwaysDrawn())
            legendShown = true;
    }

    protected final BarSegment[] findPointsOfType(BarItem item, int type, boolean flag)
    {
        int matches = 0;
        for(int k = item.segments.size() - 1; k >= 0; k--)
        {
            if(((BarSegment)item.segments.elementAt(k)).type == type)
                matches++;
        }

        // The array is sized exactly by the first pass and filled in segment order. It is empty
        // when no segment matches.
        BarSegment result[] = new BarSegment[matches];
        int index = 0;
        for(int k = 0; k < item.segments.size(); k++)
        {
            BarSegment segment;
            if((segment = (BarSegment)item.segments.elementAt(k)).type == type)
                result[index++] = segment;
        }

        return result;
    }

    private void syncTimeAxisSettings()
    {
        if(autoLayout)
            setDataSource(dataSource);
        if(showAxes)
            setScale(timeAxisScale);
    }

    public void paint(Graphics graphics)
    {
        // The buffer is rebuilt only when it is missing or repaintNeeded is set. A resized
        // component keeps the old image size until the flag is raised. The flag is cleared before
        // the size check, so a zero-size call still uses up the request.
        if(backgroundImage == null || repaintNeeded)
        {
            repaintNeeded = false;
            layout.width = getWidth();
            layout.height = getHeight();
            // BufferedImage rejects a zero width or height, so painting stops before any buffer
            // exists.
            if(layout.width == 0 || layout.height == 0)
            {
                System.out.println(Messages.get("CHT-104"));
                return;
            }
            // The buffer is TYPE_INT_RGB, so it has no alpha channel.
            backgroundImage = new BufferedImage(layout.width, layout.height, BufferedImage.TYPE_INT_RGB);
        }
        Graphics2D g = backgroundImage.createGraphics();
        try
        {
            draw2(g);
        }
        catch(ChartException e)
        {
            // A ChartException is printed, and the buffer is still copied with whatever it already
            // holds.
            System.out.println(e.getMessage());
        }
        g.dispose();
        graphics.drawImage(backgroundImage, 0, 0, this);
    }

    private static int computeTickCount(double scale, int width)
    {
        // The quotient is truncated and then one is added. For example, width 50 and scale 15 give
        // 3.33, which yields 4. An exact quotient such as 45 / 15 gives 4, one more than the
        // ceiling used by the other units.
        return (int)(width / scale) + 1;
    }

    // Chooses a step for each date unit so that its labels fit the available space
    private void layoutDateLabels()
    {
        labelLayout.dayLabelsFitted = false;
        Calendar.getInstance().setTime(layout.dates[0]);
        labelLayout.startIndex = labelLayout.firstIndex;
        int found;
        // A negative result from findStart means no start was found, and firstIndex is kept.
        if((found = labelLayout.findStart()) >= 0)
            labelLayout.startIndex = found;
        labelLayout.endIndex = labelLayout.lastIndex;
        int endIndex = labelLayout.endIndex;
        int running = 1;
        int idx;
        // Every tick in range starts again from step 1 and the current locale, so steps from an
        // earlier layout do not carry over.
        for(idx = labelLayout.startIndex; idx <= labelLayout.endIndex; idx++)
        {
            DateUnit tick;
            (tick = (DateUnit)dateUnits.elementAt(idx)).step = 1;
            tick.locale = locale;
            if(isMonthUnit(tick.unit))
            {
                tick.unit = LabelLayout.MONTH_UNIT;
                tick.reset();
            }
            switch(tick.unit)
            {
            case LabelLayout.YEAR_UNIT:
            case 81:
                tick.unit = LabelLayout.YEAR_UNIT;
                break;
            }
        }

        int index;
        // The loop walks from the last tick back toward startIndex. Each case that does index++
        // cancels the loop's own decrement, so the same tick is tested again with its new unit or
        // step. A chain such as 6 to 62 to 61, or 8 to 81, is therefore tried one stage at a time
        // until a label fits or the walk gives up.
        for(index = endIndex; index >= labelLayout.startIndex && running != 0; index--)
        {
            DateUnit tick = (DateUnit)dateUnits.elementAt(index);
            String text = labelLayout.labelText(index, 1);
            labelLayout.metrics.stringWidth(text);
            int widthValue;
            if(tick.unit == LabelLayout.MONTH_UNIT)
                widthValue = labelLayout.metrics.stringWidth(labelLayout.widestLabel());
            else
                widthValue = labelLayout.metrics.stringWidth(text);
            if((tick.unit == 3 || tick.unit == 1) && text.length() == 1)
                widthValue <<= 1;
            // Units 3, 2 and 1 are measured with fixed sample text instead of the real label, so
            // every tick of that unit gets the same width.
            if(tick.unit == 3)
                widthValue = labelLayout.metrics.stringWidth("12 AM");
            else
            if(tick.unit == 2)
            {
                widthValue = labelLayout.metrics.stringWidth("12 AM");
                labelLayout.showsMinutes = true;
            } else
            if(tick.unit == 1)
            {
                widthValue = labelLayout.metrics.stringWidth("11:00:00");
                labelLayout.showsSeconds = true;
            }
            // The span a label may use is one unit's width times the current step. A label needs
            // its width plus 10 pixels of padding. For example, unitWidth 12, step 1 and a label
            // 30 wide give a span of 12, which is below 40, so the label does not fit.
            double span = labelLayout.unitWidth(index) * tick.step;
            // A tick with unit 4 is shrunk or wrapped to the span minus the padding before the fit
            // test runs.
            if((labelLayout.style.shrinksLabels() || labelLayout.style.wrapsLabels()) && tick.unit == 4)
            {
                tick.fit((int)Math.round(span) - 10, labelLayout.metrics);
                labelLayout.dayLabelsFitted = true;
            }
            if(span < widthValue + 10)
            {
pickStep:
                switch(tick.unit)
                {
                case 1:
                case 2:
                {
                    if(tick.step == 1)
                    {
                        // With the example numbers, 40 / 12 = 3.33 rounds up to 4, so entry 4 of
                        // timeSteps becomes the step. Requiring stepCount below 31 keeps the index
                        // within the first 31 entries.
                        int rounded = (int)Math.ceil((widthValue + 10) / span);
                        int depth = labelLayout.depth(index);
                        int step = 0;
                        int stepCount = rounded;
                        if(layout.fieldStep != -1 && ((tick.unit == 2 && layout.calendarField == Calendar.MINUTE) || (tick.unit == 1 && layout.calendarField == Calendar.SECOND)))
                            stepCount = rounded *= layout.fieldStep;
                        if(stepCount < 31 && depth <= 2)
                            step = LabelLayout.timeSteps[rounded];
                        if(step > 0)
                        {
                            tick.step = step;
                            if(tick.unit == 2)
                                labelLayout.showsMinutes = false;
                            else
                            if(tick.unit == 1)
                                labelLayout.showsSeconds = false;
                            index++;
                        } else
                        {
                            running = 0;
                            labelLayout.startIndex = index + 1;
                            if(tick.unit == 2)
                                labelLayout.showsMinutes = false;
                            else
                            if(tick.unit == 1)
                                labelLayout.showsSeconds = false;
                        }
                    } else
                    {
                        running = 0;
                        labelLayout.startIndex = index + 1;
                        if(tick.unit == 2)
                            labelLayout.showsMinutes = false;
                        else
                        if(tick.unit == 1)
                            labelLayout.showsSeconds = false;
                    }
                    break;
                }
                case LabelLayout.YEAR_UNIT:
                    tick.unit = 81;
                    index++;
                    break;

                case 3:
                    if(tick.step == 1)
                    {
                        int rounded;
                        int stepCount = rounded = (int)Math.ceil((widthValue + 10) / span);
                        if(layout.calendarField == Calendar.HOUR && layout.fieldStep != -1)
                            stepCount = rounded *= layout.fieldStep;
                        // When span is 0 the ratio is infinite, and the cast gives
                        // Integer.MAX_VALUE, so this test gives up instead of indexing past the
                        // table. Any index that survives is at most 8.
                        if(stepCount >= 9)
                        {
                            running = 0;
                            labelLayout.startIndex = index + 1;
                            break pickStep;
                        }
                        // A ratio of 1 or less still picks entry 2, so a tick that failed the fit
                        // test never keeps a step from entry 0 or 1.
                        if(rounded > 1)
                            tick.step = LabelLayout.hourSteps[rounded];
                        else
                            tick.step = LabelLayout.hourSteps[2];
                        index++;
                    } else
                    {
                        // This give-up leaves startIndex unchanged, unlike the other branches that
                        // stop the walk.
                        running = 0;
                    }
                    break;

                case 4:
                    if(tick.step == 1)
                    {
                        int rounded;
                        int stepCount = rounded = (int)Math.ceil((widthValue + 10) / span);
                        // Only ratios of 1 to 3 reach the table, so daySteps is read at index 2 or
                        // 3 at most.
                        if(stepCount >= 4)
                        {
                            running = 0;
                            labelLayout.startIndex = index + 1;
                            break pickStep;
                        }
                        if(rounded > 1)
                            tick.step = LabelLayout.daySteps[rounded];
                        else
                            tick.step = LabelLayout.daySteps[2];
                        index++;
                    } else
                    {
                        running = 0;
                    }
                    break;

                case 81:
                    if(tick.step == 1)
                    {
                        // Here span is the divisor, so count is floor((label width + 10) / span) +
                        // 1. If count reaches 100 or exceeds dateCount, no step is set and index
                        // is not restored, so the walk moves on to the previous tick with running
                        // still 1.
                        int count = computeTickCount(span, widthValue + 10);
                        if(count < 100 && count <= layout.sampleCount)
                        {
                            if(count > 1)
                                tick.step = LabelLayout.yearSteps[count];
                            else
                                tick.step = LabelLayout.yearSteps[2];
                            index++;
                        }
                    } else
                    {
                        running = 0;
                        labelLayout.startIndex = index + 1;
                    }
                    break;

                case 61:
                    running = 0;
                    labelLayout.startIndex = index + 1;
                    break;

                case 62:
                    tick.unit = 61;
                    tick.abbreviate();
                    index++;
                    break;

                case LabelLayout.MONTH_UNIT:
                    tick.unit = 62;
                    tick.names = (new DateFormatSymbols(locale)).getShortMonths();
                    index++;
                    break;

                default:
                    labelLayout.startIndex = index + 1;
                    running = 0;
                    break;
                }
            } else
            if(tick.step > 1)
            {
                // After a raised step has made the label fit, this tick becomes the first one
                // drawn and the walk ends here.
                labelLayout.startIndex = index;
                break;
            }
        }

        // startIndex may have been set to index + 1 past the last tick. It is clamped so it still
        // names an existing entry.
        if(labelLayout.startIndex >= dateUnits.size())
            labelLayout.startIndex = dateUnits.size() - 1;
    }

    private void cacheFontMetrics(Graphics2D g)
    {
        // Metrics are measured once after each rebuildData. After initialized is set, fonts
        // changed later keep their old metrics until the data is rebuilt.
        if(initialized)
            return;
        for(int i = 0; i < layout.series.size(); i++)
        {
            BarItem item;
            (item = (BarItem)layout.series.elementAt(i)).valueAxis.labels.metrics = g.getFontMetrics(item.valueAxis.labels.format.getFont());
            if(item.hasSecondary)
                item.secondaryAxis.labels.metrics = g.getFontMetrics(item.secondaryAxis.labels.format.getFont());
            for(int j = 0; j < item.segments.size(); j++)
            {
                BarSegment segment;
                (segment = (BarSegment)item.segments.elementAt(j)).labelMetrics = g.getFontMetrics(segment.labelFont);
            }

            for(int j = 0; j < item.markers.size(); j++)
            {
                LineMarker marker;
                // Markers without a label get no metrics.
                if((marker = (LineMarker)item.markers.elementAt(j)).getLabel() != null)
                    marker.getLabel().metrics = g.getFontMetrics(marker.getLabel().getFont());
            }

        }

        labelLayout.metrics = g.getFontMetrics(labelLayout.style.getFont());
        categoryLabelStyle.metrics = g.getFontMetrics(categoryLabelStyle.labelSpec.getFont());
        labelRenderer.titleMetrics = g.getFontMetrics(labelRenderer.xTitle.getFont());
        labelRenderer.topLabelMetrics = g.getFontMetrics(labelRenderer.topLabel.getFont());
        initialized = true;
    }

    private double getOriginOffset()
    {
        BarItem item = (BarItem)layout.series.elementAt(0);
        // This also stores the rounded slot width in gap as a side effect.
        gap = (int)Math.round(slotWidth(item));
        double offset;
        if(layout.hasBarOffset())
            offset = layout.leftMargin + item.barOffset;
        else
        if(layout.horizontal)
            offset = layout.leftMargin;
        else
            offset = layout.topMargin + item.top;
        return offset;
    }

    private double getScale(double value)
    {
        BarItem item = (BarItem)layout.series.elementAt(0);
        // A zero range returns 0 instead of an infinite scale. Horizontal layouts divide plotWidth
        // and vertical ones divide plotHeight, so 400 pixels over 200 units gives 2 pixels per
        // unit.
        if(value == 0.0D)
            return 0.0D;
        double scale;
        if(layout.hasBarOffset())
            scale = item.drawWidth / value;
        else
        if(layout.horizontal)
            scale = item.drawWidth / value;
        else
            scale = item.height / value;
        return scale;
    }

    private void fillScaledValues(double values[], int count, double value)
    {
        double origin = getOriginOffset();
        double scale = getScale(value);
        for(int k = 0; k < count; k++)
        {
            // With origin 50, scale 2 and a value of 30, the position is 110. scaledValues keeps
            // the fraction and indices keeps the rounded pixel. Both arrays need at least count
            // entries.
            double pos = values[k] * scale + origin;
            scaledValues[k] = pos;
            indices[k] = (int)Math.round(pos);
        }

    }

    private void computeYValues()
    {
        BarItem item = (BarItem)layout.series.elementAt(0);
        double origin = getOriginOffset();
        for(int k = 0; k < layout.sampleCount; k++)
        {
            // The date's fraction of the range is spread over plotWidth. For example, 0.25 of 400
            // plus an origin of 50 gives 150. Both arrays need dateCount entries.
            double pos = dataFormat.position(layout.dates[k]) * item.drawWidth + origin;
            indices[k] = (int)Math.round(pos);
            scaledValues[k] = pos;
        }

    }

    private double getBaseX()
    {
        BarItem item = (BarItem)layout.series.elementAt(0);
        double offset;
        if(layout.hasBarOffset())
            offset = layout.leftMargin + item.barOffset;
        else
            offset = layout.leftMargin;
        return offset;
    }

    private void computePointPositions(Vector vector)
    {
        if(vector == null)
            return;
        BarItem item = (BarItem)layout.series.elementAt(0);
        double baseX = getBaseX();
        double size = item.drawWidth;
        if(layout.isGrouped() && !layout.isCompact())
        {
            // On a stepped layout that is not compact, points are moved half a slot in and the
            // usable size loses one slot. With plotWidth 400 and a slot of 40, a fraction of 1
            // lands at base + 20 + 360, the centre of the last slot.
            baseX += halfSlotWidth(item);
            gap = (int)Math.round(slotWidth(item));
            size -= gap;
        }
        for(int k = 0; k < vector.size(); k++)
        {
            // Each element must be a Double holding a fraction of the plot size. xPositions must
            // have room for every element.
            double pos = ((Double)vector.elementAt(k)).doubleValue() * size + baseX;
            layoutEngine.xPositions[k] = (int)Math.round(pos);
        }

        // Staggered points are recomputed from scratch. Even indices move half a slot right and
        // odd indices move half a slot left, replacing the positions from the first loop.
        if(layout.isGrouped() && item.staggered)
        {
            BarSegment segment = (BarSegment)item.segments.elementAt(0);
            for(int k = 0; k < vector.size(); k++)
            {
                double pos = ((Double)vector.elementAt(k)).doubleValue() * size + baseX;
                if(k % 2 == 0)
                {
                    double shifted = pos + halfSlotWidth(item);
                    layoutEngine.xPositions[k] = (int)Math.round(shifted);
                } else
                {
                    double shifted = pos - halfSlotWidth(item);
                    layoutEngine.xPositions[k] = (int)Math.round(shifted);
                }
            }

            if(vector.size() > 0)
            {
                // The first and last points can be pinned to the plot edges, which overrides their
                // stagger.
                if(segment.clipsStart())
                {
                    double edge = layout.leftMargin;
                    layoutEngine.xPositions[0] = (int)Math.round(edge);
                }
                if(segment.clipsAt(layout.dates.length - 1))
                {
                    double edge = layout.leftMargin + item.width;
                    layoutEngine.xPositions[vector.size() - 1] = (int)Math.round(edge);
                }
            }
        }
    }

    private void applyBarOffset(double ratio)
    {
        if(layout.hasBarOffset())
        {
            BarItem item = (BarItem)layout.series.elementAt(0);
            // The inset is taken from the current plotWidth but subtracted from fullWidth. For
            // example, 400 wide with ratio 0.8 gives an inset of 80, a plotWidth of 320 and a
            // barOffset of 40. With an odd inset, integer division leaves the extra pixel on the
            // right.
            double inset = (1.0D - ratio) * item.drawWidth;
            layout.barInset = (int)Math.round(inset);
            int rounded = (int)Math.round(inset);
            item.drawWidth = item.width - rounded;
            item.barOffset = rounded / 2;
        }
    }

    private void offsetPoints(BarSegment segment)
    {
        int length = segment.xValues.length;
        BarItem item = (BarItem)layout.series.elementAt(0);
        int base = layout.leftMargin + item.barOffset;
        double size = item.drawWidth;
        for(int k = 0; k < length; k++)
        {
            segment.xPixels[k] = base + (int)Math.round(segment.xValues[k] * size);
            segment.xPositions[k] = base + segment.xValues[k] * size;
        }

    }

    private double toPixelY(double value)
    {
        // Larger values move toward smaller coordinates. With left 50, origin 300, factor 2 and a
        // value of 10, the result is 330.
        return layout.leftMargin + currentSeries.frame.left - value * currentSeries.valueAxis.range.min;
    }

    private void computeShapeCoords(BarItem item, BarSegment segment, double value, double coord)
    {
        double base;
        double scale;
        if(layout.horizontal)
        {
            if(usesLogScale(item))
                coord = ErrorReporter.logScale(coord);
            base = layout.topMargin + item.top;
            scale = (double)item.height / value;
        } else
        {
            scale = (double)item.frame.width / value;
            base = toPixelY(scale);
        }
        // Only types 0 to 5 fill positions and pixels from segment.values. Types not listed in
        // this switch leave both arrays untouched.
        switch(segment.type)
        {
        default:
            break;

        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        {
            int length = segment.values.length;
            for(int k = 0; k < length; k++)
            {
                double delta;
                if(layout.horizontal)
                {
                    // The value is measured down from coord. With coord 100, a value of 80, scale
                    // 2 and base 20, the point is at 60. On a log axis both sides are logged
                    // first.
                    delta = coord - segment.values[k];
                    if(usesLogScale(item))
                        delta = coord - ErrorReporter.logScale(segment.values[k]);
                } else
                {
                    delta = segment.values[k];
                }
                double point = delta * scale + base;
                segment.positions[k] = point;
                segment.pixels[k] = (int)Math.round(point);
            }

            break;
        }

        case 7:
        {
            int length = segment.highs.length;
            for(int k = 0; k < length; k++)
            {
                double delta;
                if(usesLogScale(item))
                    delta = coord - ErrorReporter.logScale(segment.highs[k]);
                else
                    delta = coord - segment.highs[k];
                segment.highPixels[k] = (int)Math.round(delta * scale + base);
                double delta2;
                if(usesLogScale(item))
                    delta2 = coord - ErrorReporter.logScale(segment.lows[k]);
                else
                    delta2 = coord - segment.lows[k];
                segment.lowPixels[k] = (int)Math.round(delta2 * scale + base);
                double delta3;
                if(usesLogScale(item))
                    delta3 = coord - ErrorReporter.logScale(segment.closes[k]);
                else
                    delta3 = coord - segment.closes[k];
                segment.closePixels[k] = (int)Math.round(delta3 * scale + base);
            }

            break;
        }

        case 8:
        case 9:
        {
            int length = segment.opens.length;
            for(int k = 0; k < length; k++)
            {
                double delta;
                if(usesLogScale(item))
                    delta = coord - ErrorReporter.logScale(segment.opens[k]);
                else
                    delta = coord - segment.opens[k];
                segment.openPixels[k] = (int)Math.round(delta * scale + base);
                double delta2;
                if(usesLogScale(item))
                    delta2 = coord - ErrorReporter.logScale(segment.highs[k]);
                else
                    delta2 = coord - segment.highs[k];
                segment.highPixels[k] = (int)Math.round(delta2 * scale + base);
                double delta3;
                if(usesLogScale(item))
                    delta3 = coord - ErrorReporter.logScale(segment.lows[k]);
                else
                    delta3 = coord - segment.lows[k];
                segment.lowPixels[k] = (int)Math.round(delta3 * scale + base);
                double delta4;
                if(usesLogScale(item))
                    delta4 = coord - ErrorReporter.logScale(segment.closes[k]);
                else
                    delta4 = coord - segment.closes[k];
                segment.closePixels[k] = (int)Math.round(delta4 * scale + base);
            }

            break;
        }
        }
    }

    private static boolean usesLogScale(BarItem item)
    {
        if(item.valueAxis.labels.format.isLogarithmic())
            return true;
        return false;
    }

    private void transformValues(BarItem item, boolean horizontal, Vector rawVals, int itemCount, AxisModel axModel) {
        // Values are rewritten in place as pixels, and only the first itemCount elements, which
        // must be Double, are touched.
        double ptFact = axModel.range.scaleValue(usesLogScale(item));
        double offset;
        double ptValue;
        if (horizontal) {
            offset = layout.topMargin + item.top;
            ptValue = item.height / ptFact;
        }
        else {
            ptValue = item.frame.width / ptFact;
            offset = toPixelY(ptValue);
        }
        if (horizontal) {
            // The axis is inverted, so larger values get smaller pixels. With max=10, v=0,
            // ptValue=2 and offset=300, the pixel is (10-0)*2+300 = 320.
            for (int ii=0;ii<itemCount;ii++) {
                double rawDoubleVal = ((Double)rawVals.elementAt(ii)).doubleValue();
                if (usesLogScale(item)) {
                    rawVals.setElementAt(new Double(
                            (ErrorReporter.logScale(axModel.range.max) - ErrorReporter.logScale(rawDoubleVal))
                            * ptValue + offset), ii);
                }
                else {
                    rawVals.setElementAt(new Double(
                            (axModel.range.max - rawDoubleVal)*ptValue + offset), ii);
                }
            }
        }
        else {
            for (int ii=0;ii<itemCount;ii++) {
                double rawDoubleVal = ((Double)rawVals.elementAt(ii)).doubleValue();
                if (usesLogScale(item)) {
                    rawVals.setElementAt(new Double(ErrorReporter.logScale(rawDoubleVal)*ptValue + offset), ii);
                }
                else {
                    rawVals.setElementAt(new Double(rawDoubleVal*ptValue + offset), ii);
                }
            }
        }
    }

    private int toPixel(BarItem item, double xRawVal) {
        double ptValue;
        double offset;
        double ptFact = item.valueAxis.range.scaleValue(usesLogScale(item));
        if (layout.horizontal) {
            offset = layout.topMargin + item.top;
            ptValue = item.height / ptFact;
        }
        else {
            ptValue = item.frame.width / ptFact;
            offset = toPixelY(ptValue);
        }
        // Only the vertical layout inverts the value against the axis maximum; the result is
        // rounded to the nearest pixel.
        if (layout.horizontal) {
            if (usesLogScale(item))
                xRawVal = ErrorReporter.logScale(item.valueAxis.range.max) - ErrorReporter.logScale(xRawVal);
            else
                xRawVal = item.valueAxis.range.max - xRawVal;
        }
        return (int) Math.round(xRawVal * ptValue + offset);
    }

    private void drawSeriesLine(Graphics2D g, BarItem item, int[] x, double[] xPositions, BarSegment seg, int p) {
        if (seg.hidden)
            return;

        int points = seg.count;
        int markerType = seg.markerType;

        double markerSize = seg.markerSize;
        g.setStroke(seg.stroke);
        /****** Draw the Lines ******************************************************/
        int[] shiftedX;
        double[] shiftedXPositions;
        // In a grouped horizontal layout, points move to the middle of their series slot. With
        // drawWidth 60 and count 3 the slot is 20, so dx = 10.
        if (layout.isGrouped() && !layout.isCompact()) {
            shiftedX = new int[points]; shiftedXPositions = new double[points];
            double width = item.drawWidth / item.count;
            int dx = (int) Math.round(width / 2.0);
            for (int ii=0;ii<points;ii++) { shiftedX[ii] = x[ii]+dx; shiftedXPositions[ii] = xPositions[ii]+width/2.0; }
        }
        else {
            shiftedX = x;
            shiftedXPositions = xPositions;
        }

        if (seg.lineMode != 0) {
            if (seg.segmented) {//non-contiguous line segments
                drawSegments(g, shiftedX, seg);
            }
            else {
                if (mapGraphics.isActive() && mapGraphics.isDetailed()) {
                    // Each hint is put and then written back so the renderer receives it before
                    // the polyline is drawn.
                    RenderingHints hints = g.getRenderingHints();
                    hints.put(RenderHints.SEGMENT_HINT, shiftedXPositions);
                    g.setRenderingHints(hints);

                    hints = g.getRenderingHints();
                    hints.put(RenderHints.BLEND_HINT, seg.hint);
                    g.setRenderingHints(hints);
                }
                g.drawPolyline(shiftedX, seg.pixels, points);
            }
        }

        /****** Draw the Markers ****************************************************/
        if (markerType != 0) {
            g.setStroke(markerRenderer.createStroke(markerType));
            g.setColor(seg.markerColor);
            for (int k=0;k<points;k++) {
                markerRenderer.drawMarker(g, markerType, markerSize, shiftedX[k], seg.pixels[k]);
            }
        }

        if (seg.highlightIndex != -1) {
            // A highlighted point uses marker type 1 when the series has no marker of its own.
            int type = 1;
            if (markerType != 0) {
                type = markerType;
            }

            for (int k=0;k<points;k++) {
                if (seg.highlightIndex == k) {
                    g.setColor(seg.highlightColor);
                    markerRenderer.drawMarker(g, type, markerSize, shiftedX[k], seg.pixels[k]);
                }
            }
        }
        if (mapGraphics.isActive()) {
            paintPointMarkers(g, points, shiftedX, seg.pixels, lineWidth<<1, null);
        }

        /****** Add Labels **********************************************************/
        if (seg.labelIndex != -1) {
            g.setStroke(thinStroke);
            placeValueLabel(g, seg.labelIndex, seg, shiftedX[seg.labelIndex], 0);
        }

        // The stroke is left at thinStroke for whatever paints next.
        g.setStroke(thinStroke);
    }

    private static void drawSegments(Graphics2D g, int[] x, BarSegment seg) {
        int ii=0;
        // all NaN's - walk to begin
        for(int len = seg.values.length; ii<len; ii++) {
            if(!Double.isNaN(seg.values[ii])) {
                break;
            }
        }

        int runStart=ii;
        for(int len = seg.values.length; ii<len; ii++) {
            // The last index closes the final run even when it is not NaN.
            if(!Double.isNaN(seg.values[ii]) && ii!=len-1) {
                continue;
            }
            int runLength=ii-runStart+1;
            if(Double.isNaN(seg.values[ii])) {
                runLength--;
            }
            if(runLength>=2) {
                int[] y1 = new int[runLength];
                int[] x1 = new int[runLength];
                System.arraycopy(seg.pixels, runStart, y1, 0, runLength);
                System.arraycopy(x, runStart, x1, 0, runLength);
                g.drawPolyline(x1, y1, runLength);
            }
            // walk to next NonNaN
            for(ii++; ii<len; ii++) {
                if(!Double.isNaN(seg.values[ii])) {
                    break;
                }
            }
            runStart=ii;
        }
    }

    private void fillSeriesArea(Graphics2D g, BarItem item, BarSegment seg, int[] x, int[] y1, int points, float alpha) {
        if (seg.hidden)
            return;
        if( points<=0 ) {
            return;
        }
        int extra=0; // extended area polygon points, when have undefined(NaN) values
        if(seg.segmented) {
            int[] runCount = new int[1];
            extra = seg.extraPoints(false, runCount);
            seg.extraPoints(true, runCount);
        }
        // There are two closing points on the baseline, plus any points inserted around NaN gaps.
        int[] polyX=new int[points+2+extra];
        int[] polyY=new int[points+2+extra];

        int dx = 0;
        if(layout.isGrouped() && !layout.isCompact()) {
            dx = (int) Math.round((item.drawWidth / item.count) / 2.0);
        }

        polyX[0] = x[0] + dx;
        // The closing edge is one pixel wider than the last data point. The non-grouped path bumps
        // the last data x the same way.
        polyX[points+extra+1] = x[points-1] + dx + 1;
        // The polygon closes on the pixel of the axis minimum at both ends.
        int baseline=toPixel(item, item.valueAxis.range.min);
        polyY[0]=baseline;
        polyY[points+extra+1]=baseline;

        if(layout.isGrouped() && !layout.isCompact()) {
            if(!seg.segmented) {
                for (int ii=0;ii<points;ii++) { polyX[ii+1] = x[ii]+dx; polyY[ii+1] = y1[ii];}
            }
            else {
                fillAreaPoints(seg, polyX, polyY, x, y1, points, baseline, dx);
            }
        }
        else {
            if(!seg.segmented) {
                for (int ii=0;ii<points;ii++) { polyX[ii+1] = x[ii]; polyY[ii+1] = y1[ii];}
            }
            else {
                fillAreaPoints(seg, polyX, polyY, x, y1, points, baseline, 0);
            }
            polyX[points+extra]++;
        }
        Composite saveComposite = null;
        // The composite is saved and restored only when translucency is applied, so opaque fills
        // leave it untouched.
        if (alpha < 1.0f) {
            saveComposite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }
        g.fillPolygon(polyX, polyY, polyX.length);
        if (alpha < 1.0f)
            g.setComposite(saveComposite);
    }

    private static void fillAreaPoints(BarSegment seg, int[] xOut, int[] yOut,
                                int[] x, int[] y, int points, int zeroLine, int dx) {
        if( seg.values.length <= 0 ) {
            return;
        }
        boolean isNaN = false;
        if(Double.isNaN(seg.values[0])) {
            isNaN = true;
        }
        int inserted=0;
        // isNaN is seeded from values[0], so neither transition fires at ii=0 and x[ii-1] is never
        // read at index -1. Each transition inserts one baseline point, so the output must hold
        // points+2 plus the number of transitions.
        for(int ii=0; ii<points; ii++) {
            // Entering a run of values: the outline drops to zeroLine at this column before rising
            // to the value.
            if(isNaN && !Double.isNaN(seg.values[ii])) {
                xOut[ii+1+inserted] = x[ii]+dx;
                yOut[ii+1+inserted] = zeroLine;
                inserted++;
            }
            else if(!isNaN && Double.isNaN(seg.values[ii])) {
                xOut[ii+1+inserted] = x[ii-1]+dx;
                yOut[ii+1+inserted] = zeroLine;
                inserted++;
            }
            xOut[ii+1+inserted] = x[ii]+dx;
            yOut[ii+1+inserted] = y[ii];
            if(Double.isNaN(seg.values[ii])) {
                yOut[ii+1+inserted] = zeroLine;
            }
            if(Double.isNaN(seg.values[ii])) {
                isNaN = true;
            }
            else {
                isNaN = false;
            }
        }
    }

    // Returns the number of extra polygon points needed around gaps;
    // writes all points when xOut is given.
    private static int computeSegments(boolean[] gaps,
                                boolean[] prevGaps,
                                boolean[] missing,
                                int[] xOut,
                                int[] yOut,
                                int[] x,
                                int[] y,
                                int[] prevY,
                                int count,
                                int baseline,
                                int iii) {

        if( gaps.length <= 0 ) {
            return 0;
        }
        boolean isNaN = false;
        if(gaps[0]) {
            isNaN = true;
        }
        int inserted=0;
        // Output index j+inserted shifts right by one for every inserted point. The branches that
        // read j-1 never fire at j=0, because isNaN is seeded from gaps[0] and the stacked branch
        // requires j>0.
        for(int j=0; j<count; j++) {
            if(isNaN && !gaps[j]) {
                if(xOut!=null) {
                    xOut[j+inserted] = x[j];
                    yOut[j+inserted] = baseline;
                }
                inserted++;
            }
            else if(!isNaN && gaps[j]) {
                if(xOut!=null) {
                    xOut[j+inserted] = x[j-1];
                    yOut[j+inserted] = baseline;
                }
                inserted++;
            }
            else if(!isNaN && !gaps[j] && prevGaps!=null && j>0) {
                // The state below switches between gap and missing between j-1 and j, so the
                // outline drops to the baseline at both columns.
                if(

                   (prevGaps[j] && !missing[j] && !prevGaps[j-1] && missing[j-1])
                   || (!prevGaps[j] && missing[j] && prevGaps[j-1] && !missing[j-1])
                   ) {
                    if(xOut!=null) {
                        xOut[j+inserted] = x[j-1];
                        yOut[j+inserted] = baseline;
                    }
                    inserted++;
                    if(xOut!=null) {
                        xOut[j+inserted] = x[j];
                        yOut[j+inserted] = baseline;
                    }
                    inserted++;
                }
                else if(!prevGaps[j] && !missing[j]
                        && !prevGaps[j-1] && missing[j-1]) {
                    if(xOut!=null) {
                        xOut[j+inserted] = x[j];
                        yOut[j+inserted] = prevY[j];
                    }
                    inserted++;
                }
                else if(!prevGaps[j-1] && !missing[j-1] &&
                        !prevGaps[j] && missing[j]) {
                    if(xOut!=null) {
                        xOut[j+inserted] = x[j-1];
                        yOut[j+inserted] = prevY[j-1];
                    }
                    inserted++;
                }
            }
            if(xOut!=null) {
                xOut[j+inserted] = x[j];
                yOut[j+inserted] = y[j];
                if(gaps[j]) {
                    yOut[j+inserted] = baseline;
                }
            }
            if(gaps[j]) {
                isNaN = true;
            }
            else {
                isNaN = false;
            }
        }
        return inserted;
    }

    // Stacks the offsets of each series on top of the previous one.
    private static void propagateStates(BarSegment[] arr, SegmentState[] states, int baseline) {
        // Series 0 seeds the chain with its own positions. Every series must have as many values
        // as arr[0], and the state arrays must be sized to match.
        for(int j=0; j<arr[0].values.length; j++) {
            states[0].carried[j] = states[0].missing[j];
            states[0].offsets[j] = arr[0].pixels[j];
        }
        // The four branches cover every carried/missing pair. A carried flag means every series so
        // far is missing at k, so the offset stays on the baseline until a present value restarts
        // from its own position.
        for(int j=0; j<states.length-1; j++) {
            for(int k=0; k<arr[j].values.length; k++) {
                if( !states[j  ].carried[k] &&
                    !states[j+1].missing[k]  ) {
                    states[j+1].carried[k] = false;
                    // Offsets are cumulative: pixels[k]-baseline is the height above the baseline,
                    // added to the top of the series below. With the baseline at 300, a lower
                    // offset of 250 and a position of 280, the result is 230.
                    states[j+1].offsets[k] = states[j].offsets[k] + (arr[j+1].pixels[k]-baseline);
                }
                else if( states[j  ].carried[k] &&
                         states[j+1].missing[k] ) {
                    states[j+1].carried[k] = true;
                    states[j+1].offsets[k] = baseline;
                }
                else if( !states[j  ].carried[k] &&
                         states[j+1].missing[k]  ) {
                    states[j+1].carried[k] = false;
                    states[j+1].offsets[k] = states[j].offsets[k];
                }
                else if( states[j  ].carried[k] &&
                        !states[j+1].missing[k] ) {
                    states[j+1].carried[k] = false;
                    states[j+1].offsets[k] = arr[j+1].pixels[k];
                }
            }
        }
    }

    private void mergePolygons(PolygonPoints[] arr, PolygonPoints[] merged) {
        for(int j=0; j<arr.length; j++) {
            merged[j] = new PolygonPoints(this, (byte) 0);
        }
        for(int j=1; j<arr.length; j++) {
            merged[j].xp = new int[arr[j-1].xp.length+arr[j].xp.length];
            merged[j].yp = new int[arr[j-1].yp.length+arr[j].yp.length];
        }
        for(int j=1; j<arr.length; j++) {
            // Slot j is the band between two stacked series: the outline of series j-1 forward,
            // then series j backward. With lengths 3 and 4 the result has 7 points, and arr[j]
            // fills indices 6 down to 3. Slot 0 is left empty here.
            for(int k=0; k<arr[j-1].xp.length; k++) {
                merged[j].xp[k] = arr[j-1].xp[k];
                merged[j].yp[k] = arr[j-1].yp[k];
            }
            int l=arr[j-1].xp.length;
            for(int k=0; k<arr[j].xp.length; k++) {
                merged[j].xp[l+(arr[j].xp.length-1-k)] = arr[j].xp[k];
                merged[j].yp[l+(arr[j].yp.length-1-k)] = arr[j].yp[k];
            }
        }
    }

    private static int[] buildAreaY(BarSegment seg, int baseline) {
        // The pixels are padded with the baseline at both ends. In segmented mode a NaN
        // value sits on the baseline.
        int[] ys=new int[seg.pixels.length+2];
        int l=seg.pixels.length;
        if(seg.segmented) {
            for(int k=0; k<l; k++) {
                if(Double.isNaN(seg.values[k])) {
                    ys[k+1] = baseline;
                }
                else {
                    ys[k+1] = seg.pixels[k];
                }
            }
        }
        else {
            System.arraycopy(seg.pixels, 0, ys, 1, l);
        }
        ys[0] = baseline;
        ys[l+1] = baseline;
        return ys;
    }

    private static int[] joinReversed(BarSegment seg1, BarSegment seg2) {
        // This is seg1 forward, then seg2 reversed, forming one closed band outline. seg2 needs at
        // least as many positions as seg1.
        int[] outline=new int[seg1.pixels.length<<1];
        int l=seg1.pixels.length;
        System.arraycopy(seg1.pixels, 0, outline, 0, l);
        for(int k=0; k<l; k++) {
            outline[(l<<1)-k-1] = seg2.pixels[k];
        }
        return outline;
    }

    private static int[] extendArray(int[] arr, int l) {
        // For example, [10,20,30] with l=3 becomes [10,10,20,31,31], a copy of the first x and a
        // one-pixel-wider right edge.
        int[] extended=new int[l+2];
        extended[0] = arr[0];
        extended[l+1] = arr[l-1]+1;
        System.arraycopy(arr, 0, extended, 1, l);
        extended[l] += 1;
        return extended;
    }

    private static int[] padEnds(int[] values, int baseline) {
        int[] padded=new int[values.length+2];
        int l=values.length;
        padded[0] = baseline;
        padded[l+1] = baseline;
        System.arraycopy(values, 0, padded, 1, l);
        return padded;
    }

    private int[] shiftByOffset(BarItem item, int[] x) {
        if(layout.isGrouped()) {
            int[] x2=new int[x.length];
            int dx = halfSlotOffset(item);
            for(int j=0; j<x2.length; j++) x2[j] = x[j]+dx;
            return x2;
        }
        else {
            // The same array is returned, not a copy, so callers must not modify it.
            return x;
        }
    }

    private static int[] mirrorArray(int[] arr, int l) {
        // For example, [a,b,c] becomes [a,b,c,c,b,a], which matches the point order produced by
        // joinReversed.
        int[] mirrored=new int[l<<1];
        for(int j=0; j<l; j++) {
            System.arraycopy(arr, 0, mirrored, 0, l);
            mirrored[(l<<1)-j-1] = mirrored[j];
        }
        return mirrored;
    }

    private int halfSlotOffset(BarItem item) {
        // This is half of one series slot, and it is applied only in grouped layouts.
        int dx=0;
        if(layout.isGrouped()) {
            dx = (int) Math.round((item.drawWidth / item.count) / 2.0);
        }
        return dx;
    }

    private PolygonPoints[] buildPolygons(BarSegment[] arr, int[] x, int baseline) {
        PolygonPoints[] result=new PolygonPoints[arr.length];
        SegmentState[]  states=new  SegmentState[arr.length];
        PolygonPoints[] parts=new PolygonPoints[arr.length];
        int l=arr[0].values.length;
        for(int j=0; j<arr.length; j++) {
            states[j] =    new SegmentState(this, (byte) 0);
            states[j].missing = new boolean[l];
            states[j].carried = new boolean[l];
            states[j].setValues(arr[j].values);
            states[j].offsets = new int[l];
        }
        propagateStates(arr, states, baseline);
        boolean[] prevGaps=null;
        boolean[] missing=null;
        int[] prevOffsets=null;
        for(int j=0; j<arr.length; j++) {
            parts[j] = new PolygonPoints(this, (byte) 0);
            prevGaps = null;
            missing = null;
            prevOffsets = null;
            if(j!=0) {
                prevGaps = states[j-1].carried;
                missing = states[j  ].missing;
                prevOffsets = states[j-1].offsets;
            }
            // This first pass only counts the extra points (xOut is null). The second pass fills
            // arrays sized l+extra, so both calls must get identical arguments.
            int extra=computeSegments(states[j].carried,
                                   prevGaps,
                                   missing,
                                   null,
                                   null,
                                   x,
                                   states[j].offsets,
                                   prevOffsets,
                                   l,
                                   baseline,
                                   0                    );
            parts[j].xp = new int[l+extra];
            parts[j].yp = new int[l+extra];
            computeSegments(states[j].carried,
                            prevGaps,
                            missing,
                            parts[j].xp,
                            parts[j].yp,
                            x,
                            states[j].offsets,
                            prevOffsets,
                            l,
                            baseline,
                            0                    );
        }
        mergePolygons(parts, result);
        // Slot 0 has no series below it, so it is replaced by series 0 closed down to the baseline
        // at both ends.
        result[0].xp = extendArray(parts[0].xp, parts[0].yp.length);
        result[0].yp = padEnds(parts[0].yp, baseline);
        return result;
    }

    private void drawSeriesGroup(Graphics2D g, BarItem item, int[] x, double[] xPositions, BarSegment[] arr) {

        // The whole group takes the gap-aware polygon path if any one series is segmented.
        boolean segmented=false;
        for(int j=0; j<arr.length; j++) {
            if(arr[j].segmented) {
                segmented=true;
            }
        }
        if( arr==null ) {
            return;
        }
        if( arr.length<=0 ) {
            return;
        }
        int count = arr[0].values.length;
        if( count<=0 ) {
            return;
        }

        int[] areaX=null;
        int[][] bandY=new int[arr.length][];
        int[] bandX=null;
        int baseline = computeBaseline(item);
        PolygonPoints[] polygons=null;

        if(segmented) {
            polygons = buildPolygons(arr, shiftByOffset(item, x), baseline);
        }

        if(!segmented) {
            // The band x outline and the first area are both shifted for grouping, as their
            // outline lines are.
            int[] shiftedX=shiftByOffset(item, x);
            bandX = mirrorArray(shiftedX, count);
            areaX = extendArray(shiftedX, count);
        }

        int j, valueCount=0;
        Composite composite=null;
        g.setRenderingHints(renderingHints);
        for(int k=0; k<arr.length; k++) {

            if (mapGraphics.isActive()) {
                mapGraphics.beginTag("cb_series_" + arr[k].name);
            }

            g.setColor(arr[k].fillColor);
            if(arr[k].alpha<1.0f) {
                composite = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                          arr[k].alpha));
            }
            valueCount = arr[k].values.length;
            if(k!=0) {

                for(j=0; j<valueCount; j++) {
                    if(!Double.isNaN(arr[k].values[j])) {
                        if(!Double.isNaN(arr[k-1].values[j])) {
                            // Stacking rewrites positions in place, so series k-1 must already
                            // hold its stacked top before series k is read. The loop has to run in
                            // ascending k, and painting the same segments twice would stack them a
                            // second time. For example, with the baseline at 300, a lower top
                            // at 250 and an own value at 280, the result is 250 + (280 - 300) =
                            // 230.
                            arr[k].pixels[j] += arr[k-1].pixels[j]-baseline;
                        }
                    }
                    else {
                        // A missing value takes the top of the series below, so this band has zero
                        // height at that index. A present value over a missing one keeps its own
                        // position.
                        arr[k].pixels[j] = arr[k-1].pixels[j];
                    }
                }

                g.setColor(arr[k].fillColor);
                if(segmented) {
                    g.fillPolygon(polygons[k].xp, polygons[k].yp, polygons[k].xp.length);
                }
                else {
                    bandY[k] = joinReversed(arr[k-1], arr[k]);
                    // The band polygon has 2*count points: the top of the lower series, then this
                    // series reversed.
                    g.fillPolygon(bandX, bandY[k], valueCount<<1);
                }
            }
            else {
                if(!segmented) {
                    bandY[0] = buildAreaY(arr[0], baseline);
                    g.fillPolygon(areaX, bandY[0], bandY[0].length);
                }
                else {
                    g.fillPolygon(polygons[0].xp, polygons[0].yp, polygons[0].xp.length);
                }
            }
            // The composite is restored before the outline so that lines are drawn at full
            // opacity.
            if(arr[k].alpha<1.0f)
                g.setComposite(composite);
            g.setColor(arr[k].color);
            drawSeriesLine(g, item, x, xPositions, arr[k], 0);
            // Every beginTag above is paired with this endTag.
            if (mapGraphics.isActive()) {
                mapGraphics.endTag();
            }
        }

    }

	/**
	 * Paint stacked area series, each one filled on top of the previous one.
	 * 
	 * @param g
	 *            graphics
	 * @param bar
	 *            the chart item
	 * @param segs
	 *            the stacked series
	 */
	private void paintAreas(Graphics2D g, BarItem bar, BarSegment[] segs) {
		// The first series decides for the whole stack: if it has no values nothing is painted.
		// segs must hold at least one series.
		if (segs[0].values.length <= 0)
			return;

		int[] current = new int[segs.length];
		int[] cursor = new int[segs.length];
		int[] limit = new int[segs.length];
		int[] lengths = new int[segs.length];
		// Pixel of zero, clamped into the scale. The lowest area is closed down to it, and the
		// stacked offsets below are measured from it.
		int base = computeBaseline(bar);
		Composite composite = null;
		g.setRenderingHints(renderingHints);
		for (int i = 0; i < segs.length; i++) {
			int n = segs[i].pixels.length;
			g.setColor(segs[i].fillColor);
			// The composite is swapped only for translucent series, and it is put back after the
			// fill under the same test. The polygon and the outline line below are painted with the
			// same alpha.
			if (segs[i].alpha < 1.0F) {
				composite = g.getComposite();
				g.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, segs[i].alpha));
			}
			if (i == 0) {
				// close the polygon on the baseline
				int[] xs = new int[n + 2];
				int[] ys = new int[n + 2];
				ys[0] = base;
				ys[n + 1] = base;
				xs[0] = segs[0].xPixels[0];
				xs[n + 1] = segs[0].xPixels[n - 1] + 1;
				for (int j = 0; j < n; j++) {
					ys[j + 1] = segs[0].pixels[j];
					xs[j + 1] = segs[0].xPixels[j];
				}
				mapGraphics.save();
				g.fillPolygon(xs, ys, n + 2);
			} else {
				for (int j = i - 1; j >= 0; j--) {
					cursor[j] = 0;
					limit[j] = segs[j].xPixels.length;
					lengths[j] = segs[j].pixels.length;
				}
				// stack each point on the matching point of the lower series
				for (int j = 0; j < n; j++) {
					int x = segs[i].xPixels[j];
					int k = i - 1;
					while (k >= 0) {
						current[i - 1] = segs[k].xPixels[Math.min(cursor[k], limit[k] - 1)];
						while (current[i - 1] < x && cursor[k] + 1 < limit[k]) {
							current[i - 1] = segs[k].xPixels[++cursor[k]];
						}
						if (current[i - 1] != x) {
							k--;
							continue;
						}
						if (cursor[k] < lengths[k]) {
							// pixels and positions are changed in place. Each later series
							// therefore sees the already stacked values of the series below it,
							// and the arrays no longer hold the unstacked pixels after painting.
							segs[i].pixels[j] += segs[i - 1].pixels[cursor[k]] - base;
							segs[i].positions[j] += segs[i - 1].positions[cursor[k]] - base;
						}
						cursor[k]++;
						break;
					}
				}
				// upper edge forward, lower series' edge backwards
				int m = segs[i].pixels.length;
				// Room for the upper edge (m points), the lower series' edge walked backwards, and
				// one extra point that repeats the first to close the outline.
				int[] xs = new int[lengths[i - 1] + m + 1];
				int[] ys = new int[lengths[i - 1] + m + 1];
				for (int j = 0; j < m; j++) {
					xs[j] = segs[i].xPixels[j];
					ys[j] = segs[i].pixels[j];
				}
				int j = 0;
				for (int k = lengths[i - 1] - 1; k >= 0; k--) {
					xs[m + j] = segs[i - 1].xPixels[k];
					ys[m + j] = segs[i - 1].pixels[k];
					j++;
				}
				xs[m + lengths[i - 1]] = xs[0];
				ys[m + lengths[i - 1]] = ys[0];
				g.setColor(segs[i].fillColor);
				mapGraphics.save();
				g.fillPolygon(xs, ys, xs.length);
			}
			if (segs[i].alpha < 1.0F)
				g.setComposite(composite);
			g.setColor(segs[i].color);
			drawSeriesLine(g, bar, segs[i].xPixels, segs[i].xPositions, segs[i], 0);
		}
	}

	/**
	 * Returns half a slot, or 0 for a flat layout. Example: width 400 and count 8 give a 50px slot
	 * and a shift of 25.
	 */
	private double computeBaseShift(BarItem bar, BarSegment seg) {
		double shift = 0;
		double slot;
		if (!layout.isFlat()) {
			slot = (layout.horizontal ? (bar.drawWidth / bar.count)
					: (bar.height / bar.count));
			shift = slot / 2;
		}
		return shift;
	}

	/**
	 * Compute how wide should the bar be for this series.
	 * 
	 * @param segWidth
	 *            width of the series
	 * @param segMaxWidth
	 *            maximal bar width, if positive
	 * @param totalCount
	 *            nr of series sharing the slot
	 * @return width in pixels
	 */
	private double computeBarWidth(double segWidth, double segMaxWidth,
			int totalCount) {
		// Side effect: this.barWidth becomes the share of the slot per series and is later used as
		// the stride between series in computeBarPosition. Example: segWidth 30 and totalCount 3
		// give 10. With segMaxWidth 8 the method returns 8, but the stride stays 10. When
		// totalCount is not positive the field is left untouched.
		double width = segWidth;
		if (totalCount > 0) {
			this.barWidth = segWidth / totalCount;
			// A share below one pixel is raised to 2 so that very crowded slots still show
			// something.
			if (this.barWidth < 1)
				// assure at least 2px width for the chart
				this.barWidth = 2;
			if (segMaxWidth > 0 && this.barWidth > segMaxWidth) {
				// if we are over the max bar width, take it
				width = segMaxWidth;
			} else
				width = this.barWidth;
		} else
			width = segWidth;
		return width;
	}

	/**
	 * Offset of a bar inside its slot: the slot centre minus half the bar, plus seriesIndex
	 * strides when several series share the slot. Example: centre 25, bar 10, seriesIndex 2,
	 * stride 10 gives 25 - 5 + 20 = 40.
	 */
	private double computeBarPosition(BarSegment seg, int seriesIndex, int totalCount,
			double slotCentre) {
		double width = seg.width;
		if (seg.maxWidth > 0 && seg.width > seg.maxWidth) {
			width = seg.maxWidth;
		}
		double position = slotCentre - width / 2;

		if (totalCount > 1)
			position = slotCentre - width / 2 + seriesIndex * this.barWidth;
		// Only series indices 0 to 29 are recorded. Any other index is still returned, just not
		// stored.
		if (seriesIndex >= 0 && seriesIndex < 30)
			barEnds[seriesIndex] = position;
		return position;
	}

	/**
	 * Paint bar series.
	 * 
	 * @param g
	 *            graphics
	 * @param bar
	 *            the chart item
	 * @param pixels
	 *            slot positions
	 * @param seg
	 *            the bars
	 * @param stackNr
	 *            index of this series
	 * @param stackCount
	 *            this is how many series we have
	 */
	private void paintBars(Graphics2D g, BarItem bar, int[] pixels,
			BarSegment seg, int stackNr, int stackCount) {
		if (seg.hidden)
			return;

		double width = computeBarWidth(seg.width, seg.maxWidth, stackCount);
		// barWidth may be widened per value in the loop below, so barWidthPixels keeps the
		// unwidened width as the base for that step.
		barWidth = (int) width;
		barWidthPixels = (int) width;
		if (seg.shadeMode != 0)
			barRenderer.setWidth(barWidth);
		if (seg.shadeMode == 2)
			barRenderer.useShadow = true;
		else
			barRenderer.useShadow = false;

		double shift = computeBaseShift(bar, seg);
		if (!layout.isCentered())
			shift = 0;

		double position = computeBarPosition(seg, stackNr, stackCount, shift);

		/*
		 * Shift the bar so it is fully inside the chart area.
		 */
		if (bar.hasLeadingLabel)
			position -= 2.0;
		if (bar.hasTrailingLabel)
			position -= 1.0;

		int baseline = computeBaseline(bar);

		BarShape posShape = new BarShape();
		if (seg.shadeMode != 0)
			posShape.setPaint(seg.color, seg.shadowX, seg.shadowY);

		BarShape negShape = new BarShape();
		Color negativeColor = seg.color;
		Color positiveColor = seg.color;
		// The inverted colouring applies only when a single series is painted.
		if (seg.inverted && stackCount == 1) {
			negativeColor = seg.fillColor;
			if (seg.shadeMode != 0)
				negShape.setPaint(negativeColor, seg.shadowX, seg.shadowY);
		} else if (seg.shadeMode != 0)
			negShape.setPaint(negativeColor, seg.shadowX, seg.shadowY);

		int v;
		for (v = 0; v < seg.count; v++) {
			if (seg.segmented && Double.isNaN(seg.values[v]))
				continue;

			/*
			 * Widen the bar when the slots are not evenly spaced.
			 */
			if (!layout.isFlat() && stackCount == 1 && v + 1 < pixels.length
					&& (pixels[v + 1] - pixels[v] != gap)) {
				// When slots are unevenly spaced, the difference from the expected gap is added to
				// the width. Example: base 10, gap 20 and a 24px step give 14. The widened value
				// stays in barWidth for the following values.
				barWidth = barWidthPixels + (pixels[v + 1] - pixels[v]) - gap;
			}

			// Each rectangle starts at the smaller pixel (the baseline or the value end), so the
			// height h is never negative.
			if (seg.pixels[v] >= baseline) {
				int h = seg.pixels[v] - baseline;
				if (seg.shadeMode != 0)
					barRenderer.drawBar(g, negShape, pixels[v]
							+ (int) Math.round(position), baseline, barWidth, h, false,
							true, true, true, 0);
				g.setColor(negativeColor);

				if (seg.highlightIndex == v) {
					g.setColor(seg.highlightColor);
				}

				fillSegment(g, pixels[v] + (int) Math.round(position), baseline,
						(int) Math.round(barWidth), h, null, v);
			} else {
				int h = baseline - seg.pixels[v];
				if (seg.shadeMode != 0)
					barRenderer.drawBar(g, posShape, pixels[v]
							+ (int) Math.round(position), seg.pixels[v],
							barWidth, h, true, true, true, true, 0);
				g.setColor(positiveColor);

				if (seg.highlightIndex == v) {
					g.setColor(seg.highlightColor);
				}

				fillSegment(g, pixels[v] + (int) Math.round(position),
						seg.pixels[v], (int) Math.round(barWidth), h, null, v);
			}
		}

		// -1 means no label. Any other value must be a valid index into pixels.
		if (seg.labelIndex != -1) {
			int px = pixels[seg.labelIndex]
					+ (int) Math.round(position)
					+ (int) (barWidth / 2);
			placeValueLabel(g, seg.labelIndex, seg, px, 0);
		}
	}

	/**
	 * Paint a range bar and a mark of bar height for each value.
	 * 
	 */
	private void paintRangeMarks(Graphics2D g, int[] pixels, int[] tops,
			int[] bottoms, int[] marks, BarSegment seg) {
		if (seg.hidden)
			return;

		double width = seg.width;
		int cnt = seg.count;
		int markHeight = (int) seg.width;
		int slot = 0;
		int offset = 0;
		// The bar is centred in the slot, using the spacing of the first two slots. Example: slot
		// 20 and width 8 give an offset of 6. With fewer than two slots the slot is 0, and the
		// offset becomes minus half the width.
		if (!layout.isFlat()) {
			if (pixels.length >= 2)
				slot = pixels[1] - pixels[0];
			offset = (slot - (int) width) / 2;
		}

		for (int v = 0; v < cnt; v++) {
			int height = bottoms[v] - tops[v];
			// The highlight colour is set at the highlighted value and the line colour is set back
			// on the next one. The current colour carries over between iterations.
			if (seg.highlightIndex == v)
				g.setColor(seg.highlightColor);
			if (seg.highlightIndex == v - 1)
				g.setColor(seg.color);
			g.fillRect(pixels[v] + offset, tops[v], (int) width, height);
			g.fillRect(pixels[v] + offset, marks[v], (int) width, markHeight);
		}

		if (seg.labelIndex != -1) {
			int px = pixels[seg.labelIndex] + offset + (int) (width / 2.0);
			placeSimpleLabel(g, seg.labelIndex, seg, px);
		}
	}

	/**
	 * Paint a range bar with a tick centered on its low and high ends.
	 * 
	 */
	private void paintWhiskers(Graphics2D g, int[] pixels, int[] lows,
			int[] tops, int[] bottoms, int[] highs, BarSegment seg) {
		if (seg.hidden)
			return;

		double width = seg.width;
		int cnt = seg.count;
		int slot = 0;
		int offset = 0;
		if (!layout.isFlat()) {
			if (pixels.length >= 2)
				slot = pixels[1] - pixels[0];
			offset = (slot - (int) width) / 2;
		}

		int tickHeight;
		// Ticks are as tall as the bar is wide and are centred on the high and low pixels.
		// Example: width 9 gives a tick of 9 drawn from 4 above the value.
		int halfTick = (tickHeight = (int) seg.width) / 2;
		for (int v = 0; v < cnt; v++) {
			if (seg.highlightIndex == v)
				g.setColor(seg.highlightColor);
			if (seg.highlightIndex == v - 1)
				g.setColor(seg.color);
			int height = bottoms[v] - tops[v];
			g.fillRect(pixels[v] + offset, tops[v], (int) width, height);
			g.fillRect(pixels[v] + offset, highs[v] - halfTick, (int) width,
					tickHeight);
			g.fillRect(pixels[v] + offset, lows[v] - halfTick, (int) width,
					tickHeight);
		}

		if (seg.labelIndex != -1) {
			int px = pixels[seg.labelIndex] + offset + (int) (width / 2.0);
			placeSimpleLabel(g, seg.labelIndex, seg, px);
		}
	}

	/**
	 * Paint ranges.
	 * 
	 */
	private void paintRangeBars(Graphics2D g, int[] pixels, int[] opens,
			int[] highs, int[] lows, int[] closes, BarSegment seg) {
		if (seg.hidden)
			return;

		// Both halves use integer division, so an odd width of 5 gives a half of 2 and the outline
		// leans one pixel to the right.
		int lineWidth, halfLineWidth = (lineWidth = seg.outlineWidth) / 2;
		int barWidth, halfBarWidth = (barWidth = (int) seg.width) / 2;
		int gap = 0;
		int middleOffset = 0;
		if (!layout.isFlat()) {
			if(pixels.length >= 2)
				gap = pixels[1] - pixels[0];
			middleOffset = gap / 2;
		}

		int cnt = seg.count;
		for (int v = 0; v < cnt; v++) {
			int offsetX = pixels[v] + middleOffset;

			int barLeft = offsetX - halfBarWidth;

			/*
			 * The outline is centered on the slot.
			 */
			int lineLeft = offsetX - halfLineWidth;

			// pick coordinates of the filled bar
			int fillHeight;
			int fillBase;
			Color fillColor;
			// The fill spans from the smaller to the larger of the open and close pixels. Which
			// fill colour is used depends on which of the two pixels is larger.
			if (closes[v] > opens[v]) {
				fillHeight = closes[v] - opens[v];
				fillBase = opens[v];
				fillColor = seg.fillColor;
			} else {
				fillHeight = opens[v] - closes[v];
				fillBase = closes[v];
				fillColor = seg.negativeFill;
			}

			// paint upper and lower line
			g.setColor(seg.color);

			int topHeight = closes[v] - highs[v];
			g.fillRect(lineLeft, highs[v], lineWidth, topHeight);

			int bottomHeight = lows[v] - opens[v];
			g.fillRect(lineLeft, opens[v], lineWidth, bottomHeight);

			// fill in the bar
			if (seg.highlightIndex == v) {
				g.setColor(seg.highlightColor);
			} else {
				g.setColor(fillColor);
			}
			g.fillRect(barLeft, fillBase, barWidth, fillHeight);

			// outline bar
			g.setColor(seg.color);
			// drawRect covers width + 1 by height + 1 pixels, so the outline reaches one pixel
			// past the fill on the right and bottom.
			g.drawRect(barLeft, fillBase, barWidth, fillHeight);
		}

		if (seg.labelIndex != -1) {
			int px = pixels[seg.labelIndex] + middleOffset;
			placeSimpleLabel(g, seg.labelIndex, seg, px);
		}
	}

	/**
	 * Space left after the label plus half the width of "@", clamped at 0. Example: size 100 and a
	 * 40px total give 60.
	 */
	private int computeLabelX(String label, int size) {
		int w = (int) (categoryLabelStyle.metrics.stringWidth(label) + categoryLabelStyle.metrics
				.stringWidth("@") * 0.5);

		if (size > w) {
			size = (size - w);
		} else
			size = 0;

		return size;
	}

	/**
	 * Compute the space taken by the category label.
	 * 
	 * @param g
	 *            graphics
	 */
	private int measureLabelSpace(Graphics2D g, BarItem bar) {

		double halfSlot = halfSlotWidth(bar);

		FontRenderContext frc = g.getFontRenderContext();
		int boxHeight = ErrorReporter.measure("Template", categoryLabelStyle.labelSpec,
				frc, categoryLabelStyle.metrics);
		// Only about a third of the measured box height is added below the half slot.
		int lineHeight = (int) (boxHeight / 2.7);
		return (int) Math.round(halfSlot) + lineHeight;
	}

	/**
	 * Paint axis labels.
	 * 
	 */
	private void paintCategoryLabel(Graphics2D g, BarItem bar, int[] pixels,
			int segIndex, int yOffset, int x) {

		int index = segIndex;
		String text = this.layout.categoryLabels[segIndex];
		// In a non-vertical layout the index is mirrored. Example: 5 pixels and segIndex 1 use
		// pixels[3].
		if (!layout.horizontal)
			index = pixels.length - segIndex - 1;

		int labelOffset = 0;
		// A reversed layout ignores the passed x and puts the label left of the value axis.
		if (layout.reversed)
			x = layout.leftMargin + bar.frame.left + layout.axisOffset;

		// Label modes other than 0 and 1 leave the offset at 0.
		switch (categoryLabelStyle.labelSpec.getMode()) {
		case 0:
			labelOffset = x - bar.frame.leftWidth;
			break;
		case 1:
			labelOffset = computeLabelX(text, x);
			break;
		}

		mapGraphics.save();

		AttributedString label = ErrorReporter.toAttributed(text,
				categoryLabelStyle.labelSpec);
		if (label != null) {
			TextLayout textLayout = new TextLayout(label.getIterator(), g
					.getFontRenderContext());
			textLayout.draw(g, labelOffset, pixels[index] + yOffset);
		} else {
			g.setColor(categoryLabelStyle.labelSpec.getColor());
			g.setFont(categoryLabelStyle.labelSpec.getFont());
			g.drawString(text, labelOffset, pixels[index]
					+ yOffset);
		}

		mapGraphics.save();

	}

	/**
	 * Paint axis labels.
	 * 
	 */
	private void paintValueLabel(Graphics2D g, BarItem bar, int[] pixels,
			int segIndex, int yOffset, int x) {

		int index = segIndex;
		String text = this.layout.categoryLabels[segIndex];
		if (!layout.horizontal)
			index = pixels.length - segIndex - 1;

		int labelOffset = 0;
		int borderGap = (int) (categoryLabelStyle.metrics.stringWidth("@") * 0.5);

		switch (categoryLabelStyle.labelSpec.getMode()) {
		case 0:
			labelOffset = x + borderGap;
			break;
		case 1:
			labelOffset = x + bar.frame.width
					- categoryLabelStyle.metrics.stringWidth(text);
			break;
		}

		mapGraphics.save();

		AttributedString label = ErrorReporter.toAttributed(text,
				categoryLabelStyle.labelSpec);
		if (label != null) {
			TextLayout textLayout = new TextLayout(label.getIterator(), g
					.getFontRenderContext());
			textLayout.draw(g, labelOffset, pixels[index] + yOffset);
		} else {
			g.setColor(categoryLabelStyle.labelSpec.getColor());
			g.setFont(categoryLabelStyle.labelSpec.getFont());
			g.drawString(text, labelOffset, pixels[index]
					+ yOffset);
		}

		mapGraphics.save();

	}

	/**
	 * Fill the segment rectangle, checking for markers.
	 * 
	 * @param g
	 *            graphics
	 * @param x
	 *            start x
	 * @param y
	 *            start y
	 * @param w
	 *            width
	 * @param h
	 *            height
	 * @param markers
	 *            markers available
	 * @param segmentNumber
	 *            segment under test
	 */
	private void fillSegment(Graphics2D g, int x, int y, int w, int h,
			Axis markers, int segmentNumber) {
		boolean colorPushed;
		// The marker colour is pushed only when the segment is marked, and it is restored under
		// the same flag, which keeps setColor and restore paired.
		if (colorPushed = ErrorReporter.isMarked(markers, segmentNumber))
			mapGraphics.setColor(markers.getColors()[segmentNumber]);
		g.fillRect(x, y, w, h);
		if (colorPushed)
			mapGraphics.restore();
	}

	/**
	 * Paint markers for a simple bar/charts.
	 * 
	 * @param g
	 *            graphics
	 * @param count
	 *            remaining segments
	 * @param xs
	 *            x pixels
	 * @param ys
	 *            y pixels
	 * @param width
	 *            width of the segment
	 * @param markers
	 *            markers
	 */
	private void paintPointMarkers(Graphics2D g, int count, int[] xs,
			int[] ys, int width, Axis markers) {
		if (markers == null)
			return;

		// Markers are painted for at most as many values as there are colours.
		int max = count;
		if (markers.getColors().length < count)
			max = markers.getColors().length;

		// The marker side is half the width and it is shifted by a quarter, so it sits roughly
		// centred on the point. Example: width 10 gives side 5 and offset 3.
		int mWidth = (int) Math.round(width / 2.0);
		int mOffset = (int) Math.round(width / 4.0);
		g.setStroke(hairlineStroke);

		for (int i = 0; i < max; i++) {
			mapGraphics.setColor(markers.getColors()[i]);
			mapGraphics.fillMarker(xs[i] - mOffset, ys[i] - mOffset, mWidth, mWidth);
			mapGraphics.restore();
		}

		// The grid stroke is left set, whatever stroke was active before the call.
		g.setStroke(gridStroke);
	}

	private void paintPositiveBar(Graphics2D g, BarItem bar, BarShape posShape,
			int[] pixels, BarSegment seg, int v, double barWidth,
			double position, int gapOffset, int labelTop, int labelLeft,
			int lowerLimit, boolean hasGap, int seriesIndex) {
		// Values are walked from the far end of pixels, and slot is the mirrored index. Because the
		// bar runs along the x axis here, lowerLimit is passed as the x coordinate.
		int slot = pixels.length - v - 1;
		int height = seg.pixels[v] - lowerLimit;

		Color col = seg.color;
		g.setColor(col);

		if (seg.highlightIndex == slot) {
			g.setColor(seg.highlightColor);
		}

		// With a gap the plain fill is skipped, and only the renderer below can draw the bar.
		if (!hasGap) {
			fillSegment(g, lowerLimit,
					pixels[slot] + (int) Math.round(position), height,
					(int) barWidth, null, slot);
		}

		// Mode 2 always draws through the renderer. Mode 1 does so only when there is a gap.
		if (seg.shadeMode != 0
				&& (seg.shadeMode == 2 || (seg.shadeMode == 1 && hasGap))) {
			barRenderer.drawBar(g, posShape, lowerLimit, pixels[slot]
					+ (int) Math.round(position), height, (int) barWidth, true,
					true, true);
		}

		if (hasGap) {
			return;
		}

		// Labels come only from the series passed with index 0, so each slot is labelled once.
		if (seriesIndex == 0) {
			paintCategoryLabel(g, bar, pixels, v, labelTop + gapOffset,
					lowerLimit);
		}
	}

	private void paintNegativeBar(Graphics2D g, BarItem bar, BarShape negShape,
			int[] pixels, BarSegment seg, int v, double barWidth,
			double position, int gapOffset, int labelTop, int labelLeft,
			int lowerLimit, boolean hasGap, int seriesIndex) {
		int slot = pixels.length - v - 1;
		int height = lowerLimit - seg.pixels[v];

		Color col = seg.color;
		if (seg.inverted)
			col = seg.fillColor;

		if (seg.highlightIndex == slot) {
			g.setColor(seg.highlightColor);
		} else
			g.setColor(col);

		if (!hasGap) {
			fillSegment(g, seg.pixels[v],
					pixels[slot] + (int) Math.round(position), height,
					(int) barWidth, null, v);
		}

		if (seg.shadeMode != 0
				&& (seg.shadeMode == 2 || (seg.shadeMode == 1 && hasGap))) {
			barRenderer.drawBar(g, negShape, seg.pixels[v], pixels[slot]
					+ (int) Math.round(position), height, (int) barWidth,
					false, true, true);
		}

		if (hasGap) {
			return;
		}

		// In a reversed layout the category label is used instead of the value label.
		if (seriesIndex == 0) {
			if (layout.reversed) {
				paintCategoryLabel(g, bar, pixels, v, labelTop + gapOffset,
						lowerLimit);
				return;
			}
			paintValueLabel(g, bar, pixels, v, labelTop + gapOffset,
					lowerLimit);
		}

	}

	/**
	 * The baseline is zero clamped into the scale range. Example: range 5..20 puts it at 5, and
	 * range -20..-5 puts it at -5.
	 */
	private int computeBaseline(BarItem bar) {
		double zero = 0;
		if (bar.valueAxis.range.min > 0)
			zero = bar.valueAxis.range.min;
		else if (bar.valueAxis.range.max < 0)
			zero = bar.valueAxis.range.max;
		return toPixel(bar, zero);
	}

	private int computeBaselineAt(BarItem bar, double value) {
		return toPixel(bar, value);
	}

	private int computeGapOffset(BarItem bar) {
		int barOffset = 0;
		if (layout.gapPixels != 0)
			barOffset = (int) Math.round(layout.gapPixels * slotWidth(bar));
		return barOffset;
	}

	private double slotWidth(BarItem bar) {
		return (layout.horizontal ? bar.drawWidth / bar.count
				: bar.height / bar.count);
	}

	private double halfSlotWidth(BarItem bar) {
		return slotWidth(bar) / 2;
	}

	/**
	 * Paint bar series.
	 *
	 * @param g
	 *            graphics
	 * @param seg
	 *            the bars
	 * @param seriesIndex
	 *            index of this series
	 * @param totalCount
	 *            this is how many series we have
	 */
	private void paintSeries(Graphics2D g, BarItem bar, int[] pixels,
			BarSegment seg, int seriesIndex, int totalCount, boolean hasGap) {

		if (seg.hidden)
			return;
		g.setStroke(thinStroke);
		if (seg.shadeMode == 2)
			barRenderer.useShadow = true;
		else
			barRenderer.useShadow = false;

		computeBarWidth(seg.width, seg.maxWidth, totalCount);

		double halfSlot = halfSlotWidth(bar);
		// Series indices are reversed, so with 3 series the one numbered 0 takes position 2 in the
		// slot.
		double position = computeBarPosition(seg, totalCount - seriesIndex - 1,
				totalCount, halfSlot);

		if (bar.hasLeadingLabel)
			position += 2.0;
		if (bar.hasTrailingLabel)
			position += 1.0;

		// leave some space between value and category axis
		int gapPixels = layout.gapPixels;
		int gapOffset = computeGapOffset(bar);
		if (gapPixels != 0)
			position += gapOffset;

		int lineHeight = (int) (bar.valueAxis.labels.metrics.getAscent() / 2.7);
		// Both ascent divisors only scale the label spacing. labelTop places the label at the slot
		// centre plus a fraction of a line.
		int stringHeight = (int) (seg.labelMetrics.getAscent() / 2.4);
		int labelTop = (int) Math.round(halfSlot) + lineHeight;
		int labelLeft = (int) Math.round(position)
				+ (int) Math.round(barWidth / 2.0) + stringHeight;
		g.setFont(bar.valueAxis.labels.format.getFont());

		int baseline = computeBaseline(bar);

		BarShape posShape = new BarShape();
		if (seg.shadeMode != 0)
			posShape.setPaint(seg.color, seg.shadowX, seg.shadowY);

		BarShape negShape = new BarShape();
		if (seg.inverted) {
			if (seg.shadeMode != 0)
				negShape.setPaint(seg.fillColor, seg.shadowX, seg.shadowY);
		} else if (seg.shadeMode != 0)
			negShape.setPaint(seg.color, seg.shadowX, seg.shadowY);

		// Only when the range spans zero does each value pick its side by sign. Otherwise all
		// values are painted on the one side the range allows, against the near end of the range.
		if (bar.valueAxis.range.min < 0.0 && bar.valueAxis.range.max > 0.0) {
			for (int v = 0; v < seg.count; v++) {
				if (seg.values[v] >= 0) {
					paintPositiveBar(g, bar, posShape, pixels, seg, v, barWidth,
							position, gapOffset, labelTop, labelLeft, baseline, hasGap,
							seriesIndex);
				} else {
					paintNegativeBar(g, bar, negShape, pixels, seg, v, barWidth,
							position, gapOffset, labelTop, labelLeft, baseline, hasGap,
							seriesIndex);
				}
			}
		} else if (bar.valueAxis.range.max > 0.0) {
			if (bar.valueAxis.range.min != 0)
				baseline = computeBaselineAt(bar, bar.valueAxis.range.min);
			g.setColor(seg.color);
			for (int v = 0; v < seg.count; v++) {
				paintPositiveBar(g, bar, posShape, pixels, seg, v, barWidth,
						position, gapOffset, labelTop, labelLeft, baseline, hasGap,
						seriesIndex);
			}
		} else {
			if (bar.valueAxis.range.max != 0)
				baseline = computeBaselineAt(bar, bar.valueAxis.range.max);
			for (int v = 0; v < seg.count; v++) {
				paintNegativeBar(g, bar, negShape, pixels, seg, v, barWidth,
						position, gapOffset, labelTop, labelLeft, baseline, hasGap,
						seriesIndex);
			}
		}

		if (seg.labelIndex != -1) {
			int x = pixels[pixels.length - seg.labelIndex - 1]
					+ (int) Math.round(position)
					+ (int) Math.round(barWidth / 2.0);
			placeBarLabel(g, seg.labelIndex, seg, x);
		}
	}

    /**
     * Searches every series for a segment named s. It returns that segment's index within its own
     * series, not across all series, and leaves currentSeries on the series holding it. With
     * duplicate names the first match in list order wins. On no match it returns -1 and
     * currentSeries keeps its earlier value.
     */
    protected final int indexOfSeries(String s) {
        for (int i = 0; i < layout.series.size();
                i++) {
            BarItem series = (BarItem) layout.series.elementAt(i);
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
        for (int i = 0; i < dateUnits.size(); i++) {
            DateUnit unit = (DateUnit) dateUnits.elementAt(i);
            unit.value = calendar.get(unit.field);
            unit.subValue = calendar.get(unit.subField);
            // Only afternoon hours set amPm to 1, and nothing here sets
            // it back to 0, so a unit marked once keeps the mark.
            if ((unit.field == Calendar.HOUR) && (calendar.get(Calendar.HOUR_OF_DAY) >= 12)) {
                unit.amPm = 1;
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
        dateUnits = new Vector();
        dateUnits.addElement(new DateUnit("SECOND", Calendar.SECOND, 1));
        dateUnits.addElement(new DateUnit("MINUTE", Calendar.MINUTE, 2));
        int hourField;
        // Calendar.HOUR runs 0 to 11 and HOUR_OF_DAY runs 0 to 23, so the hour unit follows the
        // locale's clock.
        if (uses12HourClock()) {
            hourField = Calendar.HOUR;
        } else {
            hourField = Calendar.HOUR_OF_DAY;
        }
        dateUnits.addElement(new DateUnit("HOUR", hourField, 3));
        dateUnits.addElement(new DateUnit("DAY_OF_MONTH", Calendar.DAY_OF_MONTH, 4));
        dateUnits.addElement(new DateUnit("MONTH", Calendar.MONTH, LabelLayout.MONTH_UNIT));
        dateUnits.addElement(new DateUnit("YEAR", Calendar.YEAR, LabelLayout.YEAR_UNIT));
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
        for (int i = 0; i < dateUnits.size(); i++) {
            DateUnit unit = (DateUnit) dateUnits.elementAt(i);
            unit.locale = locale;
            calendar.setTime(date);
            unit.value = calendar.get(unit.field);
            unit.subValue = calendar.get(unit.subField);
            unit.refresh();
        }
        // Positions 2 and 3 are the hour and day units as added by initDateFields.
        DateUnit hours = (DateUnit) dateUnits.elementAt(2);
        hours.adjustHour();
        DateUnit days = (DateUnit) dateUnits.elementAt(3);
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
        int labelHeight = 2 * firstSeries.legend.labelHeight(g) / 3;
        layout.topMargin += h + labelHeight;
        firstSeries.legend.shift(-h - labelHeight);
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
        for (int i = 0; i < layout.series.size(); i++) {
            BarItem series = (BarItem) layout.series.elementAt(i);
            AxisModel model = series.valueAxis;
            if (series.hasSecondary && !xAxis) {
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
                String minStr = model.labels.format.getPrefix() + minLabel + model.labels.format.getSuffix();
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
        for (int i = 0; i < layout.series.size(); i++) {
            BarItem series = (BarItem) layout.series.elementAt(i);
            AxisModel model = series.valueAxis;
            if (series.hasSecondary && !xAxis) {
                model = series.secondaryAxis;
            }
            AxisRange range = model.range;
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
                result = Math.max(result, Math.max(model.labels.metrics.stringWidth(minLabel),
                        model.labels.metrics.
                        stringWidth(maxLabel)));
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
        boolean hasLeftLabels = false;
        for (int i = 0; i < layout.series.size();
                i++) {
            BarItem series = (BarItem) layout.series.elementAt(i);
            // A left label column is needed if any series has a dual axis or puts its labels on
            // side 1 or 2.
            if ((series.hasSecondary) ||
                    (series.valueAxis.labels.format.getAxisSide() == 1) ||
                    (series.valueAxis.labels.format.getAxisSide() == 2)) {
                hasLeftLabels = true;
                break;
            }
        }
        if (!super.isLeftMarginFixed()) {
            if (hasLeftLabels) {
                int labelWidth;
                if (real) {
                    labelWidth = maxLabelWidth(false);
                } else {
                    labelWidth = maxLabelWidthOfType(false);
                }
                layout.leftMargin = labelWidth + width;
                // While legendShown, kinds 3 and 10 add the first legend's width and kind 11 adds
                // maxLegendWidth. Both add to the label width.
                if (legendShown) {
                    if ((firstSeries.legend.getOptions().getLabelStyle() == 3) ||
                            (firstSeries.legend.getOptions().getLabelStyle() == 10)) {
                        layout.leftMargin += firstLegendWidth(g);
                        layout.axisExtent = firstSeries.legend.getLabelWidth(g);
                    } else if (firstSeries.legend.getOptions().getLabelStyle() ==
                            11) {
                        layout.axisExtent = maxLegendWidth(g);
                        layout.leftMargin += layout.axisExtent;
                    }
                }
            } else {
                // Without left labels, the margin must still hold half of the widest time label
                // plus 5. For example, "00:00" 30 wide gives 20. A larger passed width wins.
                if (labelLayout.showsMinutes || labelLayout.showsSeconds) {
                    int space = 0;
                    if (labelLayout.showsSeconds) {
                        space = labelLayout.metrics.stringWidth(
                                "00:00:00") / 2 + 5;
                    } else if (labelLayout.showsMinutes) {
                        space = labelLayout.metrics.stringWidth(
                                "00:00") / 2 + 5;
                    }
                    if (width < space) {
                        layout.leftMargin = space;
                    } else {
                        layout.leftMargin = width;
                    }
                } else {
                    layout.leftMargin = width;
                }
                if (!firstSeries.legend.isHidden() && legendShown) {
                    if ((firstSeries.legend.getOptions().getLabelStyle() == 3) ||
                            (firstSeries.legend.getOptions().getLabelStyle() == 10)) {
                        // In this branch the legend margin replaces the earlier value instead of
                        // adding to it.
                        layout.leftMargin = 3 + firstLegendWidth(g);
                    } else if (firstSeries.legend.getOptions().getLabelStyle() ==
                            11) {
                        layout.leftMargin = maxLegendWidth(g);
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
        boolean hasBottomLabels = false;
        for (int i = 0; i < layout.series.size();
                i++) {
            BarItem series = (BarItem) layout.series.elementAt(i);
            if ((series.hasSecondary) ||
                    (series.valueAxis.labels.format.getAxisSide() == 0) ||
                    (series.valueAxis.labels.format.getAxisSide() == 2)) {
                hasBottomLabels = true;
                break;
            }
        }
        if (!super.isBottomMarginFixed()) {
            if (hasBottomLabels) {
                int labelWidth;
                if (real) {
                    labelWidth = maxLabelWidth(true);
                } else {
                    labelWidth = maxLabelWidthOfType(true);
                }
                layout.bottomMargin = labelWidth + width;
                // A non-empty bottom label adds its full line height below the axis labels.
                if (!"".equals(labelRenderer.xTitle.getText())) {
                    layout.bottomMargin += labelRenderer.titleMetrics.getHeight();
                }
            } else {
                layout.bottomMargin = width;
            }
            if (real) {
                super.setBottomMargin(layout.bottomMargin);
            }
        }
        syncSizes();
    }

    /**
     * whichBounds 0 measures both bounds, 1 only the lower and 2 only the upper, and any other
     * value gives 0. Text comes from the given format but is measured with the model's metrics.
     */
    private int labelWidthFor(AxisModel model, AxisLabelFormat format,
            int whichBounds) {
        String minLabel = "";
        String maxLabel = "";
        int maxWidth = 0;
        AxisModelPart part = model.labels;
        if (!part.format.isVisible()) {
            return 0;
        }
        if (part.format.isVisible()) {
            Double lowerTmp = new Double(model.bounds.min);
            Double upperTmp = new Double(model.bounds.max);
            if ((whichBounds == 0) || (whichBounds == 1)) {
                minLabel = ErrorReporter.format(locale, format,
                        lowerTmp);
            }
            if ((whichBounds == 0) || (whichBounds == 2)) {
                maxLabel = ErrorReporter.format(locale, format,
                        upperTmp);
            }
            if ((whichBounds == 0) || (whichBounds == 1)) {
                int width = model.labels.metrics.stringWidth(minLabel);
                if (width > 0) {
                    maxWidth = width;
                }
            }
            if ((whichBounds == 0) || (whichBounds == 2)) {
                int width = model.labels.metrics.stringWidth(maxLabel);
                if (maxWidth < width) {
                    maxWidth = width;
                }
            }
        }
        return maxWidth;
    }

    /**
     * With lower true this returns the width of the lower label with prefix and suffix. With false
     * it returns the plain upper label width. Hidden labels give 0.
     */
    private int labelWidthOfBound(boolean lower, AxisModel model) {
        AxisModelPart part = model.labels;
        if (!part.format.isVisible()) {
            return 0;
        }
        Double lowerTmp = new Double(model.bounds.min);
        Double upperTmp = new Double(model.bounds.max);
        String upperLabel = ErrorReporter.format(locale, model.labels.format, upperTmp);
        String lowerLabel = ErrorReporter.format(locale, model.labels.format, lowerTmp);
        String decorated = part.format.getPrefix() + lowerLabel + part.format.getSuffix();
        int lowerWidth = part.metrics.stringWidth(decorated);
        int upperWidth = part.metrics.stringWidth(upperLabel);
        if (lower) {
            return lowerWidth;
        }
        return upperWidth;
    }

    /**
     * Acts only when automatic margins are off, and then only ever raises the margin. The margin
     * holds half the label plus 3, rounded down. For example, a label 40 wide gives 21.
     */
    private void layoutSeriesLeft(Graphics2D g, BarItem series,
            AxisModel model) {
        if (!layout.autoMargins) {
            int labelWidth = labelWidthOfBound(true, model);
            int minLeftMargin = (labelWidth + 3) / 2;
            if (layout.leftMargin < minLeftMargin) {
                layout.leftMargin = minLeftMargin;
                super.setLeftMargin(layout.leftMargin);
            }
            if (legendShown) {
                if ((firstSeries.legend.getOptions().getLabelStyle() == 3) ||
                        (firstSeries.legend.getOptions().getLabelStyle() == 10)) {
                    layout.leftMargin = 3 + firstLegendWidth(g);
                    super.setLeftMargin(layout.leftMargin);
                } else if (firstSeries.legend.getOptions().getLabelStyle() ==
                        11) {
                    layout.leftMargin = 3 + maxLegendWidth(g);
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
                if (!"".equals(labelRenderer.xTitle.getText())) {
                    layout.bottomMargin += labelRenderer.titleMetrics.getHeight() / 2;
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
    private void layoutTitleMargin(Graphics2D g, int width, boolean set) {
        if (super.isTopMarginFixed()) {
            return;
        }
        int halfWidth = width / 2;
        if (set) {
            int margin = width + halfWidth;
            if (legendShown && firstSeries.legend.getOptions().getLabelStyle() ==
                    4) {
                // A shown legend of kind 4 adds its height to the margin but not to plotTop.
                layout.topMargin = legendHeight() + margin;
            } else {
                layout.topMargin = margin;
            }
            layout.plotTop = margin;
        } else {
            layout.topMargin = width;
            layout.plotTop = width;
            if (legendShown && firstSeries.legend.getOptions().getLabelStyle() ==
                    4) {
                layout.topMargin = legendHeight() + width;
            }
        }
        // The top label moves both the margin and plotTop, and it is drawn at the gap offset.
        if (!"".equals(labelRenderer.topLabel.getText())) {
            layout.topMargin += labelRenderer.topLabelMetrics.getHeight();
            layout.plotTop += labelRenderer.topLabelMetrics.getHeight();
            labelRenderer.topOffset = width;
        }
        if (!"".equals(super.getTitle().getText())) {
            if (legendShown && firstSeries.legend.getOptions().getLabelStyle() ==
                    4) {
                // The title space is reserved before the gap is removed, so the shift is taken
                // from the full margin.
                if (layout.titleLines > 0) {
                    reserveTitleSpace(g);
                }
                layout.topMargin -= width;
            }
            // The title height enters the margin but never plotTop.
            layout.topMargin += super.getTitle().getHeight();
        }
        // Always pushed to the superclass, even when unchanged.
        super.setTopMargin(layout.topMargin);
        syncSizes();
    }

    private int legendHeight() {
        return firstSeries.legend.getBlockHeight();
    }

    private int firstLegendWidth(Graphics2D g) {
        return firstSeries.legend.getLabelWidth(g);
    }

    private int maxLegendWidth(Graphics2D g) {
        int result = 0;
        for (int i = 0; i < layout.series.size(); i++) {
            BarItem series = (BarItem) layout.series.elementAt(i);
            int h = series.legend.getLabelWidth(g);
            result = Math.max(result, h);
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

   /**
    * The results go into the fields of valueLabels rather than being returned. An itemIndex of
    * -1 means the segment has no label, and valueLabels is left untouched.
    */
   private void placeValueLabel(Graphics2D g, int itemIndex, BarSegment segment, int x, int stackTop) {
      if(itemIndex != -1) {
         int baseline = this.computeBaseline(this.currentSeries);
         TextPainter painter;
         (painter = this.valueLabels.painter).setStyle(this.valueLabelStyle.getTextStyle());
         painter.attach(g);
         // The label sits 10 px above the point by default. It moves 10 px below when the point
         // lies at or past the baseline in screen coordinates.
         int offset = -10;
         String text = "";
         int x1 = x;
         int x2 = x;
         int y1 = 0;
         int y2 = 0;
         switch(segment.type) {
         case 0:
         case 1:
         case 4:
         case 5:
            text = Double.toString(segment.values[itemIndex]);
            painter.measureText(g, text);
            if(segment.pixels[itemIndex] >= baseline) {
               offset = 10;
            }

            // For type 5 the label anchors at the top of the stack rather than at the segment's
            // own position.
            if(segment.type == 5) {
               y1 = stackTop;
            } else {
               y1 = segment.pixels[itemIndex];
            }

            y2 = y1 + offset;
            break;
         case 7:
         case 8:
         case 9:
            text = Double.toString(segment.highs[itemIndex]);
            painter.measureText(g, text);
            y1 = segment.highPixels[itemIndex];
            y2 = segment.highPixels[itemIndex] - 10;
            break;
         default:
            break;
         }

         int height = this.layout.height;
         int textHeight = painter.getHeight();
         painter.placeText(text, x1, y1, x2, y2);
         painter.adjustText(text, x1, y1, x2, y2);
         int width = this.layout.width;
         int textWidth = painter.getWidth();
         // Alignment 2 centres the label. It becomes 0 when half the text would cross the right
         // edge and 1 when it would cross the left edge. The left check runs last, so it wins when
         // both apply.
         int alignment = 2;
         if(x1 + textWidth / 2 >= width) {
            alignment = 0;
         }

         if(x1 - textWidth / 2 <= 0) {
            alignment = 1;
         }

         // Move the label to the other side of the bar when it would leave the plot area.
         if(y1 + offset + textHeight >= height || y1 + offset - textHeight <= 0) {
            switch(segment.type) {
            case 0:
            case 1:
            case 4:
            case 5:
               // The flipped position is measured from the segment's own position, not from y1,
               // even when y1 came from stackTop.
               y2 = segment.pixels[itemIndex] + -offset;
               break;
            case 7:
            case 8:
            case 9:
               y2 = segment.highPixels[itemIndex] + -offset;
               break;
            default:
               break;
            }
         }

         this.valueLabels.text = text;
         this.valueLabels.x1 = x1;
         this.valueLabels.y1 = y1;
         this.valueLabels.x2 = x2;
         this.valueLabels.y2 = y2;
         this.valueLabels.alignment = (short)alignment;
         this.valueLabels.keep();
      }

   }

   /**
    * The label goes 10 px right of x with alignment 4. It switches to alignment 3, 10 px left,
    * when it would reach the plot width.
    */
   private void placeSimpleLabel(Graphics2D g, int itemIndex, BarSegment segment, int x) {
      if(itemIndex != -1) {
         TextPainter painter;
         (painter = this.valueLabels.painter).setStyle(this.valueLabelStyle.getTextStyle());
         painter.attach(g);
         String text = Double.toString(segment.closes[itemIndex]);
         painter.measureText(g, text);
         int textHeight = painter.getHeight();
         int x1 = x;
         int x2 = x + 10;
         int y1 = segment.closePixels[itemIndex];
         int y2 = segment.closePixels[itemIndex] + textHeight / 2;
         int width = this.layout.width;
         int alignment = 4;
         if(x1 + 10 + painter.getWidth() >= width) {
            alignment = 3;
            x2 = x - 10;
         }

         this.valueLabels.text = text;
         this.valueLabels.x1 = x1;
         this.valueLabels.y1 = y1;
         this.valueLabels.x2 = x2;
         this.valueLabels.y2 = y2;
         this.valueLabels.alignment = (short)alignment;
         this.valueLabels.keep();
      }

   }

   /**
    * Zero or negative values put the label on the left with alignment 3. Any other value puts it
    * on the right with alignment 4.
    */
   private void placeBarLabel(Graphics2D g, int itemIndex, BarSegment segment, int y) {
      if(itemIndex != -1) {
         TextPainter painter;
         (painter = this.valueLabels.painter).setStyle(this.valueLabelStyle.getTextStyle());
         painter.attach(g);
         int offset = 10;
         String text = Double.toString(segment.values[itemIndex]);
         painter.measureText(g, text);
         int alignment = 4;
         int textHeight = painter.getHeight();
         int y1 = y;
         int y2 = y + textHeight / 2;
         if(segment.values[itemIndex] <= 0.0D) {
            offset = -10;
            alignment = 3;
         }

         int x1 = segment.pixels[itemIndex];
         int x2 = segment.pixels[itemIndex] + offset;
         int width = this.layout.width;
         int textWidth = painter.getWidth();
         // Move the label to the other side of the bar when it would leave the plot area.
         if(x1 + offset + textWidth >= width || x1 + offset - textWidth <= 0) {
            x2 = segment.pixels[itemIndex] + -offset;
            // When the label moves to the other side, its alignment is swapped to match.
            if(alignment == 4) {
               alignment = 3;
            } else {
               alignment = 4;
            }
         }

         this.valueLabels.text = text;
         this.valueLabels.x1 = x1;
         this.valueLabels.y1 = y1;
         this.valueLabels.x2 = x2;
         this.valueLabels.y2 = y2;
         this.valueLabels.alignment = (short)alignment;
         this.valueLabels.keep();
      }

   }

   /**
    * This sets the shader's depth and alternate flag as a side effect before computing the
    * position. The base shift applies only to stacked layouts.
    */
   private double computeOffset(BarSegment segment, BarItem item, int row, int column) {
      if(segment.shadeMode != 0) {
         this.barRenderer.setWidth(this.barWidth);
      }

      if(segment.shadeMode == 2) {
         this.barRenderer.useShadow = true;
      } else {
         this.barRenderer.useShadow = false;
      }

      double shift = this.computeBaseShift(item, segment);
      if(!this.layout.isCentered()) {
         shift = 0.0D;
      }

      double position = this.computeBarPosition(segment, row, column, shift);
      if(!this.layout.horizontal) {
         position += this.computeGapOffset(item);
      }

      // flipLabels and centerLabels can both apply, for a total nudge of 3 px. The sign is
      // reversed in horizontal layouts.
      if(item.hasLeadingLabel) {
         if(this.layout.horizontal) {
            position -= 2.0D;
         } else {
            position += 2.0D;
         }
      }

      if(item.hasTrailingLabel) {
         if(this.layout.horizontal) {
            position -= 1.0D;
         } else {
            position += 1.0D;
         }
      }

      return position;
   }

   private void drawSeriesBars(Graphics2D g, BarItem item, BarSegment[] segments, int row, int column) {
      BarSegment first = segments[0];
      if(!this.layout.horizontal) {
         this.computeGapOffset(item);
      }

      double offset = this.computeOffset(first, item, 0, 0);
      int baseline = this.computeBaseline(item);
      BarBatcher batcher = new BarBatcher(this, segments);
      boolean more = true;

      // nextBatch reports whether more batches follow. The batch it just produced is still drawn
      // on the final call, and empty batches are skipped.
      while(more) {
         more = batcher.nextBatch();
         if(batcher.batchSize > 0) {
            if(batcher.negative) {
               this.drawNegativeBars(g, batcher.slots, segments, batcher.batchSize, batcher.batchPixels, batcher.batchSegments, batcher.slotIndex, baseline, offset);
            } else {
               this.drawPositiveBars(g, batcher.slots, segments, batcher.batchSize, batcher.batchPixels, batcher.batchSegments, batcher.slotIndex, baseline, offset);
            }
         }
      }

   }

   private void drawStackedBars(Graphics2D g, BarItem item, int[] slots, BarSegment[] segments, int row, int column) {
      BarSegment first = segments[0];
      int labelOffset = 0;
      if(!this.layout.horizontal) {
         labelOffset = this.computeGapOffset(item);
      }

      double offset = this.computeOffset(first, item, 0, 0);
      // A slot contributes at most one entry per segment, so these buffers never need more than
      // segments.length entries. They are reused for every slot because found restarts at 0.
      int[] positivePositions = new int[segments.length];
      int[] positiveIndices = new int[segments.length];
      int[] negativePositions = new int[segments.length];
      int[] negativeIndices = new int[segments.length];
      int baseline = this.computeBaseline(item);
      int count = this.layout.sampleCount;

      // Values >= 0 are gathered in this pass and values < 0 in the next, so a zero value is
      // stacked with the non-negative ones. Each pass runs only when the axis actually reaches
      // that side.
      if(item.valueAxis.range.max > 0.0D) {
         for(int slot = 0; slot < count; ++slot) {
            int found = 0;

            for(int s = 0; s < segments.length; ++s) {
               int valueIndex = slot;
               int shift;
               // seriesOffset shifts a segment's values right by that many slots. With offset 2
               // and 3 values, slots 2..4 read indices 0..2, and slots 0, 1 and 5 onward get no
               // value (-1).
               if((shift = segments[s].start) > 0) {
                  if(shift > slot) {
                     valueIndex = -1;
                  } else {
                     valueIndex = slot - shift;
                  }
               }

               if(segments[s].values.length + shift <= slot) {
                  valueIndex = -1;
               }

               if(valueIndex != -1 && segments[s].values[valueIndex] >= 0.0D) {
                  positivePositions[found] = segments[s].pixels[valueIndex];
                  positiveIndices[found] = s;
                  ++found;
               }
            }

            this.drawPositiveBars(g, slots, segments, found, positivePositions, positiveIndices, slot, baseline, offset);
            if(!this.layout.horizontal) {
               this.paintCategoryLabel(g, item, slots, slot, this.measureLabelSpace(g, item) + labelOffset, baseline);
            }
         }
      }

      if(item.valueAxis.range.min < 0.0D) {
         for(int slot = 0; slot < count; ++slot) {
            int found = 0;

            for(int s = 0; s < segments.length; ++s) {
               int valueIndex = slot;
               int shift;
               if((shift = segments[s].start) > 0) {
                  if(shift > slot) {
                     valueIndex = -1;
                  } else {
                     valueIndex = slot - shift;
                  }
               }

               if(segments[s].values.length + shift <= slot) {
                  valueIndex = -1;
               }

               if(valueIndex != -1 && segments[s].values[valueIndex] < 0.0D) {
                  negativePositions[found] = segments[s].pixels[valueIndex];
                  negativeIndices[found] = s;
                  ++found;
               }
            }

            this.drawNegativeBars(g, slots, segments, found, negativePositions, negativeIndices, slot, baseline, offset);
            if(!this.layout.horizontal) {
               int labelPosition = this.measureLabelSpace(g, item) + labelOffset;
               // reversed is set by layoutBars for mixed-sign data with two or more stacked
               // segments. It switches which label painter is used for the negative pass.
               if(this.layout.reversed) {
                  this.paintCategoryLabel(g, item, slots, slot, labelPosition, baseline);
               } else {
                  this.paintValueLabel(g, item, slots, slot, labelPosition, baseline);
               }
            }
         }
      }
   }

   private void drawNegativeBars(Graphics2D g, int[] slots, BarSegment[] segments, int count, int[] positions, int[] indices, int slot, int baseline, double offset) {
      if(count <= 0) {
         return;
      }

      int slotIndex = slot;
      if(!this.layout.horizontal) {
         // In vertical layouts slots are walked from the end. With 5 slots, slot 0 draws at
         // slots[4].
         slotIndex = slots.length - slot - 1;
      }

      BarSegment first;
      double thickness = (first = segments[0]).width;
      if(first.maxWidth > 0.0D && first.width > first.maxWidth) {
         thickness = first.maxWidth;
      }

      // Widen the bar by any extra space between this slot and the next one.
      if(!this.layout.isFlat() && slotIndex + 1 < slots.length && slots[slotIndex + 1] - slots[slotIndex] != this.gap) {
         thickness += slots[slotIndex + 1] - slots[slotIndex] - this.gap;
      }

      int end = baseline;
      int start = baseline;
      BarShape fill = new BarShape();
      int total = 0;
      int lastVisible = 0;
      int firstVisible = -1;
      // This pre-pass runs only for shaded bars. It gives the shader the summed length and the
      // first and last segments with positive length. If none are visible, firstVisible stays -1
      // and lastVisible stays 0.
      if(first.shadeMode != 0) {
         for(int k = 0; k < count; ++k) {
            int length;
            if(this.layout.horizontal) {
               length = positions[k] - baseline;
            } else {
               length = baseline - positions[k];
            }

            total += length;
            if(length > 0) {
               lastVisible = k;
            }

            if(firstVisible == -1 && length > 0) {
               firstVisible = k;
            }
         }
      }

      for(int k = 0; k < count; ++k) {
         BarSegment segment = segments[indices[k]];
         int length;
         if(this.layout.horizontal) {
            length = positions[k] - baseline;
         } else {
            length = baseline - positions[k];
         }

         // Each segment starts where the previous one ended. With baseline 200 and lengths 30 then
         // 20 in a horizontal layout, the spans are 200..230 and 230..250. Vertical layouts grow
         // toward smaller coordinates instead.
         if(this.layout.horizontal) {
            start = end;
            end += length;
         } else {
            end = start;
            start -= length;
         }

         boolean last = k == lastVisible;
         boolean firstBar = k == firstVisible;
         int barX;
         int barY;
         int barW;
         int barH;
         if(this.layout.horizontal) {
            barX = slots[slotIndex] + (int)Math.round(offset);
            barY = start;
            barW = (int)thickness;
            barH = length;
         } else {
            barX = start;
            barY = slots[slotIndex] + (int)Math.round(offset);
            barW = length;
            barH = (int)thickness;
         }

         if(segment.shadeMode != 0) {
            fill.setPaint(segment.color, segment.shadowX, segment.shadowY);
            if(this.layout.horizontal) {
               this.barRenderer.drawBar(g, fill, barX, barY, barW, barH, false, true, last, firstBar, total);
            } else {
               this.barRenderer.drawBar(g, fill, barX, barY, barW, barH, false, last, firstBar);
            }
         }

         g.setColor(segment.color);
         // The value label is placed only on the slot whose (possibly reversed) index equals
         // labelIndex. It is centred on the bar's thickness.
         if(segment.highlightIndex != -1 || segment.labelIndex != -1) {
            if(segment.labelIndex == slotIndex) {
               int labelX = slots[slotIndex] + (int)Math.round(offset) + (int)(thickness / 2.0D);
               this.placeValueLabel(g, segment.labelIndex, segment, labelX, end);
            }

            if(segment.highlightIndex == slotIndex) {
               g.setColor(segment.highlightColor);
            }
         }

         // Segments with zero or negative length are not filled, but they still move the running
         // start and end.
         if(length > 0) {
            this.fillSegment(g, barX, barY, barW, barH, null, slot);
         }
      }
   }

   /**
    * This mirrors drawNegativeBars but grows the stack the other way. Unlike there, the shader is
    * called only for segments with positive length.
    */
   private void drawPositiveBars(Graphics2D g, int[] slots, BarSegment[] segments, int count, int[] positions, int[] indices, int slot, int baseline, double offset) {
      if(count <= 0) {
         return;
      }

      int slotIndex = slot;
      if(!this.layout.horizontal) {
         slotIndex = slots.length - slot - 1;
      }

      BarSegment first;
      double thickness = (first = segments[0]).width;
      if(first.maxWidth > 0.0D && first.width > first.maxWidth) {
         thickness = first.maxWidth;
      }

      // Widen the bar by any extra space between this slot and the next one.
      if(!this.layout.isFlat() && slotIndex + 1 < slots.length && slots[slotIndex + 1] - slots[slotIndex] != this.gap) {
         thickness += slots[slotIndex + 1] - slots[slotIndex] - this.gap;
      }

      int edge = baseline;
      BarShape fill = new BarShape();
      int total = 0;
      int lastVisible = 0;
      int firstVisible = -1;
      if(first.shadeMode != 0) {
         for(int k = 0; k < count; ++k) {
            int length;
            if(this.layout.horizontal) {
               length = baseline - positions[k];
            } else {
               length = positions[k] - baseline;
            }

            total += length;
            if(length > 0) {
               lastVisible = k;
            }

            if(firstVisible == -1 && length > 0) {
               firstVisible = k;
            }
         }
      }

      for(int k = 0; k < count; ++k) {
         BarSegment segment = segments[indices[k]];
         int length;
         int start;
         // In horizontal layouts the edge moves toward smaller coordinates and the bar's top is
         // the new edge. In vertical layouts the bar starts at the old edge.
         if(this.layout.horizontal) {
            length = baseline - positions[k];
            edge = start = edge - length;
         } else {
            start = edge;
            length = positions[k] - baseline;
            edge = start + length;
         }

         int barX;
         int barY;
         int barW;
         int barH;
         if(this.layout.horizontal) {
            barX = slots[slotIndex] + (int)Math.round(offset);
            barY = edge;
            barW = (int)thickness;
            barH = length;
         } else {
            barX = start;
            barY = slots[slotIndex] + (int)Math.round(offset);
            barW = length;
            barH = (int)thickness;
         }

         boolean last = k == lastVisible;
         boolean firstBar = k == firstVisible;
         if(segment.shadeMode != 0 && length > 0) {
            fill.setPaint(segment.color, segment.shadowX, segment.shadowY);
            if(this.layout.horizontal) {
               this.barRenderer.drawBar(g, fill, barX, barY, barW, barH, true, true, last, firstBar, total);
            } else {
               this.barRenderer.drawBar(g, fill, barX, barY, barW, barH, true, last, firstBar);
            }
         }

         g.setColor(segment.color);
         if(segment.highlightIndex != -1 || segment.labelIndex != -1) {
            if(segment.labelIndex == slotIndex) {
               int labelX = slots[slotIndex] + (int)Math.round(offset) + (int)(thickness / 2.0D);
               this.placeValueLabel(g, segment.labelIndex, segment, labelX, edge);
            }

            if(segment.highlightIndex == slotIndex) {
               g.setColor(segment.highlightColor);
            }
         }

         if(length > 0) {
            this.fillSegment(g, barX, barY, barW, barH, null, slot);
         }
      }
   }

   /**
    * The pixel length left for the value axis after the margins and both label shifts are removed.
    */
   private void updateAvailableSpan(BarItem item) {
      item.frame.width = this.layout.width - this.layout.leftMargin - this.layout.rightMargin - item.frame.left - item.frame.right;
   }

   /**
    * The sign is dropped, so this returns a length. With availableSpan 400, span 50 and value -10,
    * the result is 80 px.
    */
   private static int scaleToPixels(BarItem item, double value) {
      return (int)Math.round(Math.abs(value) * item.frame.width / item.valueAxis.range.span);
   }

   /**
    * Only segments of type 4 or 5 count as stacked.
    */
   private static int countStackedItems(BarItem item) {
      int count = 0;

      for(int i = 0; i < item.segments.size(); ++i) {
         switch(((BarSegment)item.segments.elementAt(i)).type) {
         case 4:
         case 5:
            ++count;
            break;
         default:
            break;
         }
      }

      return count;
   }

   /**
    * Only the first item is laid out. Single-sign ranges reserve the label width on one side only
    * and return early.
    */
   private void layoutBars() {
      BarItem item = (BarItem)this.layout.series.elementAt(0);
      int onlyPositive = 0;
      int onlyNegative = 0;
      if(item.valueAxis.range.max > 0.0D && item.valueAxis.range.min >= 0.0D) {
         onlyPositive = 1;
      }

      if(item.valueAxis.range.min < 0.0D && item.valueAxis.range.max <= 0.0D) {
         onlyNegative = 1;
      }

      // The stacked count is taken only when neither single-sign case holds. Mixed-sign data
      // with at least two type 4/5 segments is laid out as if it were positive only.
      if(onlyPositive == 0 && onlyNegative == 0 && countStackedItems(item) >= 2) {
         onlyPositive = 1;
         this.layout.reversed = true;
      }

      if(onlyPositive != 0) {
         item.frame.left = item.frame.leftWidth;
         item.frame.right = 0;
         item.frame.leftX = this.measureLeadingLabels(true);
         item.frame.leftY = this.measureTrailingLabels(true);
         return;
      }

      if(onlyNegative != 0) {
         item.frame.right = item.frame.rightWidth;
         item.frame.left = 0;
         item.frame.rightX = this.measureLeadingLabels(false);
         item.frame.rightY = this.measureTrailingLabels(false);
         return;
      }

      // Reaching here means the range is mixed. min < 0 here implies max > 0, so the division
      // below cannot divide by zero. The left shift set here feeds the span used in the max
      // branch, so this block must run first.
      if(item.valueAxis.range.min < 0.0D) {
         item.frame.rightX = this.measureLeadingLabels(false);
         item.frame.rightY = this.measureTrailingLabels(false);
         item.frame.left = 0;
         this.updateAvailableSpan(item);
         int pixels = scaleToPixels(item, item.valueAxis.range.min);
         // Shift the plot only when the labels left of zero are longer than the negative bars.
         // The shift equals the label width minus the scaled extent.
         if(item.frame.leftWidth > pixels) {
            int span = this.layout.width - item.frame.leftWidth - item.frame.right - super.getLeftMargin() - super.getRightMargin();
            double scaled = span * Math.abs(item.valueAxis.range.min) / item.valueAxis.range.max;
            item.frame.left = item.frame.leftWidth - (int)scaled;
         } else {
            item.frame.left = 0;
         }
      }

      // This also runs when the range is mixed, so min is negative here and the division below is
      // by a nonzero value. If min and max are both 0, neither branch runs and the metrics are
      // left as they were.
      if(item.valueAxis.range.max > 0.0D) {
         item.frame.leftX = this.measureLeadingLabels(true);
         item.frame.leftY = this.measureTrailingLabels(true);
         item.frame.right = 0;
         this.updateAvailableSpan(item);
         int pixels = scaleToPixels(item, item.valueAxis.range.max);
         if(item.frame.rightWidth > pixels) {
            int span = this.layout.width - item.frame.rightWidth - item.frame.left - super.getLeftMargin() - super.getRightMargin();
            double scaled = span * item.valueAxis.range.max / Math.abs(item.valueAxis.range.min);
            item.frame.right = item.frame.rightWidth - (int)scaled;
            return;
         }

         item.frame.right = 0;
      }
   }

   private int measureLeadingLabels(boolean positive) {
      BarItem item = (BarItem)this.layout.series.elementAt(0);

      for(int i = 0; i < item.segments.size(); ++i) {
         item.segments.elementAt(i);
      }

      return 0;
   }

   private int measureTrailingLabels(boolean positive) {
      BarItem item = (BarItem)this.layout.series.elementAt(0);

      for(int i = 0; i < item.segments.size(); ++i) {
         item.segments.elementAt(i);
      }

      return 0;
   }

   private void measureLabels(Graphics2D g) {
      BarItem item = (BarItem)this.layout.series.elementAt(0);
      int maxPositive = 0;
      int maxNegative = 0;
      FontRenderContext fontRenderContext = g.getFontRenderContext();
      ErrorReporter.measureText("Template", this.categoryLabelStyle.labelSpec, fontRenderContext, this.categoryLabelStyle.metrics);

      for(int i = 0; i < item.segments.size(); ++i) {
         BarSegment segment = (BarSegment)item.segments.elementAt(i);
         int limit = segment.values.length;

         for(int k = 0; k < limit; ++k) {
            int width = ErrorReporter.measureText(this.layout.categoryLabels[k], this.categoryLabelStyle.labelSpec, fontRenderContext, this.categoryLabelStyle.metrics);
            if(segment.values[k] < 0.0D) {
               if(width > maxNegative) {
                  maxNegative = width;
               }
            } else if(width > maxPositive) {
               maxPositive = width;
            }
         }
      }

      item.frame.leftWidth = maxPositive;
      item.frame.rightWidth = maxNegative;
      // Padding is added only to a side that has labels, so an empty side reserves no space.
      if(item.frame.leftWidth > 0) {
         item.frame.leftWidth += item.frame.padding;
      }

      if(item.frame.rightWidth > 0) {
         item.frame.rightWidth += item.frame.padding;
      }

   }

   /**
    * When the style is disabled this returns before anything is measured, and the layout height is
    * not updated. All title parts are summed first and applied once at the end.
    */
   private void layoutTitle(Graphics2D g, boolean includeAxis) {
      if(!this.labelLayout.style.isEnabled()) {
         return;
      }

      g.setFont(this.labelLayout.style.getFont());
      int ascent = this.labelLayout.metrics.getAscent();
      int height = this.labelLayout.metrics.getHeight();
      this.layout.ascentOffset = ascent / 2;
      if(this.labelLayout.style.getOrientation() == 1) {
         int rows = this.countRows();
         this.layout.titleHeight = rows * height;
         if(!"".equals(this.labelRenderer.topLabel.getText())) {
            this.layout.titleHeight += this.labelRenderer.topLabelMetrics.getHeight();
            this.labelRenderer.topOffset = rows * height;
         }

         this.layout.titleBottom = this.layout.titleHeight;
      }

      int extra = 0;
      if(includeAxis) {
         if(this.legendShown && this.firstSeries.legend.getOptions().getLabelStyle() == 4) {
            int fits = 1;
            int position = this.labelLayout.positionOf(this.getOriginOffset());
            int available = this.layout.width - position;
            if(this.firstLegendWidth(g) > available) {
               fits = 0;
            }

            if(fits != 0 && position != -1 && "".equals(this.labelRenderer.topLabel.getText())) {
               extra = this.legendHeight() + 5 - height;
               this.layout.titleHeight += extra;
            } else {
               extra = this.legendHeight() + 3;
               this.layout.titleHeight += extra;
            }
         } else {
            this.layout.titleHeight += ascent;
         }
      }

      if(!"".equals(titleTextOf(this).getText())) {
         if(this.legendShown && this.firstSeries.legend.getOptions().getLabelStyle() == 4) {
            if(this.layout.titleLines > 0) {
               this.reserveTitleSpace(g);
            } else {
               int remaining;
               // Only the part of subtitle height plus ascent not already covered by extra is
               // added. A negative remainder adds nothing.
               if((remaining = this.getSubtitle().getHeight() + ascent - extra) > 0) {
                  this.layout.titleHeight += remaining;
               }
            }
         } else {
            this.layout.titleHeight += this.getFootnoteLabel().getHeight();
         }
      }

      applyTopMargin(this, this.layout.titleHeight);
      this.syncSizes();
   }

   /**
    * The result is at least minRows, plus one when the style has an extra row and reserveRow is
    * set. With 2 entries, minRows 3 and an extra row, it returns 4.
    */
   private int countRows() {
      int rows;
      if((rows = this.labelLayout.entries.size()) < this.labelLayout.minRows) {
         rows = this.labelLayout.minRows;
      }

      if(this.labelLayout.style.hasExtraRow() && this.labelLayout.reserveRow) {
         ++rows;
      }

      return rows;
   }

   /**
    * The non-inverted width is extent / totalSize * ratio, so extent 300, totalSize 10 and ratio
    * 0.8 give 24 px. The width is never less than 2 px.
    */
   private void updateBarWidth(BarSegment segment) {
      BarItem item = (BarItem)this.layout.series.elementAt(0);
      double extent;
      if(this.layout.horizontal) {
         extent = item.drawWidth;
      } else {
         extent = item.height;
      }

      double width;
      if(!this.layout.isFlat()) {
         width = extent / this.layout.sampleCount * segment.ratio;
      } else {
         width = (item.drawWidth - this.layout.scaleBase) * segment.scaleFactor * segment.ratio;
      }

      if(width < 2.0D) {
         width = 2.0D;
      }

      segment.width = width;
   }
}
