/*
 * Global mutable values: the service's base URL and credentials, used by every request, and the
 * organization, team, member and manager ids that the screens send and compare. Every field is
 * public, static and not final, so a change made anywhere is seen by every later read.
 */
package com.nkr.core;

/**
 * Session and service values read by every screen. The team and member values belong to the
 * signed-in member (sign-in is not part of this code); they start at the sample team of the team
 * service's data, and a run or test may set them.
 */
public class Settings {

	/** The team service's base URL; each call appends its method name and query. */
	public static String bashPath = "http://ws.teamservice.example/api/ws.asmx/";
	public static String authUserName = "applecore";
	public static String authPassword = "applecore";

	public static String organizationID = "1";
	public static String TeamID = "12";
	public static String TeamName = "AppleCore Bantam A";
	public static String MemberId = "31";
	public static String ManagerId = "30";
	public static String AdvertisementID = "applecore-banner";
}
