package ro.ralbenex.android.order;

/**
 * The Connection Type enumeration.
 * 
 */
public enum ConnectionType {
	/**
	 * The second argument is accepted but not stored. Only the display name is kept.
	 */
	RITHMIC_SIM("Rithmic UAT Sim", "rithmic_sim"), RITHMIC("Rithmic 01", "rithmic_01"),
	RITHMIC_PAPER_TRADING("Rithmic Paper Trading", "rithmic_paper_trading");

	private String displayName;

	/**
	 * Gets a connection type from its display name
	 * @param name the display name
	 * @return the matching ConnectionType, RITHMIC_SIM if none matches
	 */
	public static ConnectionType fromDisplayName(String name) {
		ConnectionType conType = ConnectionType.RITHMIC_SIM;
		for (ConnectionType conTypeSample : allValues()) {
			if (conTypeSample.displayName.equals(name)) {
				conType = conTypeSample;
			}
		}
		return conType;
	}

	@Override
	public String toString() {
		return displayName;
	}

	private ConnectionType(String displayName, String name) {
		this.displayName = displayName;
	}

	/**
	 * values() already returns a fresh array, so the clone adds a second copy.
	 */
	public static ConnectionType[] allValues() {
		return values().clone();
	}

	public String getDisplayName() {
		return displayName;
	}
}
