/*
 * Mutable on/off flag for one exchange name. New filters start enabled.
 */
package ro.ralbenex.android.blocktrades.ui;

/**
 * Whether the block trades of one exchange are shown. Two filters are equal when they name the
 * same exchange, so a filter can be looked up with a new instance.
 */
public class ExchangeFilter {
	private final String name;
	private boolean enabled = true;

	public ExchangeFilter(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean equals(Object o) {
		// The enabled state is left out of equality, so contains finds a filter in either state. A
		// null name fails here and in hashCode.
		return o instanceof ExchangeFilter && name.equals(((ExchangeFilter) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
