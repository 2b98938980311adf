/*
 * Shrinks a checked text view's font so its text fits the width, never below a layout-given
 * minimum or above the starting size, and cuts text that still overflows with an ellipsis. The
 * text as set from outside stays in fullText, which measuring, width changes and text changes all
 * refit.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Description: this view is used for having a custom check text view with
 * auto-size of text
 * 
 */
public class CVSCheckedTextView extends androidx.appcompat.widget.AppCompatCheckedTextView {

	/**
	 * Separate copy of the view's paint, so trial sizes are measured without touching what is
	 * drawn.
	 */
	private TextPaint paint;
	private float minTextSize;
	private float currentTextSize;
	private String fullText;
	private boolean truncating;

	public CVSCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Starting sizes at or below this minimum are raised to minimum + 1, so the clamping below
		// has a range.
		minTextSize = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/ro.ralbenex.android",
				"minTextSize", 1);

		paint = new TextPaint();
		paint.set(this.getPaint());
		currentTextSize = getTextSize();
		if (currentTextSize <= minTextSize) {
			currentTextSize = minTextSize + 1;
		}
	}

	/**
	 * Shrinks the text size to fit the width; text that still does not fit
	 * is cut and ends with " ..."
	 */
	private void fitTextToWidth(String text, int viewWidth) {
		if (viewWidth > 0) {

			int availableViewWidth = viewWidth - getPaddingLeft()
					- getPaddingRight();
			int requiredWidth = 0;

			paint.setTextSize((int) currentTextSize);
			// Text width grows with text size, so the fitting size is size times available over
			// measured width: 200 px available and 250 px measured at size 20 give 16.
			requiredWidth = (int) (availableViewWidth
					/ paint.measureText(text) * (int) currentTextSize);
			if (requiredWidth < minTextSize) {
				requiredWidth = (int) minTextSize;
			} else if (requiredWidth > currentTextSize) {
				requiredWidth = (int) currentTextSize;
			} else {

				paint.setTextSize(requiredWidth);

				if (paint.measureText(text) > availableViewWidth) {
					if ((requiredWidth - 1) >= minTextSize) {
						requiredWidth = requiredWidth - 1;
					}
				}
			}

			paint.setTextSize(requiredWidth);
			if (paint.measureText(text) > availableViewWidth) {
				// Room for the suffix is reserved, and breakText counts the leading characters
				// that fit in the rest.
				float rest = availableViewWidth
						- paint.measureText(" ... ");
				text = text.substring(0,
						paint.breakText(text, true, rest, null))
						+ " ...";
				truncating = true;
				setText(text);
				truncating = false;
			} else {
				setTextSize(TypedValue.COMPLEX_UNIT_PX, requiredWidth);
				if (!text.equals(getText().toString())) {
					setText(text);
				}
			}

		}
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
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		int parentWidth = getWidth();
		// The cut text set above re-enters here with truncating true, so fullText keeps the whole
		// text.
		if (!truncating) {
			fullText = text.toString();
		}
		fitTextToWidth(text.toString(), parentWidth);
	}
}
