/*
 * Builds a dialog from its own layout, with a custom title area and OK and Cancel buttons in place
 * of the window's built-in title. Both buttons report to one DialogButtonListener, which tells
 * them apart by the view ids set here and dismisses the dialog after any click.
 */
package ro.ralbenex.android.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import equotes.cme.android.R;

public class CvsDialog extends Dialog {

    private DialogButtonListener clickListener;
    /**
     * Maps the positive and negative ids to their Button views, not to click listeners.
     */
    private SparseArray buttonListeners;
    private int titleResId;
    TextView titleText;
    private ImageView titleSeparator;
    private Button okButton;
    private Button cancelButton;

    public CvsDialog(Context context) {
        super(context, R.style.DialogTheme);

        // hide the default window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // set layout
        setContentView(R.layout.cvs_dialog);

        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
        titleText = (TextView) findViewById(R.id.titleTxt);
        titleSeparator = (ImageView) findViewById(R.id.titleSeparatorView);

        okButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.cancel);

        clickListener = new DialogButtonListener(this);
        buttonListeners = new SparseArray();

        setCancelable(false);

        // The layout ids are replaced by the DialogInterface constants so the shared listener can
        // identify each button with view.getId().
        okButton.setId(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(clickListener);

        cancelButton.setId(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(clickListener);

        buttonListeners.put(DialogInterface.BUTTON_POSITIVE, okButton);
        buttonListeners.put(DialogInterface.BUTTON_NEGATIVE, cancelButton);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource text and shows it through setTitle(CharSequence); the id is stored
        // only afterwards.
        setTitle(getContext().getResources().getString(titleId));
        titleResId = titleId;
    }

    /**
     * A null or empty title changes nothing, so the title text and separator keep the visibility
     * the layout gave them.
     */
    @Override
    public void setTitle(CharSequence title) {
        // set the title of the dialog
        if (title != null && !"".equals(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
            titleSeparator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        TextView titleText = this.titleText;
        super.show();
    }


}
