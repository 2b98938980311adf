/*
 * Runs one code request off the UI thread. onPreExecute reports the sending status, and
 * doInBackground opens the first CodeRequest's URL and reads the whole reply. It then reports not
 * found, success or failure through the host fragment's status reporter. onPostExecute dismisses
 * the sending dialog. The reply text is the task's result, and it stays empty when the connection
 * fails before anything is read.
 */
package ro.ralbenex.android.login;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLConnection;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Sends the code request to the server and reports the answer on the login screen
 */
public class CodeRequestTask
        extends AsyncTask
{
    /**
     * Fragment whose statusReporter receives every status this task reports.
     */
    final LoginFragment host;

    public static final int NONE = 0;

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Object doInBackground(Object[] params)
    {
        // The parameters must arrive as a CodeRequest array, and only its first element is read.
        CodeRequest[] requests = (CodeRequest[]) params;
        String result = "";
        StringBuffer sB = new StringBuffer();
        try
        {
            // Connect to the URL with the default certificate and host name checks
            URLConnection conn = requests[0].url.openConnection();
            sB = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            try
            {
                // Lines are joined without separators, so a reply of "OK" and "X" on two lines
                // becomes "OKX". The keyword checks below search this joined text.
                while ((line = reader.readLine()) != null)
                {
                    sB.append(line);
                }
            } catch (Throwable t)
            {
                // A read error reports failure but does not end the task. Whatever was read so far
                // still goes through the keyword checks below, so a second status may follow.
                Logger.log("Login - read the response from the email request" + t, null, getClass());
                host.statusReporter.showLoginError(ErrorCode.CODE_REQUEST_FAILED, null);
            }
            reader.close();
            result = sB.toString();
        } catch (Throwable t)
        {
            // A failure while connecting or opening the stream ends the task here with any text
            // read so far. The keyword checks are skipped.
            Logger.log("Login - read the response from the email request: " + t, null, CodeRequestTask.class);
            result = sB.toString();
            host.statusReporter.showLoginError(ErrorCode.CODE_REQUEST_FAILED, null);
            return result;
        }
        final String r = result;
        if (r != null)
        {
            // NOT FOUND is tested first, so a reply containing both keywords is reported as not
            // found. A reply with neither keyword reports nothing.
            if (r.contains("NOT FOUND"))
            {
                Logger.log("Login - request code - NOT FOUND", null, null);
                host.statusReporter.showLoginError(ErrorCode.CODE_REQUEST_NOT_FOUND, null);
            } else if (r.contains("OK"))
            {
                Logger.log("Login - request code - OK", null, null);
                host.statusReporter.showLoginError(ErrorCode.CODE_REQUEST_SUCCEEDED, null);
            }
        } else
        {
            Logger.log("Login - request code failed", null, null);
            host.statusReporter.showLoginError(ErrorCode.CODE_REQUEST_FAILED, null);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result)
    {
        // The result is always the String built in doInBackground. The dismissed id is the code of
        // CODE_REQUEST_SENDING, the status reported in onPreExecute.
        super.onPostExecute((String) result);
        // dismiss the sending dialog
        DialogManager.getInstance().dismissById(ErrorCode.CODE_REQUEST_SENDING.getCode());
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        host.statusReporter.showLoginError(ErrorCode.CODE_REQUEST_SENDING, null);
    }

    /**
     * 
     * @param host
     */
    public CodeRequestTask(LoginFragment host)
    {
        super();
        this.host = host;
    }
}
