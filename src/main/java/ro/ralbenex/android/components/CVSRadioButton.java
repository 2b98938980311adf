/*
 * Radio button that reads a minimum text size and copies its paint and starting text size, keeping
 * the starting size above the minimum.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CVSRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {
    private TextPaint paint;
    private float minTextSize = 1;
    private float currentTextSize;

    public CVSRadioButton(Context context) {
        // Without attributes the minimum stays at its initial value of 1.
        super(context, null);
        init();
    }

    public CVSRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute overrides the initial 1 and is read as an integer, defaulting to 1.
        minTextSize = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/ro.ralbenex.android",
                                                 "minTextSize", 1);
        init();
    }

    private void init() {

        paint = new TextPaint();
        paint.set(this.getPaint());
        currentTextSize = getTextSize();
        if (currentTextSize <= minTextSize) {
            currentTextSize = minTextSize + 1;
        }
    }
}
