/*
 * Favourite templates setting, which saves with the same server, device or both pattern as the
 * other settings. Every load queues a templates list request whose reply goes to the templates
 * manager's callback, then reports the load started at once. A device load also parses the stored
 * list and feeds it to that same callback.
 */
package ro.ralbenex.android.settings;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.templates.pages.TemplatesManager;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.request.FavoriteTemplatesManager;
import ro.ralbenex.request.GetTemplatesListRequest;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.request.SaveFavoriteTemplatesRequest;
import ro.ralbenex.prefs.PrefsStore;

public class TemplatesSetting extends AbstractSetting {
	public TemplatesSetting(SettingListener listener, Handler mainThreadHandler) {
		super(SettingType.TemplatesSettings, listener, mainThreadHandler);
	}

	@Override
	void save(SettingsDestination dest) {
		switch (dest) {
			case ServerAndDevice:
				NetworkRequestManager.getInstance().addRequest(new SaveFavoriteTemplatesRequest(saveCallback));
				// Null callback: only the server request reports through saveCallback.
				FavoriteTemplatesManager.getInstance().saveFavoriteTemplates(null);
				break;
			case Server:
				NetworkRequestManager.getInstance().addRequest(new SaveFavoriteTemplatesRequest(saveCallback));
				break;
			case Device:
				FavoriteTemplatesManager.getInstance().saveFavoriteTemplates(saveCallback);
				break;
		}
	}

	@Override
	void load(boolean storedOnServer) {
		ResponseHandler currentResponseHandler = TemplatesManager.getInstance().getCallback();
		NetworkRequestManager.getInstance().addRequest(new GetTemplatesListRequest(loadCallback, currentResponseHandler));
		// Reported started right after queueing, without waiting for the request's reply.
		loadCallback.onJson(null, RequestType.GET_TEMPLATES_LIST);

		if(!storedOnServer)
		{
			PrefsStore preferences = PrefsStore.getNamed("favoriteTemplates");
			// Starts as an empty object, so a parse failure is only logged and the handler still
			// gets an empty object.
			JSONObject jo = new JSONObject();
			try {
				jo = new JSONObject(preferences.getString("LST", "{ST:ok}"));
			} catch (JSONException e) {
				Logger.logException(e, null);
			}

			currentResponseHandler.onJson(jo, RequestType.LOAD_TEMPLATES_FROM_DEVICE);
		}

	}

}
