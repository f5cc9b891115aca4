package unnamed;

/**
 * Where time bands come from: date ranges, or bands with decorations and images, and the style of
 * the margin decorations.
 */
public class DataSource {

    DateRange[] dates;

    BandDecoration[] images;

    boolean bandsOnly;

    BarStyle activeStyle;

    public DateRange[] getDates() {
        return dates;
    }

    public BandDecoration[] getImages() {
        return images;
    }

    public boolean isBandsOnly() {
        return bandsOnly;
    }

    public BarStyle getActiveStyle() {
        return activeStyle;
    }
}
