/*
 * Formats calendars day first with two-digit day and month and a four-digit year, in the French
 * locale.
 */
package csys.clinisys.hygieniste.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Dates as the server reads them: dd/MM/yyyy. */
public class DateFunction {

    public static String getDateString(Calendar calendar) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(calendar.getTime());
    }

    public static String getCurrentDate() {
        // Uses the device's current time in its default time zone.
        return getDateString(Calendar.getInstance());
    }
}
