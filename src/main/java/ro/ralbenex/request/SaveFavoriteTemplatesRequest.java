/*
 * Sends the favorite template ids as the single parameter, taken from TemplatesManager each time
 * buildParams runs, so later changes to the favorites are picked up.
 */
package ro.ralbenex.request;

import ro.ralbenex.android.templates.pages.TemplatesManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class SaveFavoriteTemplatesRequest extends ApiRequest {
    public static final String requestName = RequestType.SAVE_FAVORITE_TEMPLATES.toString();

    @Override
    public Object[] buildParams() {
        return new Object[]{TemplatesManager.getInstance().getFavoriteIdsJson()};
    }

    public SaveFavoriteTemplatesRequest(ResponseHandler callback) {
        super(RequestType.SAVE_FAVORITE_TEMPLATES, requestName, callback);
    }
}
