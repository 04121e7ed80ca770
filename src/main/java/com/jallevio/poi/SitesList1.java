/*
 * Typed access to the Name and ID texts of a POI reply, each in document order, so index i of both
 * lists belongs to entry i.
 */
package com.jallevio.poi;

import com.nkr.xmlParser.XmlList;

import java.util.ArrayList;

/** A POI reply: the categories (GetPOICategories) or the places (GetPOINear), one entry each. */
public class SitesList1 extends XmlList {

	public ArrayList<String> getName() {
		return get("Name");
	}

	public ArrayList<String> getID() {
		return get("ID");
	}
}
