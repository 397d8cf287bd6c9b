/*
 * Wraps milliseconds since the epoch and converts them to and from text with minute precision. Day
 * checks are done against local midnight.
 */
package elmelio.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A point in time in milliseconds since the epoch (its ticks).
 */
public class DateTime {
	
	private static final String FORMAT = "yyyy-MM-dd HH:mm";
	
	private final long ticks;
	
	public DateTime(long ticks){
		this.ticks = ticks;
	}
	
	public static DateTime Now(){
		return new DateTime(System.currentTimeMillis());
	}
	
	/**
	 * Midnight at the start of the current day, local time
	 */
	public static DateTime today(){
		return new DateTime(startOfDay(System.currentTimeMillis()));
	}
	
	/**
	 * Reads "yyyy-MM-dd" or "yyyy-MM-dd HH:mm"
	 */
	public static DateTime parse(String text) throws ParseException {
		// Text longer than 10 characters is read with hours and minutes; shorter text is read with
		// the date part only.
		String format = text.length() > 10 ? FORMAT : FORMAT.substring(0, 10);
		// Locale.US fixes the digits and symbols, so parsing does not depend on device settings.
		return new DateTime(new SimpleDateFormat(format, Locale.US).parse(text).getTime());
	}
	
	public long getTicks(){
		return ticks;
	}
	
	public boolean isToday(){
		// Compares local midnights, so any two times on the same calendar day match, whatever
		// their hours.
		return startOfDay(ticks) == startOfDay(System.currentTimeMillis());
	}
	
	public TimeSpan subtract(DateTime other){
		return new TimeSpan(ticks - other.ticks);
	}
	
	private static long startOfDay(long ticks){
		// Uses the default time zone, so day boundaries follow the device.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ticks);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	
	@Override
	public String toString() {
		// Formats down to the minute, so seconds are dropped.
		return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(ticks);
	}
}
