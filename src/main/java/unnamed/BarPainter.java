package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Vector;

public abstract class BarPainter extends ChartBase {

    private Color background = new Color(240, 240, 240);

    private Color foregroundColor = Color.black;

    private Color axisColor = Color.black;

    private Color gridColor = Color.gray;

    private boolean antialiased = false;

    private Color axisColor2 = Color.gray;

    private boolean autoScale = false;

    private BufferedImage backgroundImage = null;

    private LabelLayout labelLayout = new LabelLayout(base);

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

    private MediaTracker imageTracker = new MediaTracker(this);

    DataFormat dataFormat = null;

    private LayoutEngine layoutEngine = new LayoutEngine();

    private LabelRenderer labelRenderer = new LabelRenderer();

    private DataSource dataSource = new DataSource();

    private boolean autoLayout = true;

    private AxisScale markerStyle = new AxisScale();

    private boolean showAxes = true;

    private boolean resizing = false;

    private boolean repaintNeeded = false;

    ChartStyle interaction = new ChartStyle();

    private RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

    private boolean enabled = true;

    private BasicStroke defaultStroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    private int hoverIndex;

    private int pressIndex;

    private int dateOffset;

    private BarStyle selection;

    private boolean dragging;

    private Vector pendingEvents;

    private boolean dirty3;

    private int gap;

    private BasicStroke gridStroke;

    private StrokeFactory markerRenderer;

    private BasicStroke hairlineStroke;

    private BasicStroke thinStroke;

    private BasicStroke dottedStroke;

    private BasicStroke axisStroke;

    private boolean clipped;

    private int lineWidth;

    private PaintHelper labels;

    private BarRenderer barRenderer;

    private double[] barEnds;

    private int barWidthPixels;

    private EventHandler handler;

    BarItem currentSeries;

    BarItem firstSeries;

    ChartLayout layout;

    private boolean initialized;

    private Vector chartItems;

    public BarPainter() {
        new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        hoverIndex = 0;
        pressIndex = 0;
        dateOffset = 0;
        selection = null;
        dragging = false;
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
        labels = new PaintHelper(this);
        barRenderer = new BarRenderer();
        barEnds = new double[30];
        barWidthPixels = 1;

        handler = new EventHandler(this, (byte) 0);
        new ChartListener(this, (byte) 0);
        layout = new ChartLayout();
        initialized = false;
        chartItems = new Vector();

        // Layout metrics must be set before the builder below is sized from them.
        layout.heightValue = computeHeight(this);
        layout.widthValue = computeWidth(this);
        layout.leftMargin = computeLeftMargin(this);
        layout.rightMargin = computeRightMargin(this);
        layout.topMargin = computeTopMargin(this);
        layout.bottomMargin = computeBottomMargin(this);

        BarItem item1 = new BarItem(this);
        layout.series.addElement(item1);

        fieldCount = 0;

        item1.label = "";
        currentSeries = (BarItem) layout.series.elementAt(0);
        firstSeries = (BarItem) layout.series.elementAt(0);
        // A ChartException from the builder set-up is ignored, so construction still completes and
        // initDateFields still runs.
        try {
            firstSeries.builder.plotter().setMode(4);
            firstSeries.builder.reset();
            firstSeries.builder.setFlag(false);
            firstSeries.builder.setSize(layout.widthValue, layout.heightValue);
            firstSeries.builder.setMargins(layout.leftMargin, layout.rightMargin, layout.topMargin,
                    layout.bottomMargin);
            // The span is the height above the bottom margin. For example, height 400 and bottom
            // margin 30 give 370.
            firstSeries.builder.setSpan(layout.heightValue - layout.bottomMargin);

        } catch (ChartException afe) {
        }
        renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        initDateFields();
    }

