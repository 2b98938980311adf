/*
 * Empty class; UsernameFailedListener takes one but never uses it.
 */
package ro.ralbenex.android.components;

class DialogHelper {
}
