/*
 * Decrypts a file's contents off the main thread and shows the plain text in a PageScrollView.
 * doInBackground reads and decrypts the file, and onPostExecute writes the result to the view and
 * redraws it.
 */
package ro.ralbenex.android.about;

import android.os.AsyncTask;

import java.io.File;

import ro.ralbenex.biometric.CredentialCrypto;
import ro.ralbenex.util.tools.ColorUtils;

/**
 * Decrypt file.
 */
class FileDecryptTask extends AsyncTask<File, Integer, String> {
    private PageScrollView target;

    /**
     * Instantiates a new file decrypt task.
     *
     * @param pageScrollView
     *            the page scroll view
     */
    public FileDecryptTask(PageScrollView pageScrollView) {
        target = pageScrollView;
    }

    @Override
    protected String doInBackground(File... params) {
        File file = params[0];
        // The result stays "Error" if reading the file or decrypting any segment throws, because
        // it is only replaced after the whole loop finishes.
        String result = "Error";
        try {
            String encryptedData = ColorUtils.readText(file);
            StringBuilder builder = new StringBuilder();
            // Segments sit between "|Encrypted|" markers. For "|Encrypted|A|Encrypted|B" the split
            // gives "", "A" and "B", the empty leading token is skipped, and the decrypted A and B
            // are joined in order.
            for (String token : encryptedData.split("\\|Encrypted\\|")) {
                if (!token.isEmpty()) {
                    builder.append(CredentialCrypto.INSTANCE.decrypt(token));
                }
            }
            result = builder.toString();
        } catch (Exception e) {
            // Do nothing
        }

        return result;
    }

    @Override
    protected void onPostExecute(String string) {
        target.setText(string);
        target.invalidate();
    }

    @Override
    protected void onPreExecute() {
        // Do nothing
    }
}
