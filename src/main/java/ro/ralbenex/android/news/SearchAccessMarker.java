/*
 * Empty class with only a no-argument constructor; the search editor-action listener accepts an
 * instance as its second constructor argument.
 */
package ro.ralbenex.android.news;

class SearchAccessMarker {
    SearchAccessMarker() {
    }
}
