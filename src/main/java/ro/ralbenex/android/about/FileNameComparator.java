/*
 * Sorts File objects in ascending order by an integer embedded in their names; each argument is
 * cast to File.
 */
package ro.ralbenex.android.about;

import java.io.File;
import java.util.Comparator;

// Orders files by the number that follows the first underscore in their names.
final class FileNameComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj1) {
        File f1 = null;
        File f2 = null;
        int r = 0;
        if (obj != null) {
            f1 = (File) obj;
        }
        if (obj != null) {
            f2 = (File) obj1;
        }

        // If either argument is null, the result is 0.
        if (f1 != null && f2 != null) {
            String name1 = f1.getName();
            String name2 = f2.getName();
            String[] splitted1;
            String[] splitted2;
            splitted1 = name1.split("_");
            splitted2 = name2.split("_");
            // Index 1 is the text between the first and second underscore, so "log_12_a.txt" gives
            // 12. "log_12.txt" yields "12.txt" and throws NumberFormatException, and a name with
            // no underscore throws ArrayIndexOutOfBoundsException.
            int a = Integer.valueOf(splitted1[1]);
            int b = Integer.valueOf(splitted2[1]);
            if (a == b) {
                r = 0;
            } else if (a < b) {
                return -1;
            } else if (a > b) {
                return 1;
            }
        }
        return r;
    }
}
