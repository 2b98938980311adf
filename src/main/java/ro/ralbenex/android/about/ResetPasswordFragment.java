/*
 * Builds a password-reset address from the selected provider in AppConfig's distribution config
 * and immediately opens it in WebContentFragment. onCreate reads an optional username from the
 * arguments before onViewCreated builds the address. If any config piece or the reset URL is null,
 * nothing opens and the reset_password layout stays on screen.
 */
package ro.ralbenex.android.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import equotes.cme.android.R;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.BaseFragment;

public class ResetPasswordFragment extends BaseFragment {

    private String username = "";

    @Override
    public boolean canGoBack() {
        Logger.logMessage("Exit ResetPasswordFragment - onBackPressed", null, null);
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setTitleRes(R.string.id_text_reset_password);
        Bundle bundle = new Bundle();
        AppConfig appConfig = AppConfig.getInstance();
        if (appConfig != null) {
            if (appConfig.getDistributionConfig() != null) {
                if ((appConfig.getDistributionConfig().getSelectedProvider() != null)
                        && (appConfig.getDistributionConfig().getSelectedProvider().getResetPasswordUrl() != null)) {
                    String pageUrl = appConfig.getDistributionConfig().getSelectedProvider()
                            .getResetPasswordUrl();

                    // The provider with this id gets only ?u=<username>. Every other provider gets
                    // ?f=<host name>, then &u=<username>; for example, base R, host H and user u
                    // give R?f=H&u=u. A provider whose getId returns null would throw here.
                    if (appConfig.getDistributionConfig().getSelectedProvider()
                            .getId().equals("QST Mobile")) {
                        // An empty or null username adds no u parameter; otherwise it is appended
                        // exactly as given.
                        if (username != null && username.length() > 0) {
                            pageUrl = Logger.newBuilder(pageUrl)
                                    .append("?u=")
                                    .append(username)
                                    .toString();
                        }
                    } else {
                        pageUrl = Logger
                                .joinBuilder(pageUrl, "?f=")
                                .append(appConfig.getHostName())
                                .toString();

                        if (username != null && username.length() > 0) {
                            pageUrl = Logger.newBuilder(pageUrl)
                                    .append("&u=")
                                    .append(username)
                                    .toString();
                        }
                    }
                    // The reset title travels with the address so WebContentFragment can show it.
                    bundle.putString("url", pageUrl);
                    bundle.putString("title", getString(R.string.id_text_reset_password));
                    openScreenWithBackStack(WebContentFragment.class, bundle, false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate");
        // Reset on every create, so a recreated fragment without the argument does not keep an
        // earlier name.
        this.username = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("username")) {
                // The value may be null if the key maps to null; the checks in onViewCreated allow
                // for that.
                this.username = bundle.getString("username");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.reset_password, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Stores the reset-password title under "mTitle"; nothing in this class reads it back.
        outState.putString("mTitle", getString(R.string.id_text_reset_password));
    }
}
