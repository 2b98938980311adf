/*
 * Parses a quote summary JSON object into an id, a page count, a comment count and a flag, and
 * builds one empty QuotePage per page, numbered from 0. Callers then fetch these pages by position
 * and fill them.
 */
package ro.ralbenex.android.optionchain.ui;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class QuoteDetails {
	private String id;
	private ArrayList pages;
	private int pageCount;
	private int commentCount;
	private boolean flagged;

	public void clearPages() {
		this.pages.clear();
	}

	public int getCommentCount() {
		return this.commentCount;
	}

	public String getId() {
		return this.id;
	}

	public QuotePage getPage(int position) {
		return (QuotePage) this.pages.get(position);
	}

	public ArrayList getPages() {
		return this.pages;
	}

	public int getPageCount() {
		return this.pageCount;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	/**
	 * Keys "PG" and "CM" are read as strings and parsed as integers, so a missing key (optString
	 * gives "") or a non-numeric value throws NumberFormatException. With "PG" of 3, the list
	 * holds pages 0, 1 and 2.
	 */
	public QuoteDetails(JSONObject jSONObject) {
		this.id = jSONObject.optString("ID");
		this.pageCount = Integer.valueOf(jSONObject.optString("PG")).intValue();
		this.commentCount = Integer.valueOf(jSONObject.optString("CM"))
				.intValue();
		this.flagged = jSONObject.optBoolean("FM");
		this.pages = new ArrayList(this.pageCount);
		for (int i = 0; i < this.pageCount; i++) {
			this.pages.add(new QuotePage(i));
		}
	}
}
