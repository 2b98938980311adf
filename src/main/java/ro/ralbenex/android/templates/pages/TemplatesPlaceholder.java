package ro.ralbenex.android.templates.pages;

/**
 * Marker type passed to the TemplateViewHolder constructor.
 */
class TemplatesPlaceholder { }
