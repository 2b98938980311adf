/*
 * Assembles a Provider. The constructor creates it with the application context, each setter
 * writes one package-private field and returns the builder for chaining, and build returns that
 * same instance.
 */
package ro.ralbenex.android.config;

import java.util.ArrayList;

import ro.ralbenex.CVSApplication;

public class ProviderBuilder {

    /**
     * Not copied by build, so later setter calls change a Provider already handed out.
     */
    private Provider provider;

    public ProviderBuilder() {
        provider = new Provider(CVSApplication.getInstance().getApplicationContext(), null);
    }

    public ProviderBuilder setId(String id) {
        provider.id = id;
        return this;
    }

    public ProviderBuilder setName(String name) {
        provider.name = name;
        return this;
    }

    public ProviderBuilder setIconResId(int iconResId) {
        provider.iconResId = iconResId;
        return this;
    }

    /**
     * Stores the list reference as given; the Provider's server lookups read it directly.
     */
    public ProviderBuilder setServers(ArrayList servers) {
        provider.servers = servers;
        return this;
    }

    public ProviderBuilder setResetPasswordUrl(String resetPasswordUrl) {
        provider.resetPasswordUrl = resetPasswordUrl;
        return this;
    }

    public ProviderBuilder setHtml5ChartsUrl(String html5ChartsUrl) {
        provider.html5ChartsUrl = html5ChartsUrl;
        return this;
    }

    public ProviderBuilder setHtml5ChartsHttpsUrl(String html5ChartsHttpsUrl) {
        provider.html5ChartsHttpsUrl = html5ChartsHttpsUrl;
        return this;
    }

    public ProviderBuilder setRequestValidationCodeUrl(String requestValidationCodeUrl) {
        provider.requestValidationCodeUrl = requestValidationCodeUrl;
        return this;
    }

    public Provider build() {
        return provider;
    }
}
