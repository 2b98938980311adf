/*
 * Turns the settings reply into quote monitor pages: each entry of the TB array becomes a QMPage
 * added to QMSettings, and the flattened page list is then rebuilt. A missing or empty TB array,
 * or any exception while parsing, instead sends one default page through the page manager. After
 * either outcome it loads ticker settings, moves the pager to position 0 and broadcasts a local
 * settings-loaded intent.
 */
package ro.ralbenex.android.quotes;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.request.TickerSettingsStore;

/**
 * Executes load settings.
 * @see QMPage
 */
public class SettingsLoadCallback implements ResponseHandler {

    final QMPageManager pageManager;

    SettingsLoadCallback(final QMPageManager pageManager, PageToken pageToken) {
        this.pageManager = pageManager;
    }

    @Override
    public void onJson(JSONObject settings, RequestType requestType) {

        try {
            JSONArray pages = settings.optJSONArray("TB");
            if (pages != null) {
                int nrPages = pages.length();

                if (nrPages != 0) {
                    // Cleared before adding, so buildAllPages2, which only appends, starts from
                    // empty lists.
                    QMSettings.getInstance().resetPages();
                    for (int i = 0; i < nrPages; i++) {
                        JSONObject pageJSON = pages.getJSONObject(i);
                        // A page entry without a QU array throws inside the QMPage constructor and
                        // ends in the catch below, which adds the default page.
                        QMPage page = new QMPage(pageJSON);
                        QMSettings.getInstance().addPage(page);
                    }
                    QMSettings.getInstance().buildAllPages2();

                } else {
                    Logger.info("Make one page by default because no pages are available", null, getClass());
                    QMPage defaultPage = new QMPage("Page 1");
                    pageManager.notifyItemUpdated(0, defaultPage);
                }
            } else {
                Logger.info("No settings found; Creating default settings for QM.", null, getClass());
                QMPage defaultPage = new QMPage("Page 1");
                pageManager.notifyItemUpdated(0, defaultPage);
            }

        } catch (Exception e) {
            Logger.error(e, null);
            Logger.info("Creating default settings for QM.", null, SettingsLoadCallback.class);
            QMPage defaultPage = new QMPage("Page 1");
            pageManager.notifyItemUpdated(0, defaultPage);
        }

        // Runs after both the success and the default branches, so the ticker settings load and
        // the pager resets to the first page before the broadcast is sent.
        if (TickerSettingsStore.getInstance() == null) {
            TickerSettingsStore.setInstance(new TickerSettingsStore());
        }

        TickerSettingsStore.getInstance().loadTickerSettings(null);
        pageManager.setPosition(0);

        Intent intent = new Intent("QUOTES_MONITOR_SETTINGS_LOADED_ACTION");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CVSApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onResponse(com.android.volley.VolleyError requestInfo, ro.ralbenex.request.RequestType requestType) {
    }

    @Override
    public void onError(ServerError serverError) {
    }
}
