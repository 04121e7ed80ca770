/*
 * Checks the organization screens against the service data: the coach list with its mail and call
 * actions and its empty case, the staff list with roles, and a news story either fetched by id or
 * given whole in the intent from a feed.
 */
package com.jallevio.applecore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.nkr.core.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrganizationTest extends AppTest {

	@Test
	public void listsTheCoachesAndMailsOrCallsThem() {
		GetCoachDetails screen = start(GetCoachDetails.class, null);
		assertEquals(2, screen.getListAdapter().getCount());
		assertEquals("Chris Walsh|chris.walsh@applecore.example|555-0101", row(screen, 0));

		View chris = screen.getListAdapter().getView(0, null, screen.getListView());
		chris.findViewById(R.id.emailText).performClick();
		// Mail goes through a chooser, so the SENDTO intent is read from the EXTRA_INTENT of the
		// activity that was started.
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO + " mailto:chris.walsh@applecore.example", mail.getAction() + " mailto:" + mail.getData().getSchemeSpecificPart());
		chris.findViewById(R.id.phoneText).performClick();
		// The dial intent is started from the application context, not the activity, so it is read
		// from the application's shadow.
		Intent dial = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:555-0101", dial.getAction() + " " + dial.getData());

		// The second coach's address is expected to fail validation, which gives a toast instead
		// of a mail.
		screen.getListAdapter().getView(1, null, screen.getListView()).findViewById(R.id.emailText).performClick();
		assertEquals("Invalid email id", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saysSoWhenTheOrganizationHasNoCoaches() {
		// Organization 2 has no coaches, so only the toast is checked.
		Settings.organizationID = "2";
		start(GetCoachDetails.class, null);
		assertEquals("No coach Found...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsTheStaffWithTheirRoles() {
		StaffDetails screen = start(StaffDetails.class, null);
		assertEquals("Alex Kim|Board Member", row(screen, 0));
		assertEquals("Morgan Lee|Administrator", row(screen, 1));
	}

	@Test
	public void showsANewsStoryFromTheServiceOrAsGiven() {
		// With storyId, the story body comes from the service.
		StoryDetails story = start(StoryDetails.class, new Intent().putExtra("storyId", "5").putExtra("title", "Winter Cup"));
		assertEquals("Winter Cup|The Bantam A team won the Winter Cup on Sunday.", texts(story.findViewById(R.id.story_title).getRootView()).replace("\n", ""));

		// With isRSS, the description is shown straight from the intent with its HTML tags
		// removed, so the <p> and <i> tags drop out of the text.
		StoryDetails rss = start(StoryDetails.class, new Intent().putExtra("isRSS", true).putExtra("title", "Camp")
				.putExtra("description", "<p>Camp opens in <i>June</i>.</p>"));
		assertEquals("Camp|Camp opens in June.", texts(rss.findViewById(R.id.story_title).getRootView()).replace("\n", ""));
	}
}
