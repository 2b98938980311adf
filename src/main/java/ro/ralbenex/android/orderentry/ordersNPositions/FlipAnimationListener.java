package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.view.animation.Animation;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.util.tools.FlipAnimation;

class FlipAnimationListener implements Animation.AnimationListener {

    final OrderPositionsAdapter adapter;
    WeakReference activityRef;

    /**
     * The owner argument is not stored. The adapter is read from the weak reference right away and
     * kept in a strong field.
     */
    public FlipAnimationListener(OrderPositionsAdapter owner, OrderPositionsAdapter adapterRef) {
        activityRef = new WeakReference<>(adapterRef);
        adapter = (OrderPositionsAdapter) activityRef.get();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        System.out.println("Flip Animation End ---------------------");


        // Drops the finished animation from flipAnimations by its id, so the map only holds
        // animations still running.
        if (adapter.flipAnimations.containsKey(((FlipAnimation) animation).getAnimationId())) {
            System.out.println(new StringBuilder("Will remove animation id: ").append(((FlipAnimation) animation).getAnimationId()).toString());
            adapter.flipAnimations.remove(((FlipAnimation) animation).getAnimationId());
        }

        // Wakes the update thread, which waits on the row lock. Any exception, including one from
        // a null updateThread, is logged instead of leaving the animation callback.
        try {
            LockWaitThread lockWaitThread = adapter.updateThread;
            // wake the thread waiting on the row lock once the animation has finished
            synchronized (lockWaitThread.owner.rowLock) {
                lockWaitThread.animationEnded = true;
                lockWaitThread.owner.rowLock.notify();
            }

        } catch (Exception e) {
            Logger.logError(e, null);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
