package ro.ralbenex.android.components;

/**
 * PriceActionListener
 *
 * The interface PriceActionListener is used to apply action to the target control and exposes handlers of the
 * action events. It comprises two event handlers for the left action and the right action.
 */
public interface PriceActionListener {

    /**
     * Handler for the left-action
     *
     * @param target is the identifier of the target control for the action
     * @return The result of the action
     */
    public String onLeftAction(int target);

    /**
     * Handler for the right-action
     *
     * @param target is the identifier of the target control for the action
     * @return The result of the action
     */
    public String onRightAction(int target);

}
