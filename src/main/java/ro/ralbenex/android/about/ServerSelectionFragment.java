/*
 * Lets the user turn a custom server on or off and edit its address, with both values kept in the
 * AppConfig singleton. onViewCreated loads the stored address and flag into the edit text and
 * checkbox, and onPause writes both back. The static getters hand the label and the edit text to
 * code that holds only the fragment.
 */
package ro.ralbenex.android.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import equotes.cme.android.R;

import kotlin.jvm.functions.Function2;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.BaseFragment;

/**
 * Displays the current server and allows the user to change it.
 */
public final class ServerSelectionFragment extends BaseFragment {

	private final AppConfig releaseSettings = AppConfig.getInstance();
	private EditText customServerEditText;
	private CheckBox customServerCheckbox;
	private TextView customServerLabelTextView;

	static TextView getCustomServerLabelTextView(ServerSelectionFragment fragment) {
		return fragment.customServerLabelTextView;
	}

	static EditText getCustomServerEditText(ServerSelectionFragment fragment) {
		return fragment.customServerEditText;
	}

	/**
	 * The checked change listener.
	 */
	private final Function2 checkedChangeListener = new CustomServerVisibilityListener(this);

	/**
	 * Instantiates a new server selection fragment.
	 */
	public ServerSelectionFragment() {
		// Nothing to do.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.server_selection, null);
	}

	/** {@inheritDoc} */
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/** {@inheritDoc} */
	@Override
	public void onPause() {
		super.onPause();
		// Both values are saved on every pause, so leaving the screen by any route keeps what is
		// currently entered.
		releaseSettings.setCustomServerEnabled(customServerCheckbox.isChecked());
		releaseSettings.setCustomServer(customServerEditText.getText().toString());
	}

	/** {@inheritDoc} */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		customServerEditText = view.findViewById(R.id.customServerEditText);
		String server = releaseSettings.getCustomServer();
		customServerEditText.setText(server);
		// Puts the cursor after the last character. getCustomServer must return non-null here, or
		// length() throws.
		customServerEditText.setSelection(server.length());

		customServerLabelTextView = view.findViewById(R.id.customServerLabelTextView);

		customServerCheckbox = view.findViewById(R.id.customServerCheckBox);

		// The Kotlin Function2 is wrapped in CustomServerCheckedChangeListener so it can serve as
		// the checkbox's change listener.
		customServerCheckbox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (checkedChangeListener != null ?
				new CustomServerCheckedChangeListener(checkedChangeListener) : null));
		// Set after the listener is attached, so the listener also fires for the initial state
		// whenever the stored flag differs from the checkbox's current state. CompoundButton does
		// not notify when the value is unchanged.
		customServerCheckbox.setChecked(releaseSettings.isCustomServerEnabled());
	}

}
