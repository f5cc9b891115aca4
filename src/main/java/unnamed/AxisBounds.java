package unnamed;

/**
 * The tick settings an axis took from its provider, and the bounds its labels show.
 */
public class AxisBounds {

    boolean usesTicks;

    int tickCount;

    boolean hasTicks;

    double tickSpacing;

    double min;

    double max;
}
