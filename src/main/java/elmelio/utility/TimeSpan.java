/*
 * Wraps a millisecond count and splits it into days, hours, minutes, seconds and milliseconds by
 * division and remainder. The text forms show only minutes and seconds, so 1h 2m 3s prints as
 * 02:03.
 */
package elmelio.utility;

import android.annotation.SuppressLint;

public class TimeSpan {

	public TimeSpan(int days, int hours, int minutes, int seconds){
		// The L suffixes make each product long, so 30 days (2,592,000,000 ms) does not overflow
		// int.
		Ticks = seconds*1000L + minutes*60L*1000 + hours*60L*60*1000 + days*24L*60*60*1000;
	}
	
	public TimeSpan(long ticksInMilliseconds){
		Ticks = ticksInMilliseconds;
	}
	
	public long Ticks = 0;
	
	public long getTotalMilliseconds() {
		return Ticks;
	}
	
	public long getMilliseconds() {
		return (int)(this.Ticks % 1000);
	}
	
	public int getSeconds() {
		return (int)(this.Ticks/1000 % 60);
	}
	
	public int getMinutes() {
		return (int)(this.Ticks/(60*1000) % 60);
	}
	
	public int getHours() {
		return (int)(this.Ticks/(60*60*1000) % 24);
	}
	
	public int getDays() {
		return (int)(this.Ticks/(24*60*60*1000));
	}
	
	public int getTotalDays() {
		return (int)(this.Ticks/(24*60*60*1000));
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public String toString() {
		return String.format("%02d:%02d", getMinutes(), getSeconds());
	}
	
	public String toLongString() {
		return String.format("%02d:%02d:%02d", getMinutes(), getSeconds(), getMilliseconds());
	}
	
	public String toMinSecString() {
		return String.format("%02d:%02d", getMinutes(), getSeconds());
	}		
}
