package unnamed;

/**
 * Walks stacked segments that carry their own x pixels, one x at a time. slots holds every x any
 * segment has, in order. Each x gives two batches, its values of zero and above and then its
 * negative ones (negative set), each with its x (its index in slots, slotIndex) and, for every segment
 * that has such a point there, its value pixel (batchPixels) and its index (batchSegments).
 */
public class BarBatcher {

    int[] slots;

    int batchSize;

    int[] batchPixels;

    int[] batchSegments;

    int slotIndex = -1;

    boolean negative = true;

    private BarSegment[] segments;

    private int[] cursor;

    public BarBatcher(BarPainter painter, BarSegment[] segments) {
        this.segments = segments;
        cursor = new int[segments.length];
        batchPixels = new int[segments.length];
        batchSegments = new int[segments.length];
        java.util.TreeSet all = new java.util.TreeSet();
        for (int s = 0; s < segments.length; s++) {
            for (int k = 0; k < segments[s].xPixels.length; k++) {
                all.add(new Integer(segments[s].xPixels[k]));
            }
        }
        slots = new int[all.size()];
        int i = 0;
        for (java.util.Iterator it = all.iterator(); it.hasNext();) {
            slots[i++] = ((Integer) it.next()).intValue();
        }
    }

    /** Gathers the next batch; false when it is the last one. */
    boolean nextBatch() {
        negative = !negative;
        if (!negative) {
            slotIndex++;
        }
        batchSize = 0;
        if (slotIndex >= slots.length) {
            return false;
        }
        for (int s = 0; s < segments.length; s++) {
            if (cursor[s] < segments[s].xPixels.length && segments[s].xPixels[cursor[s]] == slots[slotIndex]) {
                if (segments[s].values[cursor[s]] < 0 == negative) {
                    batchPixels[batchSize] = segments[s].pixels[cursor[s]];
                    batchSegments[batchSize] = s;
                    batchSize++;
                }
                if (negative) {
                    cursor[s]++;
                }
            }
        }
        return !negative || slotIndex < slots.length - 1;
    }
}
