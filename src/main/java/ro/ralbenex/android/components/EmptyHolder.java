/*
 * Empty class. Its only shown use is as a constructor parameter of ValueButtonClickListener, which
 * ignores it.
 */
package ro.ralbenex.android.components;

class EmptyHolder {
    EmptyHolder() {
    }
}
