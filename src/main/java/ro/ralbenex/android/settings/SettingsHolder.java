/*
 * Package-private class that declares no fields, methods or constructors.
 */
package ro.ralbenex.android.settings;

class SettingsHolder {

}
