/*
 * Assembles a Server. The constructor creates it, and each setter writes one package-private field
 * and returns the builder. build returns that same instance without copying, so later setter calls
 * still change it.
 */
package ro.ralbenex.android.config;

public class ServerBuilder {

    private Server server;

    public ServerBuilder() {
        server = new Server(null);
    }

    public ServerBuilder setId(String id) {
        server.id = id;
        return this;
    }

    public ServerBuilder setAddress(String address) {
        server.address = address;
        return this;
    }

    public ServerBuilder setFirmId(String firmId) {
        server.firmId = firmId;
        return this;
    }

    public ServerBuilder setTrialLink(String trialLink) {
        server.trialLink = trialLink;
        return this;
    }

    public ServerBuilder setOrderEntry(OrderEntry orderEntry) {
        server.orderEntry = orderEntry;
        return this;
    }

    public Server build() {
        return server;
    }
}
