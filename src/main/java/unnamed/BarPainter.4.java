package unnamed;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Vector;

/**
 * Draws a bar chart into an off-screen image that paint copies to the component. Item 0 of
 * layout.items supplies the plot size for every position calculation, so the list must not be
 * empty.
 */
public abstract class BarPainter extends ChartBase
{

    BarItem currentSeries;
    BarItem firstSeries;
    private Color foregroundColor = Color.black;
    private Color gridColor = Color.gray;
    private boolean antialiased = false;
    ChartLayout layout;
    private BufferedImage backgroundImage = null;
    private AxisModel2 labelLayout = new AxisModel2(locale);
    private boolean initialized = false;
    private DataSet calendar = new DataSet();
    private double barWidth = 10D;
    private int indices[];
    private double scaledValues[];
    private int dateIndices[];
    LabelFormat dataFormat = null;
    private BandModel layoutEngine = new BandModel();
    private LabelRenderer labelRenderer = new LabelRenderer();
    private DataSource dataSource = new DataSource();
    private boolean autoLayout = true;
    private AxisScale markerStyle = new AxisScale();
    private boolean showAxes = true;
    private boolean repaintNeeded = false;
    private boolean enabled = true;
    private boolean dragging;
    private int gap;
    private boolean clipped;
    private PaintHelper labels;
    private EventHandler handler;
    private boolean marked;
    private Vector chartItems;

    private void paintYAxisSeries(Graphics2D g)
    {
        if(debug.isEnabled())
            debug.start("cb_yaxis");
        // Widths are measured once so every item's labels align to the same widest label.
        int leftWidth = maxLabelWidth(true);
        int rightWidth = maxLabelWidth(false);
        for(int i = 0; i < layout.items.size(); i++)
        {
            BarItem item;
            // Config type 2 draws on both sides, type 0 only the side sized by leftWidth, and type
            // 1 only the side sized by rightWidth.
            if((item = (BarItem)layout.items.elementAt(i)).axis.plotter.config.type() == 2 || item.axis.plotter.config.type() == 0)
                item.axis.plotter.drawLabels(g, debug, layout, labelRenderer, 0, item.axis.range.min, item.axis.range.step, leftWidth);
            if(item.axis.plotter.config.type() == 2 || item.axis.plotter.config.type() == 1)
                item.axis.plotter.drawLabels(g, debug, layout, labelRenderer, 0, item.axis.range.min, item.axis.range.step, rightWidth);
            if(item.hasSecond)
            {
                if(item.second.plotter.config.type() == 2 || item.second.plotter.config.type() == 0)
                    item.second.plotter.drawLabels(g, debug, layout, labelRenderer, 0, item.second.range.min, item.second.range.step, leftWidth);
                if(item.second.plotter.config.type() == 2 || item.second.plotter.config.type() == 1)
                    item.second.plotter.drawLabels(g, debug, layout, labelRenderer, 0, item.second.range.min, item.second.range.step, rightWidth);
            }
        }

        if(debug.isEnabled())
            debug.stop();
    }

    private void paintFirstSeries(Graphics2D g)
    {
        if(debug.isEnabled())
            debug.start("cb_yaxis");
        BarItem item;
        (item = (BarItem)layout.items.elementAt(0)).axis.plotter.drawAxis(g, layout, computeBaseline(item), item.axis.range.max, item.axis.range.min, item.axis.range.step);
        if(foregroundColor == Color.black || item.axis.label.style.color() == foregroundColor)
            drawSeries(g, true);
        if(debug.isEnabled())
            debug.stop();
    }

    private void paintMarkers2(Graphics2D g)
    {
        for(int i = 0; i < layout.items.size(); i++)
        {
            BarItem item = (BarItem)layout.items.elementAt(i);
            for(int j = 0; j < item.segments.size(); j++)
            {
                BarSegment segment;
                // A markerIndex of -1 marks a segment without a marker, and the handler draws once
                // for each other segment.
                if((segment = (BarSegment)item.segments.elementAt(j)).markerIndex != -1)
                    handler.draw(g);
            }

        }

    }

