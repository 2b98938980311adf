/*
 * Hosts WelcomeFragment as the first back-stack entry of fragment_container and exposes the
 * version_updated_key intent extra to it through getVersionUpdated. Back pops entries and finishes
 * the activity once none are left.
 */
package ro.ralbenex.android.launcher;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import equotes.cme.android.R;

import ro.ralbenex.android.about.Logger;

/**
 * Displays the welcome screen with the current <b><i>what's new</i></b> message
 * and links to resources such as <b><i>quick start</i></b> and <b><i>learn more</i></b>.
 */
public class WelcomeScreenActivity extends AppCompatActivity {

	private boolean versionUpdated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, hence before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_screen_activity);
		Logger.logStackEntry("onCreate", Thread.currentThread().getStackTrace());
		Fragment fragment = Fragment.instantiate(this, WelcomeFragment.class.getName(), null);

		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		// Read before commit, which runs asynchronously, so the value is already set when
		// WelcomeFragment's onViewCreated calls getVersionUpdated.
		versionUpdated = getIntent().getBooleanExtra("version_updated_key", false);
		trans.replace(R.id.fragment_container, fragment, null);
		trans.addToBackStack(null);

		trans.commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Without this, popping the welcome fragment itself would leave an empty container on
		// screen.
		if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logStackEntry("onDestroy", Thread.currentThread().getStackTrace());
	}

	protected Boolean getVersionUpdated() {
		return versionUpdated;
	}
}
