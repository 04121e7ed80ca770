/*
 * Drives the team message screens: the listing with its chat-bubble layout, a member posting a
 * message, a post the service refuses, and the membership check that guards the post button,
 * including after an offline start. Posting and the membership check run off the main thread, so
 * the tests wait for their toasts, dialogs and started activities instead of reading them at once.
 */
package com.jallevio.applecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.nkr.core.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTest {

	@Test
	public void showsTheTeamsMessagesInDateOrderTheManagersOnTheRight() {
		GetMessages screen = start(GetMessages.class, null);
		assertEquals(2, screen.getListAdapter().getCount());
		// Rows are expected in time order, with the date as day-month name-year and a 24-hour
		// time, joined to the text by '|'.
		assertEquals("08-Jan-2026 09:15:00|Can someone bring the spare pucks?", row(screen, 0));
		assertEquals("09-Jan-2026 18:00:00|Practice moves to 6 pm on Friday.", row(screen, 1));
		// Row 1 is the manager's message and row 0 a member's. The manager's bubble must be green
		// and aligned right, the member's yellow and aligned left.
		View manager = screen.getListAdapter().getView(1, null, screen.getListView()).findViewById(R.id.txt3);
		View member = screen.getListAdapter().getView(0, null, screen.getListView()).findViewById(R.id.txt3);
		assertEquals(R.drawable.bubble_green, shadowOf(manager.getBackground()).getCreatedFromResId());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) manager.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
		assertEquals(R.drawable.bubble_yellow, shadowOf(member.getBackground()).getCreatedFromResId());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) member.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_LEFT));

		// A team with no messages gives a toast instead of a list.
		Settings.TeamID = "13";
		start(GetMessages.class, null);
		assertEquals("No Message Found...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMemberPostsAMessageThatTheNextLoadLists() throws InterruptedException {
		GetMessages screen = start(GetMessages.class, null);
		screen.findViewById(R.id.join_team).performClick();
		// Waits up to 200 × 50 ms, that is 10 s, for the public mStatus flag to turn true, reading
		// it straight off the activity.
		for (int i = 0; i < 200 && !screen.mStatus; i++) {
			Thread.sleep(50); // the main looper stays paused: the membership check runs on the worker
		}
		assertTrue(screen.mStatus);
		// The writing screen is started after the check passes, so it can arrive later than
		// mStatus.
		assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
		Intent write = shadowOf(screen).getNextStartedActivity();
		// ChatMessage is started from the intent that GetMessages produced, so it gets that
		// screen's extras.
		ChatMessage chat = start(ChatMessage.class, write);
		((EditText) chat.findViewById(R.id.messageText)).setText("Bus leaves at 5.");
		chat.findViewById(R.id.send).performClick();
		// The chat screen finishes only once the service accepts the post.
		assertTrue(waitFor(chat::isFinishing));

		// A fresh screen loads again from the service, which now holds the posted message as the
		// third row.
		GetMessages reloaded = start(GetMessages.class, null);
		assertEquals(3, reloaded.getListAdapter().getCount());
		assertTrue(row(reloaded, 2).endsWith("|Bus leaves at 5."));
	}

	@Test
	public void aMessageTheServiceDoesNotTakeKeepsTheScreenOpen() {
		ChatMessage chat = start(ChatMessage.class, null);
		// The service stops after the chat screen is up, so only the send fails.
		service.stop();
		((EditText) chat.findViewById(R.id.messageText)).setText("Bus leaves at 5.");
		chat.findViewById(R.id.send).performClick();
		assertTrue(waitFor(() -> "The message could not be sent".equals(ShadowToast.getTextOfLatestToast())));
		// A failed send must leave the screen open, so that what was typed is still there.
		assertFalse(chat.isFinishing());
	}

	@Test
	public void someoneNotOnTheTeamIsToldOnlyMembersPost() {
		// Member 40 is not on the team, so the check answers no. The screen must show the
		// members-only dialog and start nothing.
		Settings.MemberId = "40";
		GetMessages screen = start(GetMessages.class, null);
		screen.findViewById(R.id.join_team).performClick();
		assertTrue(waitFor(() -> "Only the members of this team can post messages.".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aCheckThatFailsAfterAnOfflineStartSaysOnlyMembersPost() {
		// The starting network info is kept so the test can restore it once the screen has started
		// offline.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		GetMessages screen = start(GetMessages.class, null);
		// The network comes back but the service is stopped, so the check itself fails. A failed
		// check must be treated like a refusal and give the same members-only dialog.
		shadowOf(cm).setActiveNetworkInfo(online);
		service.stop();
		screen.findViewById(R.id.join_team).performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("Only the members of this team can post messages.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
