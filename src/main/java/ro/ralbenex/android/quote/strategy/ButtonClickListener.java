/*
 * Routes clicks on the strategy builder's buttons: clearing legs, opening templates, adding a leg,
 * and confirming a request for quotes. The leg edits first change the strategy held by
 * StrategyManager, then repopulate the fragment, refresh its order button and update the leg list,
 * so the views read the changed strategy. Views with other ids fall through to the empty default.
 */
package ro.ralbenex.android.quote.strategy;

import android.view.View;
import android.widget.TextView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.templates.pages.TemplatesFragment;
import ro.ralbenex.util.tools.DialogManager;

class ButtonClickListener implements View.OnClickListener {
  final StrategyBuilderFragment owner;
  WeakReference ownerRef;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.clear_legs_button:
        // The reset runs before populateStrategy and the full adapter refresh, so both see the
        // reset strategy; every row is redrawn since any of them may have changed.
        StrategyManager.getInstance().resetStrategy(true);
        StrategyBuilderFragment strategyFragment = this.owner;
        strategyFragment.populateStrategy(StrategyManager.getInstance().getStrategy());
        this.owner.refreshOrderButtonState();
        this.owner.legsRecyclerView.getAdapter().notifyDataSetChanged();
        return;
      case R.id.linear_layout_templates:
        this.owner.openScreen(TemplatesFragment.class);
        return;
      case R.id.plus_button_add_strategy:
        // A new leg starts as buy with an empty symbol and quantity 1.
        StrategyManager.getInstance().addLeg(LegSide.buy, "", 1);
        this.owner.refreshOrderButtonState();
        StrategyBuilderFragment strategyFragment2 = this.owner;
        strategyFragment2.populateStrategy(StrategyManager.getInstance().getStrategy());
        // The list scrolls to the last index and notifies an insert at that index once the new
        // leg is in place.
        this.owner.legsRecyclerView.scrollToPosition(this.owner.legAdapter.getItemCount() - 1);
        this.owner.legsRecyclerView.getAdapter().notifyItemInserted(this.owner.legAdapter.getItemCount() - 1);
        return;
      case R.id.rfq_button:
        StrategyBuilderFragment strategyFragment3 = this.owner;
        ErrorCode errorCode = ErrorCode.REQUEST_QUOTES;
        int selectedLegIndex = StrategyBuilderFragment.DEFAULT_LEG_INDEX;
        BaseDialogFragment dialog = BaseDialogFragment.create(errorCode);
        Logger.log("REQUEST_QUOTES Dialog is showing", Thread.currentThread().getStackTrace());
        dialog.inflateView(R.layout.uds_dialog);
        View d = dialog.getDialogView();
        ((TextView) d.findViewById(R.id.id_uds_type_title)).setText(R.string.id_rfq_requestquote);
        // The dialog body is the submit-strategy label, a space and the strategy name, then a
        // blank line, then the leg description from StrategyManager.
        StringBuilder sb = new StringBuilder(1);
        sb.append(strategyFragment3.getString(R.string.id_rfq_submitstrategy)
            .concat(" ".concat(StrategyManager.getInstance().getStrategy().getName())));
        sb.append("\n");
        sb.append("\n");
        sb.append(StrategyManager.getInstance().describeLegs(strategyFragment3.getContext()));
        ((TextView) d.findViewById(R.id.id_uds_type_dialog)).setText(sb.toString());
        dialog.putButtonLabel(-2, R.string.id_text_no);
        // Yes calls the fragment's onRequestQuotesConfirmed with the dialog and button index; No
        // has only a label.
        dialog.setButton(-1, R.string.id_text_yes, (dialogInterface, i) -> {
          strategyFragment3.onRequestQuotesConfirmed(dialogInterface, i);
        });
        DialogManager.getInstance().sendShow(dialog);
        return;
      default:
    }
  }

  /**
   * The fragment is read from the weak reference once and kept in the final owner field that every
   * click uses.
   */
  public ButtonClickListener(StrategyBuilderFragment strategyFragment) {
    this.owner = (StrategyBuilderFragment) (this.ownerRef = new WeakReference(strategyFragment)).get();
  }

}
