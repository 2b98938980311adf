/*
 * Binds Template objects to templates_row views, showing each name and a favorite checkbox. The
 * list is the live one held by TemplatesManager, and holders read and change it through the
 * templates field. The fragment manager is replaced whenever a page fetches the cached adapter
 * again, and holders use it to pop the back stack.
 */
package ro.ralbenex.android.templates.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.util.List;

/**
 * The Templates Adapter
 */
public class TemplateListAdapter extends RecyclerView.Adapter {
	List templates;
	FragmentManager fragmentManager;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v = inflater.inflate(R.layout.templates_row, parent, false);

		// Every holder gets this adapter, so it can reach the shared list and the fragment
		// manager.
		return new TemplateViewHolder(this, v, null);
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	TemplateListAdapter(FragmentManager fragmentManager, BaseTemplatesFragment templatesFragment, List list) {
		this.templates = list;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public int getItemCount() {
		return templates.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
		final Template currentTemplate = (Template) templates.get(position);

		if (currentTemplate != null) {
			final String contractNm = currentTemplate.getName();

			viewHolder.contractText.setText(contractNm);
			// The box is checked only for the exact string "true", and getFavorite must not be
			// null.
			viewHolder.favoriteCheckBox.setChecked((currentTemplate
					.getFavorite().equals("true")));
		}
	}
}
