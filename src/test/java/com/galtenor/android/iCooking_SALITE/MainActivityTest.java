/*
 * Checks that the main screen's image acts as four tap regions. A tap at each given fraction of
 * the image's size starts exactly one screen, with the expected class and option extra. The test
 * also checks that the home button is hidden on this screen and that the star button opens the
 * info screen.
 */
package com.galtenor.android.iCooking_SALITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachRegionOfTheImageOpensItsScreenOncePerTap() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		assertEquals(main.getString(R.string.app_name), Screens.title(main));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.top_nav_home).getVisibility());

		View image = main.findViewById(R.id.mainImage);
		float[][] taps = {{0.25f, 0.35f}, {0.75f, 0.50f}, {0.25f, 0.70f}, {0.75f, 0.90f}};
		Class<?>[] screens = {ShowListsActivity.class, TypesOfRecipesActivity.class,
				ShowListsActivity.class, ShowListsActivity.class};
		// A value of -1 also matches a missing extra, since -1 is the default passed to
		// getIntExtra.
		int[] options = {0, -1, 2, 3};
		for (int k = 0; k < taps.length; k++) {
			float x = taps[k][0] * image.getWidth();
			float y = taps[k][1] * image.getHeight();
			long t = SystemClock.uptimeMillis();
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE,
					MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
				// All four events share time t and one point, so the moves travel no distance.
				image.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
			}
			Intent started = shadow.getNextStartedActivity();
			assertEquals(screens[k].getName(), started.getComponent().getClassName());
			assertEquals(options[k], started.getIntExtra("option", -1));
			// Nothing else was started, so one tap opens one screen.
			assertNull(shadow.getNextStartedActivity());
		}

		main.findViewById(R.id.top_nav_fav).performClick();
		assertEquals(InfoPaneActivity.class.getName(), Screens.started(main));
	}
}
