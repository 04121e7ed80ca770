/*
 * Typed getters over a GetGames reply, each returning the texts of one element name in document
 * order. Index i of every getter belongs to game i only when every game carries every element.
 * getLat and getLng read Latitude and Longitude. A name with no elements gives an empty list.
 */
package com.nkr.xmlParser;

import java.util.ArrayList;

/** The games of a team (GetGames), one entry a game in each list. */
public class GetGameList extends XmlList {

	public ArrayList<String> getID() {
		return get("ID");
	}

	public ArrayList<String> getTeamID() {
		return get("TeamID");
	}

	/**
	 * Each DateTime text is in the service's format that Util parses, such as "3/14/2013 7:30:00
	 * PM".
	 */
	public ArrayList<String> getDateTime() {
		return get("DateTime");
	}

	public ArrayList<String> getLocation() {
		return get("Location");
	}

	public ArrayList<String> getLocationURL() {
		return get("LocationURL");
	}

	public ArrayList<String> getLocationPhone() {
		return get("LocationPhone");
	}

	public ArrayList<String> getOpponent() {
		return get("Opponent");
	}

	public ArrayList<String> getResult() {
		return get("Result");
	}

	public ArrayList<String> getOT() {
		return get("OT");
	}

	public ArrayList<String> getSO() {
		return get("SO");
	}

	public ArrayList<String> getTeamScore() {
		return get("TeamScore");
	}

	public ArrayList<String> getOpponentScore() {
		return get("OpponentScore");
	}

	public ArrayList<String> getHome() {
		return get("Home");
	}

	public ArrayList<String> getLat() {
		return get("Latitude");
	}

	public ArrayList<String> getLng() {
		return get("Longitude");
	}

	public ArrayList<String> getLiveStreamingURL() {
		return get("LiveStreamingURL");
	}

	public ArrayList<String> getGameVideoURL() {
		return get("GameVideoURL");
	}
}
