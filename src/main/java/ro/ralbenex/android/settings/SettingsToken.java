package ro.ralbenex.android.settings;

/**
 * Empty class whose type is a parameter of the ChartsCallback constructor.
 */
class SettingsToken {

}
