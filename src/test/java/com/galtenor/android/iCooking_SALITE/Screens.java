package com.galtenor.android.iCooking_SALITE;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** What the tests read off a screen, as a person would see it. */
final class Screens {

	private Screens() {
	}

	/** The text of the screen's top bar. */
	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.top_nav_text)).getText().toString();
	}

	/** The class name of the next screen that this one started. */
	static String started(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	static void assertShows(int drawable, Drawable shown) {
		assertEquals(RuntimeEnvironment.getApplication().getDrawable(drawable).getConstantState(),
				shown.getConstantState());
	}
}
