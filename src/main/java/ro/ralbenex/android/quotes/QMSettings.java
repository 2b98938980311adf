/*
 * Singleton store of the quote monitor page layout. pages holds the top-level pages in load order.
 * allPages is a flattened view, built lazily, in which each page with sub pages is replaced by
 * those sub pages, and pager positions index into it. Edits reach allPages through the listener
 * callbacks, and refreshPages derives pages back from it.
 */
package ro.ralbenex.android.quotes;

import java.util.ArrayList;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.dragndrop.EditableItem;
import ro.ralbenex.util.tools.ColorUtils;

public class QMSettings extends NoOpPageListener {

    private static QMSettings instance;
    /**
     * Null until first needed; getPage, countPages, getAllPages and the listener callbacks build
     * it on demand.
     */
    private ArrayList allPages = null;
    private ArrayList pages = new ArrayList();

    private QMSettings() {}

    public static synchronized QMSettings getInstance() {
        if (instance == null) {
            Logger.info("New QMSettings instance", null, QMSettings.class);
            instance = new QMSettings();
        }
        return instance;
    }

    /**
     * Appends to allPages without clearing it first, which is why SettingsLoadCallback calls
     * resetPages before rebuilding. Pages [A, G with G_1, G_2] give [A, G_1, G_2].
     */
    public void buildAllPages2() {
        Logger.info("building allQMPages...", null, QMSettings.class);
        if (allPages == null)
            allPages = new ArrayList();

        Logger.info("qmPages.size(): " + pages.size(), null, QMSettings.class);
        for (int i = 0; i < pages.size(); i++) {
            final QMPage page = (QMPage) pages.get(i);
            if (page.hasSubPages()) {
                final ArrayList subPages = page.getSubPages();
                for (int j = 0; j < subPages.size(); j++) {
                    QMPage sub = (QMPage) subPages.get(j);
                    allPages.add(sub);
                }
            } else {
                allPages.add(page);
            }
        }

        Logger.info("allPages.size(): " + allPages.size(), null, QMSettings.class);
    }

    @Override
    public void clear() {

        Logger.info("QMSettings clear", null, QMSettings.class);
        if (allPages != null) {
            allPages.clear();
        }
        if (pages != null) {
            pages.clear();
        }
        // Dropping the singleton makes the next getInstance create a fresh store, while any
        // reference held elsewhere keeps this emptied object.
        instance = null;
    }

    /**
     * One entry per flattened page: its non-title contract ids, with null slots dropped, joined
     * with ';', so rows A, title T, B give "A;B".
     */
    public String[] getIds() {

        ArrayList allPages = getAllPages();
        int n = allPages.size();
        String[] ids = new String[n];
        for (int i = 0; i < n; i++) {
            ArrayList idsList = new ArrayList();
            String[] idList = ((QMPage) allPages.get(i)).getIdList(false);
            for (String item : idList) {
                if (item != null) {
                    idsList.add(item);
                }
            }
            String[] idsArray = new String[idsList.size()];
            int index = 0;
            for (final Object o : idsList) {
                idsArray[index++] = (String) o;
            }
            ids[i] = ColorUtils.join(idsArray, ";");
        }
        return ids;
    }

    public String[] getNames() {

        ArrayList allPages = getAllPages();
        int n = allPages.size();
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            // Title slots are null here because getNames is called with includeTitles false, and
            // they are passed to join as they are.
            names[i] = ColorUtils.join(((QMPage) allPages.get(i)).getNames(false), ";");
        }
        return names;
    }

    public QMPage getPage(int position) {

        // A negative position, an out-of-range position or an empty list gives null.
        if (position < 0) {
            return null;
        }
        if (allPages == null) {
            Logger.info("allPages is null. buildAllPages()", null, QMSettings.class);
            buildAllPages2();
        }
        if (allPages.size() > 0 && position < allPages.size()) {
            return (QMPage) allPages.get(position);
        }
        return null;
    }

    /**
     * Rebuilds the top-level order from allPages after it was edited. Each parent's sub pages are
     * reordered to their order in allPages, and those no longer there are dropped. pages then
     * becomes the distinct top-level pages in order of first appearance, with groups mapped to
     * their parent. For allPages [B, G_2, A, G_1] the result is [B, G, A], with G's sub pages
     * [G_2, G_1]. A null allPages returns pages unchanged.
     */
    public ArrayList refreshPages() {

        if (allPages == null)
            return pages;

        for (int i = 0; i < pages.size(); i++) {
            final QMPage page = (QMPage) pages.get(i);
            if (!page.hasSubPages())
                continue;
            final ArrayList subPages = page.getSubPages();
            final ArrayList subPagesTmp = new ArrayList();
            for (int ii = 0; ii < allPages.size(); ii++) {
                QMPage match = (QMPage) allPages.get(ii);
                if (subPages.contains(match)) {
                    subPagesTmp.add(match);
                }
            }
            page.setSubPages(subPagesTmp);
        }

        final ArrayList pagesTmp = new ArrayList();
        for (int i = 0; i < allPages.size(); i++) {
            QMPage page = (QMPage) allPages.get(i);
            if (page.isGroup()) {
                page = page.getParent();
            }
            if (!pagesTmp.contains(page)) {
                pagesTmp.add(page);
            }
        }
        return pages = pagesTmp;
    }

    @Override
    public void onItemChanged(int position, EditableItem item) {
        if (allPages == null)
            buildAllPages2();
        QMPage page = (QMPage) item;
        if (!page.hasSubPages()) {
            allPages.add(position, page);
        } else {
            ArrayList subPages = page.getSubPages();
            allPages.addAll(position, subPages);
        }
    }

    public void addPage(QMPage subPage) {
        pages.add(subPage);
    }

    /**
     * Empties both lists but keeps the singleton, and keeps allPages non-null, so the next build
     * appends onto an empty list.
     */
    public void resetPages() {
        if (allPages != null) {
            allPages.clear();
        }
        if (pages != null) {
            pages.clear();
        }
    }

    public int countPages() {
        if (allPages == null)
            buildAllPages2();
        return allPages.size();
    }

    public ArrayList getAllPages() {
        if (allPages == null)
            buildAllPages2();
        return allPages;
    }

    @Override
    public void onRowAdded(EditableItem item) {
        if (allPages == null)
            buildAllPages2();
        QMPage page = (QMPage) item;
        if (!page.hasSubPages()) {
            allPages.add(page);
        } else {
            ArrayList subPages = page.getSubPages();
            allPages.addAll(subPages);
        }
    }
}
