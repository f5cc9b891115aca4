package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.font.FontRenderContext;

public abstract class BarChart extends ChartBase {
   private Color foregroundColor = Color.black;
   private Color gridColor = Color.gray;
   private boolean antialiased = false;
   /**
    * model is read during field initialization, after ChartBase's constructor has run, so it sees
    * whatever that constructor set.
    */
   private AxisModel2 labelLayout = new AxisModel2(this.model);
   private int fieldCount = 0;
   private boolean dirty2 = false;
   private double barWidth = 10.0D;
   private double[] values;
   private Color fillColor = new Color(0.8F, 0.8F, 0.8F);
   private Color foreground = Color.black;
   /**
    * MediaTracker takes a java.awt.Component, so this class must be one through ChartBase.
    */
   private MediaTracker imageTracker = new MediaTracker(this);
   private LabelRenderer labelRenderer = new LabelRenderer();
   private boolean autoLayout = true;
   ChartStyle interaction = new ChartStyle();
   private boolean enabled = true;
   private int n;
   private boolean dragging;
   private int dateOffset;
   private BasicStroke stroke;
   private PaintHelper labels;
   private BarShader shader;
   private EventHandler handler;
   BarItem currentSeries;
   BarItem firstSeries;
   ChartLayout layout;

   /**
    * The results go into the handler fields rather than being returned. An itemIndex of -1 means
    * the segment has no label, and the handler is left untouched.
    */
   private void placeValueLabel(Graphics2D g, int itemIndex, BarSegment segment, int x, int stackTop) {
      if(itemIndex != -1) {
         int index = itemIndex;
         int baseline = this.computeBaseline(this.currentSeries);
         TextPainter painter;
         (painter = this.handler.painter).setStyle(this.interaction.getTextStyle());
         painter.attach(g);
         // The label sits 10 px above the point by default. It moves 10 px below when the point
         // lies at or past the baseline in screen coordinates.
         int offset = -10;
         String text = "";
         int x1 = x;
         int x2 = x;
         int y1 = 0;
         int y2 = 0;
         switch(segment.segmentType) {
         case 0:
         case 1:
         case 4:
         case 5:
            text = Double.toString(segment.values[index]);
            painter.measureText(g, text);
            if(segment.positions[index] >= baseline) {
               offset = 10;
            }

            // For type 5 the label anchors at the top of the stack rather than at the segment's
            // own position.
            if(segment.segmentType == 5) {
               y1 = stackTop;
            } else {
               y1 = segment.positions[index];
            }

            y2 = y1 + offset;
            break;
         case 7:
         case 8:
         case 9:
            text = Double.toString(((double[])null)[index]);
            painter.measureText(g, text);
            y1 = ((int[])null)[index];
            y2 = ((int[])null)[index] - 10;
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
            switch(segment.segmentType) {
            case 0:
            case 1:
            case 4:
            case 5:
               // The flipped position is measured from the segment's own position, not from y1,
               // even when y1 came from stackTop.
               y2 = segment.positions[index] + -offset;
               break;
            case 7:
            case 8:
            case 9:
               y2 = ((int[])null)[index] + -offset;
               break;
            default:
               break;
            }
         }

         this.handler.text = text;
         this.handler.x1 = x1;
         this.handler.y1 = y1;
         this.handler.x2 = x2;
         this.handler.y2 = y2;
         this.handler.alignment = (short)alignment;
      }

   }

   /**
    * The label goes 10 px right of x with alignment 4. It switches to alignment 3, 10 px left,
    * when it would reach the plot width.
    */
   private void placeSimpleLabel(Graphics2D g, int itemIndex, BarSegment segment, int x) {
      if(itemIndex != -1) {
         int index = itemIndex;
         TextPainter painter;
         (painter = this.handler.painter).setStyle(this.interaction.getTextStyle());
         painter.attach(g);
         String text = Double.toString(((double[])null)[index]);
         painter.measureText(g, text);
         int textHeight = painter.getHeight();
         int x1 = x;
         int x2 = x + 10;
         int y1 = ((int[])null)[index];
         int y2 = ((int[])null)[index] + textHeight / 2;
         int width = this.layout.width;
         int alignment = 4;
         if(x1 + 10 + painter.getWidth() >= width) {
            alignment = 3;
            x2 = x - 10;
         }

         this.handler.text = text;
         this.handler.x1 = x1;
         this.handler.y1 = y1;
         this.handler.x2 = x2;
         this.handler.y2 = y2;
         this.handler.alignment = (short)alignment;
      }

   }

