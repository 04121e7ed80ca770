/*
 * Drives the game screens through Robolectric: the list of a team's games, its empty, failing and
 * offline cases, the export of every game into the calendar, and the path from a tapped game
 * through a score edit back to a reloaded list. Several tests change Settings fields or stop the
 * service before they start a screen, so the order of steps inside each test matters.
 */
package com.jallevio.applecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.nkr.core.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GamesTest extends AppTest {

	@Test
	public void listsTheTeamsGamesWithTheAdBanner() {
		GetGameDetails screen = start(GetGameDetails.class, null);
		assertEquals(3, screen.getListAdapter().getCount());
		// The expected row joins result, score and opponent with '|'. It then gives the weekday, a
		// day/month/year date and a 12-hour time separated by double tabs, so any change to the
		// list's format breaks these strings.
		assertEquals("W|3-1|Riverside Otters|Saturday\t\t10/01/2026\t\t07:30 PM", row(screen, 0));
		assertEquals("L|2-4|@Harbor Hawks|Saturday\t\t24/01/2026\t\t06:00 PM", row(screen, 1));
		// The banner is expected to carry the ad id from Settings, which shows that the ad layout
		// is filled when the screen loads.
		assertEquals("Ad: " + Settings.AdvertisementID, texts(screen.findViewById(R.id.adLayout)));
	}

	@Test
	public void saysSoWhenTheTeamHasNoGamesOrTheyCannotBeLoaded() {
		// With team 13 the load succeeds but returns no games, so the screen shows a toast and
		// never sets an adapter.
		Settings.TeamID = "13";
		GetGameDetails screen = start(GetGameDetails.class, null);
		assertEquals("No Games Found...", ShadowToast.getTextOfLatestToast());
		assertEquals(null, screen.getListAdapter());

		// With the service stopped, the load fails instead of returning an empty list. The failure
		// toast arrives from background work, hence waitFor.
		service.stop();
		start(GetGameDetails.class, null);
		assertTrue(waitFor(() -> "The games could not be loaded".equals(ShadowToast.getTextOfLatestToast())));

		// DateAndTime is static and outlives the earlier screens. Without clearing it, the offline
		// screen's calendar click could find the previous load's games, and the zero-events check
		// would not test the offline path.
		GetGameDetails.DateAndTime = null; // as in a new process: no load has completed
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen report that no network is available instead of
		// loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		GetGameDetails offline = start(GetGameDetails.class, null);
		assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
		// The calendar button must add no events when no games have been loaded.
		offline.findViewById(R.id.join_team).performClick();
		assertEquals(0, events().size());
	}

	@Test
	public void putsEveryGameIntoTheCalendarOnItsOwnDay() {
		GetGameDetails screen = start(GetGameDetails.class, null);
		// Each game becomes one event, titled with the team name, at its own date and 24-hour
		// time. For example, 07:30 PM in the list becomes 19:30.
		screen.findViewById(R.id.join_team).performClick();
		assertEquals(Arrays.asList("AppleCore Bantam A at 2026-01-10 19:30", "AppleCore Bantam A at 2026-01-24 18:00",
				"AppleCore Bantam A at 2026-02-07 17:15"), events());
		assertEquals("All the events has been updated successfully",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aTappedGameOpensAndItsNewScoreShowsWhenTheListReloads() {
		Settings.MemberId = Settings.ManagerId;
		GetGameDetails list = start(GetGameDetails.class, null);
		// Tapping position 2 must start GameInfo with the row index as "id" and set the static
		// GAME_ID to that game's service id, 103.
		list.getListView().performItemClick(null, 2, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(GameInfo.class.getName(), opened.getComponent().getClassName());
		assertEquals(2, opened.getIntExtra("id", -1));
		assertEquals("103", GetGameDetails.GAME_ID);

		// GameInfo is built from the very intent the list sent, so it sees the same extras.
		GameInfo game = Robolectric.buildActivity(GameInfo.class, opened).setup().get();
		game.getListView().performItemClick(null, 0, 0);
		ScoreUpdate score = start(ScoreUpdate.class, shadowOf(game).getNextStartedActivity());
		((EditText) score.findViewById(R.id.teamScore)).setText("5");
		((EditText) score.findViewById(R.id.opponentScore)).setText("2");
		score.findViewById(R.id.save).performClick();
		assertTrue(waitFor(score::isFinishing));

		// Delivering RESULT_OK to the list triggers the reload. The adapter is expected to be
		// cleared at once and set again when the new data arrives, now showing the edited score as
		// a 5-2 win.
		shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
		assertEquals(null, list.getListAdapter()); // no rows are read while the load replaces them
		assertTrue(waitFor(() -> list.getListAdapter() != null && row(list, 2).startsWith("W|5-2|Valley Vipers")));
	}

	@Test
	public void backOnAGameReturnsOk() {
		start(GetGameDetails.class, null);
		GameInfo game = Robolectric.buildActivity(GameInfo.class, new Intent().putExtra("id", 0)).setup().get();
		// Back is expected to finish the screen with RESULT_OK, the result that makes the list
		// reload in the test above.
		game.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertTrue(game.isFinishing());
	}
}
