/*
 * SAX handler whose constructor puts a new MessageCheckList into the static sitesList, so that
 * field holds the reply of the last handler created.
 */
package com.nkr.xmlParser;

/** Parses the CheckIsMemberOfTeam reply into sitesList, a new MessageCheckList for each handler. */
public class MessageCheckHandler extends XmlListHandler {

	public static MessageCheckList sitesList;

	public MessageCheckHandler() {
		sitesList = new MessageCheckList();
	}

	@Override
	protected XmlList list() {
		return sitesList;
	}
}
