/*
 * Checks DateUtil on the server's date strings. The first test matches the conversions the
 * notification and order screens use. The second covers other accepted input forms and the values
 * each method returns when parsing fails.
 */
package app.com.lunchbox.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void serverDatesAsTheScreensShowThem() {
        // The format has no zone, so it uses the default zone, as DateUtil's parsing is expected
        // to.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String old = "2020-03-05 14:05:09";
        // NotificationAdapter: today's notes show the time, older ones day/month and time
        assertTrue(DateUtil.isToday(server.format(new Date(now))));
        // 24 × 3600 × 1000 ms is one full day earlier, which can never be the same calendar day.
        assertFalse(DateUtil.isToday(server.format(new Date(now - 24 * 3600 * 1000))));
        // 14:05 in 24-hour time becomes 02:05 PM with hh and a.
        assertEquals("05/03 02:05 PM", DateUtil.formatDateToView(old, "dd/MM hh:mm a"));
        assertEquals("02:05 PM", DateUtil.parseTimeAMPM(DateUtil.String2Date(old)));
        // OrderItemHolder
        assertEquals("05-Mar", DateUtil.format(old, "yyyy-MM-dd", "dd-MMM"));
    }

    @Test
    public void otherInputFormsAndFailures() {
        // Day/month/year with slashes, compact digits and ISO with T and milliseconds all parse to
        // the same day.
        assertEquals("2020-03-05", DateUtil.formatDateToView("05/03/2020", "yyyy-MM-dd"));
        assertEquals("2020-03-05", DateUtil.formatDateToView("20200305", "yyyy-MM-dd"));
        assertEquals("2020-03-05 14:05", DateUtil.formatDateToView("2020-03-05T14:05:09.000", "yyyy-MM-dd HH:mm"));
        // The T form and the space form give equal Dates, so seconds survive and the milliseconds
        // are zero.
        assertEquals(DateUtil.String2Date("2020-03-05 14:05:09"), DateUtil.String2Date("2020-03-05T14:05:09.000"));
        // Text that fits no known form is returned as given, while null gives the error text.
        assertEquals("5 March", DateUtil.formatDateToView("5 March", "yyyy-MM-dd"));
        assertEquals("Error!!", DateUtil.formatDateToView(null, "yyyy-MM-dd"));
        assertNull(DateUtil.String2Date("soon"));
        assertFalse(DateUtil.isToday((String) null));
        // format has its own failure string, separate from formatDateToView's.
        assertEquals("erroe format", DateUtil.format("soon", "yyyy-MM-dd", "dd-MMM"));
    }
}
