/*
 * Declares an interface with no members, usable only as a type.
 */
package ro.ralbenex.android.components.choice;

public interface ChoiceCallback {
}
