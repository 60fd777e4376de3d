package com.brisarix.clock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.TimeZone;

/**
 * LinearLayout base of the clocks. It keeps no time of its own: the owner pushes each new time
 * through onTimeChanged (the countdown screens call it from a CountDownTimer tick).
 */
public abstract class BaseLinearLayoutClock extends LinearLayout implements Clock {
	protected TimeZone mTimeZone = TimeZone.getDefault();

	public BaseLinearLayoutClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setTimeZone(TimeZone zone) {
		mTimeZone = zone;
	}
}
