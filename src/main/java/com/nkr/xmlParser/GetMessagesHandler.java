/*
 * SAX handler whose constructor puts a new GetMessageList into the static sitesList, so that field
 * holds the result of the last handler created.
 */
package com.nkr.xmlParser;

/** Parses the GetTeamMessages reply into sitesList, a new GetMessageList for each handler. */
public class GetMessagesHandler extends XmlListHandler {

	public static GetMessageList sitesList;

	public GetMessagesHandler() {
		sitesList = new GetMessageList();
	}

	@Override
	protected XmlList list() {
		return sitesList;
	}
}
