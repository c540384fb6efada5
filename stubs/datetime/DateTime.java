// Stand-in for the datetime library's DateTime: a mutable local date-time over java.util.Calendar,
// starting at the current moment. Months count from 0 (January is 0), as in Calendar.
package datetime;

import java.util.Calendar;

public class DateTime {

    private final Calendar mCalendar = Calendar.getInstance();

    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    /** 0 to 11. */
    public int getMonth() {
        return mCalendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Same as getDayOfMonth. */
    public int getDay() {
        return mCalendar.get(Calendar.DATE);
    }

    public int getHour() {
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return mCalendar.get(Calendar.MINUTE);
    }

    public long getTimeInMillis() {
        return mCalendar.getTimeInMillis();
    }

    public void setHour(int hour) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
    }

    public void setMinute(int minute) {
        mCalendar.set(Calendar.MINUTE, minute);
    }

    public void setSecond(int second) {
        mCalendar.set(Calendar.SECOND, second);
    }

    public void addDay(int days) {
        mCalendar.add(Calendar.DAY_OF_MONTH, days);
    }

    public void addHour(int hours) {
        mCalendar.add(Calendar.HOUR_OF_DAY, hours);
    }

    public void addMinute(int minutes) {
        mCalendar.add(Calendar.MINUTE, minutes);
    }

    public boolean isBefore(DateTime other) {
        return mCalendar.before(other.mCalendar);
    }
}