    private void paintMargins(Graphics2D g)
    {
        // The four bands around the plot are filled with the component background. The left band
        // is one pixel wider than layout.left.
        if(layout.clip)
        {
            int width = layout.width;
            int height = layout.height;
            g.setColor(super.getBackground());
            g.fillRect(0, layout.height - layout.gap, width, layout.gap);
            g.fillRect(0, 0, width, layout.top);
            g.fillRect(0, 0, layout.left + 1, height);
            g.fillRect(layout.width - layout.right, 0, layout.right, height);
        }
    }

    private void checkMultipleSeries()
    {
        if(firstSeries.axisModel.options().isEmpty())
            return;
        if(firstSeries.axisModel.options().hasLabels())
            return;
        // This loop leaves currentSeries pointing at the last item.
        int count = 0;
        for(int j = 0; j < layout.items.size(); j++)
        {
            currentSeries = (BarItem)layout.items.elementAt(j);
            count += currentSeries.segments.size();
        }

        // This method only ever sets dragging to true and never clears it.
        if(count > 1 || firstSeries.axisModel.options().isMultiple())
            dragging = true;
    }

    protected final BarSegment[] findPointsOfType(BarItem item, int type, boolean flag)
    {
        int matches = 0;
        for(int k = item.segments.size() - 1; k >= 0; k--)
        {
            BarSegment segment;
            if((segment = (BarSegment)item.segments.elementAt(k)).type == type)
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

    private void paintGrids()
    {
        if(autoLayout)
            paintXAxis(dataSource);
        if(showAxes)
            paintYAxis(markerStyle);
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
            // Image type 1 is BufferedImage.TYPE_INT_RGB, so the buffer has no alpha channel.
            backgroundImage = new BufferedImage(layout.width, layout.height, 1);
        }
        Graphics2D g;
        try
        {
            drawSeriesGroupAll(g = backgroundImage.createGraphics());
        }
        catch(ChartException e)
        {
            // A ChartException is printed, and the buffer is still copied with whatever it already
            // holds.
            System.out.println(e.getMessage());
        }
        graphics.drawImage(backgroundImage, 0, 0, this);
    }

    private static int computeTickCount(double scale, int width)
    {
        double ratio;
        int count;
        // The quotient is truncated and then one is added. For example, width 50 and scale 15 give
        // 3.33, which yields 4. An exact quotient such as 45 / 15 gives 4, one more than the
        // ceiling used by the other units.
        return count = (int)(ratio = (double)(double)width / scale) + 1;
    }

    // Chooses a step for each date unit so that its labels fit the available space
    private void layoutDateLabels()
    {
        labelLayout.flagA = false;
        Calendar instance;
        (instance = Calendar.getInstance()).setTime(layout.dates[0]);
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
            DateTick tick;
            (tick = (DateTick)chartItems.elementAt(idx)).step = 1;
            tick.locale = locale;
            if(isSpecialType(tick.unit))
            {
                tick.unit = AxisModel2.fallbackUnit;
                tick.reset();
            }
            switch(tick.unit)
            {
            case 8:
            case 81:
                tick.unit = AxisModel2.yearUnit;
                break;
            }
        }

        boolean f = labelLayout.compact;
        int index;
        // The loop walks from the last tick back toward startIndex. Each case that does index++
        // cancels the loop's own decrement, so the same tick is tested again with its new unit or
        // step. A chain such as 6 to 62 to 61, or 8 to 81, is therefore tried one stage at a time
        // until a label fits or the walk gives up.
        for(index = endIndex; index >= labelLayout.startIndex && running != 0; index--)
        {
            DateTick tick = (DateTick)chartItems.elementAt(index);
            String text = labelLayout.labelText(index, 1);
            labelLayout.metrics.stringWidth(text);
            int widthValue;
            if(tick.unit == 6)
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
                labelLayout.flagB = true;
            } else
            if(tick.unit == 1)
            {
                widthValue = labelLayout.metrics.stringWidth("11:00:00");
                labelLayout.flagC = true;
            }
            boolean b2 = labelLayout.compact;
            double spacing;
            // The span a label may use is one unit's width times the current step. A label needs
            // its width plus 10 pixels of padding. For example, unitWidth 12, step 1 and a label
            // 30 wide give a span of 12, which is below 40, so the label does not fit.
            double span = (spacing = labelLayout.unitWidth(index)) * (double)tick.step;
            // A tick with unit 4 is shrunk or wrapped to the span minus the padding before the fit
            // test runs.
            if((labelLayout.style.shrinksLabels() || labelLayout.style.wrapsLabels()) && tick.unit == 4)
            {
                tick.fit((int)Math.round(span) - 10, labelLayout.metrics);
                labelLayout.flagA = true;
            }
            if(span < (double)(widthValue + 10))
            {
label0:
                switch(tick.unit)
                {
                case 1:
                case 2:
                {
                    if(tick.step == 1)
                    {
                        double ratio;
                        // With the example numbers, 40 / 12 = 3.33 rounds up to 4, so entry 4 of
                        // timeSteps becomes the step. Requiring stepCount below 31 keeps the index
                        // within the first 31 entries.
                        int rounded = (int)Math.ceil(ratio = (double)(double)(widthValue + 10) / span);
                        int depth = labelLayout.depth(index);
                        int step = 0;
                        int stepCount = rounded;
                        if((layout.fieldStep != -1 && tick.unit == 2 && layout.calendarField == 12) || (tick.unit == 1 && layout.calendarField == 13))
                            stepCount = rounded *= layout.fieldStep;
                        int table[] = AxisModel2.timeSteps;
                        if(stepCount < 31 && depth <= 2)
                            step = AxisModel2.timeSteps[rounded];
                        if(step > 0)
                        {
                            tick.step = step;
                            if(tick.unit == 2)
                                labelLayout.flagB = false;
                            else
                            if(tick.unit == 1)
                                labelLayout.flagC = false;
                            index++;
                        } else
                        {
                            running = 0;
                            labelLayout.startIndex = index + 1;
                            if(tick.unit == 2)
                                labelLayout.flagB = false;
                            else
                            if(tick.unit == 1)
                                labelLayout.flagC = false;
                        }
                    } else
                    {
                        running = 0;
                        labelLayout.startIndex = index + 1;
                        if(tick.unit == 2)
                            labelLayout.flagB = false;
                        else
                        if(tick.unit == 1)
                            labelLayout.flagC = false;
                    }
                    break;
                }
                case 8:
                    tick.unit = 81;
                    index++;
                    break;

                case 3:
                    if(tick.step == 1)
                    {
                        double ratio;
                        int rounded;
                        int stepCount = rounded = (int)Math.ceil(ratio = (double)(double)(widthValue + 10) / span);
                        if(layout.calendarField == 10 && layout.fieldStep != -1)
                            stepCount = rounded *= layout.fieldStep;
                        int table[] = AxisModel2.hourSteps;
                        // When span is 0 the ratio is infinite, and the cast gives
                        // Integer.MAX_VALUE, so this test gives up instead of indexing past the
                        // table. Any index that survives is at most 8.
                        if(stepCount >= 9)
                        {
                            running = 0;
                            labelLayout.startIndex = index + 1;
                            break label0;
                        }
                        // A ratio of 1 or less still picks entry 2, so a tick that failed the fit
                        // test never keeps a step from entry 0 or 1.
                        if(rounded > 1)
                            tick.step = AxisModel2.hourSteps[rounded];
                        else
                            tick.step = AxisModel2.hourSteps[2];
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
                        double ratio;
                        int rounded;
                        int stepCount = rounded = (int)Math.ceil(ratio = (double)(double)(widthValue + 10) / span);
                        int table[] = AxisModel2.daySteps;
                        // Only ratios of 1 to 3 reach the table, so daySteps is read at index 2 or
                        // 3 at most.
                        if(stepCount >= 4)
                        {
                            running = 0;
                            labelLayout.startIndex = index + 1;
                            break label0;
                        }
                        if(rounded > 1)
                            tick.step = AxisModel2.daySteps[rounded];
                        else
                            tick.step = AxisModel2.daySteps[2];
                        index++;
                    } else
                    {
                        running = 0;
                    }
                    break;

                case 81:
                    if(tick.step == 1)
                    {
                        int count;
                        // Here span is the divisor, so count is floor((label width + 10) / span) +
                        // 1. If count reaches 100 or exceeds dateCount, no step is set and index
                        // is not restored, so the walk moves on to the previous tick with running
                        // still 1.
                        int rounded = count = computeTickCount(span, widthValue + 10);
                        int table[] = AxisModel2.yearSteps;
                        if(rounded < 100 && count <= layout.dateCount)
                        {
                            if(count > 1)
                                tick.step = AxisModel2.yearSteps[count];
                            else
                                tick.step = AxisModel2.yearSteps[2];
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

                case 6:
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
        if(labelLayout.startIndex >= chartItems.size())
            labelLayout.startIndex = chartItems.size() - 1;
        f = labelLayout.compact;
    }

    private void cacheFontMetrics(Graphics2D g)
    {
        // Metrics are measured once. After initialized is set, fonts changed later keep their old
        // metrics.
        if(initialized)
            return;
        for(int i = 0; i < layout.items.size(); i++)
        {
            BarItem item;
            (item = (BarItem)layout.items.elementAt(i)).axis.plotter.metrics = g.getFontMetrics(item.axis.plotter.config.font());
            if(item.hasSecond)
                item.second.plotter.metrics = g.getFontMetrics(item.second.plotter.config.font());
            for(int j = 0; j < item.segments.size(); j++)
            {
                BarSegment segment;
                (segment = (BarSegment)item.segments.elementAt(j)).labelMetrics = g.getFontMetrics(segment.labelFont);
            }

            for(int j = 0; j < item.markers.size(); j++)
            {
                LineMarker marker;
                // Markers without a label get no metrics.
                if((marker = (LineMarker)item.markers.elementAt(j)).label() != null)
                    marker.label().metrics = g.getFontMetrics(marker.label().font());
            }

        }

        labelLayout.metrics = g.getFontMetrics(labelLayout.style.font());
        labels.metrics = g.getFontMetrics(labels.style.font());
        labelRenderer.titleMetrics = g.getFontMetrics(labelRenderer.titleStyle.font());
        labelRenderer.valueMetrics = g.getFontMetrics(labelRenderer.valueStyle.font());
        initialized = true;
    }

    private double getOriginOffset()
    {
        BarItem item = (BarItem)layout.items.elementAt(0);
        // This also stores the rounded slot width in gap as a side effect.
        gap = (int)Math.round(slotWidth(item));
        double offset;
        if(layout.hasBarOffset())
            offset = layout.left + item.barOffset;
        else
        if(layout.clip)
            offset = layout.left;
        else
            offset = layout.top + item.topOffset;
        return offset;
    }

    private double getScale(double value)
    {
        BarItem item = (BarItem)layout.items.elementAt(0);
        // A zero range returns 0 instead of an infinite scale. Horizontal layouts divide plotWidth
        // and vertical ones divide plotHeight, so 400 pixels over 200 units gives 2 pixels per
        // unit.
        if(value == 0.0D)
            return 0.0D;
        double scale;
        if(layout.hasBarOffset())
            scale = (double)item.plotWidth / value;
        else
        if(layout.clip)
            scale = (double)item.plotWidth / value;
        else
            scale = (double)item.plotHeight / value;
        return scale;
    }

    private void fillScaledValues(double values[], int count, double value)
    {
        double origin = getOriginOffset();
        double scale = getScale(value);
        for(int k = 0; k < count; k++)
        {
            double scaled;
            // With origin 50, scale 2 and a value of 30, the position is 110. scaledValues keeps
            // the fraction and indices keeps the rounded pixel. Both arrays need at least count
            // entries.
            double pos = (scaled = values[k] * scale) + origin;
            scaledValues[k] = pos;
            indices[k] = (int)Math.round(pos);
        }

    }

    private void computeYValues()
    {
        BarItem item = (BarItem)layout.items.elementAt(0);
        double origin = getOriginOffset();
        for(int k = 0; k < layout.dateCount; k++)
        {
            double fraction;
            double offset;
            // The date's fraction of the range is spread over plotWidth. For example, 0.25 of 400
            // plus an origin of 50 gives 150. Both arrays need dateCount entries.
            double pos = (offset = (fraction = dataFormat.position(layout.dates[k])) * (double)item.plotWidth) + origin;
            indices[k] = (int)Math.round(pos);
            scaledValues[k] = pos;
        }

    }

    private double getBaseX()
    {
        BarItem item = (BarItem)layout.items.elementAt(0);
        double offset;
        if(layout.hasBarOffset())
            offset = layout.left + item.barOffset;
        else
            offset = layout.left;
        return offset;
    }

    private void computePointPositions(Vector vector)
    {
        if(vector == null)
            return;
        BarItem item = (BarItem)layout.items.elementAt(0);
        double baseX = getBaseX();
        double size = item.plotWidth;
        if(layout.isStepped() && !layout.isCompact())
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
            double value;
            double scaled;
            // Each element must be a Double holding a fraction of the plot size. xPositions must
            // have room for every element.
            double pos = (scaled = (value = ((Double)vector.elementAt(k)).doubleValue()) * size) + baseX;
            layoutEngine.xPositions[k] = (int)Math.round(pos);
        }

        // Staggered points are recomputed from scratch. Even indices move half a slot right and
        // odd indices move half a slot left, replacing the positions from the first loop.
        if(layout.isStepped() && item.staggered)
        {
            BarSegment segment = (BarSegment)item.segments.elementAt(0);
            for(int k = 0; k < vector.size(); k++)
            {
                double value;
                double scaled;
                double pos = (scaled = (value = ((Double)vector.elementAt(k)).doubleValue()) * size) + baseX;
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
                    double edge = layout.left;
                    layoutEngine.xPositions[0] = (int)Math.round(edge);
                }
                if(segment.clipsAt(layout.dates.length - 1))
                {
                    double edge = layout.left + item.fullWidth;
                    layoutEngine.xPositions[vector.size() - 1] = (int)Math.round(edge);
                }
            }
        }
    }

    private void applyBarOffset(double ratio)
    {
        if(layout.hasBarOffset())
        {
            BarItem item = (BarItem)layout.items.elementAt(0);
            // The inset is taken from the current plotWidth but subtracted from fullWidth. For
            // example, 400 wide with ratio 0.8 gives an inset of 80, a plotWidth of 320 and a
            // barOffset of 40. With an odd inset, integer division leaves the extra pixel on the
            // right.
            double width = (1.0D - ratio) * (double)item.plotWidth;
            layout.barInset = (int)Math.round(width);
            int rounded = (int)Math.round(width);
            item.plotWidth = item.fullWidth - rounded;
            item.barOffset = rounded / 2;
        }
    }

    private void offsetPoints(BarSegment segment)
    {
        int length = ((Object[])null).length;
        BarItem item = (BarItem)layout.items.elementAt(0);
        int origin;
        int base = (int)((origin = layout.left) + item.barOffset);
        double size = item.plotWidth;
        for(int k = 0; k < length; k++)
        {
            ((int[])null)[k] = base + (int)Math.round(((double[])null)[k] * size);
            ((double[])null)[k] = (double)base + ((double[])null)[k] * size;
        }

    }

    private double toPixelY(double value)
    {
        double pos;
        // Larger values move toward smaller coordinates. With left 50, origin 300, factor 2 and a
        // value of 10, the result is 330.
        return pos = layout.left + currentSeries.frame.origin - value * currentSeries.axis.scale.factor;
    }

    private void computeShapeCoords(BarItem item, BarSegment segment, double value, double coord)
    {
        double base;
        double scale;
        if(layout.clip)
        {
            if(usesLogScale(item))
                coord = Calendar2.log(coord);
            base = layout.top + item.topOffset;
            scale = (double)item.plotHeight / value;
        } else
        {
            scale = (double)item.frame.span / value;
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
                if(layout.clip)
                {
                    // The value is measured down from coord. With coord 100, a value of 80, scale
                    // 2 and base 20, the point is at 60. On a log axis both sides are logged
                    // first.
                    delta = coord - segment.values[k];
                    if(usesLogScale(item))
                        delta = coord - Calendar2.log(segment.values[k]);
                } else
                {
                    delta = segment.values[k];
                }
                double product;
                double point = (product = delta * scale) + base;
                segment.positions[k] = point;
                segment.pixels[k] = (int)Math.round(point);
            }

            break;
        }

        case 7:
        {
            int length = ((Object[])null).length;
            for(int k = 0; k < length; k++)
            {
                double delta;
                if(usesLogScale(item))
                    delta = coord - Calendar2.log(((double[])null)[k]);
                else
                    delta = coord - ((double[])null)[k];
                double product;
                ((int[])null)[k] = (int)Math.round((product = delta * scale) + base);
                double delta2;
                if(usesLogScale(item))
                    delta2 = coord - Calendar2.log(((double[])null)[k]);
                else
                    delta2 = coord - ((double[])null)[k];
                double product2;
                ((int[])null)[k] = (int)Math.round((product2 = delta2 * scale) + base);
                double delta3;
                if(usesLogScale(item))
                    delta3 = coord - Calendar2.log(((double[])null)[k]);
                else
                    delta3 = coord - ((double[])null)[k];
                double product3;
                ((int[])null)[k] = (int)Math.round((product3 = delta3 * scale) + base);
            }

            break;
        }

        case 8:
        case 9:
        {
            int length = ((Object[])null).length;
            for(int k = 0; k < length; k++)
            {
                double delta;
                if(usesLogScale(item))
                    delta = Calendar2.log(coord) - Calendar2.log(((double[])null)[k]);
                else
                    delta = coord - ((double[])null)[k];
                double product;
                ((int[])null)[k] = (int)Math.round((product = delta * scale) + base);
                double delta2;
                if(usesLogScale(item))
                    delta2 = coord - Calendar2.log(((double[])null)[k]);
                else
                    delta2 = coord - ((double[])null)[k];
                double product2;
                ((int[])null)[k] = (int)Math.round((product2 = delta2 * scale) + base);
                double delta3;
                if(usesLogScale(item))
                    delta3 = coord - Calendar2.log(((double[])null)[k]);
                else
                    delta3 = coord - ((double[])null)[k];
                double product3;
                ((int[])null)[k] = (int)Math.round((product3 = delta3 * scale) + base);
                double delta4;
                if(usesLogScale(item))
                    delta4 = coord - Calendar2.log(((double[])null)[k]);
                else
                    delta4 = coord - ((double[])null)[k];
                double product4;
                ((int[])null)[k] = (int)Math.round((product4 = delta4 * scale) + base);
            }

            break;
        }
        }
    }

    private static boolean usesLogScale(BarItem item)
    {
        if(item.axis.plotter.config.isLogarithmic())
            return true;
        return false;
    }
}
