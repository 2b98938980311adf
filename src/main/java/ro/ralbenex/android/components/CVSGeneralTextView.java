package ro.ralbenex.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text view whose text is a command: a visibility value or a drawable name.
 */
public class CVSGeneralTextView extends androidx.appcompat.widget.AppCompatTextView {

	private Context context;

	public CVSGeneralTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * A text holding a visibility value is applied as visibility, any other
	 * text is used as the name of a drawable set as background. The text is
	 * then cleared.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		String textToString = String.valueOf(text);
		// Empty text does nothing, which also ends the recursion from the setText("") below.
		if(textToString.length()>0){

			if(textToString.equals(String.valueOf(View.VISIBLE)) || textToString.equals(String.valueOf(View.GONE)) || textToString.equals(String.valueOf(View.INVISIBLE))){
				// The visibility constants are matched by their decimal text.
				setVisibility(Integer.valueOf(textToString));
			}else{
				int resID=getResources().getIdentifier(textToString,
							"drawable", getContext().getPackageName());

				// An unknown name gives a resource id of 0.
				setBackgroundResource(resID);
			}
		// Clearing the text calls this method again with empty text.
		setText("");
		}
	}

}
