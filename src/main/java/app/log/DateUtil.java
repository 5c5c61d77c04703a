/*
 * Day helpers for log pruning. formatDay renders epoch milliseconds as a yyyyMMdd string in the
 * device time zone. daysBetween counts the whole days between two such strings.
 */
package app.log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    public static String formatDay(long dateTime) {
        return format(dateTime, "yyyyMMdd");
    }

    public static String format(long dateLong, String style) {
        Date date = new Date(dateLong);
        SimpleDateFormat sdf = new SimpleDateFormat(style, Locale.getDefault());
        return sdf.format(date);
    }

    public static int daysBetween(String smdate, String bdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Both strings parse to midnight UTC, so their difference is an exact multiple of a day.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long smTime = 0L;
        long bTime = 0;
        try {
            // If the first parse fails, both times stay 0 and the result is 0. If only the second
            // fails, the result is negative.
            smTime = sdf.parse(smdate).getTime();
            bTime = sdf.parse(bdate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A day is 86,400,000 ms. A later first argument gives a negative count.
        long between_days = (bTime - smTime) / (1000 * 3600 * 24);
        return (int) between_days;
    }


}
