/*
 * Tests the game detail screen against the TeamService data: row texts, the score action offered
 * only to the manager, sharing, the calendar, the intents for map, phone, site and videos,
 * pictures and nearby places. Each test opens GameInfo after a fresh GetGameDetails load. As the
 * expected texts show, list index 0 is a played game and index 2 an unplayed one.
 */
package com.jallevio.applecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.jallevio.poi.ListDataPoiNear;
import com.nkr.core.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GameInfoTest extends AppTest {

	/**
	 * Loads the game list first and waits for its dialog to close, then builds GameInfo with the
	 * list index in the extra "id"; GameInfo itself is built without any wait.
	 */
	GameInfo open(int id) {
		start(GetGameDetails.class, null);
		return Robolectric.buildActivity(GameInfo.class, new Intent().putExtra("id", id)).setup().get();
	}

	/**
	 * Clicks a row and reports the intent it started as action, data and type, or the latest
	 * alert's message when nothing was started. getNextStartedActivity removes the intent it
	 * returns, so each call sees only the start from its own click.
	 */
	String clicked(GameInfo game, int position) {
		game.getListView().performItemClick(null, position, 0);
		Intent next = shadowOf(game.getApplication()).getNextStartedActivity();
		return next == null ? shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				: next.getAction() + " " + next.getData() + " " + next.getType();
	}

	@Test
	public void showsOneGameInNineRows() {
		GameInfo game = open(0);
		// Nine rows: result and score, opponent, date, place, phone, site, then the POI, live
		// stream and video actions.
		assertEquals(9, game.getListAdapter().getCount());
		String[] rows = new String[9];
		for (int i = 0; i < 9; i++) {
			rows[i] = row(game, i);
		}
		// The expected date row has the weekday, dd/MM/yyyy and hh:mm a shapes produced by Util's
		// helpers.
		assertEquals(Arrays.asList("W\t3-1", "Riverside Otters", "Saturday 10/01/2026 07:30 PM", "Apple Core Arena",
				"(555)123-4567", "www.applecorearena.example", "POI Near", "Live Stream", "Game Video"), Arrays.asList(rows));
	}

	@Test
	public void offersTheScoreUpdateOnlyToTheManagerOfAnUnplayedGame() {
		// As member 31 the unplayed game's first row carries no action text.
		assertEquals("0-0", row(open(2), 0));
		// Acting as the manager adds the action; @Before resets MemberId for the next test.
		Settings.MemberId = Settings.ManagerId;
		assertEquals("0-0 (Update Score)", row(open(2), 0));
		assertEquals("W\t3-1", row(open(0), 0));
		GameInfo played = open(0);
		// On a played game the first row starts nothing, even for the manager.
		played.getListView().performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(played).getNextStartedActivity());
	}


	@Test
	public void sharesTheGameAsText() {
		GameInfo game = open(0);
		game.findViewById(R.id.join_team).performClick();
		// The started intent wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Game : AppleCore Bantam A", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the start of the text is checked, so anything after the score line may vary.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("AppleCore Bantam A vs. Riverside Otters at "
				+ "Apple Core Arena on Saturday 10/01/2026 07:30 PM \n Score Update (Final)"));
	}

	@Test
	public void putsTheGameIntoTheCalendarUnderTheTeamsName() {
		GameInfo game = open(1);
		game.findViewById(R.id.addToCalText).performClick();
		// The one event is titled with Settings.TeamName and set at the game's start, in the
		// default time zone.
		assertEquals(Arrays.asList("AppleCore Bantam A at 2026-01-24 18:00"), events());
		assertEquals("Event has been updated successfully",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void opensTheMapDialerWebSiteAndVideosOrSaysTheyAreMissing() {
		GameInfo game = open(0);
		assertEquals("android.intent.action.VIEW geo:42.3601,-71.0589 null", clicked(game, 3));
		assertEquals("android.intent.action.DIAL tel:(555)1234567 null", clicked(game, 4));
		assertEquals("android.intent.action.VIEW http://www.applecorearena.example null", clicked(game, 5));
		// Both video rows start a VIEW intent whose type is set to video/mp4.
		assertEquals("android.intent.action.VIEW http://video.applecorearena.example/live/101.mp4 video/mp4", clicked(game, 7));
		assertEquals("android.intent.action.VIEW http://video.applecorearena.example/games/101.mp4 video/mp4", clicked(game, 8));

		GameInfo unplayed = open(2);
		// Without video URLs, the unplayed game shows alerts instead of starting anything.
		assertEquals("Live stream currently not available.", clicked(unplayed, 7));
		assertEquals("Game video is not available.", clicked(unplayed, 8));
	}

	@Test
	public void showsTheGamesPictures() {
		GameInfo game = open(0);
		// GetGamePicture fetches by GetGameDetails.GAME_ID, so it is set before the screen starts.
		GetGameDetails.GAME_ID = "101";
		game.findViewById(R.id.galleryText).performClick();
		GetGamePicture pictures = start(GetGamePicture.class, shadowOf(game).getNextStartedActivity());
		assertEquals(2, pictures.getListAdapter().getCount());
		ImageView first = (ImageView) pictures.getListAdapter().getView(0, null, pictures.getListView());
		assertNotNull(first.getDrawable());
		// The ImageView built by the adapter for row 0 holds a bitmap 24 pixels wide.
		assertEquals(24, first.getDrawable().getIntrinsicWidth());

		GetGameDetails.GAME_ID = "103";
		// Game 103 has no pictures, so the toast shows and no adapter is set.
		start(GetGamePicture.class, null);
		assertEquals("No Pictures Found...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensThePlacesNearTheGame() {
		GameInfo game = open(0);
		game.getListView().performItemClick(null, 6, 0);
		Intent poi = shadowOf(game).getNextStartedActivity();
		assertEquals(ListDataPoiNear.class.getName(), poi.getComponent().getClassName());
		// The category request is built on Settings.bashPath, and the game's coordinates travel as
		// the lat and long extras.
		assertEquals("http://ws.teamservice.example/api/ws.asmx/GetPOICategories", poi.getStringExtra("url"));
		assertEquals(42.3601, poi.getDoubleExtra("lat", 0), 0);
		assertEquals(-71.0589, poi.getDoubleExtra("long", 0), 0);
		assertEquals(1, poi.getIntExtra("temp", 0));
	}
}
