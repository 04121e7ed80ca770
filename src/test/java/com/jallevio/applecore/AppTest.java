/*
 * Base for the Robolectric screen tests. Before each test it starts a TeamService from the data
 * file, registers CalendarStandIn for the calendar authority and resets the team, member and
 * organization ids, so a test that changes Settings does not leak into the next. After each test
 * it stops the service. The static helpers start a screen and wait for its background load, and
 * read list rows and calendar events back as strings.
 */
package com.jallevio.applecore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nkr.core.Settings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.CalendarStandIn;
import stubs.TeamService;

/** The host's part: the team service stand-in on this machine, the calendar, the signed-in member, and waits for the screens' loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	TeamService service;

	@Before
	public void startHost() throws Exception {
		// Port 80 is the default port of the http URL in Settings.bashPath.
		service = new TeamService(new File("stubs/teamservice-data.xml"), 80);
		Robolectric.setupContentProvider(CalendarStandIn.class, "com.android.calendar");
		Settings.TeamID = "12";
		Settings.MemberId = "31";
		Settings.organizationID = "1";
	}

	@After
	public void stopHost() {
		service.stop();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static boolean waitFor(BooleanSupplier condition) {
		// 200 rounds with a 50 ms sleep give the ten-second limit; each round first runs pending
		// main-looper work, such as a worker's handler.post.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt stops the wait and reports false.
				return false;
			}
		}
		// Running out of time returns false without throwing; start ignores that value, so a load
		// still running shows up as a failed assertion later.
		return false;
	}

	/** Starts the screen as Android does and waits until its loading dialog has closed. */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup drives create, start and resume, so onCreate has already started any worker by
		// this point.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// No dialog at all also counts as done, as when a screen had no network and never
			// showed one.
			return dialog == null || !dialog.isShowing();
		});
		return activity;
	}

	/** The texts of a list row, joined by "|". */
	static String row(ListActivity screen, int position) {
		// Passing null as convertView makes the adapter build a fresh row view.
		return texts(screen.getListAdapter().getView(position, null, screen.getListView()));
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			// A separator goes only between two nonempty texts; for example, children "W", "" and
			// "3-1" give "W|3-1".
			out.append(out.length() > 0 && !text.isEmpty() ? "|" : "").append(text);
		}
		return out.toString();
	}

	/** The calendar's events, as "title at yyyy-MM-dd HH:mm". */
	static List<String> events() {
		List<String> events = new ArrayList<String>();
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://com.android.calendar/events"), new String[] { "title", "dtstart" }, null, null, null);
		while (cursor.moveToNext()) {
			// dtstart is in milliseconds since the epoch and is formatted in the default time
			// zone.
			events.add(cursor.getString(0) + " at " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(cursor.getLong(1))));
		}
		return events;
	}
}
