/*
 * Radio button used as a tab: text centered, 8 px side padding and none above or below.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class CVSRadioButtonTab extends androidx.appcompat.widget.AppCompatRadioButton {

	public CVSRadioButtonTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setPadding(8, 0, 8, 0);
	}

}
