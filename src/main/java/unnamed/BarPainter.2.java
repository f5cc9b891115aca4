package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.Vector;

public abstract class BarPainter extends ChartBase {

  private Color foregroundColor = Color.black;
  private Color axisColor = Color.black;
  private Color gridColor = Color.gray;

  private boolean antialiased = false;

  private Color axisColor2 = Color.gray;

  private boolean autoScale = false;

  private BufferedImage backgroundImage = null;
  private AxisModel2 labelLayout = new AxisModel2(renderContext);
  private boolean dirty2 = false;
  private double[] values;
  private int[] indices;
  private Color fillColor = new Color(0.8F, 0.8F, 0.8F);
  private Color borderColor = new Color(0.3F, 0.3F, 0.3F);
  private Color foreground = Color.black;
  private BandModel layoutEngine = new BandModel();
  private LabelRenderer labelRenderer = new LabelRenderer();
  private DataSource dataSource = new DataSource();
  private boolean showAxes = true;
  private boolean repaintNeeded = false;
  private boolean enabled = true;

  /**
   * A 2 pixel stroke with butt caps and bevel joins, used for the top and the bottom and right
   * edges of bevelled fills.
   */
  private BasicStroke defaultStroke = new BasicStroke(2.0F, 0, 2);

  private int hoverIndex;
  private int pressIndex;
  private BasicStroke thinStroke;
  private boolean clipped;
  BarItem firstSeries;
  ChartLayout layout;
  private Vector chartItems;

  private void paintContent(Graphics2D g) {
    LineRenderer r = super.getRenderer();
    r.draw(g);

    if ((layout.rotated) && (!isEmptyChart(this))) {
      layoutTitle(g, true);
    }

    drawHeader(g);
    syncSizes();

    if (super.getRenderer().getTitle() != "") {
      LineRenderer r2 = super.getRenderer();
      int titleHeight = r2.getHeight();
      FontMetrics fm = r2.getMetrics();
      int ascent = fm.getAscent();

      // The title goes at the bottom of the chart. For chartHeight 400, title height 20 and ascent
      // 12 it starts at y 368.
      r2.setLocation(0, layout.chartHeight - titleHeight - ascent);
      r2.drawTitle(layout.chartWidth);
    }

    // Sizes are synced again while the layout is still in a non-zero state.
    if (layout.layoutState != 0) {
      syncSizes();
    }
  }

