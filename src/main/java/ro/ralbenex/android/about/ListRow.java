package ro.ralbenex.android.about;

import equotes.cme.android.R;

import java.util.HashMap;

/**
 * Represents one Row in the List View. This class is used in the {@link SimpleAdapter}
 * to populate the
 * {@link ListView}
 */
public class ListRow extends HashMap {

    /**
     * - left column from
     * the view is empty, being used as an empty space.
     */
    static final int[] viewIds = {
            R.id.general_list_space_txtView,
            R.id.general_list_icon_txtView,
            R.id.general_list_label_TxtView,
            R.id.general_list_right_arrow_txtView
    };
    /**
     * The map keys.
     */
    public final static String[] keys = {
            "space",
            "icon",
            "label",
            "arrow"
    };

    /**
     * the last one, called "fileId" is not used in view.
     *
     * @param space            the space
     * @param iconFileName            the icon file name
     * @param labelFileName            the label file name
     * @param arrowFileName            the arrow file name
     * @param destinationActivity            the destination activity
     * @param fileId            the file id
     */
    ListRow(int space, String iconFileName, String labelFileName, String arrowFileName, Class destinationActivity, int fileId) {
        // The first four keys match viewIds position by position for the SimpleAdapter, so both
        // arrays must keep the same order and length.
        this.put(keys[0], String.valueOf(space));
        this.put(keys[1], iconFileName);
        this.put(keys[2], labelFileName);
        this.put(keys[3], arrowFileName);
        // "index" holds the screen class opened on click; "index" and "fileId" are not in keys, so
        // they never reach the row view.
        this.put("index", destinationActivity);
        this.put("fileId", fileId);
    }

    /**
     * Instantiates a new list row.
     *
     * @param iconFileName
     *            the icon file name
     * @param labelFileName
     *            the label file name
     * @param arrowFileName
     *            the arrow file name
     * @param destinationActivity
     *            the destination activity
     */
    ListRow(String iconFileName, String labelFileName, String arrowFileName, Class destinationActivity) {
        // Defaults: an 8 in the space column and -1 as the file id.
        this(8, iconFileName, labelFileName, arrowFileName, destinationActivity, -1);
    }
}