   /**
    * Zero or negative values put the label on the left with alignment 3. Any other value puts it
    * on the right with alignment 4.
    */
   private void placeBarLabel(Graphics2D g, int itemIndex, BarSegment segment, int y) {
      if(itemIndex != -1) {
         int index = itemIndex;
         TextPainter painter;
         (painter = this.handler.painter).setStyle(this.interaction.getTextStyle());
         painter.attach(g);
         int offset = 10;
         String text = Double.toString(segment.values[index]);
         painter.measureText(g, text);
         int alignment = 4;
         int textHeight = painter.getHeight();
         int y1 = y;
         int y2 = y + textHeight / 2;
         if(segment.values[index] <= 0.0D) {
            offset = -10;
            alignment = 3;
         }

         int x1 = segment.positions[index];
         int x2 = segment.positions[index] + offset;
         int width = this.layout.width;
         int textWidth = painter.getWidth();
         // Move the label to the other side of the bar when it would leave the plot area.
         if(x1 + offset + textWidth >= width || x1 + offset - textWidth <= 0) {
            x2 = segment.positions[index] + -offset;
            // When the label moves to the other side, its alignment is swapped to match.
            if(alignment == 4) {
               alignment = 3;
            } else {
               alignment = 4;
            }
         }

         this.handler.text = text;
         this.handler.x1 = x1;
         this.handler.y1 = y1;
         this.handler.x2 = x2;
         this.handler.y2 = y2;
         this.handler.alignment = (short)alignment;
      }

   }

