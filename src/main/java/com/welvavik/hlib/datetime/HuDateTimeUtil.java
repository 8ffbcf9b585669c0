/*
 * Formats instants as fourteen-digit year, month, day, hour, minute and second strings: either the
 * current moment in the default zone or a given millisecond value in UTC.
 */
package com.welvavik.hlib.datetime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class HuDateTimeUtil {
	
	public static String getCurrentTimeString() {
        HuDateTime dt = new HuDateTime();
        
        SimpleDateFormat dtFormat = new SimpleDateFormat( "yyyyMMddHHmmss" );
        String curTime = dtFormat.format( dt.getTime() );
        return curTime;
	}
	
	public static String getTimeString( long msecTime ) {
	    String retVal = null;
	    
	    
	    // Zero means now in the default zone rather than UTC, so the epoch instant itself cannot
	    // be formatted here.
	    if( msecTime == 0 ) {
	        retVal = HuDateTimeUtil.getCurrentTimeString();
	    }
	    else {
            HuDateTime startTime = new HuDateTime(msecTime, TimeZone.getTimeZone("UTC"));
            
            Calendar calendar = startTime.getCalendar();
            retVal = String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", calendar);
        }
	    
	    return retVal;
	}
}
