/*
 * SAX handler for POI replies. Each construction puts a fresh SitesList1 into the static field, so
 * readers of MyXMLHandler1.sitesList see the list of the last handler created.
 */
package com.jallevio.poi;

import com.nkr.xmlParser.XmlList;
import com.nkr.xmlParser.XmlListHandler;

/** Parses a POI reply into sitesList, a new SitesList1 for each handler. */
public class MyXMLHandler1 extends XmlListHandler {

	public static SitesList1 sitesList;

	public MyXMLHandler1() {
		sitesList = new SitesList1();
	}

	@Override
	protected XmlList list() {
		return sitesList;
	}
}
