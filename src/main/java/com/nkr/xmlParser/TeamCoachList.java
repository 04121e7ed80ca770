/*
 * Typed getters over a GetOrganizationTeamCoaches reply, one element name each. The lists line up
 * by index only when every coach carries every element.
 */
package com.nkr.xmlParser;

import java.util.ArrayList;

/** The coaches of an organization (GetOrganizationTeamCoaches), one entry a coach in each list. */
public class TeamCoachList extends XmlList {

	public ArrayList<String> getID() {
		return get("ID");
	}

	public ArrayList<String> getName() {
		return get("Name");
	}

	public ArrayList<String> getEmailID() {
		return get("EmailID");
	}

	public ArrayList<String> getTeamID() {
		return get("TeamID");
	}

	public ArrayList<String> getPhoneNumber() {
		return get("PhoneNumber");
	}
}
