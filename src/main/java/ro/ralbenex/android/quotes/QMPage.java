/*
 * Models one quote monitor page: either an ordered list of Quote rows, or a parent whose queries
 * are answered by walking its group sub pages in order. Group pages keep their label in groupName
 * and point back to a parent, and renaming the parent renumbers them. getItems, getIdList,
 * getNames, countItems and findItem recurse into sub pages, while getValidItems, hasValidItems,
 * hasActiveItem and removeItem look only at this page's own items. insertItem and
 * addItemAndRegister also register non-title quotes with QuoteRequestManager, whereas addItem only
 * changes the list.
 */
package ro.ralbenex.android.quotes;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.dragndrop.EditableItem;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.request.QuoteRequestManager;

public class QMPage implements EditableItem {

    private String      groupName;              // if isGroup == true
    private String      name = "";              // if isGroup == false
    /**
     * Holds this page's own Quote rows. For a page with sub pages the rows live in the sub pages,
     * and getItems returns a fresh combined list instead of this one.
     */
    private final ArrayList items;
    /**
     * Null means a leaf page; hasSubPages tests only for null, so even an empty list makes the
     * page a parent.
     */
    private ArrayList   subPages;
    /**
     * Set only on group sub pages; setText on a group delegates to it, so it must be set before a
     * group is renamed.
     */
    private QMPage      parentPage;
    private final boolean     isGroup;

    /**
     * Creates a normal page holding one blank Quote row, so a page made this way never starts
     * empty.
     */
    public QMPage(String name) {
        this(name, false);
        items.add(new Quote("", false));
    }

    @Override
    public void setText(String name) {
        // Renaming a normal page also renumbers its sub pages from 1, so renaming to "Main" gives
        // "Main_1", "Main_2". Renaming a group renames its parent instead, so the group's own
        // label becomes parentName_index.
        if (!isGroup) {
            this.name = name;
            if (subPages != null) {
                for (int i = 0; i < subPages.size(); i++) {
                    QMPage sub = (QMPage) subPages.get(i);
                    sub.groupName = name + "_" + (i + 1);
                }
            }
        } else {
            parentPage.setText(name);
        }
    }

    public void insertItem(int key, Quote item) {
        // Title rows skip registration; any other row has its contract id and symbol registered
        // before it is inserted at index key.
        if (!item.isTitleMode()) {
            String[] ids = { item.getContractId() };
            String[] symbols = { item.getSymbol() };
            Logger.debug("Register contracts with set active \n Ids: " + Arrays.toString(ids) + "\n Symbols: " + Arrays.toString(symbols),
                    Thread.currentThread().getStackTrace());
            QuoteRequestManager.getInstance().registerQuotes(ids, symbols);
        }

        items.add(key, item);
    }

    public Quote getItem(int key) {
        // Reads from the combined list, so key counts across all sub pages. Any failure, such as
        // key out of range, is logged and gives null.
        try {
            ArrayList l = getItems();
            return (Quote)l.get(key);
        } catch (Exception e) {
            Logger.error(e, null);
        }
        return null;
    }

    @Override
    public String toString() {
        // Builds "name: n1,n2;" from getNames(true); a page P with a quote A and a title T gives
        // "P: A,+T;", and a page with no rows gives "P: ".
        StringBuilder out = new StringBuilder(getText());
        out.append(": ");
        String[] names = getNames(true);
        for (int i = 0; i < names.length; i++) {
            out.append(names[i]);
            out.append(i == names.length - 1 ? ";" : ",");
        }
        return out.toString();
    }

    public QMPage(JSONObject pageSettings) {
        // Takes the page name from NA and the rows from the QU array; a missing QU array makes
        // optJSONArray return null, so the length call throws.
        this(pageSettings.optString("NA"), false);

        JSONArray items = pageSettings.optJSONArray("QU");
        int nrAll = items.length();

        if (nrAll > Integer.MAX_VALUE) {

            int subPages = nrAll / Integer.MAX_VALUE;

            if (nrAll % Integer.MAX_VALUE != 0)
                subPages++;

            setSubPages(new ArrayList());

            for (int i = 0, j = 0; i < subPages; i++) {
                QMPage sub = new QMPage(getText() + "_" + ++j, true);
                sub.parentPage = this;

                int first = i * Integer.MAX_VALUE;
                int last = j * Integer.MAX_VALUE;

                int remaining = nrAll - first;
                if (remaining < Integer.MAX_VALUE)
                    last = first + remaining;

                for (int k = first; k < last; k++) {
                    JSONObject settings = items.optJSONObject(k);
                    Quote item = new Quote(settings);
                    sub.addItem(item, false);
                }

                getSubPages().add(i, sub);
            }

        } else {
            // Each QU entry becomes a Quote appended in order with addItem, so rows loaded here
            // are not registered with the quote request manager.
            for (int i = 0; i < items.length(); i++) {
                JSONObject settings = items.optJSONObject(i);
                Quote item = new Quote(settings);
                addItem(item, false);
            }
        }
    }

    /**
     * Stores the label in groupName for groups and in name otherwise; the unused field stays null
     * for groups, or "" for normal pages.
     */
    public QMPage(String name, boolean isGroup) {
        this.isGroup = isGroup;
        if (isGroup) {
            groupName = name;
        } else {
            this.name = name;
        }
        items = new ArrayList();
    }

    private boolean isValidItem(Quote item) {
        // A row counts as valid only if it is non-null and none of invalid, title, unset or empty
        // holds.
        return (item != null) && !(item.isInvalid() || item.isTitleMode() || item.isUnset() || item.isEmpty());
    }

