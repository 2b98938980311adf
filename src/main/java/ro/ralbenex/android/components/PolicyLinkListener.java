package ro.ralbenex.android.components;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.AppConfig;

/**
 * Opens the privacy policy link as a URL in an ACTION_VIEW intent, which is launched through the
 * dialog.
 */
class PolicyLinkListener implements View.OnClickListener {
    WeakReference dialogRef;
    final PrivacyPolicyDialog dialog;

    /**
     * The first argument is the one actually used; the second is only wrapped in the weak
     * reference.
     */
    public PolicyLinkListener(PrivacyPolicyDialog dialog, PrivacyPolicyDialog privacyPolicyDialog) {
        this.dialog = dialog;
        dialogRef = new WeakReference(privacyPolicyDialog);
        PrivacyPolicyDialog referencedDialog = (PrivacyPolicyDialog) dialogRef.get();
    }

    @Override
    public void onClick(View view) {
        String url = AppConfig.getInstance().getDistributionConfig().getPrivacyPolicyLink();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        dialog.startActivity(i);
    }
}
