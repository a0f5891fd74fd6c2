/*
 * Parses server date strings in yyyy-MM-dd HH:mm:ss or yyyy-MM-dd form into epoch milliseconds,
 * and formats them for display in English or Chinese according to LocaleUtils. A parse failure
 * returns 0 instead of throwing, so a bad string is formatted as the epoch instant. The class also
 * compares times and derives a financial year whose boundary is the last second of 31 March.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static long parseDateTime(String date){
        // Uses the device's default locale and time zone. Any failure, including null input,
        // returns 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date dateTime = simpleDateFormat.parse(date);

            return dateTime.getTime();
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * True when endTime is at least limit ms after startTime. With start 1000 and limit 500,
     * an end of 1500 gives true and 1499 gives false.
     */
    public static boolean hasElapsed(long startTime, long endTime, long limit ) {

        // Logs the deadline (start plus limit) next to the end time for debugging.
        Log.d("compareTime_pass_time", (startTime + limit) + " " + endTime);
        Log.d("passed",((startTime + limit) <= endTime) + "");


        return ((startTime + limit) <= endTime);
    }

    public static long now() {
        // The clock is read twice, so the logged value can differ slightly from the one returned.
        Log.d("System.currentTimeMill", System.currentTimeMillis() + "");
        return System.currentTimeMillis();
    }
    public static int currentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    // After 31 March the following calendar year is returned
    public static int getFinancialYear() {
        long boundary = DateUtils.parseDateTime(DateUtils.currentYear() + "-03-31 23:59:59");
        long today = DateUtils.now();
        int currentYear = DateUtils.currentYear();
        int financialYear;

        // In April of year Y the boundary has passed and Y+1 is returned, while in March Y is
        // returned. A boundary that fails to parse is 0, which makes this branch taken.
        if(boundary < today) {
            financialYear = currentYear+1;
        } else {
            financialYear = currentYear;
        }

        return financialYear;
    }

    public static long parseDateTimeOrZero(String date) {
        // The fixed English locale means parsing doesn't depend on the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        try {
            Date d = sdf.parse(date);

            if (d != null) {
                return d.getTime();
            }
        } catch (Exception e) {

        }

        return 0;
    }

    public static long parseDateOrZero(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        try {
            Date d = sdf.parse(date);

            if (d != null) {
                return d.getTime();
            }
        } catch (Exception e) {

        }

        return 0;
    }

    public static String formatDateTime(String date, Context context) {
        long time = DateUtils.parseDateTimeOrZero(date);
        SimpleDateFormat sdf;

        if (LocaleUtils.isEnglish(context)) {
            sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINESE);
        }

        // format accepts the boxed long. toUpperCase turns English month abbreviations such as
        // "Jan" into "JAN" and leaves Chinese text unchanged.
        return sdf.format(time).toUpperCase();
    }

    public static String formatDate(Date date, Context context) {
        // A null date throws NullPointerException here.
        long time = date.getTime();
        SimpleDateFormat sdf;

        if (LocaleUtils.isEnglish(context)) {
            sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
        }

        return sdf.format(time).toUpperCase();
    }

    public static String formatDateOnly(String date, Context context) {
        // Date-only parsing places the time at local midnight of that day before formatting.
        long time = DateUtils.parseDateOrZero(date);
        SimpleDateFormat sdf;

        if (LocaleUtils.isEnglish(context)) {
            sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
        }

        return sdf.format(time).toUpperCase();
    }
}
