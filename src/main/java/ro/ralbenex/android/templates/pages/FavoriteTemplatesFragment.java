/*
 * A templates page that lists only the favorite templates.
 */
package ro.ralbenex.android.templates.pages;

public class FavoriteTemplatesFragment extends BaseTemplatesFragment {

	public FavoriteTemplatesFragment() {
		super(TemplateFilter.FavoriteTemplates);
	}
}
