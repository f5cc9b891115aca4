package unnamed;

import java.util.GregorianCalendar;

/**
 * The calendar the date units read their fields from.
 */
public class ChartCalendar extends GregorianCalendar {
}
