/*
 * Date helpers on epoch milliseconds. clearTime zeroes the time of day so that isSameDay can
 * compare two instants by their local midnight, and isOverMinutes tests an elapsed gap.
 */
package app.cloudconfig;

import java.util.GregorianCalendar;

public class DateUtils2 {
   public static GregorianCalendar clearTime(GregorianCalendar calendar) {
      // Fields 11, 10, 12, 13 and 14 are Calendar.HOUR_OF_DAY, HOUR, MINUTE, SECOND and
      // MILLISECOND. The passed calendar is changed in place and returned.
      calendar.clear(11);
      calendar.clear(10);
      calendar.clear(12);
      calendar.clear(13);
      calendar.clear(14);
      // AM_PM 也要清除，否则下午的时间会被算成 12:00
      calendar.clear(9);
      return calendar;
   }

   public static boolean isOverMinutes(long time, long otherTime, int minutes) {
      long diff = time - otherTime;
      // Multiplying by 1L first keeps the product a long. For example, 5 minutes gives 300000 ms;
      // a diff of exactly 300000, or a negative diff, is not over.
      boolean over = diff > minutes * 1L * 60L * 1000L;
      return over;
   }

   public static boolean isSameDay(long time, long otherTime) {
      // Both calendars use the default time zone, so "same day" means the same local date.
      GregorianCalendar calendar = new GregorianCalendar();
      GregorianCalendar otherCalendar = new GregorianCalendar();
      calendar.setTimeInMillis(time);
      calendar = clearTime(calendar);
      otherCalendar.setTimeInMillis(otherTime);
      otherCalendar = clearTime(otherCalendar);
      boolean same;
      if(calendar.getTimeInMillis() == otherCalendar.getTimeInMillis()) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }
}
