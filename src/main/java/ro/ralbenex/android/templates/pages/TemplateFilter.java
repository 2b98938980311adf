/*
 * Chooses which list and which cached adapter a templates page uses.
 */
package ro.ralbenex.android.templates.pages;

public enum TemplateFilter {
	AllTemplates,
	FavoriteTemplates
}
