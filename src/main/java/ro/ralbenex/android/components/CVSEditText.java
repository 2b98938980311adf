/*
 * Edit text that passes a released back key to its editor action listener before the input method
 * sees it.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Description: An edit text that also reports the released back key to its
 * editor action listener
 * 
 */
public class CVSEditText extends androidx.appcompat.widget.AppCompatEditText {

	private TextView.OnEditorActionListener editorActionListener;

	public CVSEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEditorActionListener(
			TextView.OnEditorActionListener editorActionListener) {
		// A null listener is ignored, leaving any earlier one in place.
		if (editorActionListener == null) {
			return;
		}

		this.editorActionListener = editorActionListener;
		setOnEditorActionListener(editorActionListener);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Reports the key with action id -1, then still returns the default result so normal back
		// handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (editorActionListener != null) {
				editorActionListener
						.onEditorAction(this, -1, event);
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}

}
