package unnamed;

/**
 * The offset, base and shift a caller's series hands to a segment.
 */
public interface SeriesBase {

    int getOffset();

    double getBase();

    int getShift();
}
