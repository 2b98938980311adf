/*
 * Lets the user pick a color by touching the picker image in CustomThemeFragment. Down and move
 * events sample the picker bitmap under the finger and paint the selected swatch. When the finger
 * lifts, all four swatch colors are read back into the fragment's hex strings, applied to the
 * theme and saved, and the preview is refreshed.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import ro.ralbenex.util.tools.ColorUtils;

public class ColorPickerTouchListener implements View.OnTouchListener {

    final CustomThemeFragment owner;

    public ColorPickerTouchListener(CustomThemeFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int color;

        switch(motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                // x is taken relative to the picker view's horizontal position. The point must
                // fall inside the bitmap before getPixel, which throws for coordinates outside it.
                int x = (int)motionEvent.getX() - (int)owner.colorPickerView.getX();
                int y = (int)motionEvent.getY();

                if (x >= 0 && x < owner.colorPickerBitmap.getWidth() && y >= 0 && y < owner.colorPickerBitmap.getHeight()) {

                    color = owner.colorPickerBitmap.getPixel(x, y);

                    int r = Color.red(color);
                    int b = Color.blue(color);
                    int g = Color.green(color);

                    // Alpha is dropped: a sample of 0x80FF2000 gives r 255, g 32, b 0 and an
                    // opaque 0xFFFF2000.
                    owner.selectedView.setBackgroundColor(Color.rgb(r,g,b));
                }
                else {
                    // Outside the bitmap, the event is reported as not consumed.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Each swatch background must be a ColorDrawable, which setBackgroundColor
                // provides.
                owner.backgroundColor = ColorUtils.colorToHex(((ColorDrawable)owner.backgroundView.getBackground()).getColor());
                owner.infoColor = ColorUtils.colorToHex(((ColorDrawable)owner.infoView.getBackground()).getColor());
                owner.dataColor = ColorUtils.colorToHex(((ColorDrawable)owner.dataView.getBackground()).getColor());
                owner.gridColor = ColorUtils.colorToHex(((ColorDrawable)owner.gridView.getBackground()).getColor());
                owner.applyColors();
                owner.chartView.refreshColors();
                break;
            default:
                return true;
        }
        return true;
    }
}
