/*
 * Holds the quotes monitor display settings as LiveData, each loaded once from QmDesignPreferences
 * when the view model is created. Text-size steps are bounded here. computeRowType turns the
 * chosen layout radio button and the four visibility flags into a row-type code. Nothing here
 * writes preferences back; the fragment saves changes itself.
 */
package ro.ralbenex.android.quotes;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import equotes.cme.android.R;

/**
 * This is a ViewModel for Quote Monitor settings screen.
 * <p/>
 * A ViewModel class is designed to store and manage UI-related data in a lifecycle conscious way.
 * In this way, it allows data to survive configuration changes such as screen rotations.
 */
public final class QuoteSettingsViewModel extends ViewModel {
	/**
	 * Holds a radio button id rather than the stored number: a stored 1 maps to the compact
	 * button, and any other value maps to the verbose one.
	 */
	private final MutableLiveData layoutSelection;
	/**
	 * The step methods only move the size within 5 to 15. The initial value is the stored size, or
	 * 10 if none is stored, and it is not clamped.
	 */
	private final MutableLiveData textSize;
	private final MutableLiveData showBidOnTop;
	private final MutableLiveData showHighOnTop;
	private final MutableLiveData showBidAndAsk;
	private final MutableLiveData showHighAndLow;
	private final MutableLiveData showSpread;
	private final MutableLiveData showContractDescription;
	private final MutableLiveData boldFontForCompact;
	private final MutableLiveData threeDigitEnabled;

	public final MutableLiveData getBoldFontForCompact() {
		return this.boldFontForCompact;
	}

	public final MutableLiveData getThreeDigitEnabled() {
		return this.threeDigitEnabled;
	}

	public final MutableLiveData getLayoutSelection() {
		return this.layoutSelection;
	}

	public final MutableLiveData getShowBidAndAsk() {
		return this.showBidAndAsk;
	}

	public final MutableLiveData getShowBidOnTop() {
		return this.showBidOnTop;
	}

	public final MutableLiveData getShowContractDescription() {
		return this.showContractDescription;
	}

	public final MutableLiveData getShowHighAndLow() {
		return this.showHighAndLow;
	}

	public final MutableLiveData getShowHighOnTop() {
		return this.showHighOnTop;
	}

	public final MutableLiveData getShowSpread() {
		return this.showSpread;
	}

	public final MutableLiveData getTextSize() {
		return this.textSize;
	}

	public final void decreaseTextSize() {
		Object value = this.textSize.getValue();
		// Assumes a value is present; the constructor always sets one.
		int intValue = ((Number) value).intValue();
		// Stops at 5: from 6 the size becomes 5, and at 5 it stays.
		if (intValue > 5) {
			this.textSize.setValue(intValue - 1);
		}
	}

	public final void increaseTextSize() {
		Object value = this.textSize.getValue();
		int intValue = ((Number) value).intValue();
		// Stops at 15: from 14 the size becomes 15, and at 15 it stays.
		if (intValue < 15) {
			this.textSize.setValue(intValue + 1);
		}
	}

	/**
	 * Returns 1 for the compact radio button. Otherwise it returns 0 when any of bid/ask,
	 * high/low, spread or contract description is shown, and 2 only when all four are hidden. For
	 * example, verbose with only spread on gives 0.
	 */
	public final int computeRowType(int i) {
		if (i == R.id.compactRadioButton) {
			return 1;
		}

		Object bidAndAsk = this.showBidAndAsk.getValue();
		if (!((Boolean) bidAndAsk).booleanValue()) {
			Object highAndLow = this.showHighAndLow.getValue();
			if (!((Boolean) highAndLow).booleanValue()) {
				Object spread = this.showSpread.getValue();
				if (!((Boolean) spread).booleanValue()) {
					Object description = this.showContractDescription.getValue();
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
		// Each setting falls back to a default when its key is missing: size 10, the verbose
		// layout, and true for every boolean.
		this.layoutSelection = new MutableLiveData(QmDesignPreferences.getDesignPrefs().getInt("qmCompactOrVerboseDesignSelection", 0) == 1 ? Integer.valueOf(R.id.compactRadioButton) : Integer.valueOf(R.id.verboseRadioButton));
		this.textSize = new MutableLiveData(Integer.valueOf(QmDesignPreferences.getDesignPrefs().getInt("size", 10)));
		this.showBidOnTop = new MutableLiveData(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showBidOnTop", true)));
		this.showHighOnTop = new MutableLiveData(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showHighOnTop", true)));
		this.showBidAndAsk = new MutableLiveData(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showBidAndAsk", true)));
		this.showHighAndLow = new MutableLiveData(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showHighAndLow", true)));
		this.showSpread = new MutableLiveData(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showSpread", true)));
		this.showContractDescription = new MutableLiveData(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("showContractDescription", true)));
		this.boldFontForCompact = new MutableLiveData(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("qmBoldFontForCompactDesign", true)));
		this.threeDigitEnabled = new MutableLiveData(Boolean.valueOf(QmDesignPreferences.getDesignPrefs().getBoolean("three digit enabled", true)));
	}
}
