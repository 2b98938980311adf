/*
 * Assembles a Distribution one field at a time. The constructor creates the instance with the
 * application context, and each setter writes one package-private field on it and returns the
 * builder for chaining. build hands back that same instance.
 */
package ro.ralbenex.android.config;

import java.util.ArrayList;
import java.util.Objects;

import ro.ralbenex.CVSApplication;

public class DistributionBuilder {

    /**
     * The single instance that all setters mutate. build returns it without copying, so setters
     * called after build still change the object already returned.
     */
    private Distribution distribution;

    public DistributionBuilder() {
        distribution = new Distribution(CVSApplication.getInstance().getApplicationContext(), null);
    }

    public DistributionBuilder setClientId(String clientId) {
        distribution.clientId = clientId;
        return this;
    }

    public DistributionBuilder setPresentationLink(String presentationLink) {
        distribution.presentationLink = presentationLink;
        return this;
    }

    public DistributionBuilder setSupportLink(String supportLink) {
        distribution.supportLink = supportLink;
        return this;
    }

    public DistributionBuilder setLogsEmailLink(String logsEmailLink) {
        distribution.logsEmailLink = logsEmailLink;
        return this;
    }

    public DistributionBuilder setVideoLink(String videoLink) {
        distribution.videoLink = videoLink;
        return this;
    }

    // The documentation link is not stored
    public DistributionBuilder setDocumentationLink(String documentationLink) {
        // requireNonNull could throw only if distribution were null, which the constructor rules
        // out, so the argument has no effect at all.
        Objects.requireNonNull(distribution);
        return this;
    }

    // The custom server flag is not stored
    public DistributionBuilder setHasCustomServer(boolean hasCustomServer) {
        Objects.requireNonNull(distribution);
        return this;
    }

    public DistributionBuilder setPrivateLabels(ArrayList privateLabels) {
        distribution.privateLabels = privateLabels;
        return this;
    }

    public DistributionBuilder setPrivacyPolicyLink(String privacyPolicyLink) {
        distribution.privacyPolicyLink = privacyPolicyLink;
        return this;
    }

    public DistributionBuilder setPlayStoreSupportEmail(String playStoreSupportEmail) {
        distribution.playStoreSupportEmail = playStoreSupportEmail;
        return this;
    }

    public Distribution build() {
        return distribution;
    }
}