   /**
    * This sets the shader's depth and alternate flag as a side effect before computing the
    * position. The base shift applies only to stacked layouts.
    */
   private double computeOffset(BarSegment segment, BarItem item, int row, int column) {
      if(segment.shadeMode != 0) {
         this.shader.setDepth(this.barWidth);
      }

      if(segment.shadeMode == 2) {
         this.shader.alternate = true;
      } else {
         this.shader.alternate = false;
      }

      double shift = this.computeBaseShift(item, segment);
      if(!this.layout.isStacked()) {
         shift = 0.0D;
      }

      double position = this.computeBarPosition(segment, row, column, shift);
      if(!this.layout.horizontal) {
         position += (double)this.computeLabelOffset(item);
      }

      // flipLabels and centerLabels can both apply, for a total nudge of 3 px. The sign is
      // reversed in horizontal layouts.
      if(item.flipLabels) {
         if(this.layout.horizontal) {
            position -= 2.0D;
         } else {
            position += 2.0D;
         }
      }

      if(item.centerLabels) {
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
         this.computeLabelOffset(item);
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
            this.drawNegativeBars(g, null, segments, batcher.batchSize, batcher.batchStart, batcher.batchOffset, batcher.batchShift, baseline, offset);
         }
      }

   }

   private void drawStackedBars(Graphics2D g, BarItem item, int[] slots, BarSegment[] segments, int row, int column) {
      BarSegment first = segments[0];
      int labelOffset = 0;
      if(!this.layout.horizontal) {
         labelOffset = this.computeLabelOffset(item);
      }

      double offset = this.computeOffset(first, item, 0, 0);
      // A slot contributes at most one entry per segment, so these buffers never need more than
      // segments.length entries. They are reused for every slot because found restarts at 0.
      int[] positivePositions = new int[segments.length];
      int[] positiveIndices = new int[segments.length];
      int[] negativePositions = new int[segments.length];
      int[] negativeIndices = new int[segments.length];
      int baseline = this.computeBaseline(item);
      int count;
      if((count = this.layout.seriesCount) == 0) {
         count = 0;
      }

      // Values >= 0 are gathered in this pass and values < 0 in the next, so a zero value is
      // stacked with the non-negative ones. Each pass runs only when the axis actually reaches
      // that side.
      if(item.valueRange.axis.max > 0.0D) {
         for(int slot = 0; slot < count; ++slot) {
            int found = 0;

            for(int s = 0; s < segments.length; ++s) {
               int valueIndex = slot;
               int shift;
               // seriesOffset shifts a segment's values right by that many slots. With offset 2
               // and 3 values, slots 2..4 read indices 0..2, and slots 0, 1 and 5 onward get no
               // value (-1).
               if((shift = segments[s].seriesOffset) > 0) {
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
                  positivePositions[found] = segments[s].positions[valueIndex];
                  positiveIndices[found] = s;
                  ++found;
               }
            }

            this.drawNegativeBars(g, slots, segments, found, positivePositions, positiveIndices, slot, baseline, offset);
            if(!this.layout.horizontal) {
               this.paintCategoryLabel(g, item, slots, slot, this.measureLabelSpace(g, item) + labelOffset, baseline);
            }
         }
      }

      if(item.valueRange.axis.min < 0.0D) {
         for(int slot = 0; slot < count; ++slot) {
            int found = 0;

            for(int s = 0; s < segments.length; ++s) {
               int valueIndex = slot;
               int shift;
               if((shift = segments[s].seriesOffset) > 0) {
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
                  negativePositions[found] = segments[s].positions[valueIndex];
                  negativeIndices[found] = s;
                  ++found;
               }
            }

            this.drawPositiveBars(g, slots, segments, found, negativePositions, negativeIndices, slot, baseline, offset);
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

   private void drawPositiveBars(Graphics2D g, int[] slots, BarSegment[] segments, int count, int[] positions, int[] indices, int slot, int baseline, double offset) {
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
      double thickness = (first = segments[0]).baseWidth;
      if(first.maxWidth > 0.0D && first.baseWidth > first.maxWidth) {
         thickness = first.maxWidth;
      }

      // Widen the bar by any extra space between this slot and the next one.
      if(!this.layout.isInverted() && slotIndex + 1 < slots.length && slots[slotIndex + 1] - slots[slotIndex] != this.dateOffset) {
         thickness += (double)(slots[slotIndex + 1] - slots[slotIndex] - this.dateOffset);
      }

      int end = baseline;
      int start = baseline;
      FillStyle fill = new FillStyle();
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
            fill.set(segment.color, segment.borderWidth, segment.borderStyle);
            if(this.layout.horizontal) {
               this.shader.paint(g, fill, barX, barY, barW, barH, false, true, last, firstBar, total);
            } else {
               this.shader.paint(g, fill, barX, barY, barW, barH, false, last, firstBar);
            }
         }

         g.setColor(segment.color);
         // The value label is placed only on the slot whose (possibly reversed) index equals
         // labelIndex. It is centred on the bar's thickness.
         if(segment.clearIndex != -1 || segment.labelIndex != -1) {
            int current = slotIndex;
            if(segment.labelIndex == current) {
               int labelX = slots[slotIndex] + (int)Math.round(offset) + (int)(thickness / 2.0D);
               this.placeValueLabel(g, segment.labelIndex, segment, labelX, end);
            }

            if(segment.clearIndex == current) {
               g.setColor(null);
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
    * This mirrors drawPositiveBars but grows the stack the other way. Unlike there, the shader is
    * called only for segments with positive length.
    */
   private void drawNegativeBars(Graphics2D g, int[] slots, BarSegment[] segments, int count, int[] positions, int[] indices, int slot, int baseline, double offset) {
      if(count <= 0) {
         return;
      }

      int slotIndex = slot;
      if(!this.layout.horizontal) {
         slotIndex = slots.length - slot - 1;
      }

      BarSegment first;
      double thickness = (first = segments[0]).baseWidth;
      if(first.maxWidth > 0.0D && first.baseWidth > first.maxWidth) {
         thickness = first.maxWidth;
      }

      // Widen the bar by any extra space between this slot and the next one.
      if(!this.layout.isInverted() && slotIndex + 1 < slots.length && slots[slotIndex + 1] - slots[slotIndex] != this.dateOffset) {
         thickness += (double)(slots[slotIndex + 1] - slots[slotIndex] - this.dateOffset);
      }

      int edge = baseline;
      FillStyle fill = new FillStyle();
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
            fill.set(segment.color, segment.borderWidth, segment.borderStyle);
            if(this.layout.horizontal) {
               this.shader.paint(g, fill, barX, barY, barW, barH, true, true, last, firstBar, total);
            } else {
               this.shader.paint(g, fill, barX, barY, barW, barH, true, last, firstBar);
            }
         }

         g.setColor(segment.color);
         if(segment.clearIndex != -1 || segment.labelIndex != -1) {
            int current = slotIndex;
            if(segment.labelIndex == current) {
               int labelX = slots[slotIndex] + (int)Math.round(offset) + (int)(thickness / 2.0D);
               this.placeValueLabel(g, segment.labelIndex, segment, labelX, edge);
            }

            if(segment.clearIndex == current) {
               g.setColor(null);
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
      item.metrics.availableSpan = this.layout.width - this.layout.topMargin - this.layout.bottomMargin - item.metrics.leftShift - item.metrics.rightShift;
   }

   /**
    * The sign is dropped, so this returns a length. With availableSpan 400, span 50 and value -10,
    * the result is 80 px.
    */
   private static int scaleToPixels(BarItem item, double value) {
      double abs = Math.abs(value);
      return (int)Math.round(abs * item.metrics.availableSpan / item.valueRange.axis.span);
   }

   /**
    * Only segments of type 4 or 5 count as stacked.
    */
   private static int countStackedItems(BarItem item) {
      int count = 0;

      for(int i = 0; i < item.segments.size(); ++i) {
         BarSegment segment;
         switch((segment = (BarSegment)item.segments.elementAt(i)).segmentType) {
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
      BarItem item = (BarItem)this.layout.items.elementAt(0);
      int onlyPositive = 0;
      int onlyNegative = 0;
      if(item.valueRange.axis.max > 0.0D && item.valueRange.axis.min >= 0.0D) {
         onlyPositive = 1;
      }

      if(item.valueRange.axis.min < 0.0D && item.valueRange.axis.max <= 0.0D) {
         onlyNegative = 1;
      }

      int stacked;
      // stacked is assigned only when neither single-sign case holds. Mixed-sign data with at
      // least two type 4/5 segments is laid out as if it were positive only.
      if(onlyPositive == 0 && onlyNegative == 0 && (stacked = countStackedItems(item)) >= 2) {
         onlyPositive = 1;
         this.layout.reversed = true;
      }

      if(onlyPositive != 0) {
         item.metrics.rightShift = item.metrics.leftWidth;
         item.metrics.leftShift = 0;
         item.metrics.leftX = this.measureLeadingLabels(true);
         item.metrics.leftY = this.measureTrailingLabels(true);
         return;
      }

      if(onlyNegative != 0) {
         item.metrics.leftShift = item.metrics.rightWidth;
         item.metrics.rightShift = 0;
         item.metrics.rightX = this.measureLeadingLabels(false);
         item.metrics.rightY = this.measureTrailingLabels(false);
         return;
      }

      // Reaching here means the range is mixed. min < 0 here implies max > 0, so the division
      // below cannot divide by zero. The rightShift set here feeds the span used in the max
      // branch, so this block must run first.
      if(item.valueRange.axis.min < 0.0D) {
         item.metrics.rightX = this.measureLeadingLabels(false);
         item.metrics.rightY = this.measureTrailingLabels(false);
         item.metrics.rightShift = 0;
         this.updateAvailableSpan(item);
         int pixels = scaleToPixels(item, item.valueRange.axis.min);
         // Shift the plot only when the negative labels are wider than the negative bars are long.
         // The shift equals the label width minus the scaled extent.
         if(item.metrics.leftWidth > pixels) {
            int span = this.layout.width - item.metrics.leftWidth - item.metrics.leftShift - super.getLeftInset() - super.getRightInset();
            double scaled = span * Math.abs(item.valueRange.axis.min) / item.valueRange.axis.max;
            item.metrics.rightShift = item.metrics.leftWidth - (int)scaled;
         } else {
            item.metrics.rightShift = 0;
         }
      }

      // This also runs when the range is mixed, so min is negative here and the division below is
      // by a nonzero value. If min and max are both 0, neither branch runs and the metrics are
      // left as they were.
      if(item.valueRange.axis.max > 0.0D) {
         item.metrics.leftX = this.measureLeadingLabels(true);
         item.metrics.leftY = this.measureTrailingLabels(true);
         item.metrics.leftShift = 0;
         this.updateAvailableSpan(item);
         int pixels = scaleToPixels(item, item.valueRange.axis.max);
         if(item.metrics.rightWidth > pixels) {
            int span = this.layout.width - item.metrics.rightWidth - item.metrics.rightShift - super.getLeftInset() - super.getRightInset();
            double scaled = span * item.valueRange.axis.max / Math.abs(item.valueRange.axis.min);
            item.metrics.leftShift = item.metrics.rightWidth - (int)scaled;
            return;
         }

         item.metrics.leftShift = 0;
      }
   }

   private int measureLeadingLabels(boolean positive) {
      BarItem item = (BarItem)this.layout.items.elementAt(0);

      for(int i = 0; i < item.segments.size(); ++i) {
         item.segments.elementAt(i);
      }

      return 0;
   }

   private int measureTrailingLabels(boolean positive) {
      BarItem item = (BarItem)this.layout.items.elementAt(0);

      for(int i = 0; i < item.segments.size(); ++i) {
         item.segments.elementAt(i);
      }

      return 0;
   }

   private void measureLabels(Graphics2D g) {
      BarItem item = (BarItem)this.layout.items.elementAt(0);
      int maxPositive = 0;
      int maxNegative = 0;
      FontRenderContext fontRenderContext = g.getFontRenderContext();
      ErrorReporter.measureText(null, this.labels.font, fontRenderContext, this.labels.fontStyle);

      for(int i = 0; i < item.segments.size(); ++i) {
         BarSegment segment = (BarSegment)item.segments.elementAt(i);
         int limit = Math.min(0, segment.values.length);

         for(int k = 0; k < limit; ++k) {
            int width = ErrorReporter.measureText(null, this.labels.font, fontRenderContext, this.labels.fontStyle);
            if(segment.values[k] < 0.0D) {
               if(width > maxNegative) {
                  maxNegative = width;
               }
            } else if(width > maxPositive) {
               maxPositive = width;
            }
         }
      }

      item.metrics.leftWidth = maxPositive;
      item.metrics.rightWidth = maxNegative;
      // Padding is added only to a side that has labels, so an empty side reserves no space.
      if(item.metrics.leftWidth > 0) {
         item.metrics.leftWidth += item.metrics.padding;
      }

      if(item.metrics.rightWidth > 0) {
         item.metrics.rightWidth += item.metrics.padding;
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
         if(this.labelRenderer.caption.getValue() != "") {
            int captionHeight = this.labelRenderer.metrics.getHeight();
            this.layout.titleHeight += captionHeight;
            this.labelRenderer.labelY = rows * height;
         }

         this.layout.titleBottom = this.layout.titleHeight;
      }

      int extra = 0;
      if(includeAxis) {
         if(this.dragging && this.firstSeries.info.getSpec().getKind() == 4) {
            int fits = 1;
            int position = this.labelLayout.positionOf(this.getOriginOffset());
            int available = this.layout.width - position;
            if(this.primaryAxisHeight(g) > available) {
               fits = 0;
            }

            if(fits != 0 && position != -1 && this.labelRenderer.caption.getValue() == "") {
               extra = this.dateOffsetValue() + 5 - height;
               this.layout.titleHeight += extra;
            } else {
               extra = this.dateOffsetValue() + 3;
               this.layout.titleHeight += extra;
            }
         } else {
            this.layout.titleHeight += ascent;
         }
      }

      if(titleTextOf(this).getText() != "") {
         if(this.dragging && this.firstSeries.info.getSpec().getKind() == 4) {
            if(this.layout.titleLines > 0) {
               this.reserveTitleSpace(g);
            } else {
               int remaining;
               // Only the part of subtitle height plus ascent not already covered by extra is
               // added. A negative remainder adds nothing.
               if((remaining = subtitleOf(this).getHeight() + ascent - extra) > 0) {
                  this.layout.titleHeight += remaining;
               }
            }
         } else {
            this.layout.titleHeight += footerOf(this).getHeight();
         }
      }

      this.setLayoutHeight(this.layout.titleHeight);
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
      BarItem item = (BarItem)this.layout.items.elementAt(0);
      double extent;
      if(this.layout.horizontal) {
         extent = item.maxPos;
      } else {
         extent = item.minPos;
      }

      double width;
      if(!this.layout.isInverted()) {
         width = extent / this.layout.totalSize * segment.ratio;
      } else {
         double range;
         width = (range = item.maxPos - this.layout.scaleBase) * segment.scaleFactor * segment.ratio;
      }

      if(width < 2.0D) {
         width = 2.0D;
      }

      segment.baseWidth = width;
   }
}
