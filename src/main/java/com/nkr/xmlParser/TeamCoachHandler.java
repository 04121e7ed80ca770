/*
 * SAX handler that fills its own TeamCoachList, held in an instance field rather than a static
 * one.
 */
package com.nkr.xmlParser;

/** Parses the GetOrganizationTeamCoaches reply into sitesList, a new TeamCoachList for each handler. */
public class TeamCoachHandler extends XmlListHandler {

	public TeamCoachList sitesList = new TeamCoachList();

	@Override
	protected XmlList list() {
		return sitesList;
	}
}
