/*
 * Long-click listener that hands the view to its fragment's onStrategyNameLongClick and returns
 * true, so the long click is consumed.
 */
package ro.ralbenex.android.optionchain.ui;

import android.view.View;

public final class RowLongClickListener implements View.OnLongClickListener
{
    public final OptionsChainFragment fragment;

    public RowLongClickListener(OptionsChainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        this.fragment.onStrategyNameLongClick(view);
        return true;
    }
}
