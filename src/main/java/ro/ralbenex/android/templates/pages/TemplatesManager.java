/*
 * Process-wide store for template data: a singleton with static lists of all templates, favorites
 * and favorite ids, and one cached list adapter per filter. TemplatesCallback feeds it.
 * parseTemplates refills the template list in place, parseFavoriteIds replaces the id list,
 * markFavorites sets the flags from the ids, and updateFavorites rebuilds the favorites and ids
 * from the flags. clear drops all of it, and the next getInstance starts a new manager with no
 * adapters.
 */
package ro.ralbenex.android.templates.pages;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quote.strategy.LegSide;
import ro.ralbenex.android.quote.strategy.StrategyLeg;

/**
 * The Type Templates Manager.
 */
public class TemplatesManager {

	static TemplatesManager instance;
	/**
	 * Static and refilled in place, because the all-templates adapter holds this same list object.
	 */
	static private ArrayList templates;
	static private ArrayList favoriteTemplates;
	/**
	 * Null until ids are loaded or rebuilt; markFavorites needs it non-null.
	 */
	static ArrayList favoriteIds;
	private TemplatesCallback callback;
	/**
	 * True while pager tab 0, the favorites page, is shown.
	 */
	private boolean firstTabSelected;
	private TemplateListAdapter favoritesAdapter;
	private TemplateListAdapter allAdapter;

	/**
	 * Reads a "TE" array of objects with "ID", "NA", "DS", "FAV" and an "LG" legs array of "SD"
	 * and "QT". Each array must be present, since optJSONArray gives null when it is missing and
	 * length() would then throw.
	 */
	static void parseTemplates(TemplatesManager m, JSONObject json) {

		// Cleared rather than replaced, so an adapter built on this list sees the new content.
		if (templates != null)
			templates.clear();
		else
			templates = new ArrayList<>();

		JSONArray templateArr = json.optJSONArray("TE");

		for (int i = 0; i < templateArr.length(); i++) {
			ArrayList legList = new ArrayList<>();
			JSONObject lgObj = templateArr.optJSONObject(i);

			String id = lgObj.optString("ID");
			String name = lgObj.optString("NA");
			String description = lgObj.optString("DS");
			String isFavorite = lgObj.optString("FAV");
			JSONArray legArr = lgObj.optJSONArray("LG");
			for (int j = 0; j < legArr.length(); j++) {
				JSONObject subObj = legArr.optJSONObject(j);

				// SD must be the exact name of a LegSide constant, such as "buy", or valueOf
				// throws IllegalArgumentException.
				LegSide side = Enum.valueOf(LegSide.class, subObj.optString("SD"));
				String quantity = subObj.optString("QT");

				// A leg keeps only its side and its quantity string; the three other fields are
				// empty strings.
				StrategyLeg leg = new StrategyLeg(side, quantity, "", "", "");
				legList.add(leg);
			}
			Template tmp = new Template(id, name, description, isFavorite,
					legList);
			templates.add(tmp);
		}
		// The cached all-templates adapter shows this same list.
		if (m != null && m.allAdapter != null)
			m.allAdapter.notifyDataSetChanged();
	}

	/**
	 * Resets every "true" flag, then sets "true" on each template whose id is in favoriteIds. For
	 * example, with ids ["7"], template 3 marked true and template 7 marked false end up as false
	 * and true.
	 */
	static void markFavorites(TemplatesManager m) {
		for (int i = 0; i < templates.size(); i++) {
			if (((Template) templates.get(i)).getFavorite().equals("true")) {
				((Template) templates.get(i)).setFavorite("false");
			}
			for (int j = 0; j < favoriteIds.size(); j++) {
				if (((Template) templates.get(i)).getId().equals(
						favoriteIds.get(j))) {
					((Template) templates.get(i)).setFavorite("true");
				}
			}
		}
	}

	static void parseFavoriteIds(TemplatesManager m, JSONObject json) {
		// Always a new list, and an empty one when "TE" is missing.
		favoriteIds = new ArrayList();

		JSONArray tmpArr = json.optJSONArray("TE");
		if (tmpArr != null)
			for (int i = 0; i < tmpArr.length(); i++) {
				favoriteIds.add(tmpArr.optString(i));
			}
	}

	public void clear() {
		Logger.log("Clear Templates data.....", null, null);
		templates = null;
		favoriteTemplates = null;
		callback = null;
		favoriteIds = null;
		instance = null;
	}

	/**
	 * Lists are created lazily, so an adapter never gets null.
	 */
	public List getTemplates(TemplateFilter filter) {
		if (filter == TemplateFilter.FavoriteTemplates) {
			if (favoriteTemplates == null) {
				favoriteTemplates = new ArrayList();
			}
			return favoriteTemplates;
		}
		if (templates == null) {
			templates = new ArrayList();
		}
		return templates;
	}

	/**
	 * One adapter per filter is reused when pages are created again; only its fragment manager is
	 * refreshed.
	 */
	public TemplateListAdapter getAdapter(FragmentManager fragmentManager, BaseTemplatesFragment templatesFragment) {
		switch (templatesFragment.filter) {
		case AllTemplates:
			if(allAdapter == null)
				allAdapter = new TemplateListAdapter(
						fragmentManager,
						templatesFragment,
						getTemplates(templatesFragment.filter));
			else allAdapter.setFragmentManager(fragmentManager);
			return allAdapter;
		case FavoriteTemplates:
			if(favoritesAdapter == null)
				favoritesAdapter = new TemplateListAdapter(
						fragmentManager,
						templatesFragment,
						getTemplates(templatesFragment.filter));
			else  favoritesAdapter.setFragmentManager(fragmentManager);
			return favoritesAdapter;
		}
		return null;
	}

	private TemplatesManager() {
		callback = new TemplatesCallback(this, null);
	}

	/**
	 * Synchronized on the class, so two threads cannot each build an instance.
	 */
	public synchronized static TemplatesManager getInstance() {
		if (instance == null) {
			instance = new TemplatesManager();
		}
		return instance;
	}

	/**
	 * Rebuilds the favorites list in place and replaces the ids from the current flags; templates
	 * must not be null. For example, flags true, false, true give two favorites and their two ids.
	 */
	void updateFavorites() {

		if (favoriteTemplates != null)
			favoriteTemplates.clear();
		else
			favoriteTemplates = new ArrayList();

		favoriteIds = new ArrayList();

		for (int i = 0; i < templates.size(); i++) {
			if (((Template) templates.get(i)).getFavorite().equals("true")) {
				favoriteTemplates.add(templates.get(i));

				favoriteIds.add(((Template) templates.get(i)).getId());
			}
		}
	}

	ArrayList getFavoriteTemplates() {
		if (favoriteTemplates == null) {
			favoriteTemplates = new ArrayList();
		}
		return favoriteTemplates;
	}

	public ArrayList getFavoriteIds() {
		return favoriteIds;
	}

	public TemplatesCallback getCallback() {
		return callback;
	}

	boolean isFirstTabSelected() {
		return firstTabSelected;
	}

	/**
	 * The current favorite ids as a JSON array.
	 */
	public JSONArray getFavoriteIdsJson() {
		return new JSONArray(favoriteIds);
	}

	void setSelectedTab(int position) {
		firstTabSelected = position == 0;
	}

	/**
	 * Both adapters must exist, meaning both pages have fetched them.
	 */
	public void refreshAdapters() {
		favoritesAdapter.notifyDataSetChanged();
		allAdapter.notifyDataSetChanged();
	}
}
