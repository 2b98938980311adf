/*
 * News entry parsed from a JSON message holding headline, timestamp, priority flag, author and
 * category ids; the body arrives later through setBody. Whether the body has been loaded decides
 * the text style and, together with priority and selection, the colour. Items are equal when their
 * ids match, and copyFrom refreshes header fields in place. Time helpers render a relative age and
 * an absolute date and time.
 */
package ro.ralbenex.android.news;

import android.content.Context;
import android.text.format.DateUtils;


import equotes.cme.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;

public class NewsItem {


	/**
	 * False until setBody; unread items are styled bold.
	 */
	private boolean bodyLoaded;
	
	private String body;
	
	private boolean highPriority;
	private String headline;
	private long timestamp;
	private String author;
	private ArrayList categories;
	
	private String newsId;
	
	public String getAuthor() {
		return author;
	}

	public String getBody() {
		return body;
	}

	public String getHeadline() {
		return headline;
	}

	public String getId() {
		return newsId;
	}
	
	private boolean highlighted = false;
	
	/**
	 * Compares only newsId; the argument is cast to NewsItem.
	 */
	@Override
	public boolean equals(Object arg0) {
		NewsItem item = (NewsItem) arg0;
		return item.newsId.equals(newsId);
	}

	/**
	 * An earlier timestamp gives true and a later one false. With equal timestamps the result is
	 * false only when both items have non-empty authors, and true otherwise.
	 */
	public boolean isEarlierThan(NewsItem copy) {
		try {
			if (this.timestamp < copy.timestamp) {
				return true;
			} else if (this.timestamp > copy.timestamp) {
				return false;
			}

			if (this.author != null && !this.author.equals("")) {
				if (copy.author != null && !copy.author.equals("")) {
					return false;
				}
			}
		} catch (Throwable e) {
			Logger.error(e, null);
		}

		return true;
	}
	
	public int getStyle(){
		if(bodyLoaded) {
			return R.style.none;
		}else{
			return R.style.bold;	
		}
	}
	
	/**
	 * Copies the header fields only; the id, body, bodyLoaded and highlight stay. categories is
	 * assigned by reference, so both items share one list afterwards.
	 */
	public void copyFrom(NewsItem copy) {
		this.headline = copy.headline;
		this.timestamp = copy.timestamp;
		this.highPriority = copy.highPriority;
		this.author = copy.author;
		this.categories = copy.categories;
	}

	/**
	 * Loads a news item from its json message
	 */
	public NewsItem(JSONObject json) {
		bodyLoaded = false;
		this.newsId = json.optString("ID");
		this.headline = json.optString("HD");
		// A missing or non-numeric TS makes optString return a non-number and Long.valueOf throw
		// NumberFormatException, so TS must hold digits.
		this.timestamp = Long.valueOf(json.optString("TS"));
		// True only when HN is "true", ignoring case; any other value gives false.
		this.highPriority = Boolean.valueOf(json.optString("HN"));
		this.author = json.optString("AN");

		JSONArray cats = json.optJSONArray("CT");

		// The message must contain a CT array, since its length is read directly.
		int size = cats.length();

		categories = new ArrayList();

		NewsCategories instance = NewsCategories.getInstance();
		for (int i = 0; i < size; i++) {
			String categoryId = cats.optString(i);
			categories.add(categoryId);
		}
	}

	/**
	 * High priority gives pl_red or red_light and normal priority gives accent or blue_universal;
	 * the first of each pair applies only when the body is loaded and hasSelection is true.
	 */
	public int getColor(boolean hasSelection){
		if (highPriority) {
			if(bodyLoaded && hasSelection){
				return R.color.pl_red;
			}else{
				return R.color.red_light;
			}
		} else {
			if(bodyLoaded && hasSelection){
				return R.color.accent;
			}else{
				return R.color.blue_universal;
				
			}
		}
	}

	/**
	 * A category already present is not added again.
	 */
	public void addCategory(String category) {
		if (!categories.contains(category))
			this.categories.add(category);
	}
	
	/**
	 * Splits the elapsed time into parts and leaves out the zero ones. For example, 90061000 ms
	 * gives "1 d 1 h 1 min 1 sec ago", and 3600000 ms gives "1 h ago". Under one second, or a
	 * timestamp in the future, every part is 0 or less and the result is an empty string with no
	 * "ago".
	 */
	public String getTimeAgo(){
		long TS = timestamp;
		long difference = System.currentTimeMillis() - TS;
	
		float dayDiff = difference / (float) (24 * 60 * 60 * 1000);
		int days = (int) dayDiff;
	
		float hourDiff = difference / (float) (60 * 60 * 1000);
		int hours = (int) hourDiff - days * 24;
	
		float minDiff = difference / (float) (60 * 1000);
		int minutes = (int) minDiff - days * 24 * 60 - hours * 60;
	
		float secDiff = difference / (float) (1000);
		int seconds = (int) secDiff - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;
	
		StringBuilder sb = new StringBuilder();
	
		if (days > 0) {
			sb.append(days);
			sb.append(" d ");
		}
		if (hours > 0) {
			sb.append(hours);
			sb.append(" h ");
		}
		if (minutes > 0) {
			sb.append(minutes);
			sb.append(" min ");
		}
		if (seconds > 0) {
			sb.append(seconds);
			sb.append(" sec ");
		}
	
		if (sb.length() > 0)
			sb.append("ago");
	
		return sb.toString();
	}
	
	/**
	 * The numeric date comes from DateUtils and the time is 12-hour with seconds and AM/PM; the
	 * result puts the time first, then " - ", then the date.
	 */
	public String getFormattedTime(Context context) {
		String date = DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
	
		String time = new SimpleDateFormat("hh:mm:ss aa").format(new Date(timestamp)).toString();
	
		return Logger.join(time, " - ", date);
	}
	
	/**
	 * Keeps category order; ids not in NewsCategories appear as they are.
	 */
	public String [] getCategoryNames(){
		ArrayList <String> displayNames = new ArrayList<String>();
		
		for(String category : (ArrayList<String>) categories){
			String name = NewsCategories.getInstance().getDisplayName(category);
			displayNames.add(name);
		}
		
		String[] arr = new String[categories.size()];
		displayNames.toArray(arr);
		return arr;
	}


	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * "ALL" matches every item, whatever its categories.
	 */
	public boolean hasCategory(String newsCategory) {
		return categories.contains(newsCategory) || newsCategory.equals("ALL");
	}

	public boolean isBodyLoaded() {
		return bodyLoaded;
	}
	
	/**
	 * Marks the body as loaded and clears the highlight, which changes getStyle and getColor.
	 */
	public void setBody(String newsBody){
		bodyLoaded=true;
		highlighted = false;
		this.body=newsBody;
	}

	public void setHighlighted(boolean b) {
		highlighted = b;
	}

	@Override
	public String toString() {
		
		return headline;
	}
}
