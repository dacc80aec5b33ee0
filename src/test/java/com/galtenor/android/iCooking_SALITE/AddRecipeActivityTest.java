/*
 * Drives the add-and-edit screen under Robolectric. A name, a type, ingredients, a preparation and
 * a camera photo are entered through the screen's five list items. Saving or cancelling is then
 * checked against the application's DBHandler and against the list and recipe screens. The tap
 * helper reports whether a click opened a dialog, answer fills a dialog's text field and confirms
 * it, and ok confirms and runs queued main-thread work. Each test starts from the bundled recipes
 * only, so the first recipe a test adds gets id 12.
 */
package com.galtenor.android.iCooking_SALITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddRecipeActivityTest {

	/**
	 * This is the same handler the activity saves through, so reads here see its writes.
	 */
	private final DBHandler dbh = ((CookbookApp) RuntimeEnvironment.getApplication()).getDBH();

	private static AddRecipeActivity open(Intent intent) {
		return Robolectric.buildActivity(AddRecipeActivity.class, intent).setup().get();
	}

	/** Taps an item; returns the dialog it opened, or null when it opened none. */
	private static AlertDialog tap(AddRecipeActivity add, int item) {
		// Cleared first so that a dialog from an earlier tap cannot be returned; a null result
		// then proves this click opened none.
		ShadowAlertDialog.reset();
		add.findViewById(item).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void answer(AlertDialog dialog, String text) {
		((EditText) shadowOf(dialog).getView()).setText(text);
		ok(dialog);
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertChecked(AddRecipeActivity add, int item) {
		// An item shows the check drawable once it has been filled in.
		Screens.assertShows(R.drawable.check, ((ImageView) add.findViewById(item)).getDrawable());
	}

	@Test
	public void addsARecipeWithAPhotoFromTheCamera() throws IOException {
		AddRecipeActivity add = open(new Intent());
		assertEquals(add.getString(R.string.add_recipe), Screens.title(add));
		answer(tap(add, R.id.staticListItem1), "Fish Pie");
		assertChecked(add, R.id.staticListItem1);
		// The type dialog holds a Spinner. Position 3 is its fourth entry, which the save stores
		// as the type_four string.
		AlertDialog types = tap(add, R.id.staticListItem2);
		((Spinner) shadowOf(types).getView()).setSelection(3);
		ok(types);
		answer(tap(add, R.id.staticListItem3), "Fish");
		answer(tap(add, R.id.staticListItem4), "Bake it");

		// The photo item opens no dialog; it starts the camera for a result instead.
		assertNull(tap(add, R.id.staticListItem5));
		IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The camera is told to write straight into the photo folder, named after the new recipe's
		// id: 12.jpg.
		assertEquals(new File(RecipeActivityTest.photoFolder(), "12.jpg"), shot);
		RecipeActivityTest.writeJpeg(shot, 200, 100);
		// The returned data is null, so the activity must take the photo from the file it chose,
		// not from the result intent.
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertChecked(add, R.id.staticListItem5);

		add.findViewById(R.id.add_top_save).performClick();
		assertEquals(add.getString(R.string.recipeSaved), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		Recipe saved = dbh.getRecipeById(12);
		assertEquals("Fish Pie", saved.getRecipeName());
		assertEquals(add.getString(R.string.type_four), saved.getRecipeType());
		assertEquals("Fish", saved.getIngredients());
		assertEquals("Bake it", saved.getPreparations());
		assertEquals("12.jpg", saved.getPhotoName());
		assertTrue(saved.mine);
		// Decoded at half size and turned a quarter on save.
		BitmapFactory.Options photo = new BitmapFactory.Options();
		photo.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(shot.getPath(), photo);
		// The 200x100 shot halves to 100x50, and the quarter turn makes it 50 wide and 100 high.
		assertEquals(50, photo.outWidth);
		assertEquals(100, photo.outHeight);

		// Option 3 lists own recipes, so it holds only the new one, and its row id is the recipe
		// id.
		ShowListsActivity mine = ShowListsActivityTest.open(3);
		assertEquals(1, mine.getListView().getCount());
		assertEquals(12, mine.getListView().getItemIdAtPosition(0));
		assertEquals("Fish Pie", Screens.title(RecipeActivityTest.open(12)));
	}

	@Test
	public void aCameraThatWritesNoPhotoLeavesTheRecipeWithoutOne() {
		// As on a phone, a file that is not there decodes to nothing.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		AddRecipeActivity add = open(new Intent());
		answer(tap(add, R.id.staticListItem1), "Fish Pie");
		tap(add, R.id.staticListItem5);
		// No file was written at the camera's path, yet the result is OK; saving must still
		// succeed.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

		add.findViewById(R.id.add_top_save).performClick();
		assertEquals(add.getString(R.string.recipeSaved), ShadowToast.getTextOfLatestToast());
		assertNull(dbh.getRecipeById(12).getPhotoName());
	}

	@Test
	public void theOtherItemsAndSaveNeedANameFirst() {
		AddRecipeActivity add = open(new Intent());
		// Indexed by item number 2 to 5, so slots 0 and 1 stay unused.
		int[] offsets = new int[6];
		for (int item = 2; item <= 5; item++) {
			// Assumes the generated ids of staticListItem2 to 5 follow staticListItem1 in order.
			assertNull(tap(add, R.id.staticListItem1 + item - 1));
			Toast toast = ShadowToast.getLatestToast();
			assertEquals(add.getString(R.string.error_recipe_name_first), ShadowToast.getTextOfLatestToast());
			offsets[item] = toast.getYOffset();
		}
		assertNull(shadowOf(add).getNextStartedActivityForResult());
		// Each toast sits one margin and one box below the one before it.
		int step = offsets[3] - offsets[2];
		// Each later step may differ from the first one by 1 pixel either way.
		assertEquals(step, offsets[4] - offsets[3], 1);
		assertEquals(step, offsets[5] - offsets[4], 1);

		add.findViewById(R.id.add_top_save).performClick();
		assertEquals(add.getString(R.string.error_recipe_name), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Nothing was saved: the own-recipes list is still empty.
		assertEquals(0, dbh.getRecipeNamesAndImages(3).getCount());

		// A recipe saved without a type gets the first one.
		answer(tap(add, R.id.staticListItem1), "Fish Pie");
		add.findViewById(R.id.add_top_save).performClick();
		assertEquals(add.getString(R.string.type_one), dbh.getRecipeById(12).getRecipeType());
	}

	@Test
	public void cancelClosesWithoutSaving() {
		AddRecipeActivity add = open(new Intent());
		answer(tap(add, R.id.staticListItem1), "Fish Pie");
		add.findViewById(R.id.add_top_cancel).performClick();
		assertTrue(add.isFinishing());
		assertEquals(0, dbh.getRecipeNamesAndImages(3).getCount());
	}

	@Test
	public void editingLoadsTheRecipeAndSavesItInPlace() {
		int id = RecipeActivityTest.saveOwn("Fish Pie", "main", null);

		// A recipeId extra puts the screen in edit mode, which its title shows.
		AddRecipeActivity edit = open(new Intent().putExtra("recipeId", id));
		assertEquals(edit.getString(R.string.edit_recipe), Screens.title(edit));
		// Items are checked from the loaded recipe; saveOwn filled in the ingredients.
		assertChecked(edit, R.id.staticListItem3);
		AlertDialog name = tap(edit, R.id.staticListItem1);
		assertEquals("Fish Pie", ((EditText) shadowOf(name).getView()).getText().toString());
		answer(name, "Cod Pie");
		edit.findViewById(R.id.add_top_save).performClick();

		// There is still one own recipe, so the edit updated its row instead of adding another.
		assertEquals(1, dbh.getRecipeNamesAndImages(3).getCount());
		Recipe saved = dbh.getRecipeById(id);
		assertEquals("Cod Pie", saved.getRecipeName());
		assertEquals("main", saved.getRecipeType());
		assertEquals("Fish", saved.getIngredients());
	}
}
