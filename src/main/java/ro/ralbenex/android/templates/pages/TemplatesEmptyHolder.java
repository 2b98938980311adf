package ro.ralbenex.android.templates.pages;

/**
 * Marker type passed to the TemplatesCallback constructor.
 */
class TemplatesEmptyHolder { }
