/*
 * Checks the list screen for each value of its option extra. Option 0 lists all recipes by name, 2
 * the favourites, 3 the own recipes, and -1 one type named by the typeOfRecipe extras; option 1
 * leaves no adapter. The tests also check row images, where taps lead, and the long-click edit and
 * delete menu on own recipes.
 */
package com.galtenor.android.iCooking_SALITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowListsActivityTest {

	private final DBHandler dbh = ((CookbookApp) RuntimeEnvironment.getApplication()).getDBH();

	static ShowListsActivity open(int option) {
		return Robolectric.buildActivity(ShowListsActivity.class,
				new Intent().putExtra("option", option)).setup().get();
	}

	static TextView row(ShowListsActivity list, int position) {
		ListView view = list.getListView();
		// Builds a fresh row through the adapter. Its TextView carries the tag image as background
		// and any name as text.
		return view.getAdapter().getView(position, null, view).findViewById(R.id.list_row_img);
	}

	@Test
	public void allRecipesAreListedByNameAndATapOpensTheRecipe() {
		ShowListsActivity list = open(0);
		assertEquals(list.getString(R.string.all_recipes), Screens.title(list));
		ListView view = list.getListView();
		assertEquals(11, view.getCount());
		assertEquals("Apple Crumble", ((Cursor) view.getItemAtPosition(0)).getString(1));
		Screens.assertShows(R.drawable.sa012tagsen, row(list, 0).getBackground());
		// Bundled rows show their image and no text.
		assertEquals("", row(list, 0).getText().toString());

		// The item id passed is the recipe id, and it is what the recipe screen receives.
		view.performItemClick(view.getChildAt(1), 1, view.getItemIdAtPosition(1));
		Intent recipe = shadowOf(list).getNextStartedActivity();
		assertEquals(RecipeActivity.class.getName(), recipe.getComponent().getClassName());
		assertEquals(view.getItemIdAtPosition(1), recipe.getIntExtra("recipeId", -1));

		list.findViewById(R.id.top_nav_home).performClick();
		assertEquals(MainActivity.class.getName(), Screens.started(list));
		// Home starts the main screen and closes the list.
		assertTrue(list.isFinishing());
	}

	@Test
	public void favouritesAndTypeListsHoldOnlyTheirRecipes() {
		// Marks recipe 3 alone as a favourite, so option 2 lists just that recipe.
		dbh.setFavFlag(3);
		ShowListsActivity favourites = open(2);
		assertEquals(1, favourites.getListView().getCount());
		assertEquals(3, favourites.getListView().getItemIdAtPosition(0));

		ShowListsActivity drinks = Robolectric.buildActivity(ShowListsActivity.class, new Intent()
				.putExtra("option", -1).putExtra("typeOfRecipe", "drink")
				.putExtra("typeOfRecipeName", "Drink")).setup().get();
		// The title joins the typeOfRecipeName value with the word Recipes.
		assertEquals("Drink Recipes", Screens.title(drinks));
		assertEquals(2, drinks.getListView().getCount());
		Screens.assertShows(R.drawable.sa015tagsen, row(drinks, 0).getBackground());

		// An option that DBHandler does not know leaves the list empty.
		assertNull(open(1).getListAdapter());
	}

	@Test
	public void ownRecipesShowTheirTypeTagAndName() {
		RecipeActivityTest.saveOwn("Fish Pie", "main", null);
		RecipeActivityTest.saveOwn("Odd One", "snack", null);

		ShowListsActivity mine = open(3);
		assertEquals(mine.getString(R.string.my_recipes), Screens.title(mine));
		assertEquals(2, mine.getListView().getCount());
		// The type main gets the type_tag02 tag, and snack gets the genericta one.
		Screens.assertShows(R.drawable.type_tag02, row(mine, 0).getBackground());
		// The row text is padded, hence the trim.
		assertEquals("Fish Pie", row(mine, 0).getText().toString().trim());
		Screens.assertShows(R.drawable.genericta, row(mine, 1).getBackground());
	}

	@Test
	public void myRecipesAddEditAndDeleteOwnRecipes() {
		int own = RecipeActivityTest.saveOwn("Fish Pie", "main", null);
		ShowListsActivity mine = open(3);
		ListView view = mine.getListView();

		// On this list the star button starts the add screen.
		mine.findViewById(R.id.top_nav_fav).performClick();
		assertEquals(AddRecipeActivity.class.getName(), Screens.started(mine));

		assertTrue(view.getChildAt(0).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The long-click menu has two items: 0 edits and 1 deletes.
		assertEquals(2, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(0);
		// Building the add screen from the started intent shows that it opens in edit mode.
		AddRecipeActivity editor = Robolectric.buildActivity(AddRecipeActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		assertEquals(mine.getString(R.string.edit_recipe), Screens.title(editor));

		assertTrue(view.getChildAt(0).performLongClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertNull(dbh.getRecipeById(own));
		// Delete needs no confirmation here, and the list refreshes at once.
		assertEquals(0, view.getCount());
	}
}
