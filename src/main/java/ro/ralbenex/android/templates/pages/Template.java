/*
 * One template built by TemplatesManager.parseTemplates. It carries the HTML description shown in
 * the detail dialog, a favorite flag kept as a string, and the StrategyLeg list held in languages,
 * which is applied when the row is tapped.
 */
package ro.ralbenex.android.templates.pages;

import java.util.List;

public class Template {
	private String id;
	private String name;
	private String description;
	/**
	 * Other code counts a template as a favorite only when this equals "true".
	 */
	private String favorite;
	private List languages;

	public Template(String id, String name, String description,
                    String favorite, List languages) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.favorite = favorite;
		this.languages = languages;
	}

	public String getDescription() {
		return description;
	}

	public String getFavorite() {
		return favorite;
	}

	public String getId() {
		return id;
	}

	public List getLanguages() {
		return languages;
	}

	public String getName() {
		return name;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;

	}

}
