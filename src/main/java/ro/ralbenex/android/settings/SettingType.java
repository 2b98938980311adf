package ro.ralbenex.android.settings;

/**
 * This enum type represents the possible types of the settings that can be saved
 */
public enum SettingType {

	/**
	 * Identifies a setting kind; some values have no matching class here.
	 */
	QuotesMonitorSetting, PriceAlarmsSetting, BlockTradesSetting, OptionsChainSetting, ChartsSetting, NewsSetting, InitialNewsSetting, AlertsSetting, OrderEntry, TemplatesSettings, InfoTickerSetting
}
