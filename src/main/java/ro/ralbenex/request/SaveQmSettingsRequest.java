/*
 * Sends the quote monitor pages as one JSON array parameter, with one inner array per page from
 * QMSettings.
 */
package ro.ralbenex.request;

import java.util.ArrayList;

import org.json.JSONArray;

import ro.ralbenex.android.quotes.QMPage;
import ro.ralbenex.android.quotes.QMSettings;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.util.tools.ColorUtils;

public class SaveQmSettingsRequest extends ApiRequest {
    public static final String requestName = RequestType.SAVE_QM_SETTINGS.toString();

    @Override
    public Object[] buildParams() {
        Object[] params = new Object[1];
        JSONArray pages = new JSONArray();
        // The page list comes from refreshPages each time, and each element must be a QMPage for
        // the cast below.
        ArrayList qmPages = QMSettings.getInstance().refreshPages();
        for (int i = 0; i < qmPages.size(); i++) {
            JSONArray page = new JSONArray();
            QMPage qmPage = (QMPage) qmPages.get(i);
            page.put(qmPage.getText());
            // Each page becomes [text, names], where the names from getNames(true) are passed with
            // ";" to ColorUtils.join to form one string.
            page.put(ColorUtils.join(qmPage.getNames(true), ";"));
            pages.put(page);
        }
        params[0] = pages;
        return params;
    }

    public SaveQmSettingsRequest(ResponseHandler callback) {
        super(RequestType.SAVE_QM_SETTINGS, requestName, callback);
    }
}
