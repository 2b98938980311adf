/*
 * Writes timestamped, encrypted log entries into per-user session files under the app's private
 * "logs" directory and passes each entry to Crashlytics. startSession prunes old sessions, opens
 * page 0 of a new session named <millis>_0 in the user's subdirectory and writes a device and
 * network header. log, logStackEntry and logException build an entry, move to the next page once
 * the file reaches 51,200 bytes, and hand the text to write, which encrypts and appends it on one
 * background thread and starts a session first if no stream is open. All state is static and
 * shared by every caller: stream, current file, session stamp, page index and rotating flag. The
 * remaining methods list, find and delete files by session stamp, or forward to these under other
 * names.
 */
package ro.ralbenex.android.about;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.biometric.CredentialCrypto;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.session.SessionState;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logger {

    /**
     * The logs directory. Each user has its own subdirectory in it.
     */
    private static String logDirectory() {
        // getFileStreamPath resolves "logs" inside the app's internal files directory; the path is
        // rebuilt on each call.
        return CVSApplication.getInstance().getFileStreamPath("logs").getPath();
    }
    /**
     * Stream of the current page; replaced on rotation and session start, and read by write to fix
     * each entry's target.
     */
    private static BufferedOutputStream logStream;

    /**
     * Current page; its length on disk decides rotation and its name gives the session stamp.
     */
    private static File currentLogFile;
    /**
     * Session start time in ms, shared by every page of the session: stamp_0, stamp_1, and so on.
     */
    private static String fileStamp;

    /**
     * Held by queued writes and closes, which all run on writeExecutor.
     */
    private static final Object lock = new Object();
    /**
     * A single thread, so writes and closes run in the order they were queued.
     */
    private static final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Page numbers in file names start at this value; listSessionStamps treats a page number of 0
     * or less as a session's first page.
     */
    public static final int FIRST_PAGE = 0;
    private static int pageIndex = FIRST_PAGE;
    /**
     * True during rotateLogFile so the marker entries it logs cannot start a nested rotation.
     */
    private static boolean rotating = false;

    /**
     * Plain entries go here through log and exceptions through recordException, both without the
     * file timestamp.
     */
    private static final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    /**
     * Closes a page's stream on the write thread, after the lines already queued for it.
     */
    private static void closeInBackground(final BufferedOutputStream oldStream) {
        if (oldStream != null) {
            // Queued behind writes already submitted, so text meant for the old page reaches it
            // before the close; null is ignored.
            writeExecutor.execute(() -> {
                synchronized (lock) {
                    try {
                        oldStream.flush();
                        oldStream.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Ends the current page and opens the next. The first marker is logged while logStream still
     * points at the old page, so write queues it there; the second goes to the new page. Example:
     * from pageIndex 0, file stamp_0 ends with "Page1 ^" and stamp_1 begins with "Page 2 v".
     * Always returns null.
     */
    private static File rotateLogFile() {
        rotating = true;

        log("------------------ Page" + (pageIndex + 1) + " ^", null, null);

        closeInBackground(logStream);

        currentLogFile = new File(currentLogFile.getParent(), fileStamp + "_" + ++pageIndex);
        setPermissions(currentLogFile, false);

        try {
            logStream = new BufferedOutputStream(new FileOutputStream(currentLogFile), 1024);

        } catch (Exception e) {
            e.printStackTrace();
        }

        log("------------------ Page " + (pageIndex + 1) + " v", null, null);
        rotating = false;
        return null;
    }

    private static void setPermissions(File path, boolean isDirectory) {
        // Gives, for example, "chmod 664 <path>" for a file and "chmod 771 <path>" for a
        // directory.
        String cmd = "chmod ";
        cmd += isDirectory ? "771" : "664";
        cmd += " " + path.getAbsolutePath();

        Runtime run = Runtime.getRuntime();

        try {
            // Starts the process without waiting for it; only a failure to start is caught.
            run.exec(cmd);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * In-place quicksort of numeric strings by long value, ascending, with the middle element as
     * pivot. Example: ["300","100","200"] with pivot "100" swaps positions 0 and 1 and leaves i =
     * 1; the range 1..2 then swaps to give ["100","200","300"].
     */
    private static void sort(String[] array, int l, int r) {
        int i = l, j = r;
        int output = -1;

        try {
            long q = Long.parseLong(array[(l + r) / 2]);

            while (i <= j) {
                while (Long.parseLong(array[i]) < q) i++;
                while (Long.parseLong(array[j]) > q) j--;

                if (i <= j) {
                    long a = Long.parseLong(array[i]);
                    array[i] = array[j];
                    array[j] = String.valueOf(a);
                    i++;
                    j--;
                }
            }

            output = i;

        } catch (Exception e) {
            logException(e, null);
        }

        // output stays -1 when a value fails to parse, so that range is logged and left unsorted.
        if (output >= 0) {
            if (l < output - 1) sort(array, l, output - 1);
            if (output < r) sort(array, output, r);
        }
    }

    public static void logStackEntry(String message, StackTraceElement[] elements) {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat dtf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss.SSS a zz", Locale.ENGLISH);

        ArrayList<String> info = null;

        // The location is taken from the third frame (index 2), so the array needs at least three
        // elements; otherwise location is empty.
        if (elements != null && elements.length > 2) {
            info = new ArrayList<>();
            info.add(elements[2].getMethodName() + "[" + elements[2].getLineNumber() + "]");
            info.add(elements[2].getFileName());
        }

        String location = info != null ? info.get(0) + " " + info.get(1) : "";
        String messageDetails = (message != null ? "\nDetails: " + message + "\n" : "\n") + location + "\n";

        crashlytics.log(messageDetails);

        messageDetails = "\n" + dtf.format(now) + messageDetails;

        // Rotates at 50 × 1024 = 51,200 bytes. File.length counts only bytes already written out
        // of the 1024-byte buffer by the write thread, so a page can end somewhat past that size.
        if (currentLogFile != null && (currentLogFile.length() >= 50 * 1024 && !rotating)) {
            rotateLogFile();
        }

        if (!CVSApplication.releaseBuild) {
            System.out.println(location + " -------- " + message);
        }

        write(messageDetails);
    }

    /**
     * Returns a user's session stamps, one per session taken from its first page, sorted ascending
     * by numeric value; a missing directory gives an empty array.
     */
    public static String[] listSessionStamps(String userDirectory) {

        String[] listFiles = new File(logDirectory() + "/" + userDirectory).list();
        String[] nameParts;
        String sessionStamp;
        String pageNumber;
        if (listFiles != null) {
            ArrayList<String> values = new ArrayList<>();

            for (int i = 0; i < listFiles.length; i++) {
                // Names are expected as stamp_page: a name without '_' throws
                // ArrayIndexOutOfBoundsException, and a non-numeric page throws
                // NumberFormatException.
                nameParts = listFiles[i].split("_");
                sessionStamp = nameParts[0];

                pageNumber = nameParts[1];

                // Only first pages count, so a session appears once however many pages it has.
                if (Integer.valueOf(pageNumber) <= 0) {
                    values.add(sessionStamp);
                }
            }

            String[] array = new String[values.size()];
            values.toArray(array);

            if (values.size() > 1) {
                sort(array, 0, array.length - 1);
            }

            return array;
        }

        return new String[0];
    }

    /**
     * Opens a new log file for the given user. Before that, deletes the logs older than three days
     * and all but the three newest logs of each user directory.
     */
    public static void startSession(String userId) {
        try {
            // Each entry is a user directory name.
            String[] fileList = new File(logDirectory()).list();

            if (fileList != null) {
                long now = System.currentTimeMillis();

                for (String s : fileList) {
                    String[] sessionStamps = listSessionStamps(s);

                    if (sessionStamps.length > 0) {
                        int last = sessionStamps.length - 1;

                        // Walks from newest to oldest. Example: five stamps, last = 4: indices 0
                        // and 1 are deleted because they sit three or more below the newest, while
                        // 2 to 4 go only if older than 72 h = 259,200,000 ms.
                        for (int f = last; f >= 0; f--) {
                            String stamp = sessionStamps[f];
                            // A non-numeric stamp throws here, and the outer catch ends the whole
                            // cleanup.
                            long diff = now - Long.parseLong(stamp);

                            if (diff > 72 * 60 * 60 * 1000 || f <= last - 3) {
                                // deleteLogs looks the stamp up through getLogFiles, not in this
                                // directory.
                                deleteLogs(stamp);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The previous session's stream closes after its queued writes.
        closeInBackground(logStream);

        pageIndex = FIRST_PAGE;
        rotating = false;

        // An empty userId selects SessionState's current user, while the header below still prints
        // the argument as given.
        currentLogFile = "".equals(userId) ? createSessionFile(SessionState.getUserId()) : createSessionFile(userId);

        try {
            logStream = new BufferedOutputStream(new FileOutputStream(currentLogFile), 1024);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the file cannot be opened, no header is written, and the next write calls
        // startSession again.
        if (logStream == null) {
            return;
        }

        ConnectivityManager connManager = (ConnectivityManager) CVSApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN, wifiState = NetworkInfo.State.UNKNOWN;

        try {
            // Any exception, including one from a null NetworkInfo, leaves the state UNKNOWN.
            mobileState = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

        } catch (Exception e) {
        }

        try {
            wifiState = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        } catch (Exception e) {
        }

        String network = "unknown";

        // Mobile is checked first, so a device with both networks up is reported as mobile.
        if (mobileState == NetworkInfo.State.CONNECTED ||
                mobileState == NetworkInfo.State.CONNECTING) {
            network = "mobile";

        } else if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
            network = "wifi";
        }

        String serverUrl = AppConfig.getInstance().getWorkspacesUrl();

        // Each header line becomes its own encrypted chunk in the file.
        write("User name: " + userId + "\n");
        write("Client: CME / " + CVSApplication.getInstance().getAppName() + "\n");
        write("Device model: " + Build.MODEL + "\n");
        write("Device name: " + Build.DEVICE + "\n");
        write("OS version: " + Build.VERSION.RELEASE + "\n");
        write("Server: " + serverUrl + "\n");
        write("Version: 5.1.1\n");
        write("Build date: 04/23/2021\n");
        write("Language: " + Locale.getDefault().getDisplayLanguage(Locale.US) + "\n");
        write("Network type: " + network + "\n");

        if (!CVSApplication.releaseBuild) {
            System.out.println("Server URL: " + serverUrl);
        }
    }

    /**
     * Runs on the caller's thread, outside the write queue, so entries still queued are not part
     * of this flush.
     */
    public static void flush() {
        if (logStream != null) {
            try {
                logStream.flush();

            } catch (IOException e) {
                logException(e, null);
            }
        }
    }

    /**
     * Collects every file of every user directory, in no particular order.
     */
    public static ArrayList listAllLogFiles() {
        ArrayList<File> files = new ArrayList<>();
        String[] logDirectoryNames = listLogDirectoryNames();

        for (String logDirectoryName : logDirectoryNames) {
            File file = new File(logDirectory() + "/" + logDirectoryName);
            for (File file1 : file.listFiles()) {
                files.add(file1);
            }
        }

        return files;
    }

    /**
     * Returns the files in folder whose name, up to the first '_', equals the stamp, which is
     * every page of that session; a null stamp or unreadable folder gives an empty list.
     */
    private static ArrayList findLogFiles(File folder, String timeStampDirectory) {
        ArrayList<File> list = new ArrayList<>();

        if (timeStampDirectory != null) {
            File[] listFiles = folder.listFiles();

            if (listFiles != null) {
                String[] nameParts;
                String sessionStamp;
                for (File listFile : listFiles) {
                    nameParts = listFile.getName().split("_");
                    sessionStamp = nameParts[0];

                    if (timeStampDirectory.equals(sessionStamp)) {
                        list.add(listFile);
                    }
                }
            }
        }

        return list;
    }

    /**
     * @param timeStampDirectory A timestamp that prefixes log file names, like "1503663495333". Returns the log pages with that prefix.
     */
    public static ArrayList getLogFiles(String timeStampDirectory) {
        ArrayList<File> list = new ArrayList<>();

        // Outside a login every user directory is searched and the first one with a match is used;
        // during a login only the current user's directory is read.
        if (!SessionManager.getInstance().isLoginInProgress()) {
            File[] listFolders = new File(logDirectory()).listFiles();

            if (listFolders != null) {
                for (File folder : listFolders) {
                    list = findLogFiles(folder, timeStampDirectory);

                    if (list.size() > 0) {
                        break;
                    }
                }
            }

        } else {
            list = findLogFiles(new File(logDirectory() + "/" + SessionState.getUserId()), timeStampDirectory);
        }

        if (list.size() > 1) {
            Collections.sort(list, new FileNameComparator());
        }

        return list;
    }

    /**
     * Creates logs/<userId> with directory permissions, records a new fileStamp and returns the
     * file stamp_pageIndex inside it; the file itself is created when startSession opens a stream
     * on it.
     */
    private static File createSessionFile(String userId) {
        File dir = CVSApplication.getInstance().getFileStreamPath("logs");
        dir.mkdirs();
        setPermissions(dir, true);
        File dir2 = new File(dir, userId);
        dir2.mkdirs();
        setPermissions(dir2, true);

        // Stamps are start times in ms, compared as numbers for pruning and ordering.
        fileStamp = String.valueOf(System.currentTimeMillis());

        dir2 = new File(dir2, fileStamp + "_" + pageIndex);
        setPermissions(dir2, false);

        return dir2;
    }


    public static String[] listLogDirectoryNames() {
        return new File(logDirectory()).list();
    }

    /* Deletes the files for the given timestamp */
    public static void deleteLogs(String timeStampDirectory) {
        for (File file : (ArrayList<File>) getLogFiles(timeStampDirectory)) {
            file.delete();
        }
    }

    public static String getCurrentSessionStamp() {
        // Empty before any session; otherwise the page name up to the first '_'.
        return currentLogFile == null ? "" : currentLogFile.getName().split("_")[0];
    }

    /**
     * Log debug messages. Used to track application flow.
     */
    public static void log(String message, String pageName, Class o) {
        // A new formatter on each call, so no SimpleDateFormat is shared between threads.
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat dtf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss.SSS a zz", Locale.ENGLISH);

        // Logcat output under tag "CVS" appears only in non-release builds; the file and
        // Crashlytics get entries in every build.
        if (!CVSApplication.releaseBuild) {
            if (pageName != null) {
                message += "\n" + pageName;
            }

            Log.d("CVS", message);
        }

        // Example, in a release build: log("Saved", "Orders", c) builds "\nSaved\nClass: <c's full
        // name>\nDetails: Orders\n", and the timestamp is then placed in front.
        String str = "\n" + message + "\n";

        if (o != null) {
            str += "Class: " + o.getName() + "\n";
        }

        if (pageName != null) {
            str += "Details: " + pageName + "\n";
        }

        crashlytics.log(str);

        str = "\n" + dtf.format(now) + str;

        // The rotating check keeps rotateLogFile's own marker entries from rotating again.
        if (currentLogFile != null && (currentLogFile.length() >= 50 * 1024 && !rotating)) {
            rotateLogFile();
        }

        write(str);
    }

    /**
     * Writes the throwable's full stack trace, after the optional pageName, to the log file and
     * records the exception in Crashlytics.
     */
    public static void logException(Throwable e, String pageName) {
        if (!CVSApplication.releaseBuild) {
            System.err.println("Error message: " + pageName);
            e.printStackTrace();
        }

        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat dtf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss.SSS a zz", Locale.ENGLISH);

        String sStr = pageName != null ? "\n" + pageName + " " : "\n";
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        sStr += writer.toString();

        crashlytics.recordException(e);

        sStr = "\n" + dtf.format(now) + sStr;

        // Starts a session for the current user when none exists, so currentLogFile is set before
        // its length is read.
        if (currentLogFile == null) {
            startSession("");
        }

        // Unlike log and logStackEntry, this does not check the rotating flag.
        if (currentLogFile.length() >= 50 * 1024) {
            rotateLogFile();
        }

        write(sStr);
    }

    // The other names the app's callers use for log, logStackEntry and logException, and the
    // string-building steps they share with them.

    public static void log(String message) {
        log(message, null, null);
    }

    public static void log(String message, StackTraceElement[] elements) {
        logStackEntry(message, elements);
    }

    public static void d(String message) {
        log(message, null, null);
    }

    public static void debug(String message) {
        log(message, null, null);
    }

    public static void debug(String message, String pageName, Class o) {
        log(message, pageName, o);
    }

    public static void debug(String message, StackTraceElement[] elements) {
        logStackEntry(message, elements);
    }

    public static void info(String message, String pageName, Class o) {
        log(message, pageName, o);
    }

    public static void info(String message, StackTraceElement[] elements) {
        logStackEntry(message, elements);
    }

    public static void logInfo(String message, String pageName, Class o) {
        log(message, pageName, o);
    }

    public static void logMessage(String message, String pageName, Class o) {
        log(message, pageName, o);
    }

    public static void logDebug(String message, String pageName, Class o) {
        log(message, pageName, o);
    }

    public static void logEvent(String message, String pageName, Class o) {
        log(message, pageName, o);
    }

    public static void event(String message, String pageName, Class o) {
        log(message, pageName, o);
    }

    public static void warn(String message, String pageName, Class o) {
        log(message, pageName, o);
    }

    public static void error(String message, String pageName, Class o) {
        log(message, pageName, o);
    }

    public static void logError(String message, String pageName, Class o) {
        log(message, pageName, o);
    }

    public static void error(Throwable e, String pageName) {
        logException(e, pageName);
    }

    public static void exception(Throwable e, String pageName) {
        logException(e, pageName);
    }

    public static void logError(Throwable e, String pageName) {
        logException(e, pageName);
    }

    public static void trace(String message, StackTraceElement[] elements) {
        logStackEntry(message, elements);
    }

    public static void logWithStackTrace(String message, StackTraceElement[] elements) {
        logStackEntry(message, elements);
    }

    public static void logStackTrace(String message, StackTraceElement[] elements) {
        logStackEntry(message, elements);
    }

    public static void logWithStack(String message, StackTraceElement[] elements) {
        logStackEntry(message, elements);
    }

    public static void logTrace(String message, StackTraceElement[] elements) {
        logStackEntry(message, elements);
    }

    public static void logStack(String message, StackTraceElement[] elements) {
        logStackEntry(message, elements);
    }

    public static void logThreadStack(String message, StackTraceElement[] elements) {
        logStackEntry(message, elements);
    }

    /** A login attempt starts a new session in that user's directory (an empty name: the current user's). */
    public static void logUsername(String userName) {
        startSession(userName);
    }

    /**
     * Only flushes; no file is deleted.
     */
    public static void clear() {
        flush();
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder startBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder wrap(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder joinBuilder(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String join(Object first, Object second, Object third) {
        return "" + first + second + third;
    }

    /**
     * Example: appendQuoted(b, "USD", '\'', ", name=") appends USD', name= to b and returns b;
     * appendParts does the same.
     */
    public static StringBuilder appendQuoted(StringBuilder builder, Object value, char quote, String next) {
        return builder.append(value).append(quote).append(next);
    }

    public static StringBuilder appendParts(StringBuilder builder, Object value, char quote, String next) {
        return builder.append(value).append(quote).append(next);
    }

    /* Encrypts the text and appends it to the current log file on a background thread */
    private static void write(final String text) {
        if (logStream == null) {
            // startSession's own header writes find logStream already set, so this does not
            // recurse; if opening fails, startSession returns before writing anything.
            startSession(SessionState.getUserId());
        }

        // Captured now, so a later rotation or new session cannot move this entry to another page.
        final BufferedOutputStream stream = logStream;

        if (stream == null) {
            return;
        }

        writeExecutor.execute(() -> {
            synchronized (lock) {
                // Each entry is encrypted separately and prefixed with |Encrypted|, so the file is
                // a run of such chunks.
                String str2 = "|Encrypted|" + CredentialCrypto.INSTANCE.encrypt(text);

                try {
                    stream.write(str2.getBytes());

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
