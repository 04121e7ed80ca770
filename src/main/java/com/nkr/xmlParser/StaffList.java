/*
 * Typed getters over a GetOrganizationStaff reply; entry i of the ID, Name and TypeID lists is the
 * i-th staff member.
 */
package com.nkr.xmlParser;

import java.util.ArrayList;

/** The staff of an organization (GetOrganizationStaff): TypeID 1 is a board member, 2 an administrator. */
public class StaffList extends XmlList {

	public ArrayList<String> getID() {
		return get("ID");
	}

	public ArrayList<String> getName() {
		return get("Name");
	}

	public ArrayList<String> getTypeID() {
		return get("TypeID");
	}
}
