/*
 * List adapter whose rows are category display names. Each removal maps the display name back to
 * its id through NewsCategories and removes that id from SearchManager history. Delete mode shows
 * a delete button on every row except the first and hides the arrow.
 */
package ro.ralbenex.android.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import equotes.cme.android.R;

import java.util.ArrayList;

/**
 * History list of display names whose remove calls also delete the entry's id from the search
 * history.
 */
public class CategoryAdapter extends ArrayAdapter<String>{
	

	private boolean deleteMode = false;
	
	/**
	 * Behaves the same as removeCategory, so removals through the base API also clear the history
	 * entry.
	 */
	@Override
	public void remove(String object) {
		super.remove(object);
		
		SearchManager.getInstance().removeHistory(NewsCategories.getInstance().getIdForDisplayName(object));
	}
	
	public CategoryAdapter(Context applicationContext, ArrayList<String> history){
		super(applicationContext, R.layout.news_categories_row,R.id.categoryNameTxtView, history);
	}

	public void removeCategory(String string){
		super.remove(string);
		
		SearchManager.getInstance().removeHistory(NewsCategories.getInstance().getIdForDisplayName(string));
	}
	
	public void setDeleteMode(boolean deleteMode){
		this.deleteMode=deleteMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		Button deleteButton = (Button) view.findViewById(R.id.deleteBtn);
		ImageView imageview =  (ImageView) view.findViewById(R.id.right_arrow_img);
		if (deleteMode) {
			// The first row never gets a delete button; INVISIBLE keeps its space so the rows stay
			// aligned.
			if(position==0){
				deleteButton.setVisibility(View.INVISIBLE);
			}else{
				deleteButton.setVisibility(View.VISIBLE);
			}
			imageview.setVisibility(View.GONE);
		} else {
			// Outside delete mode the button is GONE and takes no space.
			deleteButton.setVisibility(View.GONE);
			imageview.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
