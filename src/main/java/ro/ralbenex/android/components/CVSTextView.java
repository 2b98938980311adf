/*
 * Auto-sizes a text view to its width: the font is scaled down toward a minimum taken from the
 * layout attributes, never past the starting size, and text too long even then is cut and ends
 * with an ellipsis. fullText holds the caller's text, which onMeasure, onSizeChanged and
 * onTextChanged refit; setFittedText marks the view's own writes so they do not replace it.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Description: this view is used for having a custom text view with
 * auto-size of text
 * 
 */
public class CVSTextView extends androidx.appcompat.widget.AppCompatTextView {

	/**
	 * Private paint copy used only for measuring trial sizes.
	 */
	private TextPaint paint;
	private float minTextSize;
	private float originalTextSize;
	private String fullText;
	private boolean settingFittedText;

	public CVSTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		minTextSize = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/ro.ralbenex.android",
				"minTextSize", 1);

		this.paint = new TextPaint();
		this.paint.set(this.getPaint());
		// originalTextSize is the upper bound for fitting; it is pushed to minimum + 1 when it is
		// not above the minimum, so a range remains.
		originalTextSize = getTextSize();
		if (originalTextSize <= minTextSize) {
			originalTextSize = minTextSize + 1;
		}
	}

	/**
	 * Shrinks the text size to fit the width; text that still does not fit
	 * is cut and ends with " ..."
	 */
	private void fitTextToWidth(String text, int viewWidth) {
		if (viewWidth > 0) {

			int availableViewWidth = viewWidth - getPaddingLeft() - getPaddingRight();
			int requiredWidth = 0;

			paint.setTextSize((int) originalTextSize);
			// Scales the size by available over measured width; for example 180 px available and
			// 300 px measured at size 30 give 18.
			requiredWidth = (int)(availableViewWidth / paint.measureText(text) * (int) originalTextSize);
			if(requiredWidth < minTextSize){
				requiredWidth = (int) minTextSize;
			}else if(requiredWidth > originalTextSize){
				requiredWidth = (int) originalTextSize;
			}else{

				paint.setTextSize(requiredWidth);

				if (paint.measureText(text) > availableViewWidth) {
					if((requiredWidth - 1) >= minTextSize){
						requiredWidth = requiredWidth -1 ;
					}
				}
			}

			paint.setTextSize(requiredWidth);
			if (paint.measureText(text) > availableViewWidth) {
				float rest = availableViewWidth - paint.measureText(" ... ");
				text = text.substring(0, paint.breakText(text, true, rest, null)) + " ...";
				setFittedText(text);
			} else {
				setTextSize(TypedValue.COMPLEX_UNIT_PX, requiredWidth);
				// Setting unchanged text would only call onTextChanged and fit again.
				if (!text.equals(getText().toString())) {
					setFittedText(text);
				}
			}
		}
	}

	/**
	 * Wraps setText in the flag so the onTextChanged it triggers leaves fullText as it is.
	 */
	private void setFittedText(String text) {
		settingFittedText = true;
		setText(text);
		settingFittedText = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		fitTextToWidth(fullText, parentWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			fitTextToWidth(fullText, w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		if (!settingFittedText) {
			fullText = text.toString();
		}
		int parentWidth = getWidth();
		fitTextToWidth(text.toString(), parentWidth);
	}
	
}
