/*
 * Asks the package manager for every launcher activity of the app's own package. It starts each
 * one with a launcher intent aimed at that class and prints its title, its list rows and its
 * latest toast.
 */
package com.jallevio.applecore;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, Robolectric, the way its users do: with the team service stand-in
 * up on this machine (AppTest), each launcher screen of the manifest is launched as Android
 * launches it and what it shows once loaded is printed. Run: mvn -q -Pstart test
 */
public class StartApp extends AppTest {

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo launcher : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			// Toasts are reset for each screen so that the printed toast belongs to this launch,
			// not an earlier one.
			ShadowToast.reset();
			Activity screen = start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
					new Intent(main).setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
			System.out.println("== " + launcher.activityInfo.name + ": " + texts(screen.findViewById(R.id.team_title)));
			// Every launcher screen must be a ListActivity; any other kind fails this cast.
			ListAdapter rows = ((ListActivity) screen).getListAdapter();
			for (int i = 0; rows != null && i < rows.getCount(); i++) {
				// The double tabs in game rows are printed as two spaces.
				System.out.println("   " + row((ListActivity) screen, i).replace("\t\t", "  "));
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
