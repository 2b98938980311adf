/*
 * Holds one distribution's client id, links, support email and a raw list of private labels
 * (Provider objects). DistributionBuilder fills these through the package-private fields.
 * getSelectedProvider reads the default shared preferences to pick the user's provider among those
 * labels, and falls back to the first label's id when nothing is stored. The stored id is matched
 * through Provider.equals against a String, which compares ids exactly, case included.
 */
package ro.ralbenex.android.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.CVSApplication;

public class Distribution {

    String clientId;
    String presentationLink;
    String supportLink;
    String logsEmailLink;
    String videoLink;
    /**
     * Raw list whose elements are cast to Provider. getSelectedProvider needs at least one
     * element, since it reads index 0 for the default.
     */
    ArrayList privateLabels;
    String privacyPolicyLink;
    String playStoreSupportEmail;

    private Context context;
    private SharedPreferences preferences;

    /**
     * The tag argument is ignored. Preferences come from the application instance, while the
     * passed context is kept for resource strings.
     */
    Distribution(Context context, DistributionTag tag) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(CVSApplication.getInstance());
    }

    /**
     * Get the provider selected by user or the default one if user hasn't selected one yet
     *
     * @return The provider
     */
    public Provider getSelectedProvider() {
        Provider provider = null;
        Provider defaultProvider = (Provider) privateLabels.get(0);
        // With no stored value the first label's id comes back, so the loop below selects the
        // first label. A stored id that matches no label leaves provider null, and null is
        // returned.
        String providerId = preferences.getString(
                context.getString(R.string.distribution_key), defaultProvider.getId());

        for (int i = 0; i < privateLabels.size(); i++) {
            Provider prov = (Provider) privateLabels.get(i);
            if (prov.equals(providerId)) {
                provider = (Provider) privateLabels.get(i);
                break;
            }
        }

        return provider;
    }

    public String getClientId() {
        return clientId;
    }

    public String getLogsEmailLink() {
        return logsEmailLink;
    }

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    public String getSupportLink() {
        return supportLink;
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();

        resultBuilder.append("\nClient Id : ");
        resultBuilder.append(clientId);
        resultBuilder.append("\nPresentation Link ");
        resultBuilder.append(presentationLink);
        resultBuilder.append("\nSupport Link ");
        resultBuilder.append(supportLink);
        resultBuilder.append("\nVideo Link ");
        resultBuilder.append(videoLink);
        resultBuilder.append("\nPrivate Labels ");
        resultBuilder.append(privateLabels);
        resultBuilder.append("\nPrivacy Policy Link ");
        resultBuilder.append(privacyPolicyLink);
        resultBuilder.append("\nPlay Store Support Email Address ");
        resultBuilder.append(playStoreSupportEmail);

        return resultBuilder.toString();
    }

}
