/*
 * Converts between Date values and fixed-pattern strings, and does day arithmetic with Calendar
 * and Joda-Time. Each call builds its own SimpleDateFormat with the English locale, so no
 * formatter is shared between threads. On a ParseException the parse methods return null and the
 * convert methods return "" instead of throwing. getDatesBetween builds on parseDate and nextDay,
 * and getCycleEndDate builds on daysBetween; any formatter without an explicit zone uses the
 * device default time zone.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.Context;

import com.norrelio.live.customer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Days;

public final class DateUtil {
    public static String formatDateTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return formatter.format(date);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return formatter.format(date);
    }

    public static Date parseDate(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // Stays null when the text does not parse as yyyy-MM-dd, because the ParseException is
        // swallowed.
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
        }

        return date;
    }


    public static String formatDateSlash(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        return formatter.format(date);
    }

    public static String formatDateMinutes(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        return formatter.format(date);
    }


    public static String convertUtcToLocalMinutes(String utcDateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Only the input is read as UTC; dateFormat has no zone set, so the output is in the
        // device default zone, e.g. 00:00:00 UTC shows as 09:00 on a UTC+9 device.
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        Date utc_date = null;
        try {
            utc_date = inputFormat.parse(utcDateString);
        } catch (ParseException e) {
            return "";
        }

        String formattedDate = dateFormat.format(utc_date);

        return formattedDate;
    }

    public static String formatMonthDay(Context context, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int month = cal.get(Calendar.MONTH) + 1;
        // Only the day is zero-padded: month 3 and day 5 give "3", the month string, "05" and the
        // day string.
        String day = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
        return month + context.getString(R.string.month) + day + context.getString(R.string.day);
    }

    public static String formatYearMonth(Context context, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        // Neither year nor month is padded.
        return year + context.getString(R.string.year) + month + context.getString(R.string.month);
    }


    public static String formatShortDate(Date date) {
        // No padding, so day 5 of month 3 gives "3/5".
        SimpleDateFormat formatter = new SimpleDateFormat("M/d", Locale.ENGLISH);
        return formatter.format(date);
    }

    public static String getWeekdayName(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);


        // Short name in the device default locale, unlike the English-locale formatters in this
        // class.
        return cal.getDisplayName(Calendar.DAY_OF_WEEK,
                Calendar.SHORT, Locale.getDefault());
    }


    public static int daysBetween(Date dateStart, Date dateEnd) {
        // Joda counts whole days between the two instants; the result is negative when dateEnd is
        // before dateStart.
        int betweenDays = Days.daysBetween(new DateTime(dateStart), new DateTime(dateEnd)).getDays();
        return betweenDays;
    }

    public static ArrayList<Date> getDatesBetween(String startDate, String endDate) {
        ArrayList<Date> returnList = new ArrayList<>();


        Date startDateIn = parseDate(startDate);
        Date endDateIn = parseDate(endDate);


        // Both strings must parse as yyyy-MM-dd, because the loop calls methods on the results.
        // Both ends are included: equal dates give one element, dates one day apart give two, and
        // a start after the end gives an empty list.
        Date currentDate = parseDate(startDate);

        while (currentDate.before(endDateIn) || currentDate.equals(endDateIn)) {
            returnList.add(currentDate);
            currentDate = nextDay(currentDate);
        }

        return returnList;
    }

    public static Date nextDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries over month and year ends, so the last day of a month moves to the
        // 1st of the next.
        c.add(Calendar.DATE, 1);

        return c.getTime();
    }

    public static String convertDateToSlash(String utcDateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Date utc_date = null;
        try {
            // No zone is set on either format, so only the separators change, e.g. dashes become
            // slashes in the same local date.
            utc_date = inputFormat.parse(utcDateString);
        } catch (ParseException e) {
            return "";
        }

        String formattedDate = dateFormat.format(utc_date);

        return formattedDate;
    }

    public static Date parseDateTime(String dateString) {
        // Read in the default zone; parseUtcDateTime reads the same pattern as UTC, so the two
        // give instants that differ by the device's UTC offset.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
        }

        return date;
    }

    public static Date parseUtcDateTime(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
        }

        return date;
    }


    // End of a billing cycle lasting the given number of months
    public static Date getCycleEndDate(Date startDate, int cycle) {
        // Both Calendars start at startDate; currentDt only supplies the start's day of month,
        // while returnDt is moved to the end.
        Calendar currentDt = Calendar.getInstance();
        currentDt.setTime(startDate);
        Calendar returnDt = Calendar.getInstance();
        returnDt.setTime(startDate);

        int targetDay = currentDt.get(Calendar.DAY_OF_MONTH);


        // Calendar clamps the day when the target month is shorter, so day 31 plus one month lands
        // on that month's last day; stepping back one day then gives the day before the next cycle
        // would start.
        returnDt.add(Calendar.MONTH, cycle);
        returnDt.add(Calendar.DAY_OF_YEAR, -1);

        // A cycle starting on the 1st ends on the last day of its final month, e.g. day 1 with
        // cycle 1 ends on the last day of the same month.
        if (targetDay == 1) {
            return returnDt.getTime();
        }

        // Day 31 of a month followed by a 30-day month, cycle 1: one month on gives day 30, one
        // day back gives day 29, totalDays is 29, so 1 day is added below and the end is day 30.
        int totalDays = daysBetween(startDate, returnDt.getTime());

        if (totalDays < 30) {
            // Extend the cycle to at least 30 days
            int addDays = 30 - totalDays;
            returnDt.add(Calendar.DAY_OF_YEAR, addDays);
            return returnDt.getTime();
        }

        // Moves the end to day targetDay - 1 of returnDt's month. Day 31 of December with cycle 2
        // in a non-leap year gives February 28, one day back gives the 27th, totalDays is 58, and
        // 31 - 1 - 27 = 3 moves the end to the 2nd of the following month.
        int destDate = returnDt.get(Calendar.DAY_OF_MONTH);
        returnDt.add(Calendar.DAY_OF_YEAR, targetDay - 1 - destDate);
        return returnDt.getTime();
    }
}
