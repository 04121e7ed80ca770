/*
 * SAX handler that fills its own GetGameList, held in an instance field rather than a static one.
 */
package com.nkr.xmlParser;

/** Parses the GetGames reply into sitesList, a new GetGameList for each handler. */
public class GetGameHandler extends XmlListHandler {

	public GetGameList sitesList = new GetGameList();

	@Override
	protected XmlList list() {
		return sitesList;
	}
}
