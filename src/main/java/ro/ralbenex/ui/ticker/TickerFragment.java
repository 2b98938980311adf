package ro.ralbenex.ui.ticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.binding.FragmentTickerBinding;
import ro.ralbenex.session.quotes.InfoTicker;

/**
 * The info ticker screen (long press on the ticker strip): a switch that shows or hides the strip,
 * and the comma list of symbols it carries, applied with the icon.
 */
public class TickerFragment extends BaseFragment implements ViewContract, ProgressView {

    private FragmentTickerBinding binding;
    private ToggleViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TickerManager manager = TickerManager.INSTANCE;
        binding = FragmentTickerBinding.inflate(inflater, container, false);
        viewModel = new ToggleViewModel();
        viewModel.getShowTicker().set(manager.isVisible());
        binding.setTickerViewModel(viewModel);
        binding.setTickerListener(new ViewCallbackAdapter(this));
        binding.tickerSwitch.setChecked(manager.isVisible());
        binding.tickerSwitch.setOnCheckedChangeListener((button, checked) -> {
            viewModel.getShowTicker().set(checked);
            manager.setVisible(checked);
            manager.persist();
        });
        binding.tickerInput.setText(manager.getTickerQuantity());
        return binding.getRoot();
    }

    /**
     * Applies the typed symbols: each comma-separated, non-empty entry becomes a ticker.
     */
    @Override
    public void render() {
        ArrayList<InfoTicker> tickers = new ArrayList<>();
        for (String symbol : binding.tickerInput.getText().toString().split(",")) {
            if (!symbol.trim().isEmpty()) {
                tickers.add(new InfoTicker(null, null, null, false, symbol.trim(), 15));
            }
        }
        TickerManager manager = TickerManager.INSTANCE;
        synchronized (manager) {
            manager.getContracts().clear();
            manager.getContracts().addAll(tickers);
        }
        manager.persist();
        if (mainActivity != null) {
            mainActivity.refreshTicker();
            mainActivity.updateTickerVisibility(manager.isEnabled());
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (mainActivity == null) {
            return;
        }
        if (loading) {
            mainActivity.showProgress();
        } else {
            mainActivity.hideProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TickerManager.INSTANCE.setProgressView(this);
    }

    @Override
    public void onPause() {
        TickerManager.INSTANCE.setProgressView(null);
        super.onPause();
    }
}
