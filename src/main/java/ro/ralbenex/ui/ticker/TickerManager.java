package ro.ralbenex.ui.ticker;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.QuoteRequestManager;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.request.TickerSettingsStore;
import ro.ralbenex.session.quotes.InfoTicker;
import ro.ralbenex.ui.MainActivity;

/**
 * Holds the info ticker: its contracts, whether it is shown, and the screen that shows its loading
 * state. The contracts are registered with the server under their ticker ids, so the quote stream
 * updates them, and they are saved on the device as a comma list of the user's symbols.
 */
public final class TickerManager {

    public static final TickerManager INSTANCE = new TickerManager();
    public static final TickerManager instance = INSTANCE;

    private final List<InfoTicker> contracts = new ArrayList<>();
    private final TickerDataHandler listener = new TickerDataHandler();
    private boolean visible;
    private boolean modified;
    private ProgressView progressView;

    private TickerManager() {
    }

    /**
     * Replaces the contracts with the loaded ones (blank entries, as an empty saved list gives, are
     * skipped) and registers them.
     */
    public static void updateTickers(TickerManager manager, ArrayList<InfoTicker> tickers) {
        synchronized (manager) {
            manager.contracts.clear();
            for (InfoTicker ticker : tickers) {
                if (ticker.getUserQuoteText() != null && !ticker.getUserQuoteText().trim().isEmpty()) {
                    manager.contracts.add(ticker);
                }
            }
        }
        manager.register();
        manager.refreshScreen();
    }

    /**
     * Whether the ticker strip should be shown: it is switched on and holds contracts.
     */
    public static boolean getState() {
        return INSTANCE.isEnabled();
    }

    public List<InfoTicker> getContracts() {
        return contracts;
    }

    /**
     * The ticker ids, under which the contracts are registered and set active.
     */
    public synchronized List<String> getSymbols() {
        List<String> ids = new ArrayList<>();
        for (InfoTicker ticker : contracts) {
            ids.add(ticker.getId());
        }
        return ids;
    }

    public synchronized boolean containsSymbol(String symbol) {
        for (InfoTicker ticker : contracts) {
            if (symbol != null && symbol.equalsIgnoreCase(ticker.getUserQuoteText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's symbols joined by commas: what is saved under "ITQ" and read back on load.
     */
    public synchronized String getTickerQuantity() {
        StringBuilder builder = new StringBuilder();
        for (InfoTicker ticker : contracts) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(ticker.getUserQuoteText());
        }
        return builder.toString();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        refreshScreen();
    }

    public boolean isEnabled() {
        return visible && !contracts.isEmpty();
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public ResponseHandler getListener() {
        return listener;
    }

    public ProgressView getProgressView() {
        return progressView;
    }

    public void setProgressView(ProgressView progressView) {
        this.progressView = progressView;
    }

    /**
     * Registers the contracts and saves the ticker settings on the device.
     */
    public void persist() {
        register();
        if (TickerSettingsStore.getInstance() == null) {
            TickerSettingsStore.setInstance(new TickerSettingsStore());
        }
        TickerSettingsStore.getInstance().saveTickerSettings(null);
        modified = false;
    }

    private void register() {
        String[] ids;
        String[] symbols;
        synchronized (this) {
            ids = new String[contracts.size()];
            symbols = new String[contracts.size()];
            for (int i = 0; i < contracts.size(); i++) {
                ids[i] = contracts.get(i).getId();
                symbols[i] = contracts.get(i).getUserQuoteText();
            }
        }
        if (ids.length > 0) {
            QuoteRequestManager.getInstance().registerQuotesWithoutSetActive(ids, symbols, new ActivationCallback());
        }
    }

    /**
     * Shows loading while the registration runs; once registered, a visible ticker's ids join the
     * active quotes of the quotes monitor page (SetActiveQuotesRequest adds them), so they stream.
     */
    private final class ActivationCallback implements ResponseHandler {
        private final LoadingCallback loading = new LoadingCallback();

        @Override
        public void onJson(JSONObject response, RequestType requestId) {
            loading.onJson(response, requestId);
            if (visible) {
                QMPageManager.getInstance().onPageChanged();
            }
        }

        @Override
        public void onResponse(VolleyError error, RequestType requestId) {
            loading.onResponse(error, requestId);
        }

        @Override
        public void onError(ServerError error) {
            loading.onError(error);
        }
    }

    /**
     * Shows the current contracts and visibility on the visible main screen, on the main thread.
     */
    private void refreshScreen() {
        CVSApplication application = CVSApplication.getInstance();
        if (application == null || application.getMainHandler() == null) {
            return;
        }
        application.getMainHandler().post(() -> {
            MainActivity activity = CVSApplication.getVisibleActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.refreshTicker();
                activity.updateTickerVisibility(isEnabled());
            }
        });
    }
}
