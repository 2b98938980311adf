/*
 * Holds one login's user name and password in both plain and encrypted form, plus a label, an
 * endpoint and saved, active and enabled flags. The constructor fills whichever form was not given
 * by encrypting or decrypting through the shared CryptoHelper instance. The password setters keep
 * the two password forms in step, while the user name pair is fixed once built.
 */
package ro.ralbenex.android.order;

import ro.ralbenex.util.tools.CryptoHelper;

public class LoginInfo {
    private final String userName;
    private String password;
    private String encryptedPassword;
    private final String encryptedUserName;
    private String label;
    private boolean active;

    private String endpoint = "";

    public String getLabel() {
        return label;
    }

    private boolean saved = false;
    private boolean enabled = false;

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public String getEncryptedUserName() {
        return encryptedUserName;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPassword(String password) {
        this.password = password;
        // Keeps encryptedPassword in step with the plain value; a null password clears both
        // instead of being encrypted.
        this.encryptedPassword = password != null ? cipher.encrypt("<ENCRYPTION_KEY>", password) : null;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
        // The reverse of setPassword: the plain password is derived by decrypting, and null clears
        // both.
        this.password = encryptedPassword != null ? cipher.decrypt(encryptedPassword, true) : null;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LoginInfo(String userName, String password, String label, String endpoint, boolean saved, boolean active, boolean enabled, ConnectionType connectionType, boolean decrypt) {
        // When decrypt is true the arguments are plain text and the encrypted forms are computed;
        // when it is false they are already encrypted and the plain forms are computed by
        // decrypting them.
        if (decrypt) {
            this.userName = userName;
            this.password = password;
            this.encryptedUserName = userName != null ? cipher.encrypt("<ENCRYPTION_KEY>", userName) : null;
            this.encryptedPassword = password != null ? cipher.encrypt("<ENCRYPTION_KEY>", password) : null;
        } else {
            this.encryptedUserName = userName;
            this.encryptedPassword = password;
            this.userName = userName != null ? cipher.decrypt(userName, true) : null;
            this.password = password != null ? cipher.decrypt(password, true) : null;
        }
        this.label = label;
        this.endpoint = endpoint;
        this.saved = saved;
        this.active = active;
        this.enabled = enabled;
    }


    /**
     * Although it is declared after the constructor, this initializer runs before the constructor
     * body, so cipher is ready when the constructor uses it.
     */
    private final CryptoHelper cipher = CryptoHelper.getInstance();

}
