/*
 * SAX handler whose constructor puts a new StaffList into the static sitesList, replacing the list
 * of any earlier handler.
 */
package com.nkr.xmlParser;

/** Parses the GetOrganizationStaff reply into sitesList, a new StaffList for each handler. */
public class StaffHandler extends XmlListHandler {

	public static StaffList sitesList;

	public StaffHandler() {
		sitesList = new StaffList();
	}

	@Override
	protected XmlList list() {
		return sitesList;
	}
}
