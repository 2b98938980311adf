package ro.ralbenex.android.components;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal flings into page changes. Flings that drift more than 100 px vertically are
 * ignored.
 */
class PageGestureListener extends GestureDetector.SimpleOnGestureListener 
{

	// Need 2 motion events, one for where finger goes down on screen,
	// and one for where finger goes up on screen
	// e1 = down motion
	// e2 = up motion
	// float velocityX = speed of the flick in the x direction
	// float velocityY = speed of the flick in the y direction
	@Override
	public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		try {
			// A swipe needs more than 40 px of horizontal travel and more than 200 px/s of speed.
			if (Math.abs(e1.getY() - e2.getY()) > 100)
				return false;

			// right to left swipe
			if(e1.getX() - e2.getX() > 40 && Math.abs(velocityX) > 200) 
			{
				if(owner.position < owner.getPageCount()-1)
				{
					owner.nextPage();
					return true;
				}
			}
			else if (e2.getX() - e1.getX() > 40 && Math.abs(velocityX) > 200) 
			{
				if(owner.position > 0)
				{
					owner.previousPage();
					return true;
				}
			}
			return false;
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		// If an exception occurs, the event is still reported as consumed.
		return true;
	}

	@Override 
	public boolean onDown (MotionEvent ev) 
	{
		// Returning true on down is needed for the detector to deliver the later fling.
		return true;
	}

	final PagedComponent owner;

	PageGestureListener(PagedComponent o, GestureOwner gesturePkgPvt) 
	{
		owner = o;
	}
}
