package com.pi.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.pi.CricketBuddy.R;
import com.brisarix.clock.ui.FlipClock;

import java.util.Date;
import java.util.TimeZone;

/**
 * Countdown screen that hands over to AllMatchesActivity when time runs out or the user touches
 * anything.
 */
public class TournamentCountdown extends Activity
{
	Context context;
	FlipClock cwClock;
	static TimeZone tz = TimeZone.getDefault();
	CountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tournament_countdown);

		context = this;
		cwClock = (FlipClock) findViewById(R.id.cwClock);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		showTimer();
	}

	/**
	 * This also runs from the timer and when little time is left, so any of these paths leaves the
	 * screen.
	 */
	@Override
	public void onUserInteraction()
	{
		Intent mainIntent = new Intent(context, AllMatchesActivity.class);
		startActivity(mainIntent);
		finish();

		super.onUserInteraction();
	}

	private void showTimer()
	{
		// Tournament start, in the form "dd-MMM-yyyy HH:mm:ss"
		Date match_date = new Date("13-Feb-2015 22:00:00");
		// The string is parsed in the device's zone; adding that zone's offset at the date, summer
		// time included, reads it as UTC, one moment on every device. With an offset of +1 hour
		// (3,600,000 ms), the countdown ends at 23:00 local time, 22:00 UTC.
		long interval = match_date.getTime() + tz.getOffset(match_date.getTime()) - System.currentTimeMillis();

		// With 5 seconds or less remaining, no countdown is shown.
		if (interval > 5000)
		{
			mCountDownTimer = new CountDownTimer(interval, 1000) {

				@Override
				public void onFinish() {
					mCountDownTimer.cancel();
					onUserInteraction();
				}

				@Override
				public void onTick(long millisUntilFinished) {
					cwClock.onTimeChanged(millisUntilFinished);
				}
			}.start();
		}
		else
			onUserInteraction();
	}

	@Override
	protected void onDestroy() {
		if (mCountDownTimer != null)
			mCountDownTimer.cancel();
		super.onDestroy();
	}

}
