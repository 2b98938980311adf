/*
 * Holds one private label: an id, a display name, several URLs, an icon resource id and a raw list
 * of Server objects, which ProviderBuilder fills through package-private fields. getSelectedServer
 * picks the user's server from the default shared preferences. It reads a stored server id first
 * and, when that read fails or is empty, an integer index that it maps to a server id by client id
 * and label id. Both paths resolve the id through findServer. equals lets a Provider be compared
 * either with another Provider or with a plain id string.
 */
package ro.ralbenex.android.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;

public class Provider {

    String id;
    String name;
    String resetPasswordUrl;
    String html5ChartsUrl;
    String requestValidationCodeUrl;
    String html5ChartsHttpsUrl;
    int iconResId;
    ArrayList servers;

    private Context context;
    private SharedPreferences preferences;

    Provider(Context context, ProviderTag tag) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(CVSApplication.getInstance());
    }

    /**
     * Compares ids exactly, case included, unlike Server.equals. A String argument is treated as
     * an id, which is how Distribution.getSelectedProvider matches the stored preference.
     */
    @Override
    public boolean equals(Object obj) {
        boolean res = false;

        if (obj == null || (!(obj instanceof Provider) && !(obj instanceof String))) {
            return res;
        }

        if (obj instanceof String) {
            res = this.id.equals(obj);
        } else {
            res = this.id.equals(((Provider) obj).id);
        }

        return res;
    }

    /**
     * Get the server selected by user or the default one if user hasn't selected one yet
     *
     * @return The server
     */
    public Server getSelectedServer() {
        // With exactly one server, the preferences are not read at all.
        if(servers.size() == 1) {
            return (Server) servers.get(0);
        }

        String idServer = "";
        // The same key is used for every label, so the stored id may belong to another label's
        // server.
        String oeProviderKey = context.getString(R.string.oe_provider_key);
        try {
            // getString throws ClassCastException when the key holds a non-string value, such as
            // an integer index. The catch then leaves idServer empty, so the index path below
            // runs. With no stored value, the first server's id comes back.
            idServer = preferences.getString(oeProviderKey, ((Server)servers.get(0)).getId());
        } catch(Exception ignored) {
        }
        // A stored id that matches no server returns the default server here and does not reach the
        // index fallback.
        if (!"".equals(idServer)) {
            Server server = findServer(idServer);
            return server != null ? server : (Server) servers.get(0);
        }

        // Older versions stored the selection as an index instead of a server id
        int oeProviderSelection = -1;
        try {
            // Reached while idServer is still empty. If the stored value is not an int either, the
            // catch keeps -1 and the method returns null.
            oeProviderSelection = preferences.getInt(oeProviderKey, 0);
        } catch(Exception ignored) {

        }
        if (oeProviderSelection > -1) {
            // Index-to-id tables by client id and label id, both compared ignoring case. For
            // example, client QST, label QST Mobile and index 2 give QST-OAK, while client RCD
            // with index 1 gives RCD-CQG.
            if (AppConfig.getInstance().getDistributionConfig().getClientId().equalsIgnoreCase("QST")) {
                if (this.id.equalsIgnoreCase("QST Mobile")) {
                    switch (oeProviderSelection) {
                        case 0:
                            idServer = "QST-CQG";
                            break;
                        case 1:
                            idServer = "QST-RAN";
                            break;
                        case 2:
                            idServer = "QST-OAK";
                            break;
                        case 3:
                            idServer = "QST-RTH";
                            break;
                        case 4:
                            idServer = "QST-CONTEST";
                            break;
                        case 5:
                            idServer = "QST-QOR";
                            break;
                        case 6:
                            idServer = "QST-UNIV";
                            break;
                    }
                }
                if (this.id.equalsIgnoreCase("QST FCStone")) {
                    if (oeProviderSelection == 0) {
                        idServer = "FCS-CQG";
                    } else if (oeProviderSelection == 1) {
                        idServer = "FCS-RAN";
                    }
                }
                if (this.id.equalsIgnoreCase("Price Trader")) {
                    if (oeProviderSelection == 0) {
                        idServer = "PTP-CQG";
                    } else if (oeProviderSelection == 1) {
                        idServer = "PTP-OAK";
                    }
                }
            } else if (AppConfig.getInstance().getDistributionConfig().getClientId().equalsIgnoreCase("RCD")) {
                if (oeProviderSelection == 0) {
                    idServer = "RCD-RAN";
                } else if (oeProviderSelection == 1) {
                    idServer = "RCD-CQG";
                } else if (oeProviderSelection == 2) {
                    idServer = "RCD-UNIV";
                }
            } else if (AppConfig.getInstance().getDistributionConfig().getClientId().equalsIgnoreCase("MOE")) {
                if (oeProviderSelection == 0) {
                    idServer = "MOE-QOR";
                } else if (oeProviderSelection == 1) {
                    idServer = "MOE-OAK";
                }
            }

            // An index outside the table, or any other client id, leaves idServer empty, and null
            // is returned. A mapped id missing from this label's servers falls back to the first
            // server.
            if (!"".equals(idServer)) {
                Server server = findServer(idServer);
                return server != null ? server : (Server) servers.get(0);
            }
        }
        return null;
    }

    public String getResetPasswordUrl() {
        return resetPasswordUrl;
    }

    public String getHtml5ChartsHttpsUrl() {
        return html5ChartsHttpsUrl;
    }

    public String getHtml5ChartsUrl() {
        return html5ChartsUrl;
    }

    public String getId() {
        return id;
    }

    public String getRequestValidationCodeUrl() {
        return requestValidationCodeUrl;
    }

    /**
     * Linear scan that returns the first server whose id matches idServer ignoring case, using
     * Server.equals with a String. Returns null when none matches.
     */
    public Server findServer(String idServer) {
        Server server = null;

        for (int i = 0; i < servers.size(); i++) {
            Server srv = (Server) servers.get(i);
            if (srv.equals(idServer)) {
                server = (Server) servers.get(i);
                break;
            }
        }

        return server;
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();

        resultBuilder.append("      \nId : ");
        resultBuilder.append(id);
        resultBuilder.append("      \nName");
        resultBuilder.append(name);
        resultBuilder.append("      \nIconName ");
        resultBuilder.append(iconResId);
        resultBuilder.append("      \nServers ");
        resultBuilder.append(servers);

        return resultBuilder.toString();
    }
}
