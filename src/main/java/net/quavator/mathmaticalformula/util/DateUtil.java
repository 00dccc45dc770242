/*
 * Date helpers on "yyyy-MM-dd" strings for a weekly study mode whose start date is kept in the
 * app's preferences under "study_mode_start". doDiffOfDate counts days inclusively.
 * getStudyModeToday uses that count and, past a full week, moves the stored start forward by whole
 * weeks so the count restarts within the current week. The add helpers shift a date by days, weeks
 * or months through GregorianCalendar. Depending on the method, failures return -1, 0, an empty
 * string or "Exception".
 */
package net.quavator.mathmaticalformula.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Returns the inclusive number of days from start to end: equal dates give 1, and an end one
     * day after start gives 2. An end before start gives zero or less; two days before gives -1,
     * the same value returned when either string does not parse.
     */
    public static int doDiffOfDate(String start, String end) {
        int diffDays = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // UTC has no daylight saving, so both midnights lie whole days apart.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);

            // 시간을 더해서 계산해야 되서 1일을 더함
            long diff = endDate.getTime() - startDate.getTime();
            long diffDay = diff / (24 * 60 * 60 * 1000);
            diffDays = Integer.parseInt("" + diffDay) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        return diffDays;
    }

    /**
     * Moves the stored start date forward by nAddWeek weeks, saves it, and returns the inclusive
     * day count from the new start to today. Returns 0 if the stored start is missing or does not
     * parse.
     */
    public static int addStartDate(int nAddWeek, Application app) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate = sdf.parse(app.pref.getValue("study_mode_start", ""));

            Calendar cal = new GregorianCalendar(Locale.KOREA);
            cal.setTime(startDate);
            cal.add(Calendar.DAY_OF_YEAR, nAddWeek * 7);

            sdf = new SimpleDateFormat("yyyy-MM-dd");
            String convertDate = sdf.format(cal.getTime());

            app.pref.put("study_mode_start", convertDate);

            // Today is taken in the default time zone, while the diff parses both dates as UTC
            // midnights, so only the calendar dates matter.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());

            return doDiffOfDate(app.pref.getValue("study_mode_start", ""), today);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Adds nAddDate days to a "yyyy-MM-dd" date, with month and year boundaries rolling over
     * through the calendar. Returns an empty string if startDate does not parse.
     */
    public static String doDateAdd(String startDate, int nAddDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date start = sdf.parse(startDate);

            Calendar cal = new GregorianCalendar(Locale.KOREA);
            cal.setTime(start);
            cal.add(Calendar.DAY_OF_YEAR, nAddDate);

            sdf = new SimpleDateFormat("yyyy-MM-dd");
            String convertDate = sdf.format(cal.getTime());

            return convertDate;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Removes the dashes and compares the results as strings, giving negative, zero or positive as
     * compareTo does. This follows date order only when year, month and day have fixed zero-padded
     * widths, as "yyyy-MM-dd" produces. Input with fewer than three dash-separated parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int compareDateToString(String date1, String date2) {
        String[] arr_date1 = date1.split("-");
        String[] arr_date2 = date2.split("-");

        date1 = String.format("%s%s%s", arr_date1[0], arr_date1[1], arr_date1[2]);
        date2 = String.format("%s%s%s", arr_date2[0], arr_date2[1], arr_date2[2]);

        return date1.compareTo(date2);
    }

    /**
     * A count of 10 gives one whole week with 3 days left, so the start moves 7 days ahead and the
     * result becomes 3. Exact multiples of 7, such as 7 or 14, leave the start unchanged. A
     * missing start yields -1, which divides to 0 weeks and is returned as is.
     */
    public static int getStudyModeToday(Application app) {

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
        int nStudyModeToday = doDiffOfDate(app.pref.getValue("study_mode_start", ""), today);

        int nDiffWeek = nStudyModeToday / 7;
        int nRest = nStudyModeToday % 7;

        // move the start date forward by the elapsed whole weeks
        if (nDiffWeek > 0 && nRest > 0) {
            addStartDate(app, nDiffWeek);

            nStudyModeToday = doDiffOfDate(app.pref.getValue("study_mode_start", ""), today);
        }

        return nStudyModeToday;
    }

    /**
     * Applies the same shift as the other addStartDate overload but returns no count. A parse
     * failure only prints the stack trace and leaves the stored value unchanged.
     */
    public static void addStartDate(Application app, int nAddWeek) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate = sdf.parse(app.pref.getValue("study_mode_start", ""));

            Calendar cal = new GregorianCalendar(Locale.KOREA);
            cal.setTime(startDate);
            cal.add(Calendar.DAY_OF_YEAR, nAddWeek * 7);

            sdf = new SimpleDateFormat("yyyy-MM-dd");
            String convertDate = sdf.format(cal.getTime());

            app.pref.put("study_mode_start", convertDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addStudyModeNextWeek() {
    }

    /**
     * Takes today's date at midnight by formatting and reparsing it, then adds add_day days, where
     * negative values go back. addWeek and addMonth below work the same way, and all three return
     * "Exception" on failure.
     */
    public static String addDay(int add_day) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            String getTime = sdf.format(new Date());
            Date getDate = sdf.parse(getTime);

            Calendar cal = new GregorianCalendar(Locale.KOREA);
            cal.setTime(getDate);
            cal.add(Calendar.DAY_OF_YEAR, add_day);

            sdf = new SimpleDateFormat("yyyy-MM-dd");
            getTime = sdf.format(cal.getTime());

            return getTime;
        } catch (Exception e) {
            e.printStackTrace();
            return "Exception";
        }
    }

    public static String addWeek(int add_week) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            String getTime = sdf.format(new Date());
            Date getDate = sdf.parse(getTime);

            Calendar cal = new GregorianCalendar(Locale.KOREA);
            cal.setTime(getDate);
            cal.add(Calendar.DAY_OF_YEAR, add_week * 7);

            sdf = new SimpleDateFormat("yyyy-MM-dd");
            getTime = sdf.format(cal.getTime());

            return getTime;
        } catch (Exception e) {
            e.printStackTrace();
            return "Exception";
        }
    }

    public static String addMonth(int add_month) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            String getTime = sdf.format(new Date());
            Date getDate = sdf.parse(getTime);

            Calendar cal = new GregorianCalendar(Locale.KOREA);
            cal.setTime(getDate);
            // Calendar.MONTH keeps the day of month but clamps it to the target month's last day,
            // so the 31st plus one month in a 30-day month gives the 30th.
            cal.add(Calendar.MONTH, add_month);

            sdf = new SimpleDateFormat("yyyy-MM-dd");
            getTime = sdf.format(cal.getTime());

            return getTime;
        } catch (Exception e) {
            e.printStackTrace();
            return "Exception";
        }
    }

    public static void loadTime() {
    }
}
