/*
 * Checks that tapping the fourth recipe type starts the list screen with that type's stored value,
 * its display name from recipeTypes[3] and option -1, then finishes. The home button starts the
 * main screen.
 */
package com.galtenor.android.iCooking_SALITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypesOfRecipesActivityTest {

	@Test
	public void aTypeOpensItsListAndHomeReturnsToTheMainScreen() {
		TypesOfRecipesActivity types = Robolectric.buildActivity(TypesOfRecipesActivity.class).setup().get();
		// The item's own image starts fully transparent: alpha 0.
		assertEquals(0, ((ImageView) types.findViewById(R.id.staticListItem4)).getImageAlpha());

		types.findViewById(R.id.staticListItem4).performClick();
		Intent list = shadowOf(types).getNextStartedActivity();
		assertEquals(ShowListsActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(types.getString(R.string.type_four), list.getStringExtra("typeOfRecipe"));
		assertEquals(types.getResources().getStringArray(R.array.recipeTypes)[3],
				list.getStringExtra("typeOfRecipeName"));
		// The default here is 0, so -1 must really be sent.
		assertEquals(-1, list.getIntExtra("option", 0));
		assertTrue(types.isFinishing());

		types.findViewById(R.id.top_nav_home).performClick();
		assertEquals(MainActivity.class.getName(), Screens.started(types));
	}
}