    @Override
    public String getText() {
        return (!isGroup) ? name : groupName;
    }

    /**
     * Only the list changes: first puts the row at index 0, otherwise it is appended.
     */
    public void addItem(Quote item, boolean first) {
        if (first)
            items.add(0, item);
        else
            items.add(item);
    }

    public void addItemAndRegister(Quote item, boolean first) {
        // Adds the row, then registers it unless it is a title row, sending one contract id and
        // one symbol per call.
        addItem(item, first);
        if (!item.isTitleMode()) {
            String[] ids = { item.getContractId() };
            String[] symbols = { item.getSymbol() };
            Logger.debug("Register contracts with set active \n Ids: " + Arrays.toString(ids) + "\n Symbols: " + Arrays.toString(symbols),
                    Thread.currentThread().getStackTrace());
            QuoteRequestManager.getInstance().registerQuotes(ids, symbols);
        }
    }

    public boolean isWithinLimit() {
        return countItems() < Integer.MAX_VALUE;
    }

    public ArrayList getSubPages() {
        return subPages;
    }

    public QMPage getParent() {
        return parentPage;
    }

    /**
     * Searches sub pages in order and returns the first match; otherwise it compares id with each
     * own row's contract id. id must not be null since equals is called on it, and rows with null
     * ids never match.
     */
    public Quote findItem(String id) {
        if (hasSubPages()) {
            for (int i = 0; i < subPages.size(); i++) {
                QMPage sub = (QMPage) subPages.get(i);
                Quote item = sub.findItem(id);
                if (item != null)
                    return item;
            }
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(((Quote) items.get(i)).getContractId()))
                return (Quote) items.get(i);
        }
        return null;
    }

    /**
     * Leaf pages return the live items list, so a caller that changes it changes the page; parents
     * return a new list joining every sub page's rows.
     */
    public ArrayList getItems() {
        if (hasSubPages()) {
            ArrayList all = new ArrayList();
            for (int i = 0; i < subPages.size(); i++) {
                QMPage sub = (QMPage) subPages.get(i);
                all.addAll(sub.getItems());
            }
            return all;
        }
        return items;
    }

    public String[] getIds() {
        return getIdList(true);
    }

    /**
     * The array keeps one slot per row. Slots of rows with a null contract id, and of title rows
     * when includeTitles is false, stay null rather than being removed: rows [A, title T, B] with
     * includeTitles false give [A, null, B].
     */
    public String[] getIdList(boolean includeTitles) {
        if (hasSubPages()) {
            String[] ids = new String[countItems()];
            int i = 0;
            for (int j = 0; j < subPages.size(); j++) {
                QMPage sub = (QMPage) subPages.get(j);
                String[] token = sub.getIdList(includeTitles);
                for (int k = 0; k < token.length; k++)
                    ids[i++] = token[k];
            }
            return ids;
        }

        String[] ids = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Quote item = (Quote) items.get(i);
            String id = item.getContractId();
            if (id == null || (item.isTitleMode() && !includeTitles))
                continue;

            ids[i] = id;
        }
        return ids;
    }

    /**
     * Unset rows and rows with empty text become "-", titles get a "+" prefix, and title slots
     * stay null when includeTitles is false; as in getIdList, the array keeps one slot per row.
     */
    public String[] getNames(boolean includeTitles) {
        if (hasSubPages()) {
            int countAll = countItems();
            String[] names = new String[countAll];
            int k = 0;
            for (int i = 0; i < subPages.size(); i++) {
                QMPage sub = (QMPage) subPages.get(i);
                String[] subTokens = sub.getNames(includeTitles);
                for (int j = 0; j < subTokens.length; j++)
                    names[k++] = subTokens[j];
            }
            return names;
        }

        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Quote item = (Quote) items.get(i);
            String name = item.getText();
            if (item.isUnset() || "".equals(name)) {
                name = "-";
            } else if (item.isTitleMode()) {
                name = "+" + name;
            }
            if (!item.isTitleMode() || includeTitles) {
                names[i] = name;
            }
        }

        return names;
    }

    /**
     * Counts rows recursively; a parent whose sub page list is empty counts 0 even if its own
     * items list holds rows.
     */
    public int countItems() {
        if (hasSubPages()) {
            int count = 0;
            for (int i = 0; i < subPages.size(); i++) {
                QMPage sub = (QMPage) subPages.get(i);
                count += sub.countItems();
            }
            return count;
        }
        return items.size();
    }

    /**
     * Filters this page's own items only, not those of its sub pages.
     */
    public ArrayList getValidItems() {
        ArrayList l = new ArrayList(1);
        for (Object entity : items) {
            Quote item = (Quote) entity;
            if (isValidItem(item))
                l.add(item);
        }
        return l;
    }

    /**
     * True as soon as any own row reports isReady; an empty page gives false.
     */
    public boolean hasActiveItem() {
        for (int i = 0; i < items.size(); i++) {
            Quote item = (Quote) items.get(i);
            if (item.isReady()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasValidItems() {
        for (Object entity : items) {
            Quote item = (Quote) entity;
            if (isValidItem(item))
                return true;
        }
        return false;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean hasSubPages() {
        return subPages != null;
    }

    /**
     * Removes only the first own row whose contract id equals id; with no match the list is left
     * unchanged.
     */
    public void removeItem(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (((Quote) items.get(i)).getContractId().equals(id)) {
                items.remove(i);
                break;
            }
        }
    }

    /**
     * Passing null turns the page back into a leaf, since hasSubPages only checks for null; the
     * list is stored as given.
     */
    public void setSubPages(ArrayList subPages) {
        this.subPages = subPages;
    }

}
