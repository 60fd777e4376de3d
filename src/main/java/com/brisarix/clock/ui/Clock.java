package com.brisarix.clock.ui;

import java.util.TimeZone;

/**
 * Display contract: callers push each new time and the zone to use.
 */
public interface Clock {
	/**
	 * Called when the time changes
	 *
	 * @param timeInMillis
	 * 		The time to show, in milliseconds
	 */
	public void onTimeChanged(long timeInMillis);

	/**
	 * @param zone
	 * 		The timezone to switch to
	 */
	public void setTimeZone(TimeZone zone);
}
