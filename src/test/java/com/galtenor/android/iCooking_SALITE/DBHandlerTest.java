/*
 * Checks that the application's DBHandler starts filled with the bundled recipes. Option 0 returns
 * all 11, ordered by the name in column 1, and recipe 1 reads back with its text, photo name and
 * both flags false.
 */
package com.galtenor.android.iCooking_SALITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

	private final DBHandler dbh = ((CookbookApp) RuntimeEnvironment.getApplication()).getDBH();

	@Test
	public void bundledRecipesAreLoadedOnFirstUse() {
		Cursor all = dbh.getRecipeNamesAndImages(0);
		assertEquals(11, all.getCount());
		String previous = "";
		while (all.moveToNext()) {
			// The comparison is strictly less, so two equal names in a row also fail.
			assertTrue(previous.compareTo(all.getString(1)) < 0);
			previous = all.getString(1);
		}

		Recipe soup = dbh.getRecipeById(1);
		assertEquals("Tomato Soup", soup.getRecipeName());
		assertEquals("sa001en.png", soup.getPhotoName());
		assertEquals("starter", soup.getRecipeType());
		assertTrue(soup.getIngredients().startsWith("4 ripe tomatoes"));
		assertTrue(soup.getPreparations().endsWith("season."));
		assertFalse(soup.mine);
		assertFalse(soup.isFavorite());
	}
}
