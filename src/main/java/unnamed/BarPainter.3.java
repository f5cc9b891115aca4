package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.Vector;

/**
 * Renders a chart onto a Graphics2D context: lays out the plot area, draws
 * axes, titles and the segments of each series, and writes tags to the
 * image map graphics when it is active.
 */
public abstract class BarPainter extends ChartBase{
    private Color foregroundColor = Color.black;
    private Color axisColor2 = Color.gray;
    private AxisModel2 labelLayout = new AxisModel2(axisType);
    private boolean dirty = false;
    private DataSet calendar = new DataSet();

    private int[] indices;
    private double[] scaledValues;
    private int[] dateIndices;
    private double[] endValues;

    private Color fillColor = new Color(.8f, .8f, .8f);
    private Color borderColor = new Color(.3f, .3f, .3f);
    private Color foreground = Color.black;
    LabelFormat dataFormat = null;
    private LabelRenderer labelRenderer = new LabelRenderer();
    private AxisScale markerStyle = new AxisScale();
    /**
     * These anti-aliasing hints are applied to the rotated y title and to line and area segments.
     */
    private RenderingHints renderingHints = new RenderingHints(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
    
    private boolean enabled = true;
    private int hoverIndex;
    private boolean dragging;
    private boolean dirty3;
    private BasicStroke gridStroke;
    private BasicStroke thinStroke;
    private BasicStroke dottedStroke;
    private BasicStroke axisStroke;
    private boolean clipped;
    BarItem currentSeries;
    BarItem firstSeries;
    ChartLayout layout;
    private boolean painted;
    private Vector chartItems;
    
    /** Lays out the time axis labels below the plot area. */
    private void drawXAxisLabels(Graphics2D g){
        firstSeries.timeAxis.getLabelWidth(g);
        // The first switch shrinks oversized labels. For example, an area width of 500 and a ratio
        // of 0.8 give a limit of 400. Labels 450 wide are fitted to 400, and if fitting fails they
        // are hidden.
        if (!firstSeries.timeAxis.getOptions().isRotated()){
            firstSeries.timeAxis.prepareLabels();
            int labelStyle = firstSeries.timeAxis.getOptions().getLabelStyle();
            switch (labelStyle){
                case 3:
                case 10:
                case 11:
                    double areaWidth =
                        (layout.width - (layout.leftMargin + rightInset));
                    double tmp2 = firstSeries.timeAxis.getLabelWidth(g);
                    double tmp3 = areaWidth * firstSeries.timeAxis.getOptions().getMaxWidthRatio();
                    if (tmp2 > tmp3){
                        boolean labelsAdjustable;
                        labelsAdjustable =
                            firstSeries.timeAxis.fitLabels((int)tmp3);
                        if (!labelsAdjustable) {
                            firstSeries.timeAxis.hideLabels();
                        }
                    }
                    break;
            }
            if (!firstSeries.timeAxis.isHidden()){
                switch (labelStyle){
                    case 3:{
                        double areaWidth =
                            (layout.width -
                            (layout.leftMargin + rightInset));
                        double tmp2 = firstSeries.timeAxis.getLabelWidth(g);
                        double tmp3 = areaWidth * firstSeries.timeAxis.getOptions().getMaxWidthRatio();
                        // If the labels are still wider than the limit, the case ends here without
                        // setting a baseline or laying out the labels.
                        if (tmp2 > tmp3){
                            boolean labelsAdjustable;
                            labelsAdjustable =
                                firstSeries.timeAxis.fitLabels((int)tmp3);
                            if ( !labelsAdjustable ){
                                firstSeries.timeAxis.hideLabels();
                            }
                            break;
                        }
                        //get it to draw below the other axis label
                        int additionalHeight = 0;
                        super.getTitleLabel().measure(g);
                        if (super.getTitleLabel().getText() != "") {
                            super.getTitleLabel().measure(g);
                            // The baseline sits above the title and its gap. For example, a title
                            // 20 high with a gap of 4 puts it at height - 24, and if the labels
                            // end up offscreen they move up by 12.
                            additionalHeight = super.getTitleLabel().getHeight()
                                + layout.labelGap;
                        }
                        double nextYValue =
                            layout.height -
                            (additionalHeight);
                        double pos =nextYValue;
                        firstSeries.timeAxis.setBaseline((int)Math.round(pos));
                        boolean wasOffscreen = firstSeries.timeAxis.layoutLabels();
                        if (wasOffscreen) {
                            //draw half the height up
                            int offsetY = additionalHeight/2;
                            firstSeries.timeAxis.shiftUp(offsetY);
                        }
                        break;
                    }
                    case 4:{
                        if (layout.multiSeries) {
                            //draw line for y axis
                            boolean hidden = isHoverActive(this);
                            if (!hidden) {
                                drawYAxisLine(g, false);
                            }
                        }
                        //bring line down for time axis
                        int additionalHeight = 0;
                        if ((super.getTitleLabel().getText()
                            != "")) {
                            super.getTitleLabel().measure(g);
                            additionalHeight = super.getTitleLabel().getHeight()
                                + layout.labelGap;
                        }
                        if ((super.getSubtitleLabel().getText()
                            != "")) {
                            super.getSubtitleLabel().measure(g);
                            additionalHeight = additionalHeight + super.getSubtitleLabel().getHeight();
                        }
                        // The baseline is measured above the bottom margin, the title with its
                        // gap, and the subtitle, and is then scaled by the axis baseline ratio.
                        double nextYValue =
                            layout.height -
                            layout.bottomMargin -
                                (additionalHeight);
                        double pos =nextYValue * firstSeries.timeAxis.getOptions().getBaselineRatio();
                        firstSeries.timeAxis.setBaseline((int)Math.round(pos));
                        firstSeries.timeAxis.layoutLabels();
                        break;
                    }
                    case 10:
                    case 11:{
                        if (layout.multiSeries) {
                            //draw line for y axis
                            boolean hidden = isDirtyState(this);
                            if (!hidden) {
                                drawYAxisLine(g, false);
                            }
                        }
                        //bring line down for time axis
                        super.getTitleLabel().measure(g);
                        int additionalHeight = 0;
                        if ((super.getTitleLabel().getText()
                            != "")) {
                            super.getTitleLabel().measure(g);
                            additionalHeight = super.getTitleLabel().getHeight()
                                + layout.labelGap;
                        }
                        double nextYValue =
                            layout.height -
                            layout.bottomMargin -
                                (additionalHeight);
                        double pos = nextYValue;
                        firstSeries.timeAxis.setBaseline((int)Math.round(pos));
                        firstSeries.timeAxis.layoutLabels();
                        break;
                    }
                }
            }
        }
    }
    /** Measures the labels and lays out the bars when the chart has a single band. */
    private void drawBars(Graphics2D g){
        // This applies only to single-band charts. Multi-band layout is left to the other steps.
        if (!layout.multiSeries){
            BarItem seriesItem;
            seriesItem = (BarItem)layout.series.elementAt(0);
            seriesItem.bounds.offset = 0;
            measureLabels(g);
            layoutBars();
            //this must go last
            updateAvailableSpan(seriesItem);
        }
    }

	/** Sets the label direction and baseline of a rotated time axis. */
	private void drawScrollControls(Graphics2D g) throws ChartException {
		int labelStyle = firstSeries.timeAxis.getOptions().getLabelStyle();
		boolean rotated = firstSeries.timeAxis.getOptions().isRotated();
		if (rotated) {
			firstSeries.timeAxis.prepareLabels();
			// Styles 3, 5 and 8 set direction 1, and styles 6 and 9 set direction -1. Any other
			// style keeps the direction the axis already has.
			switch (labelStyle) {
			case 3:
				firstSeries.timeAxis.setDirection(1);
				break;
			case 5:
				firstSeries.timeAxis.setDirection(1);
				break;
			case 6:
				firstSeries.timeAxis.setDirection(-1);
				break;
			case 8:
				firstSeries.timeAxis.setDirection(1);
				break;
			case 9:
				firstSeries.timeAxis.setDirection(-1);
				break;
			}
			// The baseline of a rotated axis is the current series height scaled by the baseline
			// ratio.
			double startX =
				currentSeries.height;
			double pos = startX * firstSeries.timeAxis.getOptions().getBaselineRatio();
			firstSeries.timeAxis.setBaseline((int)Math.round(pos));
			firstSeries.timeAxis.layoutLabels();
		}
		// The graphics are handed to the time axis whether or not it is rotated.
		firstSeries.timeAxis.setGraphics(g);
	}

	/** Only reads the first series; fails when there is none. */
	private void drawPlaceholder(Graphics2D g) {
		layout.series.elementAt(0);
	}

	/** Clears the gap above each series band after the first. */
	private void clearSeriesBands(Graphics2D g) {
		if (layout.multiSeries) {
			layout.series.elementAt(0);
			for (int i = 1; i < layout.series.size(); i++) {
				BarItem chartSeries = (BarItem) layout.series.elementAt(i);
				g.setColor(super.getBackground());
				g.fillRect(0 + layout.leftMargin,
				    layout.topMargin + chartSeries.top - layout.bandGap, (int)chartSeries.width + 1,
				    layout.bandGap);
			}
		}
	}

	/** Paints the grid bands of the series. */
	private void drawSeries(Graphics2D g, boolean multiSeries) {
		int originX = layout.leftMargin;
		int originY = layout.topMargin;
		if (multiSeries) {
			boolean omitTopLine = true;
			if (foregroundColor == getBackground())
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
        firstSeries.timeAxis.reset();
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
        labelLayout.setScale(seriesItem.valueScale);
        labelLayout.setRange(seriesItem.valueOffset, seriesItem.height);
        labelLayout.setItems(chartItems);
        labelLayout.setDataSet(this.calendar);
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
        firstSeries.timeAxis.setGraphics(g);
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
        paintGrids();
        // preHint is captured only when no chart hints are set. It is the state restored after
        // anti-aliased segments.
        RenderingHints preHint = null;
        if (hasRenderingHints()) {
            g.setRenderingHints(super.getChartHints());
        } else {
            preHint = g.getRenderingHints();
        }
        normalizeAxes();
        drawBars(g);
        checkDrawable();
        updateLastIndex();
        drawTopPanel(g);
        updateRenderers();
        updateViewport();
        paintYAxis(g);
        drawXAxisLabels(g);
        paintContent(g);
        paintBars(g);
        drawPlaceholder(g);
        // When the map is detailed, cb_chart wraps cb_background. The two endTag calls below close
        // them innermost first.
        if (mapGraphics.isActive() && mapGraphics.isDetailed()) {
            mapGraphics.beginTag("cb_chart");
        }
        if (mapGraphics.isActive()) {
            mapGraphics.beginTag("cb_background");
        }
        paintBackground(g, false);
        drawScrollControls(g);
        drawSeries(g, layout.multiSeries);
        if (layout.multiSeries
            &&
            (layout.timeAxisMode != 0)) {
            labelLayout.draw(g, mapGraphics, false, markerStyle, thinStroke, dottedStroke, axisStroke);
        }
        if (mapGraphics.isActive()) {
            mapGraphics.endTag();
        }
        if (mapGraphics.isActive() && mapGraphics.isDetailed()) {
            mapGraphics.endTag();
        }
        int maxPtCount = drawSeriesData(g,
            preHint);
        drawSeriesOverlay(g, maxPtCount);
        g.setStroke(thinStroke);
        if (mapGraphics.isActive()) {
            mapGraphics.beginTag("cb_frameoutline");
        }
        paintMargins(g);
        if (labelLayout.bands.isShown()) {
            paintTimeBands(g);
        }
        paintMarkers(g);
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
        drawXAxis(g, seriesItem.valueScale,
            (int)seriesItem.valueOffset);
        if (layout.multiSeries) {
            paintYAxisSeries(g);
        } else {
            paintFirstSeries(g);
        }
        drawTitles(g);
        measureSeries(g, seriesItem, true);
        paintMarkers2(g);
        if (dragging) {
            // only the first series has its axis drawn here
            for (int i = 0; i < layout.series.size(); i++) {
                BarItem chartSeries = (BarItem)layout.series.elementAt(i);
                if (i>0) {
                    break;
                }
                if ((!chartSeries.timeAxis.getOptions().isSuppressed())) {
                    if ( !chartSeries.timeAxis.isHidden()) {
                        chartSeries.timeAxis.draw(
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
    private void drawXAxis(final Graphics2D g, final double rightX, final int width) {
        if (!labelLayout.axis.isEnabled()) {
            return;
        }
        if (layout.multiSeries) {
            if (mapGraphics.isActive()) {
                mapGraphics.beginTag("cb_xaxis");
            }
            if (layout.timeAxisMode
                !=
                0) {
                this.labelLayout.draw(g, this.mapGraphics, true,
                    markerStyle, thinStroke, dottedStroke, axisStroke);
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
        if (this.labelRenderer.xTitle.getText() != "") {
            xAxisTitleWidth =
                this.labelRenderer.xMetrics.stringWidth(this.labelRenderer.xTitle.getText());
            int axisWidth = 0;
            boolean timeScaleReinstated =
                firstSeries.timeAxis.getOptions().isRotated();
            if (!timeScaleReinstated) {
                int labelStyle = firstSeries.timeAxis.getOptions().getLabelStyle();
                switch (labelStyle) {
                case 3:
                case 10:
                case 11:
                    axisWidth = firstSeries.timeAxis.getLabelWidth(g);
                    break;
                }
            }
            // The x title sits below the plot, its baseline one gap plus one font height under the
            // bottom margin.
            int horizontalCoord = layout.height -
                layout.bottomMargin +
                    this.labelRenderer.xTitleGap +
                this.labelRenderer.xMetrics.getHeight();
            // The title is centred over the plot width less any time axis label width. For
            // example, width 600, left margin 60, no label width and a title 100 wide give x = 60
            // + 440 / 2 = 280.
            int verticalCoord = layout.leftMargin +
                (layout.width -
                 layout.leftMargin - axisWidth -
                 xAxisTitleWidth) / 2;
            g.setColor(this.labelRenderer.xTitle.getColor());
            g.setFont(this.labelRenderer.xTitle.getFont());
            g.drawString(this.labelRenderer.xTitle.getText(), verticalCoord,
                horizontalCoord);
        }
        //print y axis title
        if (this.labelRenderer.yTitle.getText() != "") {
            int yAxisTitleWidth =
                this.labelRenderer.yMetrics.stringWidth(this.labelRenderer.yTitle.getText());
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
            int horizontalCoord = this.labelRenderer.yMetrics.getHeight();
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
        super.getTitleLabel().draw(g);
        super.getSubtitleLabel().draw(g);
        super.getFootnoteLabel().draw(g);
        
    }

    private void drawSeriesOverlay(final Graphics2D g, final int segCount) {
        // The rotated time axis is drawn only if some series has at least two segments or the axis
        // is set to always draw, and only if it is neither suppressed nor hidden.
        if (firstSeries.timeAxis.getOptions().isRotated()
            && (segCount >= 2 || firstSeries.timeAxis.getOptions().isAlwaysDrawn())
            && !firstSeries.timeAxis.getOptions().isSuppressed()
            && !firstSeries.timeAxis.isHidden()) {
            firstSeries.timeAxis.draw(g,
                mapGraphics, false);
        }
    }

    /** draws series components */
    private int drawSeriesData(final Graphics2D g, final RenderingHints preHint) {
        int maxPtCount = 0;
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
                BarSegment barSegs[] = this.findPointsOfType(chartSeries,
                    3, true);
                if (!layout.usesDirectCoordinates()) {
                    drawSeriesGroup(g, chartSeries, this.indices, this.scaledValues, barSegs);
                } else {
                    fillStackedAreas(g, chartSeries, barSegs);
                }
            }
            int barSegIdx = 0;
            int lineSegIdx = 0;
            if (chartSeries.segments.size() > maxPtCount) {
                maxPtCount = chartSeries.segments.size();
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
                        mapGraphics.beginTag( new StringBuffer("cb_series_").
                                 append(currSeg.id).toString());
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
                if (layout.multiSeries) {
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
                                null,
                                null, currSeg, lineSegIdx);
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
                                               points,
                                               currSeg.
                                    count, currSeg.baseline);
                            } else {
                                fillSeriesArea(g, chartSeries,
                                               currSeg,
                                               dateIndices,
                                               currSeg.
                                               points,
                                               currSeg.
                                    count, currSeg.baseline);
                            }
                        } else {
                            fillSeriesArea(g, chartSeries,
                                           currSeg,
                                           null,
                                           currSeg.
                                           points,
                                           currSeg.
                                    count, currSeg.baseline);
                        }
                        break;
                    }
                    case 7: {
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                paintBarBodies(g, this.indices, null,
                                               null, null, currSeg);
                            } else {
                                paintBarBodies(g, this.dateIndices,
                                               null,
                                               null, null, currSeg);
                            }
                        } else {
                            paintBarBodies(g, null, null,
                                           null,
                                           null, currSeg);
                        }
                        break;
                    }
                    case 8: {
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                paintCappedBars(g, this.indices, null,
                                    null, null, null, currSeg);
                            } else {
                                paintCappedBars(g, this.dateIndices,
                                    null, null, null, null, currSeg);
                            }
                        } else {
                            paintCappedBars(g, null, null, null, null, null,
                                    currSeg);
                        }
                        break;
                    }
                    case 9: {
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                paintRangeBars(g, this.indices, null,
                                               null, null, null, currSeg);
                            } else {
                                paintRangeBars(g, this.dateIndices,
                                               null,
                                               null, null, null, currSeg);
                            }
                        } else {
                            paintRangeBars(g, null, null, null,
                                           null, null, currSeg);
                        }
                        break;
                    }
                    case 4: {
                        if (!layout.usesDirectCoordinates()) {
                            if (start == 0) {
                                paintBarSegment(g, chartSeries,
                                          this.indices, currSeg, barSegIdx,
                                          lineSegCount);
                            } else {
                                paintBarSegment(g, chartSeries,
                                          dateIndices, currSeg, barSegIdx,
                                          lineSegCount);
                            }
                        } else {
                            paintBarSegment(g, chartSeries,
                                      null, currSeg, barSegIdx,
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
                                paintBarSegment(g, chartSeries,
                                          this.
                                          indices, currSeg, barSegIdx, 0);
                            } else {
                                paintBarSegment(g, chartSeries,
                                          this.
                                          dateIndices, currSeg, barSegIdx,
                                          0);
                            }
                        } else {
                            paintBarSegment(g, chartSeries,
                                      null, currSeg, barSegIdx,
                                      lineSegCount);
                        }
                        break;
                    }
                    default: {
                        System.out.println(
                            new StringBuffer(" Chart Error: lineType invalid ").
                                append(currSeg.type).toString());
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
                        if (currSeg.mode == 1) {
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
                    }
                }
                // The second pass redraws only the outline line of type 2 areas and of a lone type
                // 3 area, so the line ends up above the fill drawn in the first pass.
                if (layout.multiSeries) { //only paint if this is an orientated plot and we may need to paint over lines.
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
                                drawSeriesLine(g, chartSeries, null, null,
                                    currSeg, lineSegIdx);
                            }
                            break;
                        }

                        default:
                            System.out.println(
                                new StringBuffer(
                                    " Chart Error: lineType invalid ").append(
                                    currSeg.type).toString());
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
        return maxPtCount;
    }
}
