/*
 * Checks the points-of-interest screens: the category list with an icon on each row, and, after a
 * category is tapped, that category's places near the given point, nearest first, or a toast when
 * there are none.
 */
package com.jallevio.applecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.jallevio.poi.ListDataPoiNear;
import com.jallevio.poi.ListGetPoi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PoiTest extends AppTest {

	ListDataPoiNear categories() {
		// The latitude and longitude given here are the point that the next screen's distances are
		// measured from.
		return start(ListDataPoiNear.class, new Intent().putExtra("url", "http://ws.teamservice.example/api/ws.asmx/GetPOICategories")
				.putExtra("lat", 42.3601).putExtra("long", -71.0589).putExtra("temp", 1));
	}

	ListGetPoi places(ListDataPoiNear categories, int position) {
		// Tapping a category must start ListGetPoi. That intent is then started, so the second
		// screen sees the chosen category.
		categories.getListView().performItemClick(null, position, 0);
		return start(ListGetPoi.class, shadowOf(categories).getNextStartedActivity());
	}

	@Test
	public void listsThePoiCategoriesWithAnIconEach() {
		ListDataPoiNear screen = categories();
		assertEquals(5, screen.getListAdapter().getCount());
		assertEquals("Airport", row(screen, 0));
		assertEquals("ATM", row(screen, 2));
		ImageView icon = (ImageView) screen.getListAdapter().getView(2, null, screen.getListView()).findViewById(R.id.img);
		assertEquals(R.drawable.atm, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void listsTheCategorysPlacesNearTheGameNearestFirst() {
		ListGetPoi atms = places(categories(), 2);
		assertEquals("ATM", texts(atms.findViewById(R.id.title)));
		assertEquals(2, atms.getListAdapter().getCount());
		// Distances are in miles to one decimal; a place at the given point shows 0.0.
		assertEquals("Arena ATM|0.0 mi", row(atms, 0));
		assertEquals("Dock Street ATM|2.0 mi", row(atms, 1));

		// The category at position 4 has no places, so the screen still starts but shows a toast.
		assertNotNull(places(categories(), 4));
		assertEquals("No Records Found!!", ShadowToast.getTextOfLatestToast());
	}
}
