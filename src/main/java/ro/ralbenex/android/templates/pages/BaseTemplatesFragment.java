/*
 * Base for one templates page. It inflates a vertical RecyclerView and attaches the adapter that
 * TemplatesManager caches for the page's filter, so the list and its adapter outlive the page's
 * views. Subclasses only choose the filter.
 */
package ro.ralbenex.android.templates.pages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import ro.ralbenex.android.BaseFragment;

public abstract class BaseTemplatesFragment extends BaseFragment {

	/**
	 * Read by TemplatesManager.getAdapter to pick the cached adapter for this page.
	 */
	protected TemplateFilter filter;
	private RecyclerView recyclerView;
	private TemplateListAdapter adapter;

	public BaseTemplatesFragment(TemplateFilter filter) {
		this.filter = filter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.templates_object,null);
		recyclerView = (RecyclerView) v.findViewById(R.id.recycleView_templates);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		// Rows pop the back stack of the parent fragment's parent manager, so the page must be
		// hosted as a child fragment, or getParentFragment returns null.
		adapter = TemplatesManager.getInstance().getAdapter(getParentFragment().getParentFragmentManager(), this);
		recyclerView.setAdapter(adapter);
		return v;
	}

}
