/*
 * Converts between date strings in a few fixed patterns, Date objects and Unix seconds, and
 * renders relative labels such as "Just now", "5m ago" or "Yesterday". Most string parsers choose
 * a SimpleDateFormat by checking the input for 'T', '-' or '/'. Every call builds its own
 * formatter, so no formatter state is shared between callers. Zone shifting goes through
 * offsetTimeZone, and GetEESTDate and GetLocalDate use it in opposite directions between the
 * device zone and the "Israel" zone. Relative labels come from getUnixTimeDifference or
 * getTimeDifference: one- to two-day gaps fall through to getDayDifference, and gaps of seven days
 * or more become a "MMM dd" date.
 */
package app.com.lunchbox.utils;

import app.com.lunchbox.utils.logger.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    /**
     * Pattern: abbreviated weekday name, then day/month/four-digit year.
     */
    public static final String DATE_VIEW_FORMAT = "E dd/MM/yyyy";
    /**
     * A 12-hour clock with an AM/PM marker, so hh runs 01 to 12 and the marker separates morning
     * from evening.
     */
    public final static String DATE_TIME_FORMAT = "dd/MM/yyyy hh:mm a";

    /**
     * Returns the relative label from formatDate for the parsed moment. Any exception, including
     * the NullPointerException from a null date, is caught and gives an empty string.
     */
    public static String formateDate2View(String date, boolean main) {
        try {

            L.oldLog("checkIn.Date", date);
            Date f;
            // Only the presence of 'T' selects the pattern, so a date-only string without a time
            // fails the second pattern and ends as "".
            if (date.contains("T"))
                f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(date);
            else
                f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            date = formatDate(f);
            L.oldLog("formated date Date", date);
        } catch (Exception e) {
            e.printStackTrace();
            date = "";
        }
        return date;
    }


    /**
     * Re-renders a string from informat to outformat. A ParseException returns the fixed text
     * "erroe format" instead of throwing. An invalid pattern string throws
     * IllegalArgumentException from the SimpleDateFormat constructor, and that is not caught here.
     */
    public static String format(String date, String informat, String outformat) {

        String fromatted = "";
        SimpleDateFormat informatDate;
        SimpleDateFormat outformatDate;
        Date d;
        try {
            informatDate = new SimpleDateFormat(informat);
            d = informatDate.parse(date);
            outformatDate = new SimpleDateFormat(outformat);
            fromatted = outformatDate.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            fromatted = "erroe format";
        }
        return fromatted;
    }

    /**
     * Turns a dd/MM/yyyy date into the yyyy-MM-dd'T'HH:mm:ss.SSS server pattern. The input carries
     * no time, so the time part is always T00:00:00.000.
     */
    public static String formateDate2Server(String date) {
        SimpleDateFormat fromUser;
        SimpleDateFormat myFormat;
        try {
            L.oldLog("checkIn.Date", date);
            fromUser = new SimpleDateFormat("dd/MM/yyyy");
            myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            try {
                date = myFormat.format(fromUser.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            date = "";
        }
        return date;
    }



    /**
     * Parses with the caller's pattern. On a ParseException it returns the current moment instead
     * of null.
     */
    public static Date getDateFromString(String date, String format)
    {
        SimpleDateFormat fromUser;
        Date d ;
        try {
            fromUser = new SimpleDateFormat(format);
            d = fromUser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();

        }
        return d;
    }

//----------------------------------------------------------------------------------------

    public static String formatDateTimeFrom(Date date, String format) {
        // Locale.ENGLISH keeps month names, day names and the AM/PM marker in English whatever the
        // device locale.
        SimpleDateFormat fromUser = new SimpleDateFormat(format, Locale.ENGLISH);
        return fromUser.format(date);
    }

    /**
     * Shifts the date's wall-clock time from the device zone to "Israel" before taking seconds.
     */
    public static int GetUnixJorTime(Date date) {
        L.e("GetUnixJorTime", "Selected=" + date.toString());
        // The shift is the device zone's offset subtracted and Israel's added. For example, with
        // the device at UTC+0 and Israel at UTC+2 without DST, the epoch value grows by 7200
        // seconds.
        Date jorD = GetEESTDate(date);
        L.e("GetUnixJorTime", "jorD=" + date.toString());

        // Integer division drops the milliseconds, and the int cast holds at most
        // Integer.MAX_VALUE seconds.
        return (int) (jorD.getTime() / 1000);
    }

    /**
     * Goes the opposite way from GetUnixJorTime: it builds the instant from the seconds and shifts
     * it from the Israel zone back to the device zone through GetLocalDate.
     */
    public static Date GetDefultDate(int unixSeconds) {

        Calendar gmtcalendar = Calendar.getInstance();
        // 1000L forces long arithmetic; the int product unixSeconds * 1000 would overflow above
        // 2147483 seconds, about 24.8 days.
        gmtcalendar.setTime(new Date(unixSeconds * 1000L));
        return GetLocalDate(gmtcalendar.getTime());
    }

    /**
     * Returns offsetTimeZone(date, device zone, Israel). The Calendar steps after that call only
     * feed the log lines, and date1 is returned as computed.
     */
    public static Date GetEESTDate(Date date) {


        Calendar cal = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        L.oldLog("From Tz = ", date.toString());
        Date date1 = offsetTimeZone(date, cal1.getTimeZone(), TimeZone.getTimeZone("Israel"));
        cal1.setTime(date1);
        L.oldLog("To Tz = ", cal1.getTimeZone().getDisplayName());
        cal1.setTimeZone(cal.getTimeZone());
        L.oldLog("AFTER>>>>  = ", cal1.getTime() + "");

        return date1;
    }

    /**
     * Same shape as GetEESTDate with the zones swapped. With Israel at UTC+2 and the device at
     * UTC+0, the result is 7200 seconds earlier than date.
     */
    public static Date GetLocalDate(Date date) {


        Calendar cal = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        L.oldLog("From Tz = ", date.toString());
        Date date1 = offsetTimeZone(date, TimeZone.getTimeZone("Israel"), cal.getTimeZone());
        cal1.setTime(date1);
        L.oldLog("To Tz = ", cal1.getTimeZone().getDisplayName());
        cal1.setTimeZone(cal.getTimeZone());
        L.oldLog("AFTER>>>>  = ", cal1.getTime() + "");

        return date1;
    }

    public static int GetUnixTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Turns Unix seconds into a relative label. Parsing the toGMTString text in the device zone
     * shifts the instant back by the device offset, and offsetTimeZone from GMT to the default
     * zone adds that offset again. For example, on a UTC+3 device 3 hours are removed and then
     * added.
     */
    public static String GetUnixDateDiff(long unixSeconds) {
        L.e("unixSeconds", unixSeconds + " ");

        Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
        L.e("date", date.toString());
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "d MMM y HH:mm:ss 'GMT'");
            // toGMTString writes English month abbreviations, while sdf parses in the default
            // locale. If the parse fails, the catch leaves date as built from unixSeconds.
            Date gmtdate = sdf.parse(date.toGMTString());
            L.e("date GMT", gmtdate.toString());
            date = offsetTimeZone(gmtdate, TimeZone.getTimeZone("GMT"), TimeZone.getDefault());
            L.e("local date2", date.toLocaleString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatDate = getUnixTimeDifference(date);
        L.i("formatDate", formatDate);

        return formatDate;
    }

    /**
     * Formats in the device zone with Locale.ENGLISH. A null date throws inside format and lands
     * in the catch, which returns "".
     */
    public static String parseDateTimeAMPM(Date date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH);
            f.setTimeZone(TimeZone.getDefault());

            return f.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Same handling as parseDateTimeAMPM but only hour, minute and marker.
     */
    public static String parseTimeAMPM(Date date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            f.setTimeZone(TimeZone.getDefault());

            return f.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The result is getUnixTimeDifference(date); the calendars above only produce log output and
     * leave date as it was.
     */
    public static String formatDate(Date date) {
        Calendar cal = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        L.oldLog("cal1.getTimeZone() BEFORE!!!  = ", date.toString());
        cal1.setTime(date);
        L.oldLog("cal1.getTimeZone() AFTER!!!  = ", cal.getTimeZone().getDisplayName());
        cal1.setTimeZone(cal.getTimeZone());
        L.oldLog("cal1.getTime() AFTER>>>>  = ", cal1.getTime() + "");

        return getUnixTimeDifference(date);
    }

    /**
     * diffHours truncates, so a gap of 23h59m gives 23 and false, while 24h gives true. A future
     * date makes diff negative and gives false.
     */
    public static boolean checkDateDifference(Date date) {
        Date currnt = new Date();
        long diff = currnt.getTime() - date.getTime();
        long diffHours = diff / (60 * 60 * 1000);
        L.oldLog("checkDateDifference", "" + diffHours);
        return diffHours > 23;
    }

    /**
     * Math.abs makes a future date read like a past one at the same distance. Seconds and minutes
     * are taken modulo 60, while hours and days are totals.
     */
    public static String getUnixTimeDifference(Date date) {
        long currnt = System.currentTimeMillis();
        long diff = Math.abs(currnt - date.getTime());
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diffHours / 24;
        L.oldLog("mill date ", date + "");
        L.oldLog("getTimeDifference ", " diff " + diff + " diffSeconds " + diffSeconds + " diffMinutes " + diffMinutes + " diffHours " + diffHours
                + " diffDays " + diffDays);

        String s;
        // Worked cases: 95 s gives diffSeconds 35 and diffMinutes 1, so "1m ago"; 45 s gives "45
        // s"; 25 h gives diffDays 1 and goes to getDayDifference; 8 days gives "MMM dd" in the
        // default locale.
        if (diffSeconds < 30 && diffMinutes == 0 && diffHours == 0)
            s = "Just now";
        else if (diffSeconds >= 30 && diffMinutes == 0 && diffHours == 0)
            s = diffSeconds + " s";
        else if (diffMinutes >= 1 && diffHours == 0)
            s = diffMinutes + "m ago";
        else if (diffHours >= 1 && diffDays == 0)
            s = diffHours + "h ago";
        else if (diffDays >= 1 && diffDays < 3)
            s = getDayDifference(date);
        else if (diffDays >= 3 && diffDays < 7)
            s = diffDays + "d ago";
        else
            s = new SimpleDateFormat("MMM dd").format(date);

        return s;

    }


    /**
     * Same bands as getUnixTimeDifference, but the input is epoch milliseconds and the long
     * overload of getDayDifference is used.
     */
    public static String getTimeDifference(long dateinmil) {
        long currnt = System.currentTimeMillis();
        long diff = Math.abs(currnt - dateinmil);
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diffHours / 24;
        L.oldLog("mill date ", dateinmil + "");
        L.oldLog("getTimeDifference ", " diff " + diff + " diffSeconds " + diffSeconds + " diffMinutes " + diffMinutes + " diffHours " + diffHours
                + " diffDays " + diffDays);

        String s;
        if (diffSeconds < 30 && diffMinutes == 0 && diffHours == 0)
            s = "Just now";
        else if (diffSeconds >= 30 && diffMinutes == 0 && diffHours == 0)
            s = diffSeconds + " s";
        else if (diffMinutes >= 1 && diffHours == 0)
            s = diffMinutes + "m ago";
        else if (diffHours >= 1 && diffDays == 0)
            s = diffHours + "h ago";
        else if (diffDays >= 1 && diffDays < 3)
            s = getDayDifference(dateinmil);
        else if (diffDays >= 3 && diffDays < 7)
            s = diffDays + "d ago";
        else
            s = new SimpleDateFormat("MMM dd").format(dateinmil);
        return s;
    }

    /**
     * setTimeZone after setTime keeps the instant, so the returned Date has the same epoch value
     * as the input.
     */
    private static Date setUnixTimeZone(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        return calendar.getTime();
    }

    /**
     * The text follows sdf's zone, which is the device zone. The UTC zone set on ncal does not
     * change the instant being formatted.
     */
    private static String setUnixTimeZone(int timestamp) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        /* date formatter in local timezone */
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        sdf.setTimeZone(tz);

        L.oldLog("Time zone: ", tz.getDisplayName());

        Calendar ncal = Calendar.getInstance();
        ncal.setTimeInMillis(timestamp * 1000L);
        ncal.setTimeZone(TimeZone.getTimeZone("UTC"));

        String localTime = sdf.format(ncal.getTime());
        L.oldLog("Time: ", localTime);
        return localTime;
    }

    /**
     * Compares calendar days in the device zone rather than 24-hour spans. For example, a moment
     * 30 hours before 08:00 is 02:00 two days back and gives "Two Days ago".
     */
    public static String getDayDifference(long date) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(date);
        String sdate;

        if (isToday(cal1))
            sdate = "Today";
        else if (isYesterday(cal1))
            sdate = "Yesterday";
        else if(isBeforeYesterday(cal1))
            sdate = "Two Days ago";
        else
            sdate = new SimpleDateFormat("MMM dd").format(date);

        return sdate;
    }

    /**
     * Same day rules as the long overload, starting from a Date.
     */
    public static String getDayDifference(Date date) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        String sdate;

        if (isToday(cal1))
            sdate = "Today";
        else if (isYesterday(cal1))
            sdate = "Yesterday";
        else if(isBeforeYesterday(cal1))
            sdate = "Two Days ago";
        else
            sdate = new SimpleDateFormat("MMM dd").format(date);

        return sdate;
    }


    /**
     * check if the given date is Today
     *
     * @param date
     * @return true if date is today
     */
    public static boolean isToday(String date) {
        boolean isTo = false;
        Calendar cal1 = Calendar.getInstance();
        // String2Date returns null for a null or unparseable string, and isTo then stays false.
        Date tDate = String2Date(date);
        if (tDate != null) {
            cal1.setTimeInMillis(tDate.getTime());
            Calendar cal2 = Calendar.getInstance();
            // Era, year and day-of-year together identify one calendar day in the device zone.
            isTo = cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                    cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);

        }

        return isTo;
    }

    public static boolean isToday(Calendar cal1) {
        boolean isTo;
        Calendar cal2 = Calendar.getInstance();
        isTo = cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);

        return isTo;
    }

    /**
     * Calendar.add carries into the year, so on the first day of a year c1 becomes the last day of
     * the previous year and the comparison still holds.
     */
    public static boolean isYesterday(Calendar c2) {

        boolean isTo;
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DAY_OF_YEAR, -1);
        isTo =
                c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                        c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);

        return isTo;
    }

    /**
     * Same test as isYesterday, with today moved back two days.
     */
    public static boolean isBeforeYesterday(Calendar c2) {

        boolean isTo;
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DAY_OF_YEAR, -2);
        isTo =
                c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                        c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);

        return isTo;
    }





    /**
     * Program to convert date from one time zone to another.
     */
    private static Date offsetTimeZone(Date date, TimeZone fromTZ, TimeZone toTZ) {
        // Net effect: result = date - fromOffset + toOffset, so the result read in fromTZ shows
        // the wall-clock time date had in toTZ. For example, from UTC+0 to UTC+2 without DST, 2
        // hours are added and a 10:00 reading becomes 12:00.
        L.oldLog("fromTZ=>" + fromTZ.getDisplayName(), "toTZ=" + toTZ.getDisplayName());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(fromTZ);
        calendar.setTime(date);
        System.out.println("Input: " + calendar.getTime() + " in " + fromTZ.getDisplayName());
        // conver to GMT: remove the local time difference
        calendar.add(Calendar.MILLISECOND, fromTZ.getRawOffset() * -1);
        if (fromTZ.inDaylightTime(calendar.getTime())) {
            // The calendar's zone was set to fromTZ above, so these are fromTZ's savings; the DST
            // test uses the already shifted instant.
            calendar.add(Calendar.MILLISECOND, calendar.getTimeZone().getDSTSavings() * -1);
        }
        // at this point, previous 3 lines of code would leave us with GMT
        // convert to any TZ: add offset
        calendar.add(Calendar.MILLISECOND, toTZ.getRawOffset());
        if (toTZ.inDaylightTime(calendar.getTime())) {
            // toTZ's DST test is made at the instant reached after its raw offset is added.
            calendar.add(Calendar.MILLISECOND, toTZ.getDSTSavings());
        }
        System.out.println("Output: " + calendar.getTime() + " in " + calendar.getTimeZone().getDisplayName());

        return calendar.getTime();
    }

    /**
     * A null input gives the text "Error!!", and a string that fails its chosen pattern is
     * returned unchanged.
     */
    public static String formatDateToView(String date, String outFormat) {
        String outDate;
        if (date == null)
            outDate = "Error!!";
        else {
            SimpleDateFormat fromUser;
            // The separator tests run in this order. A string with both '-' and 'T' is left to the
            // ISO pattern.
            if (date.contains("-") && !date.contains("T"))
                fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            else if (date.contains("/"))
                fromUser = new SimpleDateFormat("dd/MM/yyyy");
            else if (date.contains("T"))
                fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            else
                fromUser = new SimpleDateFormat("yyyyMMdd");

            SimpleDateFormat myFormat = new SimpleDateFormat(outFormat);
            try {

                // parse only needs a leading match, so text after the matched pattern is ignored
                // rather than making the parse fail.
                outDate = myFormat.format(fromUser.parse(date));
            } catch (ParseException e) {
                outDate = date;
                e.printStackTrace();
            }
        }
        return outDate;
    }

    /**
     * Chooses patterns in the same order as formatDateToView, but returns null for null or
     * unparseable input instead of a fallback string.
     */
    public static Date String2Date(String date) {
        Date outDate = null;
        if (date != null) {
            SimpleDateFormat fromUser;
            if (date.contains("-") && !date.contains("T"))
                fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            else if (date.contains("/"))
                fromUser = new SimpleDateFormat("dd/MM/yyyy");
            else if (date.contains("T"))
                fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            else
                fromUser = new SimpleDateFormat("yyyyMMdd");
            try {

                outDate = fromUser.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return outDate;
    }


    /**
     * The pattern stops at seconds and parse accepts a leading match, so a value with trailing
     * .SSS still parses. A null input gives "", and a parse failure returns the input unchanged.
     */
    public static String formatServerDateToView(String date) {
        String outDate;
        if (date == null)
            outDate = "";
        else {
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                L.oldLog("date", date);
                final Date date2 = fromUser.parse(date);
                outDate = myFormat.format(date2);
            } catch (ParseException e) {
                outDate = date;
                e.printStackTrace();
            }
        }
        return outDate;
    }

    /**
     * Returns the date of the requested format.
     *
     * @param date
     * @param to // format the date to convert into
     * @return The returned date may contain two digits for the hours fields if the hours is below 10, in order to respect the requested format.
     */
    public static Date formatDate(Date date, String to, TimeZone timeZone) {
        L.oldLog("date>>>>>>>>>>>", String.valueOf(date) + " format = " + to + " tz = " + timeZone.getDisplayName());
        // String.valueOf lets the log line print "null", so a null date reaches this check and
        // returns null; timeZone must not be null because the log line calls it.
        if (date == null) {
            return null;
        }

        // Formatting and parsing back in the same zone drops the fields the pattern lacks. For
        // example, with "dd/MM/yyyy" the result is midnight of that day in timeZone.
        final SimpleDateFormat toFormat = new SimpleDateFormat(to);
        toFormat.setTimeZone(timeZone);
        final String reformattedStr = toFormat.format(date);
        try {
            final Date di = toFormat.parse(reformattedStr);
            L.oldLog("date<<<<<<<<<<<", di.toString() + " tz = " + timeZone.getDisplayName());
            return di;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike the other members, this is an instance method and needs a DateUtil object. It returns
     * only the AM or PM marker for the device zone.
     */
    public String parseTime(Date date) {

        try {
            SimpleDateFormat f = new SimpleDateFormat("a", Locale.ENGLISH);
            f.setTimeZone(TimeZone.getDefault());

            return f.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * True when the current day in the device zone is a Friday.
     */
    public static boolean isFriday() {
        Calendar calendar = Calendar.getInstance();
        int day;
        boolean isFriday = false;


        for (int i = 0; i < 7; i++) {
            day = calendar.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case Calendar.FRIDAY:
                    isFriday = true;
                default:
            }

        }
        L.oldLog("isFriday", "" + isFriday);
        return isFriday;
    }


    /**
     * The keys are "Start" and "end" with that exact casing. Both values are dd/MM/yyyy and are
     * taken from the current time of day.
     */
    public static HashMap<String, String> getLastWeek() {
        Date date = new Date();
        Calendar c = Calendar.getInstance();

        c.setTime(date);
        c.add(Calendar.DATE, -7);
        Date start = c.getTime();
        // Adding 7 days back returns the calendar to the current moment, so end is today.
        c.add(Calendar.DATE, 7);
        Date end = c.getTime();
        System.out.println(start + " - " + end);
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        HashMap<String, String> dateHashMap = new HashMap<String, String>();
        dateHashMap.put("Start", myFormat.format(start));
        dateHashMap.put("end", myFormat.format(end));
        L.oldLog("dateHashMap Start", dateHashMap.get("Start") + " ");
        L.oldLog("dateHashMap end", dateHashMap.get("end") + " ");

        return dateHashMap;
    }


    /**
     * Computes date2 minus date1, so an earlier date2 gives a negative value. TimeUnit.convert
     * truncates toward zero, so 90 minutes in HOURS gives 1.
     */
    public static long getDateDif(Date date1, Date date2, TimeUnit timeUnit) {

        L.oldLog("getDateDif", " date1=" + date1 + "  date2=" + date2);
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }
}
