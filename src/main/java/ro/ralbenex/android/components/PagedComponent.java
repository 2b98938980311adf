/*
 * Tracks the current page index of a paged view and relays page, refresh, item and clear events to
 * the registered PageCallback listeners. Subclasses supply the page count and react in
 * onPageChanged, which runs after the listeners hear of each page move. A PageGestureListener
 * built over this object turns horizontal flings into nextPage or previousPage calls, bounded by
 * position and getPageCount.
 */
package ro.ralbenex.android.components;

import android.view.GestureDetector;

import java.util.ArrayList;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.dragndrop.EditableItem;
import ro.ralbenex.android.quotes.PageCallback;

public abstract class PagedComponent 
{
	private ArrayList<PageCallback> listeners = new ArrayList<PageCallback>();
	/**
	 * nextPage and previousPage move this by one without bounds checks. Only the fling listener
	 * and setPageChanged check the range.
	 */
	public int position;
	
	
	public int getPosition()
	{
		return position;
	}
	
	public void setPosition(int p)
	{
		position = p;
	}
	
    /**
    * Returns the gesture listener that turns horizontal flings
    * into page changes of this component.
    */
	public GestureDetector.SimpleOnGestureListener getGestureListener()
	{
		return gestureListener;
	}
	private PageGestureListener gestureListener = new PageGestureListener(this,null);
	
	@SuppressWarnings("unused")
	private GestureDetector gestureDetector = new GestureDetector(gestureListener);
		
	abstract public int getPageCount();

	abstract public void onPageChanged();

	public void notifyItemSelected(EditableItem item)
	{
		for(int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onRowAdded(item);
		}
	}

	public void notifyRefresh()
	{
		for(int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onRefreshStarted();
		}
	}

	public void nextPage()
	{
		position++;
		Logger.log("notify next page with index: " + position, null, getClass());

		for(int i = 0; i < listeners.size(); i++)
		{
			// Moving forward is reported to each listener as onPageRemoved.
			listeners.get(i).onPageRemoved();
		}
		onPageChanged();
	}
	
	public void clearResources()
	{
		Logger.log("Notify clear resources", null, getClass());
		for (int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).clear();
		}
	}

	public void previousPage()
	{
		position--;
		Logger.log("notify previous page with index: " + position, null, getClass());

		for(int i = 0; i < listeners.size(); i++)
		{
			// Moving back is reported to each listener as onRefreshFinished.
			listeners.get(i).onRefreshFinished();
		}
		onPageChanged();
	}
	
	public void setPageChanged(int index)
	{
		Logger.log("notify page changed with new index: " + index, null, getClass());
		// A negative index is logged and the method returns with nothing changed. An equal index
		// still notifies: for example, setPageChanged(2) at position 2 calls onPageSelected(2) and
		// then onPageChanged.
		if(index < 0)
		{
			Logger.log("Error: Page index is < 0 when trying to notify page changed", null, getClass());
			return;
		}
		if(position != index)
		{
			position = index;
		}
		for(int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onPageSelected(index);
		}
		onPageChanged();
	}

	
	public void notifyItemUpdated(int rowIndex, EditableItem item)
	{
		for(int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onItemChanged(rowIndex, item);
		}
	}

	
	public void addListener(PageCallback def)
	{
		// A listener that is already present, judged by equals, is not added again, so each
		// listener hears each event once.
		if(!listeners.contains(def))
			listeners.add(def);
	}
	public void removeListener(PageCallback def)
	{
		listeners.remove(def);
	}

	public void clearListeners() 
	{
		listeners.clear();
	}
}
