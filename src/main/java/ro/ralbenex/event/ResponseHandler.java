/*
 * Volley success listener bound to one ApiRequest. It resets the request's retry counter, adds to
 * the received-byte total and dispatches on the "ST" status field. An "ok" status goes to the
 * callbacks through notifySuccess. An "err" status becomes a ServerError, is possibly shown in a
 * dialog and is passed to notifyError. Any exception while reading the JSON, such as a missing
 * "ST" or "MS" key, is logged and the callbacks hear nothing.
 */
package ro.ralbenex.event;

import android.content.DialogInterface;

import com.android.volley.Response;

import equotes.cme.android.R;

import org.json.JSONObject;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.util.tools.DialogManager;
import ro.ralbenex.util.tools.ErrorMessages;

/**
 * Response handler that listens on all requests sent to the server and responds when data arrives
 */
class ResponseHandler implements Response.Listener {

    final ApiRequest request;

    ResponseHandler(ApiRequest request, RequestTag tag) {
        this.request = request;
    }

    /**
     * This method is invoked when the response has an error status
     * @param error the {@link ServerError} object
     */
    private void showErrorDialog(final ServerError error) {
        // Integer.parseInt throws on a non-numeric errorId; the exception reaches the catch in
        // onResponse, which logs it and skips notifyError.
        final BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.fromCode(Integer.parseInt(error.errorId)));
        dialog.setTitleResource("3".equals(error.errorId) ?
                R.string.id_communication_error : R.string.id_text_error);
        dialog.setNotificationType(NotificationCategory.CONNECTION_STATUS);
        final String errorMessage = ErrorMessages.getInstance().getMessage(error.errorId);

        // For example, errorCode "E12" turns message "Timeout" into "Timeout (Error code: E12)";
        // an empty errorCode leaves the message as is.
        String serverMessage = !error.errorCode.isEmpty() ?
             new StringBuilder().append(errorMessage).append(" (Error code: ").append(error.errorCode).append(")").toString()
             :
             errorMessage;

        dialog.setMessage(serverMessage);
        dialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);

        DialogManager.getInstance().sendShow(dialog);
    }

    @Override
    public void onResponse(Object data) {
        JSONObject response = (JSONObject) data;

        // reset the retry count once a response arrived
        request.retryCount = 0;

        if (response == null) {
            Logger.debug("JSON response is NULL !!!!!!!!!!!!!!! --- failure ----", null, null);
            return;
        }

        Logger.debug("Response id " + request.type + "-"
                + request.timestamp + ": " + response,
                        null, ResponseHandler.class);

        // Counts the bytes of the parsed JSON re-serialized in the default charset, which can
        // differ from the bytes that came over the wire.
        ApiRequest.bytesReceived += response.toString().getBytes().length;

        try {

            // equalsIgnoreCase also accepts "OK"; getString throws when "ST" is absent, ending in
            // the catch below.
            if ("ok".equalsIgnoreCase(response.getString("ST"))) {

                request.notifySuccess(response);

            } else if ("err".equalsIgnoreCase(response.getString("ST"))) {
                String serverMessage = "";

                // The first non-null of "SM", "VM" and "WM" wins; isNull is also true for a
                // missing key.
                if (!response.isNull("SM")) {
                    serverMessage = response.getString("SM");
                } else if (!response.isNull("VM")) {
                    serverMessage = response.getString("VM");
                } else if (!response.isNull("WM")) {
                    serverMessage = response.getString("WM");
                }

                String serverErrorDescription = "";
                // Same first-wins rule for the description: "AD" before "ASL".
                if (!response.isNull("AD")) {
                    serverErrorDescription = response.getString("AD");
                } else if (!response.isNull("ASL")) {
                    serverErrorDescription = response.getString("ASL");
                }

                ServerError error;

                // A dialog can open only here, when neither a message nor a description came back;
                // it needs a known local message and a request not made silent.
                if (serverErrorDescription.isEmpty() && serverMessage.isEmpty()) {
                    // general error format
                    error = new ServerError(response, response.getString("MS"),
                            response.optString("SEC"), request);
                    if (ErrorMessages.getInstance().hasMessage(error.errorId) && !request.silent) {
                        showErrorDialog(error);
                    }
                }  else {
                    // error carrying a server message or description
                    error = new ServerError(response, response.getString("MS"),
                            response.optString("SEC"), request,
                            serverMessage, serverErrorDescription);
                }

                request.notifyError(error);

            } else {
                Logger.debug("Status is not OK or ERROR!!!!!!!!! Server big problem??????", null, null);
            }

        } catch (Exception e) {
            Logger.error(e, null);
        }
    }
}
