/*
 * Asks whether crash data may be collected, shows an optional privacy policy link, and stores the
 * answer. onCreate wires the buttons to PolicyConfirmListener and the link to PolicyLinkListener.
 * These call back into this dialog to save the answer or to start the link intent.
 */
package ro.ralbenex.android.components;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.errors.ErrorCode;

public class PrivacyPolicyDialog extends BaseDialogFragment {

    public PrivacyPolicyDialog() {
        super(ErrorCode.DATA_COLLECTING_POLICY);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Passes true to setRetainInstance, set up before the content is built.
        setRetainInstance(true);
        PolicyConfirmListener clickListener = new PolicyConfirmListener(this);
        // The layout and title come from the currently visible activity, not from getActivity(),
        // so onCreate relies on CVSApplication having one.
        dialogView = CVSApplication.getVisibleActivity().getLayoutInflater().inflate(equotes.cme.android.R.layout.privacy_policy_dialog, null, false);
        title = CVSApplication.getVisibleActivity().getString(R.string.id_info);
        TextView titleView = (TextView) dialogView.findViewById(R.id.privacyPolicy);
        titleView.setText(R.string.id_allow_crash_collection);
        TextView urlView = (TextView) dialogView.findViewById(R.id.privacyPolicyURL);
        // The policy link is shown underlined only when a privacy policy link exists; otherwise it
        // stays INVISIBLE, so it still takes up layout space.
        if (!"".equals(AppConfig.getInstance().getDistributionConfig().getPrivacyPolicyLink())) {
            SpannableString content = new SpannableString(getResources().getString(R.string.id_text_privacy_policy));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            urlView.setText(content);
        } else {
            urlView.setVisibility(View.INVISIBLE);
        }
        // The link listener is attached in both branches, and it reads the link again when tapped.
        urlView.setOnClickListener(new PolicyLinkListener(this, this));

        setButton(Dialog.BUTTON_NEGATIVE, R.string.id_dont_allow, clickListener);
        setButton(Dialog.BUTTON_POSITIVE, R.string.id_allow, clickListener);
    }




    public void savePolicyAgreement(boolean agreed) {
        // Writes the answer as a boolean under "PolicyAgreed" in the default shared preferences;
        // apply() updates memory at once and writes to disk in the background. Crash reporting
        // consent is then set from the same value, and the dialog closes.
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        prefEditor.putBoolean("PolicyAgreed", agreed);
        prefEditor.apply();

        CVSApplication.getInstance().applyCrashlyticsConsent(agreed);
        dismiss();
    }
}
