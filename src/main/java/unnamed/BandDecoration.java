package unnamed;

/**
 * A time band with the decoration it is painted with.
 */
public class BandDecoration {

    DateRange range;

    Decoration decoration;

    public BandDecoration(DateRange range) {
        this.range = range;
    }

    public Decoration getDecoration() {
        return decoration;
    }
}
