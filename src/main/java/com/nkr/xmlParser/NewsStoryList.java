/*
 * Turns the HTML text of each Story element into styled text with Html.fromHtml, keeping document
 * order.
 */
package com.nkr.xmlParser;

import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;

/** A news story (GetOrganizationNewsStory): the HTML text of its Story element. */
public class NewsStoryList extends XmlList {

	/** The story's text as Html.fromHtml gives it. */
	public ArrayList<Spanned> getString() {
		// A new list is built on every call, so changing it does not touch the stored texts.
		ArrayList<Spanned> story = new ArrayList<Spanned>();
		for (String text : get("Story")) {
			story.add(Html.fromHtml(text));
		}
		return story;
	}
}
