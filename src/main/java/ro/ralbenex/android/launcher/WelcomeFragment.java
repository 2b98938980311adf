/*
 * Shows a welcome text chosen from AppConfig's distribution name and wires the skip button and
 * three link views to one shared WelcomeClickListener. In onViewCreated it reads firstTimeRunning
 * from PrefsStore and versionUpdated from a WelcomeScreenActivity host, then labels the skip
 * button from them. These two package fields are read by the listener at click time to choose
 * between starting MainActivity and going back.
 */
package ro.ralbenex.android.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.prefs.PrefsStore;

/**
 * Fragment that displays the <b><i>welcome</i></b> screen with the <b><i>what's new</i></b> message
 * and the next action buttons: <b><i>skip</i></b>, <b><i>quick start</i></b>, <b><i>what's new</i></b>
 * and <b><i>learn more</i></b>.
 */
public class WelcomeFragment extends BaseFragment {
	private WelcomeClickListener clickListener;

	private TextView whatsNewTextView;

	private TextView quickStartTextView;

	/**
	 * Overwritten from PrefsStore in onViewCreated, defaulting to true when no value is stored
	 * yet.
	 */
	boolean firstTimeRunning = true;

	/**
	 * Stays false unless the host activity is a WelcomeScreenActivity.
	 */
	boolean versionUpdated = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Keeps this fragment instance across configuration changes of the host activity.
		setRetainInstance(true);
		return inflater.inflate(R.layout.welcome_screen_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setTitleRes(R.string.id_text_whats_new);

		// valueOf throws IllegalArgumentException when the distribution name matches no
		// WelcomeMessage constant exactly, case included.
		final WelcomeMessage welcomeMessage = WelcomeMessage.valueOf(AppConfig.getInstance().getDistributionName());

		CVSApplication.getInstance().getAppName();

		final TextView qstTradingWelcomeTextView = (TextView) view.findViewById(R.id.qstTradingWelcomeTextView);

		// titleResId is used as a format string with messageArgs; for example, CME fills it with
		// three newline arguments, while the other constants pass none.
		qstTradingWelcomeTextView.setText(this.getString(welcomeMessage.titleResId, welcomeMessage.messageArgs));

		firstTimeRunning = PrefsStore.getDefault().getBoolean("firstTimeRunning", true);

		clickListener = new WelcomeClickListener(this);

		Button skipBtn = (Button) view.findViewById(R.id.skipBtn);
		if (getActivity() != null) {
			if (getActivity() instanceof WelcomeScreenActivity) {
				versionUpdated = ((WelcomeScreenActivity) getActivity()).getVersionUpdated();
			}
		}
		// Shows Skip when leaving will start MainActivity and Close when it will only go back,
		// matching the listener's own test.
		if (firstTimeRunning || versionUpdated) {
			skipBtn.setText(getResources().getString(R.string.id_oe_skip));
		} else {
			skipBtn.setText(getResources().getString(R.string.id_text_close));
		}
		skipBtn.setOnClickListener(clickListener);
		View learnMoreTextView = view.findViewById(R.id.learnMoreTextView);
		learnMoreTextView.setOnClickListener(clickListener);

		whatsNewTextView = (TextView) view.findViewById(R.id.whatsNewTextView);
		whatsNewTextView.setOnClickListener(clickListener);

		quickStartTextView = (TextView) view.findViewById(R.id.quickStartTextView);
		quickStartTextView.setOnClickListener(clickListener);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logStackEntry("onCreate", Thread.currentThread().getStackTrace());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logStackEntry("onDestroy", Thread.currentThread().getStackTrace());
	}

}
