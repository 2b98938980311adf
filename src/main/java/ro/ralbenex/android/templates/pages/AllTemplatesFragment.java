/*
 * A templates page that lists every template.
 */
package ro.ralbenex.android.templates.pages;

public class AllTemplatesFragment extends BaseTemplatesFragment {

	public AllTemplatesFragment() {
		super(TemplateFilter.AllTemplates);
	}

}
