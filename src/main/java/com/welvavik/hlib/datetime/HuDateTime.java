/*
 * Wraps one instant in milliseconds together with a time zone and a GregorianCalendar built from
 * both, and reads calendar fields and formatted strings from that calendar. Every constructor and
 * setter goes through one of the two _hutime helpers, which reset all three fields together so
 * they match. getCalendar hands out the live internal calendar.
 */
package com.welvavik.hlib.datetime;

import com.welvavik.hlib.error.HuError;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class HuDateTime {
    
    public static final int SECOND = 1000;
    /**
     * 86400 * 1000 = 86,400,000 is computed in int arithmetic, which it fits well within, before
     * widening to long.
     */
    public static final long MSEC_OF_A_DAY = 86400 * SECOND;

    private long mTime = 0;
    private TimeZone mTimeZone = null;
    private Calendar mCalendar = null;

    public HuDateTime() {
        _hutime( System.currentTimeMillis(), TimeZone.getDefault());
    }
    
    /*
    
    Month : JANUARY == 0
    hour : 24 hour, 0 ~ 23
    
    */
    public HuDateTime(int year, int month, int day,
            int hour, int minute, int second) {
        // Month is zero-based, so passing 11 gives December and getMonth later returns 12. The
        // fields are read as wall time in the default zone.
        _hutime( year, month, day, hour, minute, second);
    }

    public HuDateTime( long _time ) {
        _hutime(_time, TimeZone.getDefault() );
    }

    public HuDateTime( long _time, TimeZone _timeZone) {
        _hutime(_time,_timeZone );
    }
    
    public HuDateTime( TimeZone _timeZone ) {
        _hutime(System.currentTimeMillis(), _timeZone );
    }
    
    /**
     * Keeps the current zone and only moves the instant.
     */
    public void setTime( long _time ) {
        _hutime( _time, mTimeZone );
    }
    
    public long getTime(){
        return mTime;
    }
    
    /**
     * Integer division drops the millisecond part, for example 1999 ms gives 1.
     */
    public long getUnixTime() {
        return mTime / SECOND;
    }

    public TimeZone getTimeZone() {
        return mTimeZone;
    }

    /**
     * Keeps the instant and rebuilds the calendar, so the date and hour getters then show the same
     * moment as wall time in the new zone.
     */
    public void setTimeZone(TimeZone _timeZone) {
        _hutime( mTime, _timeZone );
    }

    /**
     * Returns the internal calendar itself, so changing it alters what the getters report but
     * leaves mTime as it was.
     */
    public Calendar getCalendar() {
        return mCalendar;
    }

    private void _hutime(long _time, TimeZone _timeZone) {
        mTime = _time;

        mTimeZone = _timeZone;

        mCalendar = new GregorianCalendar(mTimeZone);

        mCalendar.setTimeInMillis(mTime);
    }
    
    private void _hutime(int year, int month, int day,
            int hour, int minute, int second) {
        // The fields are taken in the default zone, so setting that same zone again does not shift
        // the instant, and mTime is then read back from the calendar.
        this.mCalendar = new GregorianCalendar( year, month, day, hour, minute, second );

        mTimeZone = TimeZone.getDefault();
        mCalendar.setTimeZone( mTimeZone );

        mTime = mCalendar.getTimeInMillis();
    }
    
    /**
     * Does no setup and always returns ERR_OK.
     */
    public static HuError init(){
        return HuError.ERR_OK;
    }

    public String getTimeString(){
        // getHour is the 12-hour field, so 15:05:09 prints as 03:05:09 with no AM/PM marker.
        String result = String.format("%02d:%02d:%02d", getHour(), getMinute(), getSecond());
        return result;
    }
    
    public String getDateString(){
        // %02d only sets a minimum width, so the year prints all its digits while month and day
        // are padded to two.
        String result = String.format("%02d-%02d-%02d", getYear(), getMonth(), getDate());
        return result;
    }
    
    public String getDateString2(){
        String result = String.format("%02d.%02d", getDate(), getMonth());
        return result;
    }
    
    public String getDateString3(){
        String result = String.format("%02d.%02d.%04d", getDate(), getMonth(), getYear());
        return result;
    }

    public long getYear(){
        return mCalendar.get(Calendar.YEAR);
    }
    
    public long getMonth(){
        // Calendar.MONTH counts January as 0, and adding 1 gives 1 to 12.
        return mCalendar.get(Calendar.MONTH) + 0 + 1;
    }

    public long getDate(){
        return mCalendar.get(Calendar.DATE);
    }

    public long getHour(){
        // HOUR is the 12-hour clock field, 0 to 11, while getHourOfDay gives 0 to 23.
        return mCalendar.get(Calendar.HOUR);
    }

    public long getHourOfDay(){
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public long getMinute(){
        return mCalendar.get(Calendar.MINUTE);
    }

    public long getSecond(){
        return mCalendar.get(Calendar.SECOND);
    }
    
    public long getWeek(){
        return mCalendar.get(Calendar.WEEK_OF_YEAR);
    }
    
    public long getWeekOfMonth(){
        return mCalendar.get(Calendar.WEEK_OF_MONTH);
    }

    @Override
    public String toString() {
        return "HuDateTime [mTime=" + mTime
                + ", mTimeZone=" + mTimeZone.toString()
                + ", mCalendar=" + mCalendar.toString() + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same three fields as equals, so equal objects hash alike.
        result = prime * result
                + ((mCalendar == null) ? 0 : mCalendar.hashCode());
        result = prime * result + (int) (mTime ^ (mTime >>> 32));
        result = prime * result
                + ((mTimeZone == null) ? 0 : mTimeZone.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HuDateTime other = (HuDateTime) obj;
        // Equality needs calendar, millis and zone all to match. Calendar.equals also compares the
        // calendar's own settings, such as its zone.
        if (mCalendar == null) {
            if (other.mCalendar != null)
                return false;
        } else if (!mCalendar.equals(other.mCalendar))
            return false;
        if (mTime != other.mTime)
            return false;
        if (mTimeZone == null) {
            if (other.mTimeZone != null)
                return false;
        } else if (!mTimeZone.equals(other.mTimeZone))
            return false;
        return true;
    }
}
