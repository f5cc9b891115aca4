package unnamed;

import java.util.Date;

/**
 * A time band from start to end.
 */
public class DateRange {

    Date start;

    Date end;

    public DateRange(Date start, Date end) {
        this.start = start;
        this.end = end;
    }
}
