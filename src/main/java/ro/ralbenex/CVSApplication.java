/*
 * Process-wide entry point that sets up crash logging, MultiDex and the app's singletons when the
 * process starts, then holds UI state that activities update and read. onCreate publishes the
 * static instance before it creates AppConfig, because AppConfig's constructor reads that
 * instance. It then builds the other managers and runs root detection. Crashlytics collection is
 * decided once per process by applyCrashlyticsConsent, and setAppVisible records which
 * MainActivity is in front.
 */
package ro.ralbenex;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import equotes.cme.android.R;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.config.Distribution;
import ro.ralbenex.android.config.DistributionParser;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.DialogManager;
import ro.ralbenex.util.tools.RootDetector;

/**
 * Main application class initializing most modules.
 */
public class CVSApplication extends Application {
	public static boolean releaseBuild = true;

	private static volatile CVSApplication instance;
	private static MainActivity visibleActivity;

	private Handler mainHandler;
	private boolean appVisible = true;
	private boolean stoppedForConfigChange = true;
	private boolean policyAgreed;
	/**
	 * Guards applyCrashlyticsConsent so that only its first call after onCreate reaches
	 * Crashlytics; later calls update policyAgreed and nothing else.
	 */
	private static boolean consentApplied;

	public void applyCrashlyticsConsent(boolean agreed) {
		this.policyAgreed = agreed;

		if (!consentApplied) {
			consentApplied = true;

			boolean collectData;

			// Release builds collect crash data only if the policy was agreed, and other builds
			// always collect; for example, agreed=false gives false in release builds but true
			// otherwise.
			if (releaseBuild) {
				Logger.log("Release Build - Crashlytics is ENABLED: " + policyAgreed, null, null);
				collectData = policyAgreed;
			} else {
				if (agreed) {
					Logger.log("Non-Release Build - policy is AGREED.", null, null);
				}
				Logger.log("Non-Release Build - Crashlytics is ENABLED.", null, null);
				collectData = true;
			}
			FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(collectData);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mainHandler = new Handler();

		// The previous default handler is wrapped rather than replaced, so CrashHandler can log
		// the crash and then pass it on.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.UncaughtExceptionHandler exceptionHandler = new CrashHandler(handler);
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

		releaseBuild = true;

		// force initialization of settings

		OrderEntryManager.getInstance();

		// This needs instance set above, because the AppConfig constructor reads
		// CVSApplication.getInstance() for its preferences and assets.
		AppConfig.getInstance();

		consentApplied = false;
		policyAgreed = false;
		{
			AssetManager assetManager = instance.getApplicationContext().getAssets();

			// This parse only logs the distribution; a missing asset or malformed XML is printed
			// and startup continues.
			try {
				InputStream is = assetManager.open("distributions.xml");
				DistributionParser dp = new DistributionParser();
				Distribution d = dp.parse(is);
				Log.e("distribution", d.toString());

			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}
		NetworkRequestManager.getInstance(this);

		PrefsStore.init();

		RootDetector rootDetector = new RootDetector(this);
		boolean result = rootDetector.isRooted();

		// onCreate runs before any activity exists, so the non-cancelable dialog is handed to
		// DialogManager, and its only button goes to ExitDialogListener.
		if (result) {

			BaseDialogFragment rooted = BaseDialogFragment.create(ErrorCode.ROOTED_DEVICE);
			rooted.setCancelable(false);
			rooted.setTitleResource(R.string.id_info);
			rooted.setMessageResource(R.string.id_your_device_has_been_detected_as_rooted);
			rooted.setButton(Dialog.BUTTON_NEGATIVE, R.string.id_text_ok, ExitDialogListener.INSTANCE);
			DialogManager.getInstance().sendShow(rooted);
		}
	}

	/**
	 * Returns the activity last passed to setAppVisible with true; it is null before the first
	 * such call and is not cleared when the app is hidden.
	 */
	public static MainActivity getVisibleActivity() {
		return visibleActivity;
	}

	public static CVSApplication getInstance() {
		return instance;
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	/**
	 * Installing MultiDex here, before onCreate, lets the startup code load classes from secondary
	 * dex files.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public String getAppName() {
		PackageManager packageManager = getPackageManager();
		return packageManager.getApplicationLabel(
				getApplicationInfo()).toString();
	}

	public boolean isAppVisible() {
		return appVisible;
	}

	public boolean isStoppedForConfigChange() {
		return stoppedForConfigChange;
	}

	public boolean isTablet() {
		return getResources().getBoolean(R.bool.is_tablet);
	}

	/**
	 * When hiding, activity must be non-null, because its class name is saved under the "class"
	 * preference key.
	 */
	public void setAppVisible(boolean appVisible, MainActivity activity) {
		System.out.println("app visible: " + appVisible + " set from: " + activity);
		this.appVisible = appVisible;
		if (appVisible) {
			visibleActivity = activity;
		} else {
			PrefsStore.getDefault().putStringAsync("class", activity.getClass().getName());
		}
	}


	public void setStoppedForConfigChange(boolean stoppedForConfigChange) {
		this.stoppedForConfigChange = stoppedForConfigChange;
	}
}
