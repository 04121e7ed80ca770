/*
 * Getter for the Status texts of a CheckIsMemberOfTeam reply; the list is empty when the reply has
 * none.
 */
package com.nkr.xmlParser;

import java.util.ArrayList;

/** The reply of CheckIsMemberOfTeam: Status is "true" for a member of the team. */
public class MessageCheckList extends XmlList {

	public ArrayList<String> getStatus() {
		return get("Status");
	}
}
