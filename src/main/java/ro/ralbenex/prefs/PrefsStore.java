/*
 * Wraps SharedPreferences files behind a process-wide cache of stores keyed by their full name.
 * getNamed scopes every name except "default" by host name and current user id. The same logical
 * name therefore maps to a different file for each host and user. Writes use a fresh editor each
 * time and either commit synchronously or apply in the background. logAll sends a fixed list of
 * stores to the debug log.
 */
package ro.ralbenex.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.session.SessionState;

public class PrefsStore {

    /**
     * Maps each scoped name to its store. clearCache drops every entry so the next getNamed builds
     * new instances, while code already holding an old instance keeps using it.
     */
    private static HashMap cache = new HashMap<>();
    private final CVSApplication application;

    /**
     * Replaced by a fresh editor on every write, so no pending change carries over between calls.
     */
    private SharedPreferences.Editor editor;

    private PrefsStore(String name) {
        application = CVSApplication.getInstance();

        // getNamed always passes a name, so its stores open a private preference file of that
        // name. The null branch uses the framework's default preferences instead.
        if (name == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(application);
        } else {
            this.prefs = application.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

    }

    public static void clearCache() {
        cache.clear();
    }

    private static String describe(PrefsStore store) {
        return store.dump(store.prefs);
    }

    /**
     * Writes each entry as a new line in the form "key : value". A value of a type not checked
     * here, such as a string set, produces an empty line.
     */
    private String dump(SharedPreferences prefs) {
        StringBuilder builder = new StringBuilder();
        Map<String, ?> map = prefs.getAll();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            String s = "";
            if (value instanceof Boolean) {
                s = key + " : " + value;
            }
            if (value instanceof Float) {
                s = key + " : " + value;
            }
            if (value instanceof Integer) {
                s = key + " : " + value;
            }
            if (value instanceof Byte) {
                s = key + " : " + value;
            }
            if (value instanceof Float) {
                s = key + " : " + value;
            }
            if (value instanceof Long) {
                s = key + " : " + value;
            }
            if (value instanceof String) {
                s = key + " : " + value;
            }
            builder.append("\n" + s);
        }
        return builder.toString();
    }

    public static PrefsStore getDefault() {
        return getNamed("default");
    }

    /**
     * Creates the default store once at start-up.
     */
    public static void init() {
        getDefault();
    }

    public static PrefsStore getInstance() {
        return getDefault();
    }

    public static PrefsStore get(String name) {
        return getNamed(name);
    }

    public static PrefsStore getStore(String name) {
        return getNamed(name);
    }

    /**
     * For example, host "h", user id 7 and name "ocSettings" become "h_7_ocSettings". The prefix
     * is read at call time, so after a change of user the same name resolves to a different cached
     * store.
     */
    public static PrefsStore getNamed(String name) {
        // Every store except "default" is scoped to the host and the current user.
        if (!"default".equals(name)) {
            name = new StringBuilder("").append(AppConfig.getInstance().getHostName()).append("_").append(SessionState.getUserId()).append("_").append(name).toString();
        }

        // One store per scoped name; a cache hit returns the existing instance.
        if (!cache.containsKey(name)) {
            PrefsStore store = new PrefsStore(name);
            cache.put(name, store);
            return store;
        } else {
            return (PrefsStore) cache.get(name);
        }
    }

    /**
     * The "default" store here is a file with that name, while the last term dumps the framework's
     * default preferences, so both appear in the log.
     */
    public static void logAll() {
        Log.d("QST Shared prefs", describe(PrefsStore.getNamed("alarmSettings")) + "\n"
                + describe(PrefsStore.getNamed("alertSettings")) + "\n"
                + describe(PrefsStore.getNamed("blockTradesPrefs")) + "\n"
                + describe(PrefsStore.getNamed("tickerSettings")) + "\n"
                + describe(PrefsStore.getNamed("chartSettings")) + "\n"
                + describe(PrefsStore.getNamed("chartCustomTheme")) + "\n"
                + describe(PrefsStore.getNamed("default")) + "\n"
                + describe(PrefsStore.getNamed("generalSettings")) + "\n"
                + describe(PrefsStore.getNamed("notificationsPrefs")) + "\n"
                + describe(PrefsStore.getNamed("ocSettings")) + "\n"
                + describe(PrefsStore.getNamed("oeLoginSettings")) + "\n"
                + describe(PrefsStore.getNamed("otOffsetReverseSettings")) + "\n"
                + describe(PrefsStore.getNamed("opSettings")) + "\n"
                + describe(PrefsStore.getNamed("otSettings")) + "\n"
                + describe(PrefsStore.getNamed("qmCompactBoldSetting")) + "\n"
                + describe(PrefsStore.getNamed("qmCompactOrVerboseDesign")) + "\n"
                + describe(PrefsStore.getNamed("qmSettings")) + "\n"
                + describe(PrefsStore.getNamed("FirebaseCloudMessaging"))
                + PrefsStore.getDefault().dump(PreferenceManager.getDefaultSharedPreferences(CVSApplication.getInstance()))
        );
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    /**
     * commit writes before returning, and its success flag is discarded.
     */
    public void putBoolean(String key, boolean b) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean(key, b);
        this.editor.commit();
    }

    public void putInt(String key, int i) {
        this.editor = this.prefs.edit();
        this.editor.putInt(key, i);
        this.editor.commit();
    }

    public void putString(String key, String string) {
        this.editor = this.prefs.edit();
        this.editor.putString(key, string);
        this.editor.commit();
    }

    /**
     * The "Async" setters write in the background (apply) instead of waiting for the commit.
     */
    public void putBooleanAsync(String key, boolean b) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean(key, b);
        this.editor.apply();
    }

    public void putIntAsync(String key, int i) {
        this.editor = this.prefs.edit();
        this.editor.putInt(key, i);
        this.editor.apply();
    }

    public void putStringAsync(String key, String string) {
        this.editor = this.prefs.edit();
        this.editor.putString(key, string);
        this.editor.apply();
    }

    public void saveString(String key, String string) {
        putString(key, string);
    }

    public void removeKey(String key) {
        remove(key);
    }

    public void remove2(String key) {
        remove(key);
    }

    /**
     * removeKey and remove2 forward here, so all three remove the key synchronously.
     */
    public void remove(String key) {
        this.editor = this.prefs.edit();
        this.editor.remove(key);
        this.editor.commit();
    }

    /**
     * Set once in the constructor and never reassigned.
     */
    private SharedPreferences prefs;

}
