/*
 * Single-method callback that receives the position of the chosen row.
 */
package ro.ralbenex.util.tools;

/**
 * Told which row of a list the user selected.
 */
public interface ItemSelectionListener {

    void onItemSelected(int position);
}
