/*
 * Exercises the recipe screen on bundled recipe 1 and on own recipes written by saveOwn. It checks
 * which photo is shown, how the menu and horizontal flings move between photo, ingredients and
 * preparation, the favourite star, the e-mail chooser and its attachment, and which menu items own
 * recipes get. photoFolder, writeJpeg, saveOwn and open are shared with the other test classes.
 */
package com.galtenor.android.iCooking_SALITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecipeActivityTest {

	private final DBHandler dbh = ((CookbookApp) RuntimeEnvironment.getApplication()).getDBH();

	/** The folder where the app keeps own photos and the e-mailed copy. */
	static File photoFolder() {
		File folder = new File(Environment.getExternalStorageDirectory(), "iCooking/"
				+ RuntimeEnvironment.getApplication().getString(R.string.apps_code));
		// Created here so that tests can write photos before the app does; a folder that already
		// exists is returned as it is.
		folder.mkdirs();
		return folder;
	}

	/** Writes a JPEG of the given size, as the camera would. */
	static void writeJpeg(File file, int width, int height) throws IOException {
		// Try-with-resources closes the stream, so the file is complete before anything decodes
		// it.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Only the size matters to the tests; the pixels are left as createBitmap makes them.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Saves an own recipe through the app's DBHandler, as the add screen does; returns its id. */
	static int saveOwn(String name, String type, String photo) {
		DBHandler dbh = ((CookbookApp) RuntimeEnvironment.getApplication()).getDBH();
		Recipe own = new Recipe();
		// The id is picked here as nextID() + 1, not by the database. setMine is not called, so
		// mine keeps its default of false.
		own.setId(dbh.nextID() + 1);
		own.setRecipeName(name);
		own.setRecipeType(type);
		// Fixed ingredients and preparation, which the edit tests read back.
		own.setIngredients("Fish");
		own.setPreparations("Bake it");
		// The photo may be null, a file in photoFolder, or a name with no file behind it; the
		// tests use all three.
		own.setPhotoName(photo);
		dbh.saveRecipe(own);
		return own.getId();
	}

	static RecipeActivity open(int recipeId) {
		return Robolectric.buildActivity(RecipeActivity.class,
				new Intent().putExtra("recipeId", recipeId)).setup().get();
	}

	/**
	 * Down at fromX, a move halfway, and up at toX, 20 ms apart at y 200. From 300 to 50 this goes
	 * 300, 175, 50 in 40 ms, a fling to the left.
	 */
	private static void fling(RecipeActivity recipe, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		recipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		recipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		recipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void opensOnThePhotoOfBundledAndOwnRecipes() throws IOException {
		RecipeActivity soup = open(1);
		assertEquals("Tomato Soup", Screens.title(soup));
		ImageView photo = soup.findViewById(R.id.recipePhoto);
		assertEquals(View.VISIBLE, photo.getVisibility());
		// The bundled photo, stored as sa001en.png, appears as the sa001en drawable set as the
		// background.
		Screens.assertShows(R.drawable.sa001en, photo.getBackground());

		writeJpeg(new File(photoFolder(), "own.jpg"), 64, 48);
		photo = open(saveOwn("Fish Pie", "main", "own.jpg")).findViewById(R.id.recipePhoto);
		// An own photo is read from its file at full size: width 64.
		assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		photo = open(saveOwn("Fish Pie", "main", null)).findViewById(R.id.recipePhoto);
		// A recipe with no photo name gets the myrecipe placeholder.
		Screens.assertShows(R.drawable.myrecipe, photo.getDrawable());
	}

	@Test
	public void menuAndFlingsSwitchPhotoIngredientsAndPreparation() {
		RecipeActivity soup = open(1);
		Recipe recipe = dbh.getRecipeById(1);
		TextView body = soup.findViewById(R.id.recipeBody);
		View photo = soup.findViewById(R.id.recipePhoto);

		// Menu choices jump straight to a view: the preparation text hides the photo, and the
		// photo hides the text.
		shadowOf(soup).clickMenuItem(R.id.preparationMenuItem);
		assertEquals(recipe.getPreparations(), body.getText().toString());
		assertEquals(View.GONE, photo.getVisibility());
		shadowOf(soup).clickMenuItem(R.id.photoMenuItem);
		assertEquals(View.VISIBLE, photo.getVisibility());
		assertEquals(View.GONE, body.getVisibility());

		// Left flings step forward, from photo to ingredients to preparation; right flings step
		// back.
		fling(soup, 300, 50);
		assertEquals(recipe.getIngredients(), body.getText().toString());
		fling(soup, 300, 50);
		assertEquals(recipe.getPreparations(), body.getText().toString());
		fling(soup, 50, 300);
		assertEquals(recipe.getIngredients(), body.getText().toString());
		shadowOf(soup).clickMenuItem(R.id.ingredientsMenuItem);
		fling(soup, 50, 300);
		assertEquals(View.VISIBLE, photo.getVisibility());
		assertFalse(soup.isFinishing());
		// A right fling on the photo, the first view, closes the screen.
		fling(soup, 50, 300);
		assertTrue(soup.isFinishing());
	}

	@Test
	public void theStarTogglesTheFavouriteFlag() {
		RecipeActivity soup = open(1);
		// Another recipe opened later does not take over this screen.
		open(2);
		ImageView star = soup.findViewById(R.id.top_nav_fav);

		// Setting the flag puts recipe 1 in the option 2 favourites list and swaps the star's
		// image.
		star.performClick();
		assertTrue(dbh.getRecipeById(1).isFavorite());
		assertEquals(1, dbh.getRecipeNamesAndImages(2).getCount());
		Screens.assertShows(R.drawable.button_fav_selected, star.getDrawable());
		assertEquals(soup.getString(R.string.addedToFavs), ShadowToast.getTextOfLatestToast());

		star.performClick();
		assertFalse(dbh.getRecipeById(1).isFavorite());
		assertEquals(0, dbh.getRecipeNamesAndImages(2).getCount());
		Screens.assertShows(R.drawable.button_fav_unselected, star.getDrawable());
		assertEquals(soup.getString(R.string.removedFromFavs), ShadowToast.getTextOfLatestToast());
	}

	/** Sends the recipe by email and returns the ACTION_SEND intent inside the chooser. */
	private static Intent email(RecipeActivity recipe) {
		shadowOf(recipe).clickMenuItem(R.id.emailMenuItem);
		Intent chooser = shadowOf(recipe).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(recipe.getString(R.string.email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send;
	}

	private static void assertJpegAttached(Intent send, int width, int height) throws IOException {
		Uri attached = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Every send writes the same a_recipe.jpg, so each send replaces the previous file.
		assertEquals(new File(photoFolder(), "a_recipe.jpg").getPath(), attached.getPath());
		byte[] jpeg = Files.readAllBytes(new File(attached.getPath()).toPath());
		// Bytes 0 and 1, combined low byte first, must give 0xd8ff, that is FF then D8, the JPEG
		// start marker.
		assertEquals(0xd8ff, (jpeg[0] & 0xff) | (jpeg[1] & 0xff) << 8);
		Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(width, sent.getWidth());
		assertEquals(height, sent.getHeight());
	}

	@Test
	public void emailSendsTheTextAndAJpegOfThePhoto() throws IOException {
		Intent send = email(open(1));
		Recipe soup = dbh.getRecipeById(1);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith(soup.getRecipeName()));
		assertTrue(text.contains(soup.getIngredients()));
		// The preparation is followed by a newline and a dashed line.
		assertTrue(text.contains(soup.getPreparations() + "\n-----"));
		// The 280x210 bundled photo is sent turned a quarter.
		assertJpegAttached(send, 210, 280);

		writeJpeg(new File(photoFolder(), "own.jpg"), 64, 48);
		// A 64x48 own photo is sent as 700x525: the same 4:3 shape, scaled up and not turned.
		assertJpegAttached(email(open(saveOwn("Fish Pie", "main", "own.jpg"))), 700, 525);

		// An own recipe saved without a photo is sent without an attachment.
		assertNull(email(open(saveOwn("Fish Pie", "main", null))).getParcelableExtra(Intent.EXTRA_STREAM));
		// So is one whose photo file is gone.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// With invalid data refused, gone.jpg decodes to nothing and no stream is attached.
		assertNull(email(open(saveOwn("Fish Pie", "main", "gone.jpg"))).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private static Menu optionsMenu(RecipeActivity recipe) {
		Menu menu = new RoboMenu(recipe);
		// Filling a fresh RoboMenu directly lets the test see which items exist.
		recipe.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void onlyOwnRecipesCanBeEditedOrDeleted() {
		Menu menu = optionsMenu(open(1));
		assertNotNull(menu.findItem(R.id.emailMenuItem));
		assertNull(menu.findItem(R.id.editMenuItem));
		// Bundled recipes offer e-mail but neither edit nor delete.
		assertNull(menu.findItem(R.id.deleteMenuItem));

		int id = saveOwn("Fish Pie", "main", null);
		RecipeActivity own = open(id);
		menu = optionsMenu(own);
		assertNotNull(menu.findItem(R.id.deleteMenuItem));
		shadowOf(own).clickMenuItem(R.id.editMenuItem);
		Intent edit = shadowOf(own).getNextStartedActivity();
		assertEquals(AddRecipeActivity.class.getName(), edit.getComponent().getClassName());
		// Edit opens the add screen with this recipe's id, which puts it in edit mode.
		assertEquals(id, edit.getIntExtra("recipeId", -1));

		shadowOf(own).clickMenuItem(R.id.deleteMenuItem);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the click's queued work before checking that No kept both the recipe and the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(dbh.getRecipeById(id));
		assertFalse(own.isFinishing());
		shadowOf(own).clickMenuItem(R.id.deleteMenuItem);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(dbh.getRecipeById(id));
		// Yes deletes the row and closes the screen.
		assertTrue(own.isFinishing());
	}
}
