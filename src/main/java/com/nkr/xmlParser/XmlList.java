/*
 * Maps each element name to the texts of its elements, in the order they closed. get creates and
 * stores an empty list for a name it has not seen, so it never returns null, and later adds go
 * into that same stored list.
 */
package com.nkr.xmlParser;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A team service reply as read by XmlListHandler: the texts of the elements of each name, in the
 * order they close, so that entry i of every list belongs to the i-th record.
 */
public class XmlList {

	private final Hashtable<String, ArrayList<String>> lists = new Hashtable<String, ArrayList<String>>();

	/** The texts of every element so named; an empty list when there is none. */
	public ArrayList<String> get(String name) {
		ArrayList<String> list = lists.get(name);
		if (list == null) {
			list = new ArrayList<String>();
			lists.put(name, list);
		}
		return list;
	}
}
