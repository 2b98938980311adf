/*
 * Holds a trading account and keeps only the part of the given label before the first '@' as its
 * code. It builds a display label from code, firm and name. Equality and toString both use the
 * code, so an Account equals a String holding the same code.
 */
package ro.ralbenex.android.order;

public class Account {
    private String accountCode;

    public Account(String label, String name, String firm) {
        // For example, "1234@FIRM" gives "1234"; a label without '@' is kept whole, and a null
        // label gives a null code.
        this.accountCode = label != null ? label.split("@")[0] : null;
        this.accountName = name;
        this.buildLabel();
        this.firm = firm;
        this.buildLabel();
        this.buildLabel();
    }

    public String getLabel() {
        return label;
    }

    public String getFirm() {
        return firm;
    }

    private String accountName;
    private String label;
    private String firm;

    private void buildLabel() {
        // For example, code "1234", firm "F" and name "Main" give "1234@F - Main".
        label = accountCode + "@" + firm + " - " + accountName;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public boolean equals(Object o) {
        if (o != null && accountCode != null) {
            if (o instanceof String || o instanceof Account) {
                return accountCode.equals(o.toString());
            }
        }
        return false;
    }

    public String toString() {
        return accountCode;
    }
}
