/*
 * Holds one server's id, firm id, address, trial link and optional OrderEntry, which ServerBuilder
 * fills through package-private fields. equals compares ids ignoring case and accepts either a
 * Server or a plain id string, which Provider.findServer relies on.
 */
package ro.ralbenex.android.config;

public class Server {

    String id;
    String firmId;
    String address;
    String trialLink;
    OrderEntry orderEntry;

    /**
     * The tag is ignored; every field starts null until ServerBuilder sets it.
     */
    Server(ServerTag tag) {

    }

    /**
     * For example, a server whose id is qst-oak equals both the string QST-OAK and another Server
     * with that id.
     */
    @Override
    public boolean equals(Object obj) {
        boolean res = false;

        if (obj == null || (!(obj instanceof Server) && !(obj instanceof String))) {
            return res;
        }

        if (obj instanceof String) {
            res = this.id.equalsIgnoreCase((String) obj);
        } else {
            res = this.id.equalsIgnoreCase(((Server) obj).id);
        }

        return res;
    }

    @SuppressWarnings("unused")
    private Server() {

    }

    public String getAddress() {
        return address;
    }

    public String getFirmId() {
        return firmId;
    }

    public String getId() {
        return id;
    }

    public OrderEntry getOrderEntry() {
        return orderEntry;
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();

        resultBuilder.append("         \nId : ");
        resultBuilder.append(id);
        resultBuilder.append("         \nFirm Id ");
        resultBuilder.append(firmId);
        resultBuilder.append("         \nAddress ");
        resultBuilder.append(address);
        resultBuilder.append("         \nTrial Link ");
        resultBuilder.append(trialLink);
        // This line is fixed text with no field behind it.
        resultBuilder.append("         \nBroker Trial Link null");
        resultBuilder.append("         \nOE Provider ");
        resultBuilder.append(orderEntry);

        return resultBuilder.toString();
    }
}
