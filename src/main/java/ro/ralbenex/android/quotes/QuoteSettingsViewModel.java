package ro.ralbenex.android.quotes;

import androidx.lifecycle.N;

import equotes.cme.android.R;

/**
 * This is a ViewModel for Quote Monitor settings screen.
 * <p/>
 * A ViewModel class is designed to store and manage UI-related data in a lifecycle conscious way.
 * In this way, it allows data to survive configuration changes such as screen rotations.
 */
public final class QuoteSettingsViewModel extends N {
	private final androidx.lifecycle.z layoutSelection;
	private final androidx.lifecycle.z textSize;
	private final androidx.lifecycle.z showBidOnTop;
	private final androidx.lifecycle.z showHighOnTop;
	private final androidx.lifecycle.z showBidAndAsk;
	private final androidx.lifecycle.z showHighAndLow;
	private final androidx.lifecycle.z showSpread;
	private final androidx.lifecycle.z showContractDescription;
	private final androidx.lifecycle.z boldFontForCompact;
	private final androidx.lifecycle.z threeDigitEnabled;

	public final androidx.lifecycle.z getBoldFontForCompact() {
		return this.boldFontForCompact;
	}

	public final androidx.lifecycle.z getThreeDigitEnabled() {
		return this.threeDigitEnabled;
	}

	public final androidx.lifecycle.z getLayoutSelection() {
		return this.layoutSelection;
	}

	public final androidx.lifecycle.z getShowBidAndAsk() {
		return this.showBidAndAsk;
	}

	public final androidx.lifecycle.z getShowBidOnTop() {
		return this.showBidOnTop;
	}

	public final androidx.lifecycle.z getShowContractDescription() {
		return this.showContractDescription;
	}

	public final androidx.lifecycle.z getShowHighAndLow() {
		return this.showHighAndLow;
	}

	public final androidx.lifecycle.z getShowHighOnTop() {
		return this.showHighOnTop;
	}

	public final androidx.lifecycle.z getShowSpread() {
		return this.showSpread;
	}

	public final androidx.lifecycle.z getTextSize() {
		return this.textSize;
	}

	public final void decreaseTextSize() {
		Object value = this.textSize.d();
		int intValue = ((Number) value).intValue();
		// Text size is kept within 5 to 15; from 5 a decrease does nothing, and from 10 it gives
		// 9.
		if (intValue > 5) {
			this.textSize.j(intValue - 1);
		}
	}

	public final void increaseTextSize() {
		Object value = this.textSize.d();
		int intValue = ((Number) value).intValue();
		// Upper bound of the 5 to 15 range; from 15 an increase does nothing.
		if (intValue < 15) {
			this.textSize.j(intValue + 1);
		}
	}

	/**
	 * Returns 1 for the compact button; otherwise 0 if any detail field is shown, and 2 only when
	 * bid and ask, high and low, spread and description are all off.
	 */
	public final int computeRowType(int i) {
		if (i == R.id.compactRadioButton) {
			return 1;
		}

		Object bidAndAsk = this.showBidAndAsk.d();
		// Each value is unboxed directly, so every flag must hold a non-null Boolean; the
		// constructor guarantees this with defaults.
		if (!((Boolean) bidAndAsk).booleanValue()) {
			Object highAndLow = this.showHighAndLow.d();
			if (!((Boolean) highAndLow).booleanValue()) {
				Object spread = this.showSpread.d();
				if (!((Boolean) spread).booleanValue()) {
					Object description = this.showContractDescription.d();
					if (((Boolean) description).booleanValue()) {
						return 0;
					}
					return 2;
				}
				return 0;
			}
			return 0;
		}
		return 0;
	}

	public QuoteSettingsViewModel() {
		// Only a stored value of 1 selects the compact button; 0, 2 or any other value maps to
		// verbose.
		this.layoutSelection = new androidx.lifecycle.z(QmDesignPreferences.getDesignPrefs().getInt("qmCompactOrVerboseDesignSelection", 0) == 1 ? Integer.valueOf(R.id.compactRadioButton) : Integer.valueOf(R.id.verboseRadioButton));
		// Defaults to 10, within the 5 to 15 range used by the size buttons; a stored value
		// outside that range is not clamped here.
		this.textSize = new androidx.lifecycle.z(Integer.valueOf(QmDesignPreferences.getDesignPrefs().getInt("size", 10)));
		this.showBidOnTop = new androidx.lifecycle.z(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showBidOnTop", true)));
		this.showHighOnTop = new androidx.lifecycle.z(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showHighOnTop", true)));
		this.showBidAndAsk = new androidx.lifecycle.z(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showBidAndAsk", true)));
		this.showHighAndLow = new androidx.lifecycle.z(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showHighAndLow", true)));
		this.showSpread = new androidx.lifecycle.z(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showSpread", true)));
		this.showContractDescription = new androidx.lifecycle.z(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showContractDescription", true)));
		this.boldFontForCompact = new androidx.lifecycle.z(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("qmBoldFontForCompactDesign", true)));
		this.threeDigitEnabled = new androidx.lifecycle.z(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("three digit enabled", true)));
	}
}
