package ro.ralbenex.android.templates.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.M;
import androidx.recyclerview.widget.M0;
import androidx.recyclerview.widget.j0;

import equotes.cme.android.R;

import java.util.List;

/**
 * The Templates Adapter
 */
public class TemplateListAdapter extends j0 {
	/**
	 * The list is shared with the manager, so changes there show here after notifying.
	 */
	List templates;
	M fragmentManager;

	@Override
	public M0 n(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v = inflater.inflate(R.layout.templates_row, parent, false);

		// The placeholder argument is passed as null.
		return new TemplateViewHolder(this, v, null);
	}

	public void setFragmentManager(M fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	TemplateListAdapter(M fragmentManager, BaseTemplatesFragment templatesFragment, List list) {
		this.templates = list;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public int c() {
		return templates.size();
	}

	@Override
	public void m(final M0 holder, int position) {
		final TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
		final Template currentTemplate = (Template) templates.get(position);

		// Null entries keep whatever text the recycled holder last showed.
		if (currentTemplate != null) {
			final String contractNm = currentTemplate.getName();

			viewHolder.contractText.setText(contractNm);
			viewHolder.favoriteCheckBox.setChecked((currentTemplate
					.getFavorite().equals("true")));
		}
	}
}
