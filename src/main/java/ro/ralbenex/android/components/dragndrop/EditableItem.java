/*
 * Text getter and setter for list items whose name can be edited.
 */
package ro.ralbenex.android.components.dragndrop;

public interface EditableItem {
    String getText();
    void setText(String name);
}
