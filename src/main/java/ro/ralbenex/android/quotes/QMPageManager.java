/*
 * Singleton pager for quote monitor pages. Its position selects a page from the flattened list
 * kept by QMSettings, and each page change pushes that page's contract ids to
 * ActiveContractsManager. On reconnect it registers the ids and names of every page again and
 * hands the reply to ActiveIdsCallback, which then marks the active page. It also records the
 * pages checked in a selection.
 */
package ro.ralbenex.android.quotes;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Arrays;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.PagedComponent;
import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.QuoteRequestManager;

public class QMPageManager extends PagedComponent implements LoginCallback {

    private static QMPageManager instance;
    private final ArrayList selectedPages = new ArrayList(1);
    private final SettingsLoadCallback settingsListener;
    private final ActiveIdsCallback activeListener;

    public static synchronized QMPageManager getInstance() {
        if (instance == null) {
            instance = new QMPageManager();
        }
        return instance;
    }

    /**
     * Subscribes to login events once, when the singleton is first created; both response
     * callbacks are built here and reused afterwards.
     */
    private QMPageManager() {
        SessionManager.getInstance().addLoginListener(this);

        settingsListener = new SettingsLoadCallback(this, null);
        activeListener = new ActiveIdsCallback(null);
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getPageCount() {
        return QMSettings.getInstance().countPages();
    }

    @Override
    public void onPageChanged() {
        // QMSettings returns null for a negative or out-of-range position, so nothing is marked
        // active then.
        QMPage page = getActivePage();
        if (page == null) {
            Logger.info("Current QMPage is null...", null, QMPageManager.class);
        } else {
            final String[] ids = page.getIds();
            Logger.debug("Set Active for Ids: " + Arrays.toString(ids), Thread.currentThread().getStackTrace());
            ActiveContractsManager.getInstance().setActiveIds(ids);
        }
    }

    @Override
    public void onDismiss() {
        Logger.debug("Application was reconnected", Thread.currentThread().getStackTrace());
        // QMSettings gives one ';'-joined id string and one name string per flattened page, with
        // title rows left out of the ids. These are registered without set active, and
        // ActiveIdsCallback sets the active page once the server replies.
        QuoteRequestManager.getInstance().registerQuotesWithoutSetActive(QMSettings.getInstance().getIds(), QMSettings.getInstance().getNames(), activeListener);
    }

    @Override
    public void clearResources() {
        super.clearResources();

        Logger.info("Notify clear resources in QMPageManager", null, QMPageManager.class);
        // Detaches QMSettings as a page listener after the base class has released its resources.
        removeListener(QMSettings.getInstance());
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onCancel() {
    }

    public QMPage getActivePage() {
        return QMSettings.getInstance().getPage(position);
    }

    public QMPage getPage(int position) {
        return QMSettings.getInstance().getPage(position);
    }

    public SettingsLoadCallback getSettingsListener() {
        return settingsListener;
    }

    public ArrayList getSelectedPages() {
        return selectedPages;
    }

    /**
     * Case-sensitive exact match against every flattened page, so a generated group label such as
     * "Main_1" also counts as taken.
     */
    public boolean isNameUnique(String name) {

        ArrayList pages = QMSettings.getInstance().getAllPages();
        for (int i = 0; i < pages.size(); i++) {
            QMPage p = (QMPage) pages.get(i);
            String pName = p.getText();
            if (pName.equals(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Index i in checked is read as a position in the flattened page list: checked {0: true, 2:
     * true} selects the first and third flattened pages, replacing any earlier selection.
     */
    public void selectPages(SparseBooleanArray checked) {
        selectedPages.clear();

        ArrayList pages = QMSettings.getInstance().getAllPages();
        for (int i = 0; i < pages.size(); i++) {
            if (checked.get(i, false)) {
                selectedPages.add(getPage(i));
            }
        }
    }
}
