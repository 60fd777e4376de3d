/*
 * Shows a countdown duration as days, hours, minutes and seconds on nine image views whose
 * backgrounds are frame animations. Each tick hands milliseconds to onTimeChanged. It splits them
 * into nine digits with get24HourDigits, maps them to animation resources through
 * getDigitDrawables and the per-position helpers, sets the backgrounds and starts the animations
 * that should flip. The previous digit array is kept in last so hour and minute digits flip only
 * when they change. The static helpers also offer a 12-hour split of a Time value.
 */
package com.brisarix.clock.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisarix.myclock.R;

import java.util.HashMap;
import java.util.Map;

public class FlipClock extends BaseLinearLayoutClock {
	/**
	 * Day digits run from hundreds down to units; in the other pairs, suffix 0 is the tens digit
	 * and suffix 1 the units digit.
	 */
	private ImageView day0, day1, day2;
	private ImageView hour0, hour1;
	private ImageView minute0, minute1;
	private ImageView sec0, sec1;

	public FlipClock(Context context) {
		this(context, null);
	}

	public FlipClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the parent attaches the layout and returns this view, so the
		// lookups below search the inflated children.
		LinearLayout root = (LinearLayout)li.inflate(R.layout.inc_flipclock, this);



		day0 = (ImageView)root.findViewById(R.id.dcDay0);
		day1 = (ImageView)root.findViewById(R.id.dcDay1);
		day2 = (ImageView)root.findViewById(R.id.dcDay2);
		hour0 = (ImageView)root.findViewById(R.id.dcHour0);
		hour1 = (ImageView)root.findViewById(R.id.dcHour1);
		minute0 = (ImageView)root.findViewById(R.id.dcMinute0);
		minute1 = (ImageView)root.findViewById(R.id.dcMinute1);
		sec0 = (ImageView)root.findViewById(R.id.dcSec0);
		sec1 = (ImageView)root.findViewById(R.id.dcSec1);


	}
	/**
	 * Formats the same split as get24HourDigits as text, adding the day part only when at least
	 * one whole day remains; 90061000 ms gives "1 Day(s), 1 Hour(s), 1 Minute(s), 1 Sec(s)".
	 */
	private void getCoundownTime(long countdown_time,StringBuilder time) {
		int count_seconds = (int) (countdown_time/1000) % 60;
		int count_minute = (int) (countdown_time/1000) / 60;
		int count_hours = count_minute / 60;
		count_minute = count_minute % 60;
		int days = count_hours / 24;
		count_hours = count_hours % 24;
		if(days > 0){
			time.append(days).append(" Day(s), ");

		}
		time.append(count_hours).append(" Hour(s), ").append(count_minute).append(" Minute(s), ").append(count_seconds).append(" Sec(s)");
	}

	/**
	 * Digits of the previous tick; null until the first call, so that call flips every hour and
	 * minute digit.
	 */
	int[] last = null;

	@Override
	public void onTimeChanged(long millis) {
		// Passing true selects the day-mode handling of the hour tens and units digits.
		int[] vals = get24HourDigits( millis );
		int[] drawables = getDigitDrawables(true, vals);
		day0.setBackgroundResource(drawables[0]);
		day1.setBackgroundResource(drawables[1]);
		day2.setBackgroundResource(drawables[2]);
		hour0.setBackgroundResource(drawables[3]);
		hour1.setBackgroundResource(drawables[4]);
		minute0.setBackgroundResource(drawables[5]);
		minute1.setBackgroundResource(drawables[6]);
		sec0.setBackgroundResource(drawables[7]);
		sec1.setBackgroundResource(drawables[8]);
		// Seconds always animate. Day digits animate only when nonzero, hours and minutes only when
		// they changed since the last tick.
		startAnimation( sec0 );
		startAnimation( sec1 );
		if( vals[0] != 0 ){
			startAnimation( day0 );
		}
		if( vals[1] !=0 ){
			startAnimation(day1);
		}
		if( vals[2] != 0 ) {
			startAnimation( day2 );
		}
		if( last == null || vals[3] != last[3] ) startAnimation( hour0 );
		if( last == null || vals[4] != last[4] ) startAnimation( hour1 );
		if( last == null || vals[5] != last[5] ) startAnimation( minute0 );
		if( last == null || vals[6] != last[6] ) startAnimation( minute1 );
		last = vals;
	}

	/**
	 * Posting defers the start until the view's queued work runs, after the background set in
	 * onTimeChanged is in place; that background must be an AnimationDrawable or the cast throws.
	 */
	private void startAnimation( final ImageView iv ) {
		//Enqueue for the next render
		iv.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable frameAnimation = (AnimationDrawable)iv.getBackground();
				frameAnimation.start();
			}
		});
	}

	/**
	 * Splits a duration into nine digits; 90061000 ms is 90061 s, which is 1 day, 1 hour, 1 minute
	 * and 1 second, giving 0,0,1,0,1,0,1,0,1.
	 */
	public static int[] get24HourDigits( long cdtime ) {
		int[] ints = new int[9];
		int count_seconds = (int) (cdtime/1000) % 60;
		int count_minute = (int) (cdtime/1000) / 60;
		int count_hours = count_minute / 60;
		count_minute = count_minute % 60;
		int days = count_hours / 24;
		count_hours = count_hours % 24;

		// The three day digits cover 0 to 999 days.
		ints[0] = days/100;
		ints[1] = (days/10) % 10;
		ints[2] = days%10;
		ints[3] = count_hours / 10;
		ints[4] = (count_hours % 10);
		ints[5] = count_minute / 10;
		ints[6] = (count_minute % 10);
		ints[7] = count_seconds/ 10;
		ints[8] = (count_seconds % 10);
		System.out.println(days+"/"+count_hours+"/"+count_minute+"/"+count_seconds);
		return ints;
	}

	public static int[] get12HourDigits( Time time ) {
		int[] ints = new int[4];

		// An hour value of 0 stands for 12, so both midnight and noon give digits 1 and 2; 10 and
		// 11 give 1 followed by 0 or 1, and 13 gives 0 and 1.
		int hour = time.hour % 12;

		ints[0] = hour == 0 || hour > 9 ? 1 : 0; //Handle 00:xx
		ints[1] = hour == 0 ? 2 : hour % 10; //Handle 00:xx
		ints[2] = time.minute / 10;
		ints[3] = time.minute % 10;

		return ints;
	}

	/**
	 * Returns one resource per view in the order day0 to sec1; only the hour digits depend on
	 * usingDay, and the minute and second units go straight through the map because they run from
	 * 0 to 9.
	 */
	public static int[] getDigitDrawables( boolean usingDay, int[] ints ) {
		int[] drawables = new int[]{
				getDay0Drawable(ints[0]),

				getDay0Drawable(ints[1]),
				getDay0Drawable(ints[2]),

				getHour0Drawable(usingDay, ints[3]),
				getHour1Drawable(usingDay, ints[3], ints[4]),

				getMinute0Drawable(ints[5]),
				mod10DigitToDrawable.get(ints[6]),

				getSecond0Drawable(ints[7]),
				mod10DigitToDrawable.get(ints[8])


		};
		return drawables;
	}

	/**
	 * Keyed by digit 0 to 9; each value is the animation that flips from that digit to the next,
	 * with 9 wrapping to 0.
	 */
	public static final Map<Integer, Integer> mod10DigitToDrawable = new HashMap<Integer, Integer>();
	static {
		mod10DigitToDrawable.put(0, R.anim.flip_r_0_1);
		mod10DigitToDrawable.put(1, R.anim.flip_r_1_2);
		mod10DigitToDrawable.put(2, R.anim.flip_r_2_3);
		mod10DigitToDrawable.put(3, R.anim.flip_r_3_4);
		mod10DigitToDrawable.put(4, R.anim.flip_r_4_5);
		mod10DigitToDrawable.put(5, R.anim.flip_r_5_6);
		mod10DigitToDrawable.put(6, R.anim.flip_r_6_7);
		mod10DigitToDrawable.put(7, R.anim.flip_r_7_8);
		mod10DigitToDrawable.put(8, R.anim.flip_r_8_9);
		mod10DigitToDrawable.put(9, R.anim.flip_r_9_0);
	}

	public static int getDay0Drawable(int val) {
		// A zero day digit uses its own resource instead of the map entry for 0.
		return  val == 0 ? R.anim.flip_r_1_0 : mod10DigitToDrawable.get(val);
	}
	public static int getHour0Drawable(boolean usingDay, int val) {
		// A tens-of-hours digit of 2 uses a separate resource chosen by mode; other values use the
		// map.
		return  (usingDay && val==2) ? R.anim.flip_r_2_0 : (!usingDay && val == 2) ? R.anim.flip_r_1_0 : mod10DigitToDrawable.get(val);
	}


	/**
	 * With usingDay, 23 (reached from 00) uses a dedicated resource. Without it, 01 uses one too.
	 */
	public static int getHour1Drawable(boolean usingDay, int hour0, int hour1) {
		return ( usingDay && hour0 == 2 && hour1 == 3) ? R.anim.flip_r_3_0 : (!usingDay && hour0 == 0 && hour1 == 1) ? R.anim.flip_r_2_1 : mod10DigitToDrawable.get(hour1);
	}
	public static int getMinute0Drawable(int val) {
		// Tens of minutes stop at 5, so 5 uses a resource that wraps to 0 instead of the map
		// entry.
		return val == 5 ? R.anim.flip_r_5_0 : mod10DigitToDrawable.get(val);
	}
	public static int getSecond0Drawable(int val) {
		// Same wrap at 5 as the minute tens, since tens of seconds also stop at 5.
		return val == 5 ? R.anim.flip_r_5_0 : mod10DigitToDrawable.get(val);
	}

}
