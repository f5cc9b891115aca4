package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;

/**
 * Painting routines for bar, range and area series.
 */
public abstract class BarPainter extends ChartBase {

	private Color foregroundColor = Color.black;

	private double barWidth = 10;

	private int[] barPixels;

	/**
	 * The render hints used while drawing filled area plots.
	 */
	private RenderingHints renderingHints = new RenderingHints(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

	private boolean enabled = true;

	/**
	 * Expected distance between two bar slots, in pixels.
	 */
	private int gap;

	private BasicStroke gridStroke;

	/**
	 * Stroke used for painting markers.
	 */
	private BasicStroke hairlineStroke;

	/**
	 * Stroke used while painting a series.
	 */
	private BasicStroke thinStroke;

	private AxisLabels labels;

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

	ChartLayout layout;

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
		// Pixel of the scale minimum. The lowest area is closed down to it, and the stacked
		// offsets at 133 are measured from it.
		int base = toPixel(bar, bar.scale.range.min);
		Composite composite = null;
		g.setRenderingHints(renderingHints);
		for (int i = 0; i < segs.length; i++) {
			int n = segs[i].endPixels.length;
			g.setColor(segs[i].positiveFill);
			// The composite is swapped only for translucent series, and it is put back at 160
			// under the same test. The polygon and the outline line below are painted with the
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
				xs[0] = ((int[]) null)[0];
				xs[n + 1] = ((int[]) null)[n - 1] + 1;
				for (int j = 0; j < n; j++) {
					ys[j + 1] = segs[0].endPixels[j];
					xs[j + 1] = ((int[]) null)[j];
				}
				graphicsState.save();
				g.fillPolygon(xs, ys, n + 2);
			} else {
				for (int j = i - 1; j >= 0; j--) {
					cursor[j] = 0;
					limit[j] = ((Object[]) null).length;
					lengths[j] = segs[j].endPixels.length;
				}
				// stack each point on the matching point of the lower series
				for (int j = 0; j < n; j++) {
					int x = ((int[]) null)[j];
					int k = i - 1;
					while (k >= 0) {
						current[i - 1] = ((int[]) null)[cursor[k]];
						while (current[i - 1] < x && cursor[k] + 1 < limit[k]) {
							current[i - 1] = ((int[]) null)[cursor[k]++];
						}
						if (current[i - 1] != x) {
							k--;
							continue;
						}
						if (cursor[k] < lengths[k]) {
							// endPixels and basePixels are changed in place. Each later series
							// therefore sees the already stacked values of the series below it,
							// and the arrays no longer hold the unstacked pixels after painting.
							segs[i].endPixels[j] += segs[i - 1].endPixels[cursor[k]] - base;
							segs[i].basePixels[j] += segs[i - 1].basePixels[cursor[k]] - base;
						}
						cursor[k]++;
						break;
					}
				}
				// upper edge forward, lower series' edge backwards
				int m = segs[i].endPixels.length;
				// Room for the upper edge (m points), the lower series' edge walked backwards, and
				// one extra point that repeats the first to close the outline.
				int[] xs = new int[lengths[i - 1] + m + 1];
				int[] ys = new int[lengths[i - 1] + m + 1];
				for (int j = 0; j < m; j++) {
					xs[j] = ((int[]) null)[j];
					ys[j] = segs[i].endPixels[j];
				}
				int j = 0;
				for (int k = lengths[i - 1] - 1; k >= 0; k--) {
					xs[m + j] = ((int[]) null)[k];
					ys[m + j] = segs[i - 1].endPixels[k];
					j++;
				}
				xs[m + lengths[i - 1]] = xs[0];
				ys[m + lengths[i - 1]] = ys[0];
				g.setColor(segs[i].positiveFill);
				graphicsState.save();
				g.fillPolygon(xs, ys, xs.length);
			}
			if (segs[i].alpha < 1.0F)
				g.setComposite(composite);
			g.setColor(segs[i].lineColor);
			paintLine(g, bar, null, null, segs[i], 0);
		}
	}

	/**
	 * Returns half a slot, or 0 for a flat layout. Example: width 400 and count 8 give a 50px slot
	 * and a shift of 25.
	 */
	private double computeBaseShift(BarItem bar, BarSegment seg) {
		double barWidth = 0;
		double halfBar;
		if (!layout.isFlat()) {
			halfBar = (layout.vertical ? (bar.width / bar.count)
					: (bar.height / bar.count));
			barWidth = halfBar / 2;
		}
		return barWidth;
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
		double barWidth = segWidth;
		if (totalCount > 0) {
			this.barWidth = segWidth / totalCount;
			// A share below one pixel is raised to 2 so that very crowded slots still show
			// something.
			if (this.barWidth < 1)
				// assure at least 2px width for the chart
				this.barWidth = 2;
			if (segMaxWidth > 0 && this.barWidth > segMaxWidth) {
				// if we are over the max bar width, take it
				barWidth = segMaxWidth;
			} else
				barWidth = this.barWidth;
		} else
			barWidth = segWidth;
		return barWidth;
	}

	/**
	 * Offset of a bar inside its slot: the slot centre minus half the bar, plus count strides when
	 * several series share the slot. Example: centre 25, bar 10, count 2, stride 10 gives 25 - 5 +
	 * 20 = 40.
	 */
	private double computeBarPosition(BarSegment seg, int count, int totalCount,
			double barHalfWidth) {
		double barWidth = seg.width;
		if (seg.maxWidth > 0 && seg.width > seg.maxWidth) {
			barWidth = seg.maxWidth;
		}
		double position = barHalfWidth - barWidth / 2;

		if (totalCount > 1)
			position = barHalfWidth - barWidth / 2 + count * this.barWidth;
		// Only series indices 0 to 29 are recorded. Any other index is still returned, just not
		// stored.
		if (count >= 0 && count < 30)
			barEnds[count] = position;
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
		// barWidth may be widened per value at 293, so barWidthPixels keeps the unwidened width as
		// the base for that step.
		barWidth = (int) width;
		barWidthPixels = (int) width;
		if (seg.labelMode != 0)
			barRenderer.setWidth(barWidth);
		if (seg.labelMode == 2)
			barRenderer.useShadow = true;
		else
			barRenderer.useShadow = false;

		double shift = computeBaseShift(bar, seg);
		if (!layout.hasBaseline())
			shift = 0;

		double position = computeBarPosition(seg, stackNr, stackCount, shift);

		/*
		 * Shift the bar so it is fully inside the chart area.
		 */
		if (bar.hasLeadingLabel)
			position -= 2.0;
		if (bar.hasTrailingLabel)
			position -= 1.0;

		int c = computeBaseline(bar);

		BarShape posShape = new BarShape();
		if (seg.labelMode != 0)
			posShape.setPaint(seg.lineColor, seg.shadowX, seg.shadowY);

		BarShape negShape = new BarShape();
		Color col = seg.lineColor;
		Color negCol = seg.lineColor;
		// The inverted colouring applies only when a single series is painted.
		if (seg.inverted && stackCount == 1) {
			col = seg.positiveFill;
			if (seg.labelMode != 0)
				negShape.setPaint(col, seg.shadowX, seg.shadowY);
		} else if (seg.labelMode != 0)
			negShape.setPaint(negCol, seg.shadowX, seg.shadowY);

		int v;
		for (v = 0; v < seg.count; v++) {
			if (seg.skipNaN && Double.isNaN(seg.values[v]))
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
			if (seg.endPixels[v] >= c) {
				int h = seg.endPixels[v] - c;
				if (seg.labelMode != 0)
					barRenderer.drawBar(g, negShape, pixels[v]
							+ (int) Math.round(position), c, barWidth, h, false,
							true, true, true, 0);
				g.setColor(col);

				if (seg.highlighted == v) {
					g.setColor(null);
				}

				fillSegment(g, pixels[v] + (int) Math.round(position), c,
						(int) Math.round(barWidth), h, null, v);
			} else {
				int h = c - seg.endPixels[v];
				if (seg.labelMode != 0)
					barRenderer.drawBar(g, posShape, pixels[v]
							+ (int) Math.round(position), seg.endPixels[v],
							barWidth, h, true, true, true, true, 0);
				g.setColor(negCol);

				if (seg.highlighted == v) {
					g.setColor(null);
				}

				fillSegment(g, pixels[v] + (int) Math.round(position),
						seg.endPixels[v], (int) Math.round(barWidth), h, null, v);
			}
		}

		// -1 means no label. Any other value must be a valid index into pixels.
		if (seg.labelIndex != -1) {
			int px = pixels[seg.labelIndex]
					+ (int) Math.round(position)
					+ (int) (barWidth / 2);
			placeSimpleLabel(g, seg.labelIndex, seg, px, 0);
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
			if (seg.highlighted == v)
				g.setColor(null);
			if (seg.highlighted == v - 1)
				g.setColor(seg.lineColor);
			g.fillRect(pixels[v] + offset, tops[v], (int) width, height);
			g.fillRect(pixels[v] + offset, marks[v], (int) width, markHeight);
		}

		if (seg.labelIndex != -1) {
			int px = pixels[seg.labelIndex] + offset + (int) (width / 2.0);
			placeBarLabel(g, seg.labelIndex, seg, px);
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
			if (seg.highlighted == v)
				g.setColor(null);
			if (seg.highlighted == v - 1)
				g.setColor(seg.lineColor);
			int height = bottoms[v] - tops[v];
			g.fillRect(pixels[v] + offset, tops[v], (int) width, height);
			g.fillRect(pixels[v] + offset, highs[v] - halfTick, (int) width,
					tickHeight);
			g.fillRect(pixels[v] + offset, lows[v] - halfTick, (int) width,
					tickHeight);
		}

		if (seg.labelIndex != -1) {
			int px = pixels[seg.labelIndex] + offset + (int) (width / 2.0);
			placeBarLabel(g, seg.labelIndex, seg, px);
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

		int x, offsetX;
		int cnt = seg.count;
		for (int v = 0; v < cnt; v++) {
			x = pixels[v];
			offsetX = x + middleOffset;

			int barLeft = offsetX - halfBarWidth;

			/*
			 * The outline is centered on the slot.
			 */
			int lineLeft = offsetX - halfLineWidth;

			// pick coordinates of the filled bar
			int fillHeigth;
			int fillBase;
			Color fillColor;
			// The fill spans from the smaller to the larger of the open and close pixels. Which
			// fill colour is used depends on which of the two pixels is larger.
			if (closes[v] > opens[v]) {
				fillHeigth = closes[v] - opens[v];
				fillBase = opens[v];
				fillColor = seg.positiveFill;
			} else {
				fillHeigth = opens[v] - closes[v];
				fillBase = closes[v];
				fillColor = seg.negativeFill;
			}

			// paint upper and lower line
			g.setColor(seg.lineColor);

			int topHeigth = closes[v] - highs[v];
			g.fillRect(lineLeft, highs[v], lineWidth, topHeigth);

			int botHeigth = lows[v] - opens[v];
			g.fillRect(lineLeft, opens[v], lineWidth, botHeigth);

			// fill in the bar
			if (seg.highlighted == v) {
				g.setColor(null);
			} else {
				g.setColor(fillColor);
			}
			g.fillRect(barLeft, fillBase, barWidth, fillHeigth);

			// outline bar
			g.setColor(seg.lineColor);
			// drawRect covers width + 1 by height + 1 pixels, so the outline reaches one pixel
			// past the fill on the right and bottom.
			g.drawRect(barLeft, fillBase, barWidth, fillHeigth);
		}

		if (seg.labelIndex != -1) {
			int px = pixels[seg.labelIndex] + middleOffset;
			placeBarLabel(g, seg.labelIndex, seg, px);
		}
	}

	/**
	 * Space left after the label plus half the width of "@", clamped at 0. Example: size 100 and a
	 * 40px total give 60.
	 */
	private int computeLabelX(String label, int size) {
		int w = (int) (labels.metrics.stringWidth(label) + labels.metrics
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
		int boxHeight = ErrorReporter.measure("Template", labels.labelSpec,
				frc, labels.metrics);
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
		// In a non-vertical layout the index is mirrored. Example: 5 pixels and segIndex 1 use
		// pixels[3].
		if (!layout.vertical)
			index = pixels.length - segIndex - 1;

		int labelOffset = 0;
		// A reversed layout ignores the passed x and puts the label right of the bounds.
		if (layout.reversed)
			// draw it on the right
			x = bar.bounds.right + layout.axisOffset;

		// Label modes other than 0 and 1 leave the offset at 0.
		switch (labels.labelSpec.getMode()) {
		case 0:
			labelOffset = x - bar.bounds.left;
			break;
		case 1:
			labelOffset = computeLabelX(null, x);
			break;
		}

		graphicsState.save();

		AttributedString label = ErrorReporter.toAttributed(null,
				labels.labelSpec);
		if (label != null) {
			TextLayout layout = new TextLayout(label.getIterator(), g
					.getFontRenderContext());
			layout.draw(g, labelOffset, pixels[index] + yOffset);
		} else {
			g.setColor(labels.labelSpec.getColor());
			g.setFont(labels.labelSpec.getFont());
			g.drawString((String) null, labelOffset, pixels[index]
					+ yOffset);
		}

		graphicsState.save();

	}

	/**
	 * Paint axis labels.
	 * 
	 */
	private void paintValueLabel(Graphics2D g, BarItem bar, int[] pixels,
			int segIndex, int yOffset, int x) {

		int index = segIndex;
		if (!layout.vertical)
			index = pixels.length - segIndex - 1;

		int labelOffset = 0;
		int borderGap = (int) (labels.metrics.stringWidth("@") * 0.5);

		switch (labels.labelSpec.getMode()) {
		case 0:
			labelOffset = x + borderGap;
			break;
		case 1:
			labelOffset = x + bar.bounds.width
					- labels.metrics.stringWidth(null);
			break;
		}

		graphicsState.save();

		AttributedString label = ErrorReporter.toAttributed(null,
				labels.labelSpec);
		if (label != null) {
			TextLayout layout = new TextLayout(label.getIterator(), g
					.getFontRenderContext());
			layout.draw(g, labelOffset, pixels[index] + yOffset);
		} else {
			g.setColor(labels.labelSpec.getColor());
			g.setFont(labels.labelSpec.getFont());
			g.drawString((String) null, labelOffset, pixels[index]
					+ yOffset);
		}

		graphicsState.save();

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
		boolean set;
		// The marker colour is pushed only when the segment is marked, and it is restored under
		// the same flag, which keeps setColor and restore paired.
		if (set = ErrorReporter.isMarked(markers, segmentNumber))
			graphicsState.setColor(markers.getColors()[segmentNumber]);
		g.fillRect(x, y, w, h);
		if (set)
			graphicsState.restore();
	}

	/**
	 * Paint markers for a simple bar/charts.
	 * 
	 * @param g
	 *            graphics
	 * @param count
	 *            remaining segments
	 * @param pixels1
	 *            x pixels
	 * @param pixels2
	 *            y pixels
	 * @param width
	 *            width of the segment
	 * @param markers
	 *            markers
	 */
	private void paintMarkers(Graphics2D g, int count, int[] pixels1,
			int[] pixels2, int width, Axis markers) {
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

		int x, y;
		for (int i = 0; i < max; i++) {
			graphicsState.setColor(markers.getColors()[i]);
			x = pixels1[i];
			y = pixels2[i];
			graphicsState.fillMarker(x - mOffset, y - mOffset, mWidth, mWidth);
			graphicsState.restore();
		}

		// The grid stroke is left set, whatever stroke was active before the call.
		g.setStroke(gridStroke);
	}

	private void paintPositiveBar(Graphics2D g, BarItem bar, BarShape posShape,
			int[] pixels, BarSegment seg, int v, double barWidth,
			double position, int gapOffset, int labelTop, int labelLeft,
			int lowerLimit, boolean hasGap, int stackCount) {
		// Values are walked from the far end of pixels, and x is the mirrored index. Because the
		// bar runs along the x axis here, lowerLimit is passed as the x coordinate.
		int x = pixels.length - v - 1;
		int height = seg.endPixels[v] - lowerLimit;

		Color col = seg.lineColor;
		g.setColor(col);

		if (seg.highlighted == x) {
			g.setColor(null);
		}

		// With a gap the plain fill is skipped, and only the renderer below can draw the bar.
		if (!hasGap) {
			fillSegment(g, lowerLimit,
					pixels[x] + (int) Math.round(position), height,
					(int) barWidth, null, x);
		}

		// Mode 2 always draws through the renderer. Mode 1 does so only when there is a gap.
		if (seg.labelMode != 0
				&& (seg.labelMode == 2 || (seg.labelMode == 1 && hasGap))) {
			barRenderer.drawBar(g, posShape, lowerLimit, pixels[x]
					+ (int) Math.round(position), height, (int) barWidth, true,
					true, true);
		}

		if (hasGap) {
			return;
		}

		// Labels come only from the series passed with index 0, so each slot is labelled once.
		if (stackCount == 0) {
			paintCategoryLabel(g, bar, pixels, v, labelTop + gapOffset,
					lowerLimit);
		}
	}

	private void paintNegativeBar(Graphics2D g, BarItem bar, BarShape negShape,
			int[] pixels, BarSegment seg, int v, double barWidth,
			double position, int gapOffset, int labelTop, int labelLeft,
			int lowerLimit, boolean hasGap, int stackCount) {
		int x = pixels.length - v - 1;
		int height = lowerLimit - seg.endPixels[v];

		Color col = seg.lineColor;
		if (seg.inverted)
			col = seg.positiveFill;

		if (seg.highlighted == x) {
			g.setColor(null);
		} else
			g.setColor(col);

		if (!hasGap) {
			fillSegment(g, seg.endPixels[v],
					pixels[x] + (int) Math.round(position), height,
					(int) barWidth, null, v);
		}

		if (seg.labelMode != 0
				&& (seg.labelMode == 2 || (seg.labelMode == 1 && hasGap))) {
			barRenderer.drawBar(g, negShape, seg.endPixels[v], pixels[x]
					+ (int) Math.round(position), height, (int) barWidth,
					false, true, true);
		}

		if (hasGap) {
			return;
		}

		// In a reversed layout the category label is used instead of the value label.
		if (stackCount == 0) {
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
		int c;
		double zero = 0;
		if (bar.scale.range.min > 0)
			zero = bar.scale.range.min;
		else if (bar.scale.range.max < 0)
			zero = bar.scale.range.max;
		c = toPixel(bar, zero);
		return c;
	}

	private int computeBaselineAt(BarItem bar, double zero) {
		int c;
		c = toPixel(bar, zero);
		return c;
	}

	private int computeOffset2(BarItem bar) {
		int barOffset = 0;
		if (layout.gapPixels != 0)
			barOffset = (int) Math.round(layout.gapPixels * slotWidth(bar));
		return barOffset;
	}

	private double slotWidth(BarItem bar) {
		double slotWidth = (layout.vertical ? bar.width / bar.count
				: bar.height / bar.count);
		return slotWidth;
	}

	private double halfSlotWidth(BarItem bar) {
		double slotWidth = slotWidth(bar);
		return slotWidth / 2;
	}

	/**
	 * Paint bar series.
	 *
	 * @param g
	 *            graphics
	 * @param seg
	 *            the bars
	 * @param count
	 *            index of this series
	 * @param totalCount
	 *            this is how many series we have
	 */
	private void paintSeries(Graphics2D g, BarItem bar, int[] pixels,
			BarSegment seg, int count, int totalCount, boolean hasGap) {

		if (seg.hidden)
			return;
		g.setStroke(thinStroke);
		if (seg.labelMode == 2)
			barRenderer.useShadow = true;
		else
			barRenderer.useShadow = false;

		computeBarWidth(seg.width, seg.maxWidth, totalCount);

		double halfSlot = halfSlotWidth(bar);
		// Series indices are reversed, so with 3 series the one numbered 0 takes position 2 in the
		// slot.
		double halfBar = computeBarPosition(seg, totalCount - count - 1,
				totalCount, halfSlot);

		if (bar.hasLeadingLabel)
			halfBar += 2.0;
		if (bar.hasTrailingLabel)
			halfBar += 1.0;

		// leave some space between value and category axis
		int gapPixels = layout.gapPixels;
		int gapOffset = computeOffset2(bar);
		if (gapPixels != 0)
			halfBar += gapOffset;

		int lineHeight = (int) (bar.scale.label.metrics.getAscent() / 2.7);
		// Both ascent divisors only scale the label spacing. labelTop places the label at the slot
		// centre plus a fraction of a line.
		int stringHeight = (int) (seg.labelMetrics.getAscent() / 2.4);
		int labelTop = (int) Math.round(halfSlot) + lineHeight;
		int labelLeft = (int) Math.round(halfBar)
				+ (int) Math.round(barWidth / 2.0) + stringHeight;
		g.setFont(bar.scale.label.labelSpec.getFont());

		int c = computeBaseline(bar);

		BarShape posShape = new BarShape();
		if (seg.labelMode != 0)
			posShape.setPaint(seg.lineColor, seg.shadowX, seg.shadowY);

		BarShape negShape = new BarShape();
		if (seg.inverted) {
			if (seg.labelMode != 0)
				negShape.setPaint(seg.positiveFill, seg.shadowX, seg.shadowY);
		} else if (seg.labelMode != 0)
			negShape.setPaint(seg.lineColor, seg.shadowX, seg.shadowY);

		// Only when the range spans zero does each value pick its side by sign. Otherwise all
		// values are painted on the one side the range allows, against the near end of the range.
		if (bar.scale.range.min < 0.0 && bar.scale.range.max > 0.0) {
			for (int v = 0; v < seg.count; v++) {
				if (seg.values[v] >= 0) {
					paintPositiveBar(g, bar, posShape, pixels, seg, v, barWidth,
							halfBar, gapOffset, labelTop, labelLeft, c, hasGap,
							count);
				} else {
					paintNegativeBar(g, bar, negShape, pixels, seg, v, barWidth,
							halfBar, gapOffset, labelTop, labelLeft, c, hasGap,
							count);
				}
			}
		} else if (bar.scale.range.max > 0.0) {
			if (bar.scale.range.min != 0)
				c = computeBaselineAt(bar, bar.scale.range.min);
			g.setColor(seg.lineColor);
			for (int v = 0; v < seg.count; v++) {
				paintPositiveBar(g, bar, posShape, pixels, seg, v, barWidth,
						halfBar, gapOffset, labelTop, labelLeft, c, hasGap,
						count);
			}
		} else {
			if (bar.scale.range.max != 0)
				c = computeBaselineAt(bar, bar.scale.range.max);
			for (int v = 0; v < seg.count; v++) {
				paintNegativeBar(g, bar, negShape, pixels, seg, v, barWidth,
						halfBar, gapOffset, labelTop, labelLeft, c, hasGap,
						count);
			}
		}

		if (seg.labelIndex != -1) {
			int index = 0;
			int x = pixels[index - seg.labelIndex - 1]
					+ (int) Math.round(halfBar)
					+ (int) Math.round(barWidth / 2.0);
			placeSeriesLabel(g, seg.labelIndex, seg, x);
		}
	}

}
