package ro.ralbenex.util.tools;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.biometric.CredentialCrypto;

/**
 * Sends a user's logs by e-mail: params are the user id and, optionally, the timestamp of one
 * session; without it every session of that user goes. The pages are decrypted into the mail text.
 */
public class BackgroundTask extends AsyncTask<String, Integer, String> {
    private final AppCompatActivity activity;
    private String userId;

    public BackgroundTask(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        Logger.flush();
        userId = params[0];
        String timestamp = params.length > 1 ? params[1] : null;
        List<File> files;
        if (timestamp != null) {
            files = Logger.getLogFiles(timestamp);
        } else {
            File[] all = new File(CVSApplication.getInstance().getFileStreamPath("logs"), userId).listFiles();
            files = all == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(all));
        }
        StringBuilder body = new StringBuilder();
        for (File file : files) {
            body.append("\n---- ").append(file.getName()).append(" ----\n");
            try {
                for (String token : ColorUtils.readText(file).split("\\|Encrypted\\|")) {
                    if (!token.isEmpty()) {
                        body.append(CredentialCrypto.INSTANCE.decrypt(token));
                    }
                }
            } catch (Exception e) {
                body.append("Unreadable: ").append(e.getMessage());
            }
        }
        return body.toString();
    }

    @Override
    protected void onPostExecute(String body) {
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{AppConfig.getInstance().getDistributionId()});
        mail.putExtra(Intent.EXTRA_SUBJECT, "Logs: " + userId);
        mail.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(mail, "Send logs"));
    }
}
