/*
 * Finds the launcher screen through the package manager's launch intent instead of naming it, so
 * the manifest must make SplashActivity the launcher. A tap on its image starts the main screen
 * and finishes the splash.
 */
package com.galtenor.android.iCooking_SALITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherShowsSplashAndTapOpensMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		assertTrue(splash instanceof SplashActivity);
		// performClick returns true only when a click listener is set.
		assertTrue(splash.findViewById(R.id.splash_screen_image).performClick());
		assertEquals(MainActivity.class.getName(), Screens.started(splash));
		assertTrue(splash.isFinishing());
	}
}