    /**
     * True only for types 6, 61 and 62.
     */
    private static boolean isSpecialType(int type) {
        if (type != 6 && type != 62 && type != 61) {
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

        initPane(currentSeries);

    }

    private void initPane(BarItem series1) {

        AxisModel axis = series1.valueAxis;

        // The foreground is pushed to the scale only when currentSeries' value axis flag is false.
        if (!currentSeries.valueAxis.flag) {
            axis.source.scale.setForeground(getForeground());
        }

        applyLimits(axis, axis.source.scale);
    }

    protected final void applyRange(AxisModel field, RangeProvider range) {

        double min;
        double max;

        field.source.scale = range;

        // A provider bound only narrows the range. A min is taken only if it is not below
        // displayMin, and a max only if it is not above displayMax. Taking a bound also turns off
        // auto scaling on that side. A fixed bound on the provider skips that side.
        if (!range.hasFixedMin() && (min = range.minValue()) >= field.range.displayMin) {
            field.range.displayMin = min;
            field.range.min = min;
            field.range.lowerAuto = false;
        }

        if (!range.hasFixedMax() && (max = range.maxValue()) <= field.range.displayMax) {
            field.range.displayMax = max;
            field.range.max = max;
            field.range.upperAuto = false;
        }

        applyLimits(field, range);
    }

    private static void applyLimits(AxisModel field, RangeProvider range) {

        // With ticks, tickCount is copied, and hasTicks is set only for a non-zero count. It is
        // never cleared here. Without ticks, only the spacing is copied.
        field.bounds.fixedMax = range.usesTicks();

        if (field.bounds.fixedMax) {
            field.bounds.tickCount = range.tickCount();
            if (field.bounds.tickCount != 0) {
                field.bounds.hasTicks = true;
                return;
            }
        } else {
            field.bounds.tickSpacing = range.tickSpacing();
        }
    }

    protected final void prepareLayout() {

        // i becomes 1 only when the first pane holds exactly one ranged segment. A bands-only
        // source then builds no bands here.
        int i = 0;
        BarItem series1;
        if ((series1 = (BarItem) layout.series.elementAt(0)).segments.size() == 1) {
            BarSegment series;
            if ((series = (BarSegment) series1.segments.elementAt(0)).ranged) {
                i = 1;
            }
        }

        layoutEngine.builder = new PlotBuilder(dataFormat);
        // The source is chosen in a fixed order: dates first, then images, then the bands-only
        // case, then the label style. Only the first match builds bands.
        if (dataSource.getDates() != null) {
            layoutEngine.bands = layoutEngine.builder.build(dataSource.getDates());
        } else if (dataSource.getImages() != null) {
            layoutEngine.bands = layoutEngine.builder.build(dataSource.getImages());
            BandDecoration[] decorator = dataSource.getImages();
            for (int j = 0; j < decorator.length; j++) {
                if (decorator[j] != null && decorator[j].getDecoration().getImage() != null) {
                    // image ids start at 1000
                    imageTracker.addImage(decorator[j].getDecoration().getImage(), j + 1000);
                }
            }
            try {
                // This blocks until every tracked image has loaded. An interrupt ends the wait,
                // and layout carries on with whatever has loaded.
                imageTracker.waitForAll();
            } catch (InterruptedException _ex) {
            }
        } else if (dataSource.isBandsOnly() && i != 0) {
            //:: do nothing
        } else if (labelLayout.style.isVisible() || labelLayout.style.isEnabled()) {
            layoutEngine.bands = layoutEngine.builder.build(layout);
        }

        if (layoutEngine.bands != null) {
            layoutEngine.bandIndices = new int[layoutEngine.bands.size()];
            // Band entries count in pairs, so 6 entries give 3 bands.
            layoutEngine.setBands(layoutEngine.bands.size() / 2);
            layoutEngine.updateBands();
        }
    }

    public final Plotter getRenderer() {
        return firstSeries.builder.plotter();
    }

    protected final void setDates(String s, Date adate[], int i) throws ChartException {

        // Dates must not decrease. Equal neighbours pass, because only before() fails. Entry 0 is
        // read only as the predecessor of entry 1, and errors report the 1-based position k + 1.
        for (int k = 1; k < i; k++) {

            // A null entry at position 2 or later fails with CHT-146 before the ordering check
            // reads it.
            if (adate[k] == null) {
                ChartErrors.fail(s, Messages.get("CHT-146"));
            }
            if (adate[k].before(adate[k - 1])) {
                ChartErrors.fail(s, Messages.get("CHT-148") + " #" + (k + 1) + "" + "  (" + adate[k - 1] + ", "
                        + adate[k] + ")");
            }
            layout.dates[k] = adate[k];
        }
    }

    public void setForeground(Color color) {

        foreground = color;
        super.applyForeground(color);

        // Every pane's value and label axis scales take the new foreground, as does the label
        // style.
        for (int j = 0; j < layout.series.size(); j++) {
            BarItem series = (BarItem) layout.series.elementAt(j);
            AxisModel valueAxis = series.valueAxis;
            AxisModel labelAxis = series.labelAxis;
            valueAxis.source.scale.setForeground(foreground);
            labelAxis.source.scale.setForeground(foreground);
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
        return foregroundColor;
    }

    private void updateSeriesStyles() {

        for (int i = 0; i < layout.series.size(); i++) {

            BarItem series = (BarItem) layout.series.elementAt(i);
            for (int j = 0; j < series.segments.size(); j++) {

                BarSegment series1;
                // The baseline is recomputed only for segments without alpha, and only for kinds
                // 4, 5 and 9.
                if (!(series1 = (BarSegment) series.segments.elementAt(j)).hasAlpha) {
                    switch (series1.kind) {
                        case 4:
                        case 5:
                            computeBaseline(series1);
                            break;

                        case 9:
                            computeBaseline(series1);
                            break;

                        default:
                            break;
                    }
                }
            }

        }

    }

    final void applySettings(BarSegment series1, SeriesSettings series2) {

        series1.kindValue = series2.getKind();
        // Kind 2 and kind 1 set flags on currentSeries, not on the pane that owns series1.
        if (series1.kindValue == 2) {
            currentSeries.topLabels = true;
        } else if (series1.kindValue == 1) {
            currentSeries.innerBars = true;
        }

        if (!series2.isAutoFill()) {
            series1.autoFill = false;
            series1.fillValue = series2.getColor();
        }
        series1.color = series2.getFill();
        series1.style = series2.getStyle();
        series1.alpha = series2.getAlpha();

        // visibleSlots is copied only for segments whose alpha is 0.0.
        if (series1.alpha == 0.0) {
            series1.hasAlpha = false;
            series1.visibleSlots = series2.getSlots();
        } else {
            series1.hasAlpha = true;
        }

        series1.stroke = series2.getStroke();
        series1.visible = series2.isVisible();
        series1.gapSize = series2.getGap();
        series1.labelStyle = series2.getLabelStyle();
    }

    final void applySeries(BarSegment series, SeriesInput series1) {

        series.color = series1.getColor();
        series.alpha = series1.getAlpha();
        series.kindAlt = series1.getKind();
        new StrokeFactory();
        series.stroke2 = StrokeFactory.create(series.kindAlt, (float) series.alpha);
        copyBase(series, series1);
    }

    private static void copyBase(BarSegment bar, SeriesBase base) {
        bar.offsetValue = base.getOffset();
        bar.baseValue = base.getBase();
        bar.shiftValue = base.getShift();
    }

    /**
     * This always throws.
     */
    protected static void throwError(String s, String s1) throws ChartException {
        throw new ChartException(Messages.get("CHT-500") + s + ": " + Messages.get("CHT-102") + " \"" + s1 + "\" "
                + Messages.get("CHT-103"));
    }

    private void setDataSource(DataSource dataSource1) {
        labelLayout.dataSource = dataSource1;
        dataSource = dataSource1;
    }

    private void setScale(AxisScale scale1) {
        labelLayout.scale = scale1.getScale();
        labelLayout.scaleType = scale1.getType();
        markerStyle = scale1;
    }

    private void syncSizes() {
        layout.widthValue = super.getWidth();
        layout.heightValue = super.getHeight();

        if (super.hasLeftMargin()) {
            layout.leftMargin = super.leftMargin();
        }
        if (super.hasRightMargin()) {
            layout.rightMargin = super.rightMargin();
        }
        if (super.hasTopMargin()) {
            layout.topMargin = super.topMargin();
        }
        if (super.hasBottomMargin()) {
            layout.bottomMargin = super.bottomMargin();
        }

        firstSeries.builder.setSize(layout.widthValue, layout.heightValue);
        firstSeries.builder.setMargins(layout.leftMargin, layout.rightMargin, layout.topMargin, layout.bottomMargin);

        if (layout.stacked) {

            int j = 0;
            int k = 0;
            if (layout.series.size() > 1) {
                int size = layout.series.size();
                // the gaps between the panes are shared out over all panes
                k = layout.seriesGap * (size - 1) / size;
            }

            for (int i = 0; i < layout.series.size(); i++) {
                BarItem series = (BarItem) layout.series.elementAt(i);
                // Each pane gets its share of the plot height minus k. With 3 panes, seriesGap 10
                // and a 350-pixel plot, k = 20 / 3 = 6 (integer division), so equal shares give
                // about 110.7 each. Three gaps of 6 are 18 rather than the 20 the two real gaps
                // take, so the total can differ by a few pixels.
                series.height = series.share * (layout.heightValue - (layout.bottomMargin + layout.topMargin)) - k;

                series.width = layout.widthValue - (layout.leftMargin + layout.rightMargin);
                series.drawWidth = series.width;
                series.top = j;
                j = (int) (j + (series.height + layout.seriesGap));
            }

            // The last pane is pinned so that its bottom meets the plot bottom. This takes up the
            // rounding left by k and by the int cast of the running top.
            if (layout.series.size() > 1) {
                BarItem series = (BarItem) layout.series.elementAt(layout.series.size() - 1);
                series.top = layout.heightValue - (layout.bottomMargin + layout.topMargin) - (int) series.height;
            }
        } else {
            BarItem series;
            (series = (BarItem) layout.series.elementAt(0)).height = layout.heightValue
                    - (layout.bottomMargin + layout.topMargin);

            series.width = layout.widthValue - (layout.leftMargin + layout.rightMargin);
            series.drawWidth = series.width;
            series.top = 0;
        }

        BarItem series1 = (BarItem) layout.series.elementAt(0);
        labelLayout.showItem(series1.baseline);
        labelLayout.setBounds(series1.drawWidth, series1.height);
    }

    public void setBounds(int x, int y, int width, int height) {

        // setSize runs before super.setBounds so that pane layout follows the new size. The
        // position is still applied when the size is skipped.
        if (width <= 0 && height <= 0) {
            //:: do nothing
        } else {
            setSize(width, height);
        }
        super.setBounds(x, y, width, height);
    }

    public void setBounds(Rectangle r) {
        if (r.width <= 0 && r.height <= 0) {
            //:: do nothing
        } else {
            setSize(r.width, r.height);
        }
        super.setBounds(r);
    }

    public void setSize(Dimension d) {
        if (d.width <= 0 && d.height <= 0) {
            //:: do nothing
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
            series.labelAxis.range.reset();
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
            BarItem media = (BarItem) layout.series.elementAt(i);
            media.singleBar = false;
            if (media.segments.size() != 1) {
                continue;
            }
            BarSegment seriesPrimitive = (BarSegment) media.segments.elementAt(0);
            if (seriesPrimitive.ranged) {
                media.singleBar = true;
                int aipoint[];
                (aipoint = new int[1])[0] = 0;
                seriesPrimitive.fillRange(false, aipoint);
                seriesPrimitive.fillRange(true, aipoint);
            }
            if (!seriesPrimitive.ranged) {
                continue;
            }
            // rangeIndices holds (start, end) pairs of indices into layout.dates. Indices {0, 4,
            // 7, 9} give two bands. The lookup needs samples, so it is skipped when sampleCount is
            // 0.
            if (layout.sampleCount != 0) {
                BandDecoration media2[] = new BandDecoration[seriesPrimitive.rangeIndices.length / 2];
                for (int j = 0; j < seriesPrimitive.rangeIndices.length; j += 2) {
                    Date date = layout.dates[seriesPrimitive.rangeIndices[j]];
                    Date date1 = layout.dates[seriesPrimitive.rangeIndices[j + 1]];
                    media2[j / 2] = new BandDecoration(new DateRange(date, date1));
                }

                layoutEngine.bands = layoutEngine.builder.build(media2);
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
            BarItem media;
            media = (BarItem) layout.series.elementAt(i);
            // Outside stacked mode, both axes are widened to include zero. For example, min = max
            // = 5 becomes min 5, max 0. A range still degenerate after that (0, 0) gets min 1.
            // Display bounds follow only when the range started out degenerate.
            if (!layout.stacked) {
                int j = 0;
                if (media.valueAxis.range.min == media.valueAxis.range.max) {
                    j = 1;
                }

                if (media.valueAxis.range.min < 0D) {
                    media.valueAxis.range.min = 0D;
                    if (j != 0) {
                        media.valueAxis.range.displayMin = 0D;
                    }
                }

                if (media.valueAxis.range.max > 0D) {
                    media.valueAxis.range.max = 0D;
                    if (j != 0) {
                        media.valueAxis.range.displayMax = 0D;
                    }
                }

                if (media.valueAxis.range.min == media.valueAxis.range.max) {
                    media.valueAxis.range.min = 1D;
                    if (j != 0) {
                        media.valueAxis.range.displayMin = 1D;
                    }
                }

                if (media.labelAxisVisible) {
                    int k = 0;
                    if (media.labelAxis.range.min == media.labelAxis.range.max) {
                        k = 1;
                    }

                    if (media.labelAxis.range.min < 0D) {
                        media.labelAxis.range.min = 0D;
                        if (k != 0) {
                            media.labelAxis.range.displayMin = 0D;
                        }
                    }

                    if (media.labelAxis.range.max > 0D) {
                        media.labelAxis.range.max = 0D;
                        if (k != 0) {
                            media.labelAxis.range.displayMax = 0D;
                        }
                    }

                    if (media.labelAxis.range.min == media.labelAxis.range.max) {
                        media.labelAxis.range.min = 1D;
                        if (k != 0) {
                            media.labelAxis.range.displayMin = 1D;
                        }
                    }
                }
            }

            // Span is min minus max, so in this class min holds the upper end of the range. The
            // zero checks above therefore keep zero inside it.
            media.valueAxis.range.span = media.valueAxis.range.min - media.valueAxis.range.max;
            media.valueAxis.range.update();
            // A zero span is widened towards zero, or to 1 when both ends are zero. Span is then
            // set to 1, so it is never left at zero after this point.
            if (media.valueAxis.range.span == 0D) {
                if (media.valueAxis.range.min > 0D) {
                    media.valueAxis.range.max = 0D;
                    media.valueAxis.range.displayMax = 0D;
                } else if (media.valueAxis.range.min < 0D) {
                    media.valueAxis.range.min = 0D;
                    media.valueAxis.range.displayMin = 0D;
                } else {
                    media.valueAxis.range.min = 1D;
                    media.valueAxis.range.displayMin = 1D;
                    media.valueAxis.range.lowerAuto = false;
                }

                media.valueAxis.range.span = 1D;
            }
            if (media.labelAxisVisible) {
                media.labelAxis.range.span = media.labelAxis.range.min - media.labelAxis.range.max;
                if (media.labelAxis.range.span == 0D) {
                    if (media.labelAxis.range.min > 0D) {
                        media.labelAxis.range.max = 0D;
                        media.labelAxis.range.displayMax = 0D;
                    } else if (media.labelAxis.range.min < 0D) {
                        media.labelAxis.range.min = 0D;
                        media.labelAxis.range.displayMin = 0D;
                    } else {
                        media.labelAxis.range.min = 1D;
                        media.labelAxis.range.displayMin = 1D;
                        media.labelAxis.range.lowerAuto = false;
                    }
                    media.labelAxis.range.span = 1D;
                }
            }
            for (int l = 0; l < media.segments.size(); l++) {
                BarSegment media1;
                // hasStacked ends up true if any segment in any pane has one of the kinds 4, 5, 7,
                // 8 or 9.
                if (isSeriesType((media1 = (BarSegment) media.segments.elementAt(l)).kind)) {
                    layout.hasStacked = true;
                }
            }

        }

    }

    private void checkDrawable() throws ChartException {

        if (!layout.drawable) {
            ChartErrors.fail("drawBuffer()", Messages.get("CHT-145"));
        }
        if (layout.sampleCount != 0) {
            updateFieldValues();
        }
        for (int i = 0; i < layout.series.size(); i++) {
            BarItem item;
            // A value max still at Double.MAX_VALUE fails with CHT-141.
            if ((item = (BarItem) layout.series.elementAt(i)).valueAxis.range.max == Double.MAX_VALUE) {
                ChartErrors.fail("drawBuffer()", Messages.get("CHT-141"));
            }
        }

    }

    private void updateLastIndex() {

        for (int i = 0; i < layout.series.size(); i++) {
            BarItem item = (BarItem) layout.series
                    .elementAt(i);

            // Inclusive layouts put the baseline on lastIndex itself. Otherwise it is one before,
            // so lastIndex 10 gives baseline 9.
            if (layout.isInclusive()) {
                item.baseline = layout.lastIndex;
            } else {
                item.baseline = layout.lastIndex - 1;
            }
        }
    }

    private void drawTopPanelHelper(Graphics2D g) {

        BarItem bar;
        // The bottom axis uses the label height of the first pane's value axis. Stacked layouts
        // size the left axis from the label axis when it is visible.
        int i = (bar = (BarItem) layout.series.elementAt(0)).valueAxis.source.labelRenderer.getHeight();
        layoutBottomAxis(false, i);

        if (layout.stacked) {
            if (bar.labelAxisVisible) {
                layoutLeftAxis(g, false, bar.labelAxis.source.labelRenderer.getHeight());
                return;
            }
            layoutLeftAxis(g, false, i);
            return;
        }
        layoutSeriesLeft(g, bar, bar.valueAxis);
        layoutSeriesBottom(bar, bar.valueAxis);
    }

    private void updateViewport() {
        if (layout.sampleCount != 0 && labelLayout.style.isActive()) {
            updateFieldValues();
            refreshRows();
        }
        BarItem bar = (BarItem) layout.series.elementAt(0);
        if (!layout.hasFixedRange()) {
            fillScaledValues(values, indices.length, bar.baseline);
        } else {
            computeYValues();
        }
        if (layout.sampleCount != 0 && labelLayout.style.isActive()) {

            // Field values are refreshed a second time because values were rescaled above.
            updateFieldValues();
            labelLayout.resetScale();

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
            labelLayout.applyScale(markerStyle);
            labelLayout.refresh();
        }
    }

    private void drawHeader(Graphics2D g) {

        super.getTitle().draw(g);
        super.getSubtitle().draw(g);

        int i = 0;
        // Legend rows add to the header height only when the style's row count is 0.
        if (labelLayout.style.getRows() == 0) {
            i = countRows() * labelLayout.canvas.getHeight();
        }
        if (super.getTitle().text() != "") {
            i += super.getTitle().getHeight();
            super.getTitle().setLocation(0, 0);
            super.getTitle().setWidth(layout.widthValue);
        }

        if (super.getSubtitle().text() != "") {
            i += super.getSubtitle().getHeight();
            // The subtitle sits directly below the title when there is one.
            if (super.getTitle().text() != "") {
                super.getSubtitle().setLocation(0, super.getTitle().getHeight());
            } else {
                super.getSubtitle().setLocation(0, 0);
            }
            super.getSubtitle().setWidth(layout.widthValue);
        }
        // A fixed layout keeps its top margin. Otherwise the header height plus gapValue becomes
        // the top margin.
        if (!hasFixedLayout(this) && i != 0) {
            layout.topMargin = i + layout.gapValue;
            applyHeightOffset(layout.topMargin);
        }
    }

}
