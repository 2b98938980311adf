/*
 * Runs the two halves of a FlipAnimation. On the first end it calls reverse, which swaps the views
 * and restarts the same animation with mirrored angles. It then passes the event to the user
 * listener and sets ended. The second end only refocuses the target view. Start and repeat events
 * go straight to the user listener.
 */
package ro.ralbenex.util.tools;

import android.view.animation.Animation;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;

class FlipAnimationListener implements Animation.AnimationListener {

    WeakReference owner;

    final FlipAnimation flip;

    /* (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // A failure in reverse is logged, and the user listener is still told that the first half
        // ended.
        if (!flip.ended) {
            try {
                flip.reverse();
            }
            catch (Exception e) {
                Logger.logError(e, null);
            }
            /*
             * The first animation has just finished. Call to reverse must be initiated
             */
            flip.userListener.onAnimationEnd(animation);

            flip.ended = true;
        }
        else {
            flip.toView.requestFocus();
        }
    }

    /**
     * Instantiates a new flip animation listener.
     *
     * @param flipAnimation the flip animation
     */
    public FlipAnimationListener(FlipAnimation flipAnimation) {
        owner = new WeakReference<>(flipAnimation);
        // The flip is read back at once and kept in a final strong field, so the weak reference
        // never controls its lifetime.
        flip = (FlipAnimation)owner.get();
    }

    /* (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
        // userListener is assigned in setUserListener before that method creates this listener.
        flip.userListener.onAnimationRepeat(animation);
    }

    /* (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
     */
    @Override
    public void onAnimationStart(Animation animation) {
        flip.userListener.onAnimationStart(animation);

    }

}
