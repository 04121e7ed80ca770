/*
 * Checks the player detail screen, which is built straight from intent extras. It covers the name,
 * the stat cells that differ for goalies and skaters, the picture decoded from base64, and the
 * rule that only the manager may start the camera.
 */
package com.jallevio.applecore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nkr.core.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTest {

	static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAQCAIAAACDRijCAAAAHElEQVR42mM8ISfHQA3AxEAlMGrQqEGjBo1UgwDurgEkCiRLnwAAAABJRU5ErkJggg==";

	/**
	 * Builds the screen from one fixed player record. Only the position and the picture vary,
	 * since those choose the stat set and the image.
	 */
	GetAllPlayerFullDetails player(String position, String picture) {
		return Robolectric.buildActivity(GetAllPlayerFullDetails.class, new Intent().putExtra("FirstName", "Sam")
				.putExtra("LastName", "Rivera").putExtra("ID", "31").putExtra("Position", position).putExtra("Goals", "7")
				.putExtra("Assists", "4").putExtra("Points", "11").putExtra("PIM", "6").putExtra("GAA", "2.10")
				.putExtra("SavePercentage", ".915").putExtra("TeamLogo", picture)).setup().get();
	}

	@Test
	public void showsASkatersOrAGoaliesDetailsAndPicture() {
		GetAllPlayerFullDetails skater = player("F", PICTURE);
		assertEquals("Sam Rivera", texts(skater.findViewById(R.id.team_title)));
		// The regex drops everything before the first GP label, so only the stat grid is compared.
		assertEquals("GP|Goals|7|Assists|4|Points|11|PIM|6", texts(skater.findViewById(R.id.cellText).getRootView())
				.replaceAll("^.*?GP", "GP"));
		ImageView picture = (ImageView) skater.findViewById(R.id.imageView);
		// The test expects the decoded bitmap to be 24 pixels wide.
		assertEquals(24, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

		GetAllPlayerFullDetails goalie = player("G", PICTURE);
		// Position G replaces Goals, Assists and Points with GAA and SavePercentage, while PIM
		// stays.
		assertEquals("GP|GAA|2.10|SavePercentage|.915|PIM|6", texts(goalie.findViewById(R.id.cellText).getRootView())
				.replaceAll("^.*?GP", "GP"));

		// A picture that is not base64 must not stop the screen. The name still shows, and the
		// image view holds a drawable with no bitmap.
		GetAllPlayerFullDetails unreadable = player("F", "not*base64");
		assertEquals("Sam Rivera", texts(unreadable.findViewById(R.id.team_title)));
		assertEquals(null, ((BitmapDrawable) ((ImageView) unreadable.findViewById(R.id.imageView)).getDrawable()).getBitmap());
	}

	@Test
	public void onlyTheManagerTakesAPicture() {
		GetAllPlayerFullDetails screen = player("F", PICTURE);
		// MemberId is not yet the manager's, so the tap only shows a toast.
		screen.findViewById(R.id.imageView).performClick();
		assertEquals("You need to be a manager to do this action", ShadowToast.getTextOfLatestToast());
		Settings.MemberId = Settings.ManagerId;
		// As the manager, the same tap starts the camera capture intent.
		screen.findViewById(R.id.imageView).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivity().getAction());
	}
}
