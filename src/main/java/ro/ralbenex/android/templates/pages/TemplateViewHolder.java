/*
 * Row holder that handles three kinds of click itself. The info button builds a detail dialog from
 * the template's HTML description, and the dialog is shown once the page loads. The checkbox sets
 * the template's favorite flag, drops the row when the favorites tab is active, and rebuilds the
 * favorites. A tap on the row hands the template's legs to StrategyManager and pops the back
 * stack.
 */
package ro.ralbenex.android.templates.pages;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.util.List;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.strategy.StrategyManager;

class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	TextView contractText;
	CheckBox favoriteCheckBox;
	final TemplateListAdapter adapter;
	private ImageButton infoButton;
	private RelativeLayout rowLayout;

	TemplateViewHolder(TemplateListAdapter a, View v, TemplatesPlaceholder h) {
		super(v);
		this.adapter = a;
		infoButton = (ImageButton) v.findViewById(R.id.btn_info_templates);
		contractText = (TextView) v.findViewById(R.id.txtView_contract);
		favoriteCheckBox = (CheckBox) v.findViewById(R.id.chkBox_isFavorite_templates);
		rowLayout = (RelativeLayout) v.findViewById(R.id.layoutRowTemplates);

		// All three views share this listener, and onClick dispatches on the clicked view's id.
		rowLayout.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		favoriteCheckBox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_info_templates:
			final int position = getAdapterPosition();
			final BaseDialogFragment df = BaseDialogFragment.create(ErrorCode.TEMPLATE_DETAIL);
			df.inflateView(R.layout.templates_dialog);
			View dialogView = df.getDialogView();

			String data = ((Template) adapter.templates.get(position))
					.getDescription();

			// The OK button only dismisses the dialog.
			df.setButton(
					AlertDialog.BUTTON_POSITIVE,
					R.string.id_text_ok,
					new TemplateDismissListener(this));

			WebView wView = (WebView) dialogView.findViewById(R.id.webview);

			wView.loadData(data, "text/html", "utf-8");

			// The dialog is not shown here; TemplateDetailWebViewClient shows it through
			// DialogManager when the page finishes loading.
			wView.setWebViewClient(new TemplateDetailWebViewClient(this, df));
			break;
		case R.id.chkBox_isFavorite_templates:
			// NO_POSITION means the row is not bound to an item any more, so the click is ignored.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			// A CheckBox toggles before its click listener runs, so isChecked already gives the
			// new state.
			if (favoriteCheckBox.isChecked()) {
				((Template) adapter.templates.get(getAdapterPosition())).setFavorite("true");
			} else {
				((Template) adapter.templates.get(getAdapterPosition())).setFavorite("false");
				// Tab 0 is the favorites page, so there the adapter's list is the favorites list
				// and an unchecked row leaves it. For example, with 5 favorites and row 1
				// unchecked, index 1 is removed and rows 1 to 3 of the remaining 4 are rebound.
				if (TemplatesManager.getInstance().isFirstTabSelected()) {
					int removed = getAdapterPosition();
					adapter.templates.remove(removed);

					adapter.notifyItemRemoved(removed);

					adapter.notifyItemRangeChanged(removed, adapter.templates.size() - removed);
				}
			}
			// Template objects are shared by both lists, so the flag set above is seen when
			// favorites and their ids are rebuilt from all templates.
			TemplatesManager.getInstance().updateFavorites();
			break;

		case R.id.layoutRowTemplates:
			List list = ((Template) adapter.templates
					.get(getAdapterPosition())).getLanguages();

			// The legs go to StrategyManager, then the page's fragment manager pops the templates
			// screen.
			StrategyManager.getInstance().setLegs(list);

			adapter.fragmentManager.popBackStack();
			break;
		}

	}

}
