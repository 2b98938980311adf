/*
 * Groups one provider with its login details and its account and order lists. The constructor and
 * setAccounts store shallow copies of the given vectors, so later changes to the caller's vector
 * do not reach this session. The password, active, saved and enabled setters write through to the
 * shared LoginInfo.
 */
package ro.ralbenex.android.order;

import java.util.Vector;

/**
 * Login and data for one provider. The accounts list holds Account objects.
 */
public class ProviderSession {
    OrderProvider provider;
    LoginInfo info;
    Vector accounts;
    Vector orders;

    public ProviderSession(OrderProvider provider, LoginInfo info, Vector accounts, boolean active, Vector orders) {
        this.provider = provider;
        this.info = info;
        // A null vector becomes a new empty one, so the lists are never null after construction.
        this.accounts = accounts != null? (Vector) accounts.clone() : new Vector();
        this.orders = orders != null? (Vector) orders.clone() : new Vector();
    }

    public Vector getAccounts() {
        return accounts;
    }

    /**
     * Returns the first account whose code equals the login label, or null when none matches.
     */
    public Account findAccountByLabel() {
        for (Account account : (Vector<Account>) accounts) {
            if (account.getAccountCode().equals(info.getLabel())) {
                return account;
            }
        }
        return null;
    }

    public Vector getOrders() {
        return orders;
    }

    public OrderProvider getProvider() {
        return provider;
    }

    public LoginInfo getInfo() {
        return info;
    }

    public void setAccounts(Vector accounts) {
        // Unlike the constructor, this does not replace a null argument; null throws
        // NullPointerException.
        this.accounts = (Vector) accounts.clone();
    }

    public void setActive(boolean active) {
        this.info.setActive(active);
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.info.setEncryptedPassword(encryptedPassword);
    }

    public void setPassword(String password) {
        this.info.setPassword(password);
    }

    public void setSaved(boolean saved) {
        this.info.setSaved(saved);
    }

    public void setEnabled(boolean enable) {
        this.info.setEnabled(enable);
    }
}
