/*
 * View pager that logs an IllegalArgumentException thrown while handling touches and reports the
 * event as not taken instead of letting it propagate.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

import ro.ralbenex.android.about.Logger;

public final class CVSViewPager extends ViewPager {

	public CVSViewPager(Context context, AttributeSet attrs) {
		// A null context fails here with a NullPointerException before the superclass constructor
		// runs.
		super(Objects.requireNonNull(context), attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Logger.logException(e, null);
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Logger.logException(e, null);
			return false;
		}
	}
}
