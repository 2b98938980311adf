/*
 * Shows the About screen: underlined links, version and build labels, a support contact line, and
 * counts of network bytes sent and received. onCreate builds the shared click listener before
 * onViewCreated attaches it to the views, so that order is required. onResume decides whether the
 * subscription link is visible and refreshes the traffic counts each time the screen returns. Some
 * host names hide the support email row or replace the rights text.
 */
package ro.ralbenex.android.about;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

import app.ui.theme.CvsViewUtils;
import equotes.cme.android.R;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.event.SessionManager;

public class AboutUsFragment extends BaseFragment {
    /**
     * Created in onCreate, so it is already non-null when onViewCreated attaches it.
     */
    private AboutClickListener clickListener;
    /**
     * Package-private because AboutClickListener reads its text to address the email intent.
     */
    TextView supportEmailText;
    private TextView versionText;
    private TextView buildDateText;
    private TextView whatsNewText;
    private TextView totalTrafficText;
    private TextView receivedTrafficText;
    private TextView sentTrafficText;

    private TextView subscriptionText;
    private TextView openSourceText;

    @Override
    public boolean canGoBack() {
        Logger.logMessage("Exit About Us - onBackPressed", null, null);
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setTitleRes(R.string.id_text_about_us);
        // If any lookup here fails, the exception is logged and the rest of the setup still runs;
        // the support email view is looked up again further down.
        try {
            supportEmailText = view.findViewById(R.id.about_us_support_email_txt);
            CvsViewUtils.underline(supportEmailText);

            openSourceText = view.findViewById(R.id.open_source_references);
            openSourceText.setOnClickListener(clickListener);
            CvsViewUtils.underline(openSourceText);

            subscriptionText = view.findViewById(R.id.about_us_subscription_page_txt);
            subscriptionText.setOnClickListener(clickListener);
            CvsViewUtils.underline(subscriptionText);
        } catch (Exception e) {
            Logger.logException(e, null);
        }

        // For these host names the support email label and value are hidden. The value still gets
        // its listener and text below, but a view set to GONE receives no taps.
        if (AppConfig.getInstance().getHostName().equals("RCD")
                || AppConfig.getInstance().getHostName().equals("RCDNR")
                || AppConfig.getInstance().getHostName().equals("RHB")
                || AppConfig.getInstance().getHostName().equals("UOBKH")
                || AppConfig.getInstance().getHostName().equals("TAF")) {
            view.findViewById(R.id.emailSupportLabel)
                    .setVisibility(View.GONE);
            view.findViewById(R.id.about_us_support_email_txt)
                    .setVisibility(View.GONE);

        }
        versionText = view.findViewById(R.id.about_us_version_txt);
        versionText.setText("v 5.1.1");

        buildDateText = view
                .findViewById(R.id.about_us_build_date_txt);
        buildDateText.setText("04/23/2021");

        view.findViewById(R.id.about_us_support_email_txt)
                .setOnClickListener(clickListener);

        whatsNewText = view.findViewById(R.id.whatsNewTextView);

        whatsNewText.setOnClickListener(clickListener);
        supportEmailText = view
                .findViewById(R.id.about_us_support_email_txt);
        // The support email view shows the distribution type from AppConfig, underlined from index
        // 0 to its full length.
        SpannableString content = new SpannableString(
                AppConfig.getInstance().getDistributionType());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        supportEmailText.setText(content);

        totalTrafficText = view
                .findViewById(R.id.totalTrafficValue);
        sentTrafficText = view
                .findViewById(R.id.sentTrafficValue);
        receivedTrafficText = view
                .findViewById(R.id.receivedTrafficValue);

        if (AppConfig.getInstance().getHostName().equals("MST")) {
            TextView rightsReserved = view
                    .findViewById(R.id.rightsReserved);
            rightsReserved.setText("licensed to Example Brokerage");
        }
    }

    /**
     * Scales a byte count by steps of 1024 and keeps up to two decimals with no trailing zeros.
     * For example, 1536 is over 1024 but not over 1048576, so it becomes "1.5 KB". Exactly 1024
     * stays "1024 B" because both tests are strict.
     */
    private String formatBytes(double bytes) {
        String type = "B";
        if (bytes > 1024 * 1024) {
            bytes = bytes / (1024 * 1024);
            type = "MB";
        } else if (bytes > 1024) {
            bytes = bytes / 1024;
            type = "KB";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        return decimalFormat.format(bytes) + " " + type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logStackTrace("onCreate", Thread.currentThread().getStackTrace());
        // The same instance is passed twice: the listener reads strings from one and navigates
        // through the other.
        this.clickListener = new AboutClickListener(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        return inflater.inflate(R.layout.about_us, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The subscription link is visible only while a login is in progress and the host name is
        // none of RHB, UOBKH or TAF; in every other case it stays GONE.
        int visibility = View.GONE;
        if (SessionManager.getInstance().isLoginInProgress()) {
            if (AppConfig.getInstance().getHostName().equals("RHB")
                    || AppConfig.getInstance().getHostName().equals("UOBKH")
                    || AppConfig.getInstance().getHostName().equals("TAF")) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
        }

        subscriptionText
                .setVisibility(visibility);

        subscriptionText.setVisibility(visibility);

        // Counters are read from ApiRequest once per resume, so they show traffic up to that
        // moment. The total is the sum of the sent and received counts.
        sentTrafficText.setText(formatBytes(ApiRequest.getSentBytes()));
        receivedTrafficText
                .setText(formatBytes(ApiRequest.getReceivedBytes()));
        totalTrafficText
                .setText(formatBytes(ApiRequest.getSentBytes()
                        + ApiRequest.getReceivedBytes()));

    }

}
