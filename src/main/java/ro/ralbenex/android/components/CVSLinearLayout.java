/*
 * Linear layout that relays the start and end of animations run on itself to a listener set from
 * outside, passing the current animation.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class CVSLinearLayout extends LinearLayout{
	private Animation.AnimationListener animationListener;
	
	public CVSLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void clearAnimationListener(){
		animationListener = null;
	}
	
	public void setAnimationListener(Animation.AnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// Nothing is relayed while no listener is set or after clearAnimationListener.
		if (animationListener != null) {
			animationListener.onAnimationEnd(getAnimation());
		}
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (animationListener != null) {
			animationListener.onAnimationStart(getAnimation());
		}
	}
}
