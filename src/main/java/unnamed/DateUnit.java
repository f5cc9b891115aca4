package unnamed;

import java.awt.FontMetrics;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * One row of the time axis: a calendar field with its unit (1 seconds, 2 minutes, 3 hours, 4
 * days, 6 months with full names, 62 with short names, 61 with one letter, 8 years, 81 two-digit
 * years), the label step, and the field values of the first date.
 */
public class DateUnit {

    String name;

    int field;

    int subField;

    int unit;

    int step = 1;

    int value;

    int subValue;

    int amPm;

    Locale locale = Locale.getDefault();

    String[] names;

    /** The width day labels must fit in, or 0. */
    int fitWidth;

    public DateUnit(String name, int field, int unit) {
        this.name = name;
        this.field = field;
        this.subField = field;
        this.unit = unit;
    }

    /** Takes the names of the unit for the locale. */
    void refresh() {
        if (unit == LabelLayout.MONTH_UNIT) {
            names = new DateFormatSymbols(locale).getMonths();
        }
    }

    /** A 12-hour clock labels its hours with the locale's AM and PM markers. */
    void adjustHour() {
        if (field == Calendar.HOUR) {
            names = new DateFormatSymbols(locale).getAmPmStrings();
        }
    }

    /** Back to full month names. */
    void reset() {
        names = new DateFormatSymbols(locale).getMonths();
    }

    /** Month names cut to their first letter. */
    void abbreviate() {
        String[] shortNames = new DateFormatSymbols(locale).getShortMonths();
        names = new String[shortNames.length];
        for (int i = 0; i < shortNames.length; i++) {
            names[i] = shortNames[i].length() > 0 ? shortNames[i].substring(0, 1) : "";
        }
    }

    void fit(int width, FontMetrics metrics) {
        fitWidth = width;
    }

    /** The label of a field value. */
    String text(int fieldValue) {
        switch (unit) {
        case 1:
        case 2:
            return (fieldValue < 10 ? "0" : "") + fieldValue;
        case 3:
            if (field == Calendar.HOUR) {
                return (fieldValue == 0 ? 12 : fieldValue) + " " + names[amPm];
            }
            return fieldValue + ":00";
        case LabelLayout.MONTH_UNIT:
        case 61:
        case 62:
            return names[fieldValue];
        case 81:
            return "'" + (fieldValue % 100 < 10 ? "0" : "") + fieldValue % 100;
        default:
            return Integer.toString(fieldValue);
        }
    }
}
