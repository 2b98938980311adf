/*
 * Declares the view references of the quote settings screen as public final fields on a
 * ViewDataBinding, so each is assigned once and can be read directly by listeners and fragments.
 * Subclasses must implement setViewModel and setTickerModel. The protected viewModel field holds
 * the QuoteSettingsViewModel that the bound views read from and write back to. The constructor
 * passes the binding component, the root view and the observable field count to the superclass,
 * then stores each view in its field.
 */
package ro.ralbenex.android.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import ro.ralbenex.android.quotes.QuoteSettingsFragment;
import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

public abstract class AbstractSettingsBinding extends ViewDataBinding {
    public final ImageButton btnAddFavorite;
    public final ImageButton btnEditFavorite;
    public final EditText edtFavoriteQuotes;
    public final LinearLayout layoutFavoriteQuotes;
    public final LinearLayout layoutTickerOptions;
    public final RadioButton radioFirst;
    public final RadioGroup radioGroupSort;
    /**
     * Protected and not final, unlike the view fields, so it can be replaced after construction,
     * for example by a subclass's setViewModel.
     */
    protected QuoteSettingsViewModel viewModel;
    public final SwitchCompat switchAutoRefresh;
    public final SwitchCompat switchCompactView;
    public final SwitchCompat switchDarkMode;
    public final SwitchCompat switchFavoriteAlerts;
    public final SwitchCompat switchInfoTicker;
    public final SwitchCompat switchPriceAlerts;
    public final SwitchCompat switchSoundAlerts;
    public final SwitchCompat switchVibrate;

    public abstract void setViewModel(QuoteSettingsViewModel quoteSettingsViewModel);
    public abstract void setTickerModel(QuoteSettingsFragment quoteSettingsFragment);

    /**
     * Argument order does not follow field order. The first switch becomes switchInfoTicker and
     * the eighth becomes switchVibrate, while the two LinearLayouts fill layoutFavoriteQuotes and
     * layoutTickerOptions in that order. A subclass must therefore pass its views in exactly this
     * positional sequence, or a field will hold the wrong widget without any error.
     */
    protected AbstractSettingsBinding(Object obj, View view, int i, SwitchCompat switchCompat, EditText editText, ImageButton imageButton, ImageButton imageButton2, LinearLayout linearLayout, RadioButton radioButton, RecyclerView recyclerView, RadioGroup radioGroup, SwitchCompat switchCompat2, SwitchCompat switchCompat3, SwitchCompat switchCompat4, SwitchCompat switchCompat5, SwitchCompat switchCompat6, SwitchCompat switchCompat7, TextView textView, SwitchCompat switchCompat8, LinearLayout linearLayout2, RadioButton radioButton2) {
        super(obj, view, i);
        this.switchInfoTicker = switchCompat;
        this.edtFavoriteQuotes = editText;
        this.btnAddFavorite = imageButton;
        this.btnEditFavorite = imageButton2;
        this.layoutFavoriteQuotes = linearLayout;
        this.radioFirst = radioButton;
        this.radioGroupSort = radioGroup;
        this.switchAutoRefresh = switchCompat2;
        this.switchCompactView = switchCompat3;
        this.switchDarkMode = switchCompat4;
        this.switchFavoriteAlerts = switchCompat5;
        this.switchPriceAlerts = switchCompat6;
        this.switchSoundAlerts = switchCompat7;
        this.switchVibrate = switchCompat8;
        this.layoutTickerOptions = linearLayout2;
    }
}