  private void paintBars(Graphics2D g) {
    int i;
    for (i = 0; i < layout.items.size(); i++) {
      BarItem item = (BarItem)layout.items.elementAt(i);

      int labelHeight = item.primary.axis.renderer.getHeight();

      // Rotated charts lay out both primary and secondary ranges with no base shift. Unrotated
      // charts use only the primary range, shifted by computeBaseShift.
      if (layout.rotated) {
        item.primary.range.compute(layout.rotated, item.span, item.height, false, item.frame.left, item.frame.top, labelHeight, 0, item.primary.spec, item.primary.axis.scale.getMinimum(), item.primary.axis.scale.getMaximum(), item.primary.axis.scale.getStep());

        if (item.hasSecondary) {
          labelHeight = item.secondary.axis.renderer.getHeight();
          item.secondary.range.compute(layout.rotated, item.span, item.height, false, item.frame.left, item.frame.top, labelHeight, 0, item.secondary.spec, item.secondary.axis.scale.getMinimum(), item.secondary.axis.scale.getMaximum(), item.secondary.axis.scale.getStep());
        }

        // Plot height, for example chartHeight 400 minus margins 30 and 50 gives 320.
        double y = layout.chartHeight - layout.bottomMargin - layout.topMargin;
        item.primary.labels.setContext(renderContext);
        item.primary.labels.arrange(item.segments, item.primary.spec, item.primary.range.lower, item.primary.range.upper, item.primary.range.interval, item.primary.axis.scale, null, y, item.height, item.span, false, false, item.frame, layout.rotated);

        if (item.hasSecondary) {
          item.secondary.labels.setContext(renderContext);
          item.secondary.labels.arrange(item.segments, item.secondary.spec, item.secondary.range.lower, item.secondary.range.upper, item.secondary.range.interval, item.secondary.axis.scale, null, y, item.height, item.span, false, false, item.frame, layout.rotated);
        }
      }
      else {
        int offset2 = computeBaseShift(item.primary, item.primary.axis.scale, 0);

        item.primary.labels.setContext(renderContext);
        item.primary.range.compute(layout.rotated, item.span, item.height, false, item.frame.left, item.frame.top, labelHeight, offset2, item.primary.spec, item.primary.axis.scale.getMinimum(), item.primary.axis.scale.getMaximum(), item.primary.axis.scale.getStep());

        double y = item.frame.width;
        item.primary.labels.arrange(item.segments, item.primary.spec, item.primary.range.lower, item.primary.range.upper, item.primary.range.interval, item.primary.axis.scale, null, y, item.height, item.span, false, false, item.frame, layout.rotated);
      }
    }

    // Axes and the bar offset are taken from the first item and its first segment, so at least one
    // of each must exist here.
    BarItem item = (BarItem)layout.items.elementAt(0);
    int labelHeight = item.primary.axis.renderer.getHeight();
    layoutBottomAxis(true, labelHeight);
    if (layout.rotated) {
      if (item.hasSecondary)
        layoutLeftAxis(g, true, item.secondary.axis.renderer.getHeight());
      else {
        layoutLeftAxis(g, true, labelHeight);
      }

    }

    if (!layout.rotated) {
      drawXAxis(g, labelHeight, item.primary.axis.scale.getLabelFormat());
    }

    item = (BarItem)layout.items.elementAt(0);
    applyBarOffset(((BarSegment)item.segments.elementAt(0)).offset);

    if (!layout.isGrouped()) {
      drawSeriesLine(values, indices.length, item.lineStyle);
    }
    else {
      syncSizes2();
    }

    if (layoutEngine.source != null) {
      drawSeriesOverlay(layoutEngine.source);
    }

    for (i = 0; i < layout.items.size(); i++) {
      item = (BarItem)layout.items.elementAt(i);

      for (int k = 0; k < item.segments.size(); k++) {
        BarSegment s = (BarSegment)item.segments.elementAt(k);

        if (layout.isGrouped()) {
          offsetPoints(s);
        }

        if (s.onPrimary)
          drawSeriesBar(item, s, item.primary.spec.resolve(isStacked(item)), item.primary.spec.mode);
        else {
          drawSeriesBar(item, s, item.secondary.spec.resolve(isStacked(item)), item.secondary.spec.mode);
        }
      }

      if (layout.rotated) {
        drawSeriesOverlay2(item, layout.rotated, item.primary.labels.start, item.primary.labels.entries.size(), item.primary);

        if (item.hasSecondary) {
          drawSeriesOverlay2(item, layout.rotated, item.secondary.labels.start, item.secondary.labels.entries.size(), item.secondary);
        }

      }
      else {
        drawSeriesOverlay2(item, layout.rotated, item.primary.labels.start, item.primary.labels.entries.size(), item.primary);
      }

    }

    rebuildLabelRanges();
  }

  // Number of legend items per row that fit into the given width.
  private int fitItemCount(int availableWidth) {
    int itemWidth = firstSeries.legend.getItemWidth();
    int itemCount = firstSeries.legend.getItemCount();
    int fitting = availableWidth / itemWidth;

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
      g.setStroke(defaultStroke);
      g.drawLine(left, top, right, top);
      break;
    case 1:
      g.setStroke(defaultStroke);
      g.drawLine(left, top + 1, right, top + 1);
    }

