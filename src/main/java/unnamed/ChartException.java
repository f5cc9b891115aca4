package unnamed;

/**
 * A chart that can't be drawn or data that is refused.
 */
public class ChartException extends Exception {

    public ChartException(String message) {
        super(message);
    }
}
