package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

public abstract class BarPainter extends ChartBase {

    private Color foregroundColor = Color.black;

    private Color secondaryColor = Color.gray;

    private AxisModel2 axisModel = new AxisModel2(baseModel);

    private DataSet clock = new DataSet();

    /** The graphics rendering hints. */
    private RenderingHints antialiasHints =
        new RenderingHints(RenderingHints.KEY_ANTIALIASING,
           RenderingHints.VALUE_ANTIALIAS_ON);

    private boolean enabled = true;
    private StrokeFactory markerRenderer;
    private BasicStroke thinStroke;
    private int lineWidth;

    ChartLayout layout;

    private void transformValues(BarItem item, boolean x, Vector rawVals, int itemCount, AxisModel axModel) {
        // Values are rewritten in place as pixels, and only the first itemCount elements, which
        // must be Double, are touched.
        double ptFact = axModel.scale.scaleValue(usesLogScale(item));
        double offset;
        double ptValue;
        if (x) {
            offset = layout.barOriginX + item.interval;
            ptValue = item.span / ptFact;
        }
        else {
            ptValue = item.xAxis.extent / ptFact;
            offset = toPixelY(ptValue);
        }
        if (x) {
            // The axis is inverted, so larger values get smaller pixels. With min=0, v=10,
            // ptValue=2 and offset=300, the pixel is (0-10)*2+300 = 280.
            for (int ii=0;ii<itemCount;ii++) {
                double rawDoubleVal = ((Double)rawVals.elementAt(ii)).doubleValue();
                if (usesLogScale(item)) {
                    rawVals.setElementAt(new Double(
                            (ErrorReporter.logScale(axModel.scale.min) - ErrorReporter.logScale(rawDoubleVal))
                            * ptValue + offset), ii);
                }
                else {
                    rawVals.setElementAt(new Double(
                            (axModel.scale.min - rawDoubleVal)*ptValue + offset), ii);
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
        double ptFact = item.yAxis.scale.scaleValue(usesLogScale(item));
        if (layout.vertical) {
            offset = layout.barOriginX + item.interval;
            ptValue = item.span / ptFact;
        }
        else {
            ptValue = item.xAxis.extent / ptFact;
            offset = toPixelY(ptValue);
        }
        // Only the vertical layout inverts the value against the axis minimum; the result is
        // rounded to the nearest pixel.
        if (layout.vertical) {
            if (usesLogScale(item))
                xRawVal = ErrorReporter.logScale(item.yAxis.scale.min) - ErrorReporter.logScale(xRawVal);
            else
                xRawVal = item.yAxis.scale.min - xRawVal;
        }
        double pixel = xRawVal * ptValue + offset;
        return (int) Math.round(pixel);
    }

    private void drawSeriesLine(Graphics2D g, BarItem item, int[] x, double[] y, BarSegment seg, int p) {
        if (seg.hidden)
            return;

        int points = seg.pointCount;
        BasicStroke stroke = seg.stroke;
        int markerType = seg.markerType;

        double markerSize = seg.markerSize;
        g.setStroke(stroke);
        /****** Draw the Lines ******************************************************/
        int[] x1;
        double[] y1;
        // In a grouped horizontal layout, points move to the middle of their series slot. With
        // totalWidth 60 and seriesCount 3 the slot is 20, so dx = 10.
        if (layout.isGrouped() && !layout.isVertical()) {
            x1 = new int[points]; y1 = new double[points];
            double width = item.totalWidth / item.seriesCount;
            int dx = (int) Math.round(width / 2.0);
            for (int ii=0;ii<points;ii++) { x1[ii] = x[ii]+dx; y1[ii] = y[ii]+width/2.0; }
        }
        else {
            x1 = x;
            y1 = y;
        }

        if (seg.lineMode != 0) {
            tracer.isActive();
            if (seg.segmented) {//non-contiguous line segments
                drawSegments(g, x1, seg);
            }
            else {
                if (tracer.isActive() && tracer.isReady()) {
                    // Each hint is put and then written back so the renderer receives it before
                    // the polyline is drawn.
                    RenderingHints hints = g.getRenderingHints();
                    hints.put(RenderHints.SEGMENT_HINT, y1);
                    g.setRenderingHints(hints);

                    hints = g.getRenderingHints();
                    hints.put(RenderHints.BLEND_HINT, seg.hint);
                    g.setRenderingHints(hints);
                }
                g.drawPolyline(x1, seg.positions, points);
            }
        }

        /****** Draw the Markers ****************************************************/
        if (markerType != 0) {
            g.setStroke(markerRenderer.createStroke(markerType));
            g.setColor(seg.markerColor);
            for (int k=0;k<points;k++) {
                markerRenderer.drawMarker(g, markerType, markerSize, x1[k], seg.positions[k]);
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
                    g.setColor(null);
                    markerRenderer.drawMarker(g, type, markerSize, x1[k], seg.positions[k]);
                }
            }
        }
        if (tracer.isActive()) {
            paintMarkers(g, points, x1, seg.positions, lineWidth<<1, null);
        }


        /****** Add Labels **********************************************************/
        if (seg.labelIndex != -1) {
            g.setStroke(thinStroke);
            placeSimpleLabel(g, seg.labelIndex, seg, x1[seg.labelIndex], 0);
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

        int j=ii;
        for(int len = seg.values.length; ii<len; ii++) {
            // The last index closes the final run even when it is not NaN.
            if(!Double.isNaN(seg.values[ii]) && ii!=len-1) {
                continue;
            }
            int l=ii-j+1;
            if(Double.isNaN(seg.values[ii])) {
                l--;
            }
            if(l>=2) {
                int[] y1 = new int[l];
                int[] x1 = new int[l];
                System.arraycopy(seg.positions, j, y1, 0, l);
                System.arraycopy(x, j, x1, 0, l);
                g.drawPolyline(x1, y1, l);
            }
            // walk to next NonNaN
            for(ii++; ii<len; ii++) {
                if(!Double.isNaN(seg.values[ii])) {
                    break;
                }
            }
            j=ii;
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
            int[] iii = new int[1];
            iii[0]=0;
            extra = seg.extraPoints(false, iii);
            seg.extraPoints(true, iii);
        }
        // There are two closing points on the baseline, plus any points inserted around NaN gaps.
        int[] x1=new int[points+2+extra];
        int[] y2=new int[points+2+extra];

        int dx = 0;
        if(layout.isGrouped() && !layout.isVertical()) {
            dx = (int) Math.round((item.totalWidth / item.seriesCount) / 2.0);
        }

        x1[0] = x[0] + dx;
        // The closing edge is one pixel wider than the last data point. The non-grouped path bumps
        // the last data x the same way.
        x1[points+extra+1] = x[points-1] + dx + 1;
        // The polygon closes on the pixel of the axis maximum at both ends.
        int y=toPixel(item, item.yAxis.scale.max);
        y2[0]=y;
        y2[points+extra+1]=y;

        if(layout.isGrouped() && !layout.isVertical()) {
            if(!seg.segmented) {
                for (int ii=0;ii<points;ii++) { x1[ii+1] = x[ii]+dx; y2[ii+1] = y1[ii];}
            }
            else {
                fillAreaPoints(seg, x1, y2, x, y1, points, y, dx);
            }
        }
        else {
            if(!seg.segmented) {
                for (int ii=0;ii<points;ii++) { x1[ii+1] = x[ii]; y2[ii+1] = y1[ii];}
            }
            else {
                fillAreaPoints(seg, x1, y2, x, y1, points, y, 0);
            }
            x1[points+extra]++;
        }
        Composite saveComposite = null;
        // The composite is saved and restored only when translucency is applied, so opaque fills
        // leave it untouched.
        if (alpha < 1.0f) {
            saveComposite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }
        tracer.isActive();
        g.fillPolygon(x1, y2, x1.length);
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
        int iii=0;
        // isNaN is seeded from values[0], so neither transition fires at ii=0 and x[ii-1] is never
        // read at index -1. Each transition inserts one baseline point, so the output must hold
        // points+2 plus the number of transitions.
        for(int ii=0; ii<points; ii++) {
            // Entering a run of values: the outline drops to zeroLine at this column before rising
            // to the value.
            if(isNaN && !Double.isNaN(seg.values[ii])) {
                xOut[ii+1+iii] = x[ii]+dx;
                yOut[ii+1+iii] = zeroLine;
                iii++;
            }
            else if(!isNaN && Double.isNaN(seg.values[ii])) {
                xOut[ii+1+iii] = x[ii-1];
                yOut[ii+1+iii] = zeroLine;
                iii++;
            }
            xOut[ii+1+iii] = x[ii]+dx;
            yOut[ii+1+iii] = y[ii];
            if(Double.isNaN(seg.values[ii])) {
                yOut[ii+1+iii] = zeroLine;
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
                                int ii,
                                int baseline,
                                int iii) {

        if( gaps.length <= 0 ) {
            return 0;
        }
        boolean isNaN = false;
        if(gaps[0]) {
            isNaN = true;
        }
        int n1=0;
        // Output index j+n1 shifts right by one for every inserted point. The branches that read
        // j-1 never fire at j=0, because isNaN is seeded from gaps[0] and the stacked branch
        // requires j>0.
        for(int j=0; j<ii; j++) {
            if(isNaN && !gaps[j]) {
                if(xOut!=null) {
                    xOut[j+n1] = x[j];
                    yOut[j+n1] = baseline;
                }
                n1++;
            }
            else if(!isNaN && gaps[j]) {
                if(xOut!=null) {
                    xOut[j+n1] = x[j-1];
                    yOut[j+n1] = baseline;
                }
                n1++;
            }
            else if(!isNaN && !gaps[j] && prevGaps!=null && j>0) {
                // The state below switches between gap and missing between j-1 and j, so the
                // outline drops to the baseline at both columns.
                if(

                   (prevGaps[j] && !missing[j] && !prevGaps[j-1] && missing[j-1])
                   || (!prevGaps[j] && missing[j] && prevGaps[j-1] && !missing[j-1])
                   ) {
                    if(xOut!=null) {
                        xOut[j+n1] = x[j-1];
                        yOut[j+n1] = baseline;
                    }
                    n1++;
                    if(xOut!=null) {
                        xOut[j+n1] = x[j];
                        yOut[j+n1] = baseline;
                    }
                    n1++;
                }
                else if(!prevGaps[j] && !missing[j]
                        && !prevGaps[j-1] && missing[j-1]) {
                    if(xOut!=null) {
                        xOut[j+n1] = x[j];
                        yOut[j+n1] = prevY[j];
                    }
                    n1++;
                }
                else if(!prevGaps[j-1] && !missing[j-1] &&
                        !prevGaps[j] && missing[j]) {
                    if(xOut!=null) {
                        xOut[j+n1] = x[j-1];
                        yOut[j+n1] = prevY[j-1];
                    }
                    n1++;
                }
            }
            if(xOut!=null) {
                xOut[j+n1] = x[j];
                yOut[j+n1] = y[j];
                if(gaps[j]) {
                    yOut[j+n1] = baseline;
                }
            }
            if(gaps[j]) {
                isNaN = true;
            }
            else {
                isNaN = false;
            }
        }
        return n1;
    }

    // Stacks the offsets of each series on top of the previous one.
    private static void propagateStates(BarSegment[] arr, SegmentState[] states, int ii) {
        // Series 0 seeds the chain with its own positions. Every series must have as many values
        // as arr[0], and the state arrays must be sized to match.
        for(int j=0; j<arr[0].values.length; j++) {
            states[0].carried[j] = states[0].missing[j];
            states[0].offsets[j] = arr[0].positions[j];
        }
        // The four branches cover every carried/missing pair. A carried flag means every series so
        // far is missing at k, so the offset stays on the baseline until a present value restarts
        // from its own position.
        for(int j=0; j<states.length-1; j++) {
            for(int k=0; k<arr[j].values.length; k++) {
                if( !states[j  ].carried[k] &&
                    !states[j+1].missing[k]  ) {
                    states[j+1].carried[k] = false;
                    // Offsets are cumulative: positions[k]-ii is the height above the baseline ii,
                    // added to the top of the series below. With ii=300, a lower offset of 250 and
                    // a position of 280, the result is 230.
                    states[j+1].offsets[k] = states[j].offsets[k] + (arr[j+1].positions[k]-ii);
                }
                else if( states[j  ].carried[k] &&
                         states[j+1].missing[k] ) {
                    states[j+1].carried[k] = true;
                    states[j+1].offsets[k] = ii;
                }
                else if( !states[j  ].carried[k] &&
                         states[j+1].missing[k]  ) {
                    states[j+1].carried[k] = false;
                    states[j+1].offsets[k] = states[j].offsets[k];
                }
                else if( states[j  ].carried[k] &&
                        !states[j+1].missing[k] ) {
                    states[j+1].carried[k] = false;
                    states[j+1].offsets[k] = arr[j+1].positions[k];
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

    private static int[] buildAreaX(BarSegment seg, int ii) {
        // The positions are padded with the baseline ii at both ends. In segmented mode a NaN
        // value sits on the baseline.
        int[] x1=new int[seg.positions.length+2];
        int l=seg.positions.length;
        if(seg.segmented) {
            for(int k=0; k<l; k++) {
                if(Double.isNaN(seg.values[k])) {
                    x1[k+1] = ii;
                }
                else {
                    x1[k+1] = seg.positions[k];
                }
            }
        }
        else {
            System.arraycopy(seg.positions, 0, x1, 1, l);
        }
        x1[0] = ii;
        x1[l+1] = ii;
        return x1;
    }

    private static int[] joinReversed(BarSegment seg1, BarSegment seg2) {
        // This is seg1 forward, then seg2 reversed, forming one closed band outline. seg2 needs at
        // least as many positions as seg1.
        int[] y5=new int[seg1.positions.length<<1];
        int l=seg1.positions.length;
        System.arraycopy(seg1.positions, 0, y5, 0, l);
        for(int k=0; k<l; k++) {
            y5[(l<<1)-k-1] = seg2.positions[k];
        }
        return y5;
    }

    private static int[] extendArray(int[] arr, int l) {
        // For example, [10,20,30] with l=3 becomes [10,10,20,31,31], a copy of the first x and a
        // one-pixel-wider right edge.
        int[] x1=new int[l+2];
        x1[0] = arr[0];
        x1[l+1] = arr[l-1]+1;
        System.arraycopy(arr, 0, x1, 1, l);
        x1[l] += 1;
        return x1;
    }

    private static int[] padEnds(int[] y6, int ii) {
        int[] padded=new int[y6.length+2];
        int l=y6.length;
        padded[0] = ii;
        padded[l+1] = ii;
        System.arraycopy(y6, 0, padded, 1, l);
        return padded;
    }

    private int[] shiftByOffset(BarItem item, int[] x) {
        if(layout.isGrouped()) {
            int[] x2=new int[x.length];
            int dx = computeOffset(item);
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
        int[] y8=new int[l<<1];
        for(int j=0; j<l; j++) {
            System.arraycopy(arr, 0, y8, 0, l);
            y8[(l<<1)-j-1] = y8[j];
        }
        return y8;
    }

    private int computeOffset(BarItem item) {
        // This is half of one series slot, and it is applied only in grouped layouts.
        int dx=0;
        if(layout.isGrouped()) {
            dx = (int) Math.round((item.totalWidth / item.seriesCount) / 2.0);
        }
        return dx;
    }

    private PolygonPoints[] buildPolygons(BarSegment[] arr, int[] x, int ii) {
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
        propagateStates(arr, states, ii);
        boolean[] prevGaps=null;
        boolean[] missing=null;
        int[] y3=null;
        for(int j=0; j<arr.length; j++) {
            parts[j] = new PolygonPoints(this, (byte) 0);
            prevGaps = null;
            missing = null;
            y3 = null;
            if(j!=0) {
                prevGaps = states[j-1].carried;
                missing = states[j  ].missing;
                y3 = states[j-1].offsets;
            }
            // This first pass only counts the extra points (xOut is null). The second pass fills
            // arrays sized l+aa, so both calls must get identical arguments.
            int aa=computeSegments(states[j].carried,
                                   prevGaps,
                                   missing,
                                   null,
                                   null,
                                   x,
                                   states[j].offsets,
                                   y3,
                                   l,
                                   ii,
                                   0                    );
            parts[j].xp = new int[l+aa];
            parts[j].yp = new int[l+aa];
            computeSegments(states[j].carried,
                            prevGaps,
                            missing,
                            parts[j].xp,
                            parts[j].yp,
                            x,
                            states[j].offsets,
                            y3,
                            l,
                            ii,
                            0                    );
        }
        mergePolygons(parts, result);
        // Slot 0 has no series below it, so it is replaced by series 0 closed down to the baseline
        // ii at both ends.
        result[0].xp = extendArray(parts[0].xp, parts[0].yp.length);
        result[0].yp = padEnds(parts[0].yp, ii);
        return result;
    }

    private void drawSeriesGroup(Graphics2D g, BarItem item, int[] x, double[] y, BarSegment[] arr) {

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
        int[][] yyy=new int[arr.length][];
        int[] x1=null;
        int ii = toPixel(item, item.yAxis.scale.max);
        PolygonPoints[] polygons=null;

        if(segmented) {
            polygons = buildPolygons(arr, x, ii);
        }

        if(!segmented) {
            // The band x outline is shifted for grouping, while the first area uses the unshifted
            // x.
            int[] xx=shiftByOffset(item, x);
            x1 = mirrorArray(xx, count);
            areaX = extendArray(x, count);
        }

        int j, ix=0;
        Composite composite=null;
        g.setRenderingHints(antialiasHints);
        for(int k=0; k<arr.length; k++) {

            if (tracer.isActive()) {
                String str = new StringBuffer("cb_series_").append(arr[k].name).toString();
                tracer.beginGroup(str);
            }

            g.setColor(arr[k].color);
            if(arr[k].alpha<1.0f) {
                composite = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                          arr[k].alpha));
            }
            ix = arr[k].values.length;
            if(k!=0) {

                for(j=0; j<ix; j++) {
                    if(!Double.isNaN(arr[k].values[j])) {
                        if(!Double.isNaN(arr[k-1].values[j])) {
                            // Stacking rewrites positions in place, so series k-1 must already
                            // hold its stacked top before series k is read. The loop has to run in
                            // ascending k, and painting the same segments twice would stack them a
                            // second time. For example, with the baseline ii at 300, a lower top
                            // at 250 and an own value at 280, the result is 250 + (280 - 300) =
                            // 230.
                            arr[k].positions[j] += arr[k-1].positions[j]-ii;
                        }
                    }
                    else {
                        // A missing value takes the top of the series below, so this band has zero
                        // height at that index. A present value over a missing one keeps its own
                        // position.
                        arr[k].positions[j] = arr[k-1].positions[j];
                    }
                }

                g.setColor(arr[k].color);
                tracer.isActive();
                if(segmented) {
                    g.fillPolygon(polygons[k].xp, polygons[k].yp, polygons[k].xp.length);
                }
                else {
                    yyy[k] = joinReversed(arr[k-1], arr[k]);
                    // The band polygon has 2*count points: the top of the lower series, then this
                    // series reversed.
                    g.fillPolygon(x1, yyy[k], ix<<1);
                }
            }
            else {
                tracer.isActive();
                if(!segmented) {
                    yyy[0] = buildAreaX(arr[0], ii);
                    g.fillPolygon(areaX, yyy[0], yyy[0].length);
                }
                else {
                    g.fillPolygon(polygons[0].xp, polygons[0].yp, polygons[0].xp.length);
                }
            }
            // The composite is restored before the outline so that lines are drawn at full
            // opacity.
            if(arr[k].alpha<1.0f)
                g.setComposite(composite);
            g.setColor(arr[k].outlineColor);
            drawSeriesLine(g, item, x, y, arr[k], 0);
            // Every beginGroup above is paired with this endGroup.
            if (tracer.isActive()) {
                tracer.endGroup();
            }
        }

    }


}
