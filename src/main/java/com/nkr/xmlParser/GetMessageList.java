/*
 * Typed getters over a GetTeamMessages reply, where index i of each list is message i. The member
 * id is read from elements named MemberID, with a capital D.
 */
package com.nkr.xmlParser;

import java.util.ArrayList;

/** The messages of a team (GetTeamMessages), one entry a message in each list. */
public class GetMessageList extends XmlList {

	public ArrayList<String> getID() {
		return get("ID");
	}

	public ArrayList<String> getTeamID() {
		return get("TeamID");
	}

	public ArrayList<String> getDateTime() {
		return get("DateTime");
	}

	public ArrayList<String> getMemberId() {
		return get("MemberID");
	}

	public ArrayList<String> getMemberName() {
		return get("MemberName");
	}

	public ArrayList<String> getText() {
		return get("Text");
	}
}
