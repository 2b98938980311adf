package ro.ralbenex.android.components.itemtouch;

/**
 * Simple callback used to notify a ViewHolder about selection and clean states
 */
public interface TouchStateListener {

	/** Callback to indicate a view has been selected */
	public void onSelected();
		

	/** Callback to indicate a view has been cleared */
	public void onCleared();
}
