/*
 * Static session fields, each read and written through plain getters and setters with no
 * validation. hasUser and isComplete derive readiness from which fields are non-empty.
 */
package ro.ralbenex.session;

/**
 * In-memory registry for the current session credentials and profile information.
 */
public final class SessionState {

    /**
     * The "no_user" sentinel means there is no user; hasUser and isComplete treat it the same as
     * an empty string.
     */
    private static String userId = "no_user";

    private static String sessionToken = "";

    private static String deviceId = "";

    private static String email = "";

    private static String displayName = "";

    private static String locale = "";

    private static String region = "";

    /**
     * True only for a non-empty id other than "no_user", so an id emptied by clear() also gives
     * false.
     */
    public static final boolean hasUser() {
        return (userId.length() > 0) && !"no_user".equals(userId);
    }

    /**
     * Requires a user id as in hasUser, plus non-empty email, token and region; display name,
     * locale and device id are not checked. For example, with everything set but an empty region
     * it returns false.
     */
    public static final boolean isComplete() {
        if	((userId.length() > 0) && !"no_user".equals(userId)) {

            if (email.length() > 0) {

                if (sessionToken.length() > 0) {

                    return region.length() > 0;
                }
            }
        }
        return false;
    }

    /**
     * Resets every field to empty, including userId, rather than back to the "no_user" default;
     * either way hasUser then returns false.
     */
    public static final void clear() {
        userId = "";
        sessionToken = "";
        deviceId = "";
        email = "";
        displayName = "";
        locale = "";
        region = "";
    }

    public static final String getDisplayName(){
        return displayName;
    }

    public static final String getEmail() {
        return email;
    }

    public static final String getLocale() {
        return locale;
    }

    public static final String getDeviceId(){
        return deviceId;
    }

    public static final String getSessionToken(){
        return sessionToken;
    }

    public static final String getUserId(){
        return userId;
    }

    public static final void setRegion(String region) {
        SessionState.region = region;
    }

    public static final void setDisplayName(String s) {
        SessionState.displayName = s;
    }

    public static final void setEmail(String email) {
        SessionState.email = email;
    }

    public static final void setLocale(String locale) {
        SessionState.locale = locale;
    }

    public static final void setDeviceId(String deviceId) {
        SessionState.deviceId = deviceId;
    }

    public static final void setSessionToken(String sessionToken) {
        SessionState.sessionToken = sessionToken;
    }

    public static final void setUserId(String userId) {
        SessionState.userId = userId;
    }
}
