/*
 * Opens the info screen and checks its grid. The adapter reports 20 cells, cell 8 shows the l3c1
 * drawable, and tapping that cell starts an ACTION_VIEW intent for a fixed web address.
 */
package com.galtenor.android.iCooking_SALITE;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoPaneActivityTest {

	@Test
	public void gridShowsTwentyCellsAndATapOpensItsAddress() {
		InfoPaneActivity info = Robolectric.buildActivity(InfoPaneActivity.class).setup().get();
		GridView grid = info.findViewById(R.id.gridview);
		assertEquals(20, grid.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh cell.
		ImageView cell = (ImageView) grid.getAdapter().getView(8, null, grid);
		Screens.assertShows(R.drawable.l3c1, cell.getDrawable());

		grid.performItemClick(cell, 8, 0);
		Intent browser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.recipe-apps.example/android/", browser.getDataString());
	}
}
