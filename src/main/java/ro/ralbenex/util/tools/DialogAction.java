/*
 * Dialog commands; each ordinal travels as a message code.
 */
package ro.ralbenex.util.tools;

public enum DialogAction {
    Show, Dismiss;

    public static DialogAction[] copyValues() {
        return DialogAction.values().clone();
    }
}
