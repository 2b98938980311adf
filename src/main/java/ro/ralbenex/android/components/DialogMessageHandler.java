package ro.ralbenex.android.components;

import android.os.Handler;
import android.os.Message;

import java.util.Stack;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.util.tools.DialogAction;

/**
 * While paused, messages that shouldWait accepts are copied and kept; all others are dropped, not
 * queued.
 */
public abstract class DialogMessageHandler extends Handler{
	
	private boolean paused;
	protected final Stack waitStack = new Stack();

	/**
	 * Passes messages on to onMessage(), or keeps them on the wait stack while paused.
	 * @param msg the message sent to this handler
	 */
	@Override
	public final void handleMessage(Message msg){
		if (paused){
			if (shouldWait(msg)){
				// A copy is taken because the framework recycles msg once handleMessage returns.
				Message newMsg = Message.obtain();
				newMsg.copyFrom(msg);
				waitStack.add(newMsg);
				int what = newMsg.what;
				// what must be a valid index into DialogAction values, or this throws.
				Logger.log("Dialog added to wait stack: " + "(" + DialogAction.copyValues()[what] + ")" + newMsg.obj, null, DialogMessageHandler.class);
				onWaitingMessage(newMsg);
			}
		}
		else{
			onMessage(msg);
		}
	}
	
    /**
     * Starts keeping incoming messages on the wait stack.
     */
	public final void pause(){
		paused = true;
	}
	
	/**
	 * Called when a message is received that should be waited to be executed.
	 * @param newMsg will have the same contents as the previously received message.
	 */
	protected abstract void onWaitingMessage(Message newMsg);

	/**
	 * Determines whether or not a message should be waited by its contents.
	 * @param msg
	 * @return true if the message should be stored until resume, false if it should not.
	 */
	protected abstract boolean shouldWait(Message msg);

	protected abstract void onMessage(Message msg);

    /**
     * Leaves the paused state and resends all of the waiting messages.
     */
	public final void resume(){
		paused = false;
		Message msg;
		// Popping a stack resends messages newest first, the reverse of arrival order.
		while (waitStack.size() > 0){
			msg = (Message)waitStack.pop();
			sendMessage(msg);
		}
	}
}
