/*
 * Mutable on/off state for one feature, set by FeatureRegistry when created and changed through
 * setEnabled.
 */
package ro.ralbenex.android;

class FeatureFlag {

	private boolean enabled = false;

	public FeatureFlag(FeatureRegistry featureRegistry, Feature f, boolean b) {
		enabled = b;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
