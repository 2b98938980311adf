/*
 * Shows the active order-entry account label and a button for switching accounts. onFinishInflate
 * inflates the layout into this frame and initViews finds the views. refreshView then sets
 * visibility, enablement and the label from AppConfig and OrderEntryManager. A click either warns
 * that order entry is not connected or, for a non-PTS connection, broadcasts a local request to
 * show the account dialog.
 */
package ro.ralbenex.android.components;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.util.tools.DialogManager;

public class SwitchOEAccountLayout extends FrameLayout implements View.OnClickListener {

    private boolean compact = false;
    /**
     * Set when refreshView hid the component only because AppConfig was not ready. It lets the
     * component show again later without undoing a hide done by its screen.
     */
    private boolean hiddenUntilReady = false;
    private ImageButton accountButton;
    private TextView accountLabel;
    private TextView accountValue;
    private LinearLayout compactLayout;

    @Override
    public void onClick(View v) {

        // The not-connected warning offers No, and Yes handled by ReturnToScreenClickListener;
        // DialogManager shows it rather than the view.
        if (!OrderEntryManager.getInstance().isConnected()) {

            BaseDialogFragment errorDialog = new BaseDialogFragment(ErrorCode.OE_NOT_CONNECTED);
            errorDialog.setTitleResource(R.string.id_info);
            errorDialog.setNotificationType(NotificationCategory.ORDER_ENTRY);
            errorDialog.setMessageResource(R.string.id_oe_youarenotconnectedtooe);
            errorDialog.putButtonLabel(Dialog.BUTTON_NEGATIVE, R.string.id_text_no);
            errorDialog.setButton(Dialog.BUTTON_POSITIVE, R.string.id_text_yes, new ReturnToScreenClickListener(this));

            DialogManager.getInstance().sendShow(errorDialog);

        } else {
            // When connected through PTS, a click does nothing.
            if (!OrderEntryManager.getInstance().isPts()) {
                Intent routingModeBroadcast = new Intent("ACTION_SHOW_OE_ACCOUNT_DIALOG");
                LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(routingModeBroadcast);
            }
        }
    }

    public SwitchOEAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void initViews() {
        // The compact branch hides the label and value found by the earlier normal pass and
        // switches the fields to the compact views. It keeps accountButton from that pass, so
        // enableCompactMode must come after onFinishInflate.
        if (compact) {
            accountLabel.setVisibility(GONE);
            accountValue.setVisibility(GONE);
            compactLayout = (LinearLayout) findViewById(R.id.compactlinearLayout1);
            compactLayout.setVisibility(VISIBLE);
            accountLabel = (TextView) findViewById(R.id.switch_account_label_compact);
            accountValue = (TextView) findViewById(R.id.switch_account_value_compact);
        } else {
            accountButton = (ImageButton) findViewById(R.id.switch_account_button);
            accountLabel = (TextView) findViewById(R.id.switch_account_label);
            accountValue = (TextView) findViewById(R.id.switch_account_value);

        }

        accountButton.setOnClickListener(this);
        if (!isInEditMode()) {
            refreshView();
        }
    }

    public void enableCompactMode() {
        this.compact = true;
        initViews();
    }

    public void setButtonEnabled(boolean enabled) {
        accountButton.setEnabled(enabled);
        // refreshView runs afterwards, so under PTS the button ends disabled even when true is
        // passed.
        refreshView();
    }

    public void setAccountText(String text) {
        accountValue.setText(text);
    }

    public void refreshView() {
        // Until AppConfig is ready, the whole component is hidden and none of the other state is
        // touched. Once it is ready, a component hidden for that reason shows again; one that its
        // screen hid (Orders and Positions without multi-account) stays hidden.
        if (!AppConfig.getInstance().isReady()) {
            setVisibility(GONE);
            hiddenUntilReady = true;
            return;
        }
        if (hiddenUntilReady) {
            hiddenUntilReady = false;
            setVisibility(VISIBLE);
        }
        // The button is only disabled here, never re-enabled; once PTS no longer applies,
        // setButtonEnabled(true) enables it again.
        if (OrderEntryManager.getInstance().isPts()) {
            accountButton.setEnabled(false);
            accountButton.setFocusable(false);
        }
        boolean funnelEnabled = AppConfig.getInstance().isOverrideEnabled();
        AppConfig.getInstance().isDefaultProvider();
        // When isRanProvider() is true, button visibility follows the override flag. Otherwise,
        // with the override off, the button shows only while disconnected. With the override on
        // and isRanProvider() false, visibility is left as it was.
        if (AppConfig.getInstance().isRanProvider()) {
            if (funnelEnabled) {
                accountButton.setVisibility(VISIBLE);
            } else {
                accountButton.setVisibility(GONE);
            }
        }
        else if (!funnelEnabled) {
            if (!OrderEntryManager.getInstance().isConnected()) {
                accountButton.setVisibility(VISIBLE);
            } else {
                accountButton.setVisibility(GONE);
            }
        }
        // The value shows the active account label while connected and an empty string otherwise;
        // in compact mode an empty value is hidden.
        accountValue.setText(OrderEntryManager.getInstance().isConnected() ? OrderEntryManager.getInstance().getActiveAccountLabel() : "");
        if (compact) {
            if (accountValue.getText() == null || accountValue.getText().toString().isEmpty()) {
                accountValue.setVisibility(GONE);
            } else {
                accountValue.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // Skipped in the layout editor. initViews runs here in normal mode, because compact is
            // still false.
            inflate(getContext(), R.layout.switch_oe_acc_component, this);
            initViews();
        }
    }

}