    switch (style.getBevelType()) {
    case 0:
      g.setStroke(defaultStroke);
      break;
    case 1:
      g.setStroke(defaultStroke);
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
    for (i = 0; i < layout.items.size(); i++) {
      layout.items.elementAt(i);
    }

    layout.items.size();

    if ((!layout.rotated) && (!left)) {
      g.setColor(super.getBackground());
      g.fillRect(0, 0, layout.chartWidth, layout.chartHeight);
    }

    BarItem item = (BarItem)layout.items.elementAt(0);

    int y = layout.chartHeight - layout.bottomMargin - layout.topMargin;

    if (!left) {
      g.setColor(getBackgroundColor());
      if (layout.rotated) {
        // The extra pixel in width and height covers the plot's right and bottom edge lines.
        g.fillRect(layout.leftMargin, layout.topMargin, 1 + (int)item.width, 1 + y);
        ErrorReporter.clipRegion(profiler, layout, "cb_plotWindowClip", layout.leftMargin, layout.topMargin, 1 + (int)item.width, 1 + y);
        if (!labelLayout.bandStyle.isHidden()) {
          paintTimeBands(g);
        }
        int x1;
        int y1;
        int count;
        int w;
        int h;
        if (enabled) {
          x1 = y1 = count = w = h = 0;
          for (i = 0; i < item.bands.size(); i++) {
            BarStyle zone = (BarStyle)item.bands.elementAt(i);
            g.setColor(zone.getColor());

            // Kind 0 fills between the start and end values, kind 1 from the top of the plot down
            // to the end value, and kind 2 from the start value to the bottom of the plot. Smaller
            // values map to larger y.
            switch (zone.getKind()) {
            case 0:
              count = computeLabelX(item, zone.getStart());
              y1 = computeLabelX(item, zone.getEnd());
              x1 = layout.leftMargin;
              w = 1 + (int)item.width;
              h = count - y1;
              g.fillRect(x1, y1, w, h);
              break;
            case 1:
              count = computeLabelX(item, zone.getEnd());
              x1 = layout.leftMargin;
              y1 = layout.topMargin;
              w = 1 + (int)item.width;
              h = count - layout.topMargin;
              g.fillRect(x1, y1, w, h);
              break;
            case 2:
              count = computeLabelX(item, zone.getStart());
              x1 = layout.leftMargin;
              y1 = count;
              w = 1 + (int)item.width;
              h = (int)item.height + layout.topMargin - count;
              g.fillRect(x1, y1, w, h);
            }

            Color color = null;
            switch (zone.getKind()) {
            case 0:
            case 1:
            case 2:
              // Edge 0 is drawn along the top of the filled band and edge 1 along its bottom. Only
              // kinds 0 to 2 get edges.
              if (zone.getEdgeWidth(0) > 0) {
                color = zone.getEdgeColor(0);

                g.setColor(color);
                g.fillRect(x1, y1, w, zone.getEdgeWidth(0));
              }

              if (zone.getEdgeWidth(1) > 0) {
                int height = zone.getEdgeWidth(1);
                color = zone.getEdgeColor(1);

                g.setColor(color);
                g.fillRect(x1, y1 + h - height, w, height);
              }
            }

          }

        }

        for (i = 0; i < item.markers.size(); i++) {
          LineMarker lineMarker = (LineMarker)item.markers.elementAt(i);

          g.setColor(lineMarker.getColor());

          int towerX = computeLabelX(item, lineMarker.getValue());

          int x = layout.leftMargin;
          count = towerX;

          // The marker spans the full plot width. Its thickness grows downward from the value's
          // pixel.
          g.fillRect(x, count, (int)item.width + 1, lineMarker.getThickness());

          if ((lineMarker.getLabel() == null) || (lineMarker.getLabel().getText() == null) || (lineMarker.getLabel().getText() == "")) {
            continue;
          }

          // The label is indented by a third of the font height from the left margin and its
          // baseline sits on the marker line.
          int labelX = x + lineMarker.getLabel().metrics.getHeight() / 3;
          int labelY = count;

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
        g.fillRect(item.frame.left + layout.leftMargin - 1, layout.topMargin, 1 + (int)item.frame.width, y);
        ErrorReporter.clipRegion(profiler, layout, "cb_plotWindowClip", item.frame.left + layout.leftMargin - 1, layout.topMargin, 1 + (int)item.frame.width, y);
      }
    }
  }

  private void paintMarkers(Graphics2D g) {
    if (layoutEngine.source == null) {
      return;
    }

    BarStyle series = dataSource.getActiveStyle();

    g.setColor(labelLayout.bandStyle.getColor());

    if (series != null) {
      int y = layout.chartHeight - layout.bottomMargin - layout.topMargin;
      Decoration decoration = series.getLeftDecoration();
      Decoration decoration2 = series.getRightDecoration();
      int width = series.getDecorationWidth();

      if (decoration != null) {
        int x = 0;
        int y2 = layout.topMargin;
        // The left margin area runs from 0 to leftMargin minus the inset. The decoration only
        // narrows it when the area is wider than the decoration.
        int x2 = layout.leftMargin - series.getInset();
        // The extra row includes the plot's bottom edge line.
        int y3 = y2 + y + 1;

        switch (series.getLeftAlignment()) {
        case 0:
        case 2:
          if (x2 > width) {
            // Alignments 0 and 2 keep the decoration flush with the plot and move both edges by
            // hoverIndex, which is zero or negative.
            x = x2 - width + hoverIndex;
            x2 += hoverIndex;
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

        paintDecoration(g, x, y2, x2, y3, decoration);
      }

      if (decoration2 != null) {
        int x = layout.chartWidth - layout.rightMargin + series.getInset();
        int y2 = layout.topMargin;
        int x2 = layout.chartWidth;
        int y3 = y2 + y + 1;

        switch (series.getRightAlignment()) {
        case 0:
        case 3:
          if (x2 - x > width) {
            x2 = x + width + pressIndex;
            x += pressIndex;
          }
          break;
        case 1:
          if (x2 - x > width) {
            int excess = x2 - x - width;
            // Centers the decoration in the right margin area. With chartWidth 600, rightMargin
            // 80, inset 10 and width 50, the area starts at 530 and the excess is 20, so x2 is 590
            // and x is 540.
            x = (x2 = layout.chartWidth - excess / 2) - width;
          }
          break;
        case 2:
          if (x2 - x > width) {
            x = x2 - width;
          }

        }

        paintDecoration(g, x, y2, x2, y3, decoration2);
      }
    }
  }

  private void paintTimeBands(Graphics2D g)
  {
    int y = layout.chartHeight - layout.bottomMargin - layout.topMargin;

    if (layoutEngine.source != null)
    {
      if (profiler.isEnabled())
      {
        profiler.begin("cb_timeband");
      }

      BandDecoration[] decorations = dataSource.getBandDecorations();

      g.setColor(labelLayout.bandStyle.getColor());

      // edges holds start/end pairs of the bands
      for (int i = 0; i < layoutEngine.edges.length; i += 2) {
        int x1 = layoutEngine.edges[i];
        int y2 = layout.topMargin;
        int x2 = layoutEngine.edges[(i + 1)];
        int y3 = y2 + y + 1;

        // The color is reset for every band because paintDecoration leaves a fill or border color
        // set.
        g.setColor(labelLayout.bandStyle.getColor());

        Decoration decoration = null;

        if ((decorations != null) && (decorations[(i / 2)] != null)) {
          decoration = decorations[(i / 2)].getDecoration();
        }

        paintDecoration(g, x1, y2, x2, y3, decoration);
      }

      if (profiler.isEnabled())
        profiler.end();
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
        // hoverIndex so paintMarkers can move the left margin decoration by the same amount. With
        // a 20 pixel image hoverIndex becomes -10. paintDecoration must run before paintMarkers
        // for the shift to be current.
        hoverIndex = dx1;
        break;
      case 5:
        dx2 = imgW / 2;
        // Alignment 5 keeps a positive half image width in pressIndex, which paintMarkers adds to
        // both edges of the right margin decoration.
        pressIndex = dx2;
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
    int y = layout.chartHeight - layout.bottomMargin - layout.topMargin;

    int totalWidth = 0;
    for (int i = 0; i < layout.items.size(); i++) {
      BarItem item = (BarItem)layout.items.elementAt(i);
      totalWidth = (int)(totalWidth + item.height);
    }

    // For rotated charts the frame spans all items stacked with gaps. For example, three items 100
    // high with itemGap 10 give 320.
    int totalWidth2 = totalWidth + layout.itemGap * (layout.items.size() - 1);

    g.setStroke(thinStroke);
    g.setColor(getLineColor());

    BarItem item = (BarItem)layout.items.elementAt(0);
    int x1;
    int y1;
    int y2;
    int x2;
    if (layout.rotated) {
      x1 = layout.leftMargin - 1;
      y1 = layout.topMargin;
      y2 = layout.topMargin + totalWidth2;
      x2 = x1 + (int)item.width + 2;
    }
    else {
      x1 = item.frame.left + layout.leftMargin;
      y1 = layout.topMargin;
      y2 = layout.topMargin + y;
      x2 = x1 + (int)item.frame.width;
    }

    // The plot edge is skipped when it would match the background.
    if ((getLineColor() != null) && (getLineColor() != getBackground()))
    {
      if (profiler.isEnabled())
      {
        profiler.begin("cb_plotedge");
      }

      g.drawLine(x1, y2, x1, y1);
      g.drawLine(x1, y2, x2, y2);
      g.drawLine(x2, y2, x2, y1);
      g.drawLine(x1, y1, x2, y1);

      if (profiler.isEnabled()) {
        profiler.end();
      }

    }

    if (layout.axisLine.isVisible()) {
      if (profiler.isEnabled())
      {
        profiler.begin("cb_axisline");
      }

      // The axis line redraws the bottom and left edges in the axis color over the plot edge.
      g.setColor(axisColor);

      g.drawLine(x1, y2, x2, y2);

      g.drawLine(x1, y2, x1, y1);

      if (profiler.isEnabled())
      {
        profiler.end();
      }
    }

    ErrorReporter.clipRegion(profiler, layout, "cb_XAxisClip", 0, y2 + layout.xAxisOffset, layout.chartWidth, layout.xAxisHeight);
  }

  private void paintYAxis(Graphics2D g)
  {
    if (firstSeries.legend.getPlacement().isNone()) {
      return;
    }

    switch (firstSeries.legend.getPlacement().getCode()) {
    // Placements 3, 10 and 11 reset the legend offset to -1 and size nothing else.
    case 3:
    case 10:
    case 11:
      firstSeries.legend.setOffset(-1);
      return;
    case 4: {
      int hOffset = 0;

      if (super.getRenderer().getTitle() != "") {
        getRenderer().draw(g);
        int alignment = super.getRenderer().getAlignment();
        // One extra "#" width keeps a gap between the title and the legend.
        int w = super.getRenderer().getTextWidth() + getRenderer().getMetrics().stringWidth("#");

        switch (alignment) {
        case 0:
          hOffset = w;
          break;
        case 1:
          hOffset = layout.chartWidth / 2 + w / 2;
          break;
        case 2:
          hOffset = layout.chartWidth;
          break;
        case 4:
          hOffset = layout.chartWidth / 2 + w / 2;
        }

      }

      int labelWidth = labelLayout.getLabelWidth(getOriginOffset());

      int leftSpace = hOffset;
      // When there is no label title and the label is wider than the title, the legend must clear
      // the label instead of the title.
      if ((labelRenderer.title.getText() == "") && (labelWidth > hOffset)) {
        leftSpace = labelWidth;
      }

      int spaceRemaining = layout.chartWidth - leftSpace;
      int maxItemCount = fitItemCount(spaceRemaining);
      firstSeries.legend.setColumns(maxItemCount);
      firstSeries.legend.setRowCount(-1);

      boolean legendOnOwnLine = false;
      if (leftSpace > 0) {
        int legendWidth = firstSeries.legend.measureWidth(g);
        int x = layout.chartWidth / 2 - legendWidth / 2;

        if (super.getRenderer().getTitle() != "") {
          if (spaceRemaining <= legendWidth) {
            legendOnOwnLine = true;
          }
          int freeSpace = super.getRenderer().getFreeSpace();
          if (labelWidth > 0) {
            freeSpace++;
          }
          int headerWidth = firstSeries.legend.widthForColumns(maxItemCount);
          int itemWidth = firstSeries.legend.getItemWidth();

          // The legend drops to its own line when its columns need more room than the title
          // leaves, unless the chart is too narrow to hold two items.
          if ((headerWidth > freeSpace) && (itemWidth * 2 < layout.chartWidth)) {
            legendOnOwnLine = true;
          }

          if (legendOnOwnLine) {
            int maxItemCount2 = fitItemCount(layout.chartWidth - labelWidth);
            firstSeries.legend.setColumns(maxItemCount2);
            int headerWidth2 = firstSeries.legend.widthForColumns(maxItemCount2);
            int legendWidth2 = firstSeries.legend.measureWidth(g);
            int centerX = layout.chartWidth / 2 - legendWidth2 / 2;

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
          int maxItemCount2 = fitItemCount(layout.chartWidth);
          firstSeries.legend.setColumns(maxItemCount2);
          firstSeries.legend.widthForColumns(maxItemCount2);
          firstSeries.legend.setOffset(0);
          return;
        }

        if ((labelRenderer.title.getText() == "") && (x < labelWidth))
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

}
