package unnamed;

/**
 * Per point of one stacked area: whether its value is missing, whether every area so far is
 * missing there, and the stacked pixel.
 */
public class SegmentState {

    boolean[] missing;

    boolean[] carried;

    int[] offsets;

    public SegmentState(BarPainter painter, byte unused) {
    }

    void setValues(double[] values) {
        for (int k = 0; k < missing.length; k++) {
            missing[k] = Double.isNaN(values[k]);
        }
    }
}
