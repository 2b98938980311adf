/*
 * Serializes the showing and dismissing of dialog fragments through Android messages. The senders
 * post a message whose what field is a DialogAction ordinal and whose obj is the dialog, and
 * onMessage acts on it. showQueue holds dialogs with the newest at its head. Showing a new dialog
 * dismisses the head and records it in suspended. showNext returns early for suspended dialogs, so
 * the head survives its own dismissal. When a dialog is dismissed for good, showNext removes it
 * and re-posts Show for the new head.
 */
package ro.ralbenex.util.tools;

import android.os.Message;

import androidx.fragment.app.FragmentManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.DialogMessageHandler;
import ro.ralbenex.android.components.notification.NotificationCanceller;

public class DialogManager extends DialogMessageHandler implements DialogCallback{

    private static DialogManager instance;

    private LinkedList showQueue = new LinkedList();

    private LinkedList suspended = new LinkedList();

    private DialogManager(){

    }

    public static DialogManager getInstance(){
        if(instance == null){
            instance = new DialogManager();
        }
        return instance;
    }

    /* (non-Javadoc)
     * @see ro.ralbenex.android.components.DialogMessageHandler#onMessage(android.os.Message)
     */
    @Override
    protected void onMessage(Message message) {
        // The what field is the ordinal written by postAction, so copyValues()[what] maps it back;
        // a code outside the enum would throw ArrayIndexOutOfBoundsException.
        DialogAction status = DialogAction.copyValues()[message.what];
        BaseDialogFragment dialog = (BaseDialogFragment)message.obj;
        switch (status) {
        case Dismiss:
            // A queued dialog is dropped from the queue before dismissal; a dialog that was never
            // queued is still dismissed.
            if(showQueue.contains(dialog)){
                dialog.setShowing(true);
                showQueue.remove(dialog);
            }
            dialog.dismissSafely();
            break;
        case Show:
            if(dialog == null){
                return;
            }
            boolean exists = false;
            if(showQueue.contains(dialog)){
                exists = true;
            } else {
                // A dialog counts as a duplicate if it is the same instance, or if a queued dialog
                // has the same message ignoring case and the same dialog id. For example, queued
                // "Error" and new "error" with equal ids match.
                for (int i = 0; i < showQueue.size(); i++){
                    try {
                        if(((BaseDialogFragment)showQueue.get(i)).getMessage().equalsIgnoreCase(dialog.getMessage())){
                            if(((BaseDialogFragment)showQueue.get(i)).getDialogId() == dialog.getDialogId()){
                                exists = true;
                                break;
                            }
                        }
                    } catch ( Exception e ) {
                        // A queued dialog with a null message makes equalsIgnoreCase throw. The
                        // catch then treats it as a duplicate only when the ids are equal.
                        if ( (((BaseDialogFragment)showQueue.get(i)).getMessage() == null || 
                                dialog.getMessage() == null) && ((BaseDialogFragment)showQueue.get(i)).getDialogId() == dialog.getDialogId() ) {
                            exists = true;
                            break;
                        }
                    }
                }
            }
            if( exists ){
                // Only the very instance at the head is shown again, which is how a suspended head
                // returns. A duplicate elsewhere in the queue is dropped without being shown.
                if(showQueue.contains(dialog) && showQueue.peek() == dialog){
                    FragmentManager supportFragmentManager = null;
                    androidx.fragment.app.FragmentActivity visibleActivity = CVSApplication.getVisibleActivity();
                    if(visibleActivity != null){
                        supportFragmentManager = visibleActivity.getSupportFragmentManager();
                    }
                    dialog.showDialog(supportFragmentManager);
                    suspended.remove(dialog);
                }
                return;
            }


            // The current head is marked suspended before it is dismissed, so the dismissal keeps
            // it queued for later.
            BaseDialogFragment currentDialog = (BaseDialogFragment)showQueue.peek();
            if(currentDialog != null && (dialog != currentDialog)){
                try {
                    if(!suspended.contains(currentDialog)){
                        suspended.add(currentDialog);
                    }
                    currentDialog.dismissSafely();
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
            dialog.setDismissCallback(this);
            showQueue.addFirst(dialog);
            // With no visible activity, showDialog receives a null FragmentManager.
            FragmentManager supportFragmentManager = null;
            androidx.fragment.app.FragmentActivity visibleActivity = CVSApplication.getVisibleActivity();
            if(visibleActivity != null){
                supportFragmentManager = visibleActivity.getSupportFragmentManager();
            }
            dialog.showDialog(supportFragmentManager);
            suspended.remove(dialog);
            break;
        default:
            break;
        }


    }

    /* (non-Javadoc)
     * @see ro.ralbenex.android.components.DialogMessageHandler#onWaitingMessage(android.os.Message)
     */
    @Override
    protected void onWaitingMessage(Message msg) {

    }

    /* (non-Javadoc)
     * @see ro.ralbenex.android.components.DialogMessageHandler#shouldWait(android.os.Message)
     */
    @Override
    protected boolean shouldWait(Message msg) {
        // Every message is reported as one to wait for, whatever its action.
        return true;
    }

    /**
     * The message carries the action's ordinal and the dialog, and it is handled later in
     * onMessage rather than here.
     */
    private void postAction(BaseDialogFragment dialog, DialogAction action){
        Message msg = Message.obtain();
        msg.what = action.ordinal();
        msg.obj = dialog;
        sendMessage(msg);
    }

    public void sendDismiss(BaseDialogFragment dialog){
        System.out.println("Send dismiss dialog message... " + dialog.getTitle() + " " + dialog.getMessage());
        postAction(dialog, DialogAction.Dismiss);
    }

    /**
     * A suspended dialog is hidden only because a newer one covered it, so the queue is left as it
     * is.
     */
    public void showNext(BaseDialogFragment baseDialogFragment) {
        if(suspended.contains(baseDialogFragment)){
            return;
        }
        showQueue.remove(baseDialogFragment);
        if(showQueue.size() > 0){
            baseDialogFragment = (BaseDialogFragment)showQueue.peek();
            postAction(baseDialogFragment, DialogAction.Show);
        }
        
    }

    public void sendShow(BaseDialogFragment dialog) {
        System.out.println("Send show dialog message... " + dialog.getTitle() + " " + dialog.getMessage());
        postAction(dialog, DialogAction.Show);
        
    }

    /**
     * Only the head of the queue gets a Dismiss; an empty queue posts nothing.
     */
    public void dismissCurrent() {
        System.out.println("Send dismiss dialog!!! ");
        if(showQueue == null || showQueue.isEmpty()){
            return;
        }
        BaseDialogFragment baseDialogFragment = (BaseDialogFragment)showQueue.peek();
        postAction(baseDialogFragment, DialogAction.Dismiss);
    }

    public void dismissAll() {
        System.out.println("Dismiss all dialogs!!! ");
        // The queue is emptied first, so the dismiss callbacks (showNext) bring none of them back;
        // a dialog whose show is still pending has no Dialog yet and is dismissed all the same.
        LinkedList queued = new LinkedList(showQueue);
        showQueue.clear();
        while (!queued.isEmpty()) {
            BaseDialogFragment baseDialogFragment = (BaseDialogFragment)queued.poll();
            if(baseDialogFragment != null){
                if(baseDialogFragment.getDialog() != null){
                    baseDialogFragment.getDialog().hide();
                }
                baseDialogFragment.dismissSafely();
            }
        }
        // Also empties the inherited message stack, so the held messages deliver no more dialogs.
        waitStack.clear();
    }

    /**
     * Removes every held message whose dialog code matches and cancels the notification for that
     * code. It then posts Dismiss for the first queued dialog with the code only.
     */
    public void dismissById( int dialogId ) {
        DialogAction action = DialogAction.Dismiss;
        // Iterate over a copy, matching messages are removed from the waiting stack
        Stack<Message> clone = (Stack<Message>) waitStack.clone();
        Iterator<Message> iterator = clone.iterator();
        while ( iterator.hasNext() ) {
            Message next = iterator.next();
            BaseDialogFragment current = (BaseDialogFragment)next.obj;
            if ( current.getDialogId().getCode() == dialogId ) {
                waitStack.remove(next);
                NotificationCanceller.cancelNotification(dialogId);
            }
        }
        if ( showQueue != null ) {
            Iterator<BaseDialogFragment> itDialogs = showQueue.iterator();
            while ( itDialogs.hasNext() ) {
                BaseDialogFragment current = itDialogs.next();
                int code = current.getDialogId().getCode();
                if ( code == dialogId ) {
                    postAction(current, action);
                    return;
                }
            }
        }
    }
}
