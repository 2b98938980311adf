/*
 * Toolbar that, when its action view collapses, hides the first progress bar found among its
 * descendants.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

public class CVSToolbar extends Toolbar{

	public CVSToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	/**
	 * Searches children in order and returns at the first progress bar or the first nested group,
	 * whose search result is returned even when null; a null root gives null.
	 */
	private ProgressBar findProgressBar(ViewGroup root){
		if(root == null){
			return null;
		}
		
		ProgressBar result = null;
		
		for(int i = 0; i < root.getChildCount(); i++){
			View child = root.getChildAt(i);
			if(child instanceof ProgressBar){
				result = (ProgressBar) child;
				break;
			}
			
			// only the first nested group is searched
			if(child instanceof ViewGroup){
				result = findProgressBar((ViewGroup) child);
				break;
			}
		}
		
		return result;
	}
	@Override
	public void collapseActionView() {
		super.collapseActionView();
		ProgressBar bar = findProgressBar(this);
		if(bar != null){
			bar.setVisibility(View.GONE);
		}
	}

}
