package com.jallevio.applecore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GamesTest extends AppTest {

	@Test
	public void listsTheTeamsGames() {
		GetGameDetails screen = start(GetGameDetails.class, null);
		assertEquals(3, screen.getListAdapter().getCount());
		assertEquals("W|3-1|@Riverside Otters|Saturday\t\t10/01/2026\t\t07:30 PM", row(screen, 0));
	}
}
