/*
 * Process-wide holder of one HeartbeatRequest, created together with the manager, plus a helper
 * that queues a notify-no-connection request on the NetworkRequestManager.
 */
package ro.ralbenex.request;

import ro.ralbenex.connection.NetworkRequestManager;

public class HeartbeatManager {

    private static HeartbeatManager instance;

    private final HeartbeatRequest heartbeat = new HeartbeatRequest();

    private HeartbeatManager() {
    }

    public static synchronized HeartbeatManager getInstance() {
        if (instance == null) {
            instance = new HeartbeatManager();
        }
        return instance;
    }

    /**
     * Drops the singleton, so the next getInstance builds a new manager with a new heartbeat
     * request. Callers that still hold the old one keep using it.
     */
    public void reset() {
        instance = null;
    }

    public HeartbeatRequest getHeartbeat() {
        return heartbeat;
    }

    public void postHeartbeatEvent() {
        // Created with null in place of a handler, so nothing here receives the reply.
        NotifyNoOeConnectionRequest connection = new NotifyNoOeConnectionRequest(null);
        NetworkRequestManager.getInstance().addRequest(connection);

    }
}
