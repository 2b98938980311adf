/*
 * Which list the adapter shows: all quotes, valid quotes, or pages.
 */
package ro.ralbenex.android.components.dragndrop;

public enum ListMode {
    QUOTES_ALL,
    QUOTES_VALID,
    PAGES
}
