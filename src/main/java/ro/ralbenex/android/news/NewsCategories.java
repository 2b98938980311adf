/*
 * Singleton mapping news category ids to localized display names read from string resources, with
 * lookups in both directions. Values that are not in the table pass through unchanged, so callers
 * always get back a usable string. reload rebuilds the table from the current resources.
 */
package ro.ralbenex.android.news;

import android.app.Application;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

import ro.ralbenex.CVSApplication;

public class NewsCategories {
	
	private static NewsCategories instance;

	public static NewsCategories getInstance() {
		if (instance == null) {
			instance = new NewsCategories();
		}
		return instance;
	}

	/**
	 * Keys are category ids and values are display names; getIdForDisplayName searches this table
	 * in reverse.
	 */
	private Hashtable<String, String> categoryNames;

	private NewsCategories(){	
		this.categoryNames = createCategoryTable();
	}

	/**
	 * Needs the application instance to resolve the strings, so it must not run before the
	 * application exists.
	 */
	private static Hashtable<String, String> createCategoryTable() {
		Application application = CVSApplication.getInstance();
		Hashtable<String, String> table = new Hashtable<String, String>();

		table.put("ALL", application.getString(R.string.id_news_all));
		table.put("GENERAL", application.getString(R.string.id_news_general));
		table.put("ENERGY", application.getString(R.string.id_news_energy));
		table.put("FINANCIAL", application.getString(R.string.id_news_financial));
		table.put("METALS", application.getString(R.string.id_news_metals));
		table.put("STOCKS", application.getString(R.string.id_news_stocks));
		table.put("ECONOMY", application.getString(R.string.id_news_economy));
		table.put("COMMENTS", application.getString(R.string.id_news_comments));
		
		table.put("GRAIN", application.getString(R.string.id_news_grain));
		table.put("CURRENCY", application.getString(R.string.id_news_currency));
		
		table.put("FOOD", application.getString(R.string.id_news_food));
		table.put("SUGAR", application.getString(R.string.id_news_sugar));
		table.put("WEATHER", application.getString(R.string.id_news_weather));
		table.put("COCOA", application.getString(R.string.id_news_cocoa));
		table.put("OILSEEDS", application.getString(R.string.id_news_oilseeds));
		table.put("COFFEE", application.getString(R.string.id_news_coffee));
		table.put("MEAT", application.getString(R.string.id_news_meat));
		table.put("RUBBER", application.getString(R.string.id_news_rubber));
		table.put("RICE", application.getString(R.string.id_news_rice));
		table.put("FED", application.getString(R.string.id_news_fed));
		table.put("TECHNICAL", application.getString(R.string.id_news_technical));
		table.put("ANALYSIS", application.getString(R.string.id_news_analysis));
		table.put("FIBER", application.getString(R.string.id_news_fiber));
		table.put("FORESTRY", application.getString(R.string.id_news_forestry));
		table.put("FLASH", application.getString(R.string.id_news_flash));
		table.put("TREASURY", application.getString(R.string.id_news_treasury));
		table.put("USDA", application.getString(R.string.id_news_usda));
		table.put("SHIPPING", application.getString(R.string.id_news_shipping));
		table.put("SHIPPING", application.getString(R.string.id_news_shipping));
		
		table.put("TOP", application.getString(R.string.id_news_top));
		table.put("OIL", application.getString(R.string.id_news_oil));

		return table;
	}

	/**
	 * Replaces the whole table, so display names resolved after this call come from the current
	 * resources.
	 */
	public void reload(){
		this.categoryNames = createCategoryTable();
	}
	
	/**
	 * Searches every entry for a matching display name, in hash order, and returns the first id
	 * whose name matches. An unknown name such as "Foo" comes back as "Foo", so CategoryAdapter
	 * then removes history under that same string.
	 */
	public String getIdForDisplayName(String displayName) {
		System.out.println("Get ID for "+displayName);
		Set<String> ids = categoryNames.keySet();
		for (String id : ids) {
			if (categoryNames.get(id).equals(displayName))
				return id;
		}

		return displayName;
	}

	public ArrayList<String> toDisplayNames(ArrayList<String> names) {
		if (names == null && names.isEmpty()) {
			ArrayList<String> v = new ArrayList<String>(1);
			for (String name : names) {
				v.add(categoryNames.get(name));
			}
			return v;
		} else {
			// Keeps the input order and maps each known id to its display name; unknown ids are
			// copied as they are, so the result is the same length as the input.
			ArrayList<String> temp = new ArrayList<String>(1);
			for (String nextName : names) {
				if (categoryNames.containsKey(nextName))
					temp.add(categoryNames.get(nextName));
				else {
					temp.add(nextName);
				}
			}
			return temp;
		}
	}

	/**
	 * Same fallback as getIdForDisplayName: an unknown id returns itself.
	 */
	public String getDisplayName(String string) {
		if (categoryNames.containsKey(string)) {
			return categoryNames.get(string);
		}
		return string;
	}
}
