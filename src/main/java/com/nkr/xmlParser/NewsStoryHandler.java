/*
 * SAX handler whose constructor puts a new NewsStoryList into the static sitesList, so that field
 * holds the story of the last handler created.
 */
package com.nkr.xmlParser;

/** Parses the GetOrganizationNewsStory reply into sitesList, a new NewsStoryList for each handler. */
public class NewsStoryHandler extends XmlListHandler {

	public static NewsStoryList sitesList;

	public NewsStoryHandler() {
		sitesList = new NewsStoryList();
	}

	@Override
	protected XmlList list() {
		return sitesList;
	}
}
