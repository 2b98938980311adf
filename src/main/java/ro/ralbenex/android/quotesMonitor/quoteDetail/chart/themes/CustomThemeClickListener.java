/*
 * Handles clicks in the custom theme editor. The four color swatches and the done button share
 * this listener and are told apart by view id. A swatch click clears every border and label
 * highlight, makes that swatch the one the color picker paints, and shows its border and white
 * label. Done saves the custom theme and leaves the screen by popping the back stack.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes;

import android.view.View;
import android.widget.TextView;

import equotes.cme.android.R;

import ro.ralbenex.request.ChartSettingsStore;

public class CustomThemeClickListener implements View.OnClickListener {

    final CustomThemeFragment owner;
    public CustomThemeClickListener(CustomThemeFragment fragmentParam) {
        owner = fragmentParam;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backgroundView:
                // Clearing all four first leaves exactly one swatch highlighted.
                owner.hideBorders();
                owner.resetTextColors();
                owner.selectedView = owner.backgroundView;
                this.owner.backgroundBorder.setVisibility(View.VISIBLE);
                this.owner.backgroundText.setTextColor(this.owner.activeTextColor);
                break;

            case R.id.dataView:
                owner.hideBorders();
                owner.resetTextColors();
                owner.selectedView = owner.dataView;
                this.owner.dataBorder.setVisibility(View.VISIBLE);
                this.owner.dataText.setTextColor(this.owner.activeTextColor);
                break;

            case R.id.gridView:
                owner.hideBorders();
                owner.resetTextColors();
                owner.selectedView = owner.gridView;
                this.owner.gridBorder.setVisibility(View.VISIBLE);
                this.owner.gridText.setTextColor(this.owner.activeTextColor);
                break;

            case R.id.infoView:
                owner.hideBorders();
                owner.resetTextColors();
                owner.selectedView = owner.infoView;
                this.owner.infoBorder.setVisibility(View.VISIBLE);
                this.owner.infoText.setTextColor(this.owner.activeTextColor);
                break;

            case R.id.doneChartBtn:
                // Saves before popping, so the stored custom theme holds the current colors;
                // control then falls into default, which does nothing.
                ChartSettingsStore.getInstance().saveCustomTheme();
                owner.getParentFragmentManager().popBackStack();

            default:
                break;
        }
    }
}
