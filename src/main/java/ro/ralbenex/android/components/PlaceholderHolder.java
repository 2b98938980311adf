/*
 * Declares an empty package-private class with no fields or methods.
 */
package ro.ralbenex.android.components;

class PlaceholderHolder {
}
