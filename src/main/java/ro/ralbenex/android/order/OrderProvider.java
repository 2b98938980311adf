/*
 * Pairs an order provider's id with its display name; toString renders both values in quotes
 * inside braces.
 */
package ro.ralbenex.android.order;

public class OrderProvider {
    /**
     * These are package-private, so classes in this package can read or change them directly.
     */
    String providerId;
    String providerName;

    public OrderProvider(String providerId, String providerName) {
        this.providerId = providerId;
        this.providerName = providerName;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    @Override
    public String toString() {
        return "CVSOEProvider{" +
                "providerId='" + providerId + '\'' +
                ", providerName='" + providerName + '\'' +
                '}';
    }
}
