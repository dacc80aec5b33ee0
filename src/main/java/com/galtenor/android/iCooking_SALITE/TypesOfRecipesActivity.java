/*
 * Shows five recipe-type tiles spaced down the screen. Tapping one opens ShowListsActivity with
 * option -1 and that type's key and display name, then finishes this screen. onCreate builds the
 * top bar, works out one top margin from the display metrics, applies it to tiles 2–5, and wires a
 * single shared click listener to all five.
 */
package com.galtenor.android.iCooking_SALITE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TypesOfRecipesActivity extends Activity{

	Context ctx;

	private Float theDensity = null;
	/**
	 * Value in density-independent units. It is scaled to pixels in onCreate and reserved once for
	 * each of the five tiles.
	 */
	private Float theBoxes = 56f;
	private Float theMargin = null;
	private Integer ourMargin = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.static_lists);
		ctx = getApplicationContext();
		setupTopNav();
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		theDensity = metrics.density;
		theBoxes = theBoxes * theDensity;
		
		// The height left after 65 dp and five tiles is split into six gaps. For example, at
		// density 1.5 and height 800: boxes 84, (800 − 97.5 − 420) / 6 = 47.08, truncated to 47
		// px.
		theMargin = (metrics.heightPixels-(65*theDensity)-(theBoxes*5))/6;
		ourMargin = theMargin.intValue();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object is shared by tiles 2–5, giving each the same top gap. Tile 1 keeps its
		// layout params.
		params.setMargins(0, ourMargin, 0, 0);
				
		
		ImageView item1 = (ImageView) findViewById(R.id.staticListItem1);
		ImageView item2 = (ImageView) findViewById(R.id.staticListItem2);
		ImageView item3 = (ImageView) findViewById(R.id.staticListItem3);
		ImageView item4 = (ImageView) findViewById(R.id.staticListItem4);
		ImageView item5 = (ImageView) findViewById(R.id.staticListItem5);
		
		item2.setLayoutParams(params);
		item3.setLayoutParams(params);
		item4.setLayoutParams(params);
		item5.setLayoutParams(params);
		
		
		View.OnClickListener listener = new View.OnClickListener() {
				// One Intent is created with the listener and reused on every click. Its extras
				// are overwritten each time.
				Intent i = new Intent(ctx, ShowListsActivity.class);
				Resources res = getResources();
			public void onClick(View view) {
				// Type one is the fallback if the clicked view matches none of the five ids.
				String type = getResources().getString(R.string.type_one);
				String name = getResources().getString(R.string.type_one);
				// The display names are read by index, so the array order must match tiles 1–5.
				CharSequence[] strings = res.getTextArray(R.array.recipeTypes);
				switch (view.getId()) {
					case R.id.staticListItem1:
						type = getResources().getString(R.string.type_one);
						name = strings[0].toString();
						break;
					case R.id.staticListItem2:
						type = getResources().getString(R.string.type_two);
						name = strings[1].toString();
						break;
					case R.id.staticListItem3:
						type = getResources().getString(R.string.type_three);
						name = strings[2].toString();
						break;
					case R.id.staticListItem4:
						type = getResources().getString(R.string.type_four);
						name = strings[3].toString();
						break;
					case R.id.staticListItem5:
						type = getResources().getString(R.string.type_five);
						name = strings[4].toString();
						break;
		        }
				i.putExtra("typeOfRecipe", type);
				i.putExtra("typeOfRecipeName", name);
				// -1 tells ShowListsActivity to query by the typeOfRecipe extra instead of by
				// option.
				i.putExtra("option", -1);
				startActivity(i);
				// Finishing means Back from the list skips this screen.
				TypesOfRecipesActivity.this.finish();
			}
		};
		
		item1.setOnClickListener(listener);
		item2.setOnClickListener(listener);
		item3.setOnClickListener(listener);
		item4.setOnClickListener(listener);
		item5.setOnClickListener(listener);
		
		// Only the first tile gets 40 px of bottom padding.
		item1.setPadding(0, 0, 0, 40);
		// With an int argument, ImageView.setAlpha sets image alpha on a 0–255 scale. 0 makes the
		// tile images fully transparent while their click listeners still work.
		item1.setAlpha(0);
		item2.setAlpha(0);
		item3.setAlpha(0);
		item4.setAlpha(0);
		item5.setAlpha(0);
	}

	private void setupTopNav() {
		// add onclick action for returning home
		ImageButton topHome = (ImageButton) findViewById(R.id.top_nav_home);
		topHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the list screen's home button, this one leaves the current screen on the
				// back stack.
				Intent i = new Intent(ctx, MainActivity.class);
				startActivity(i);
			}
		});
		topHome.setVisibility(View.VISIBLE);
		
		// set text for top nav
		TextView topText = (TextView) findViewById(R.id.top_nav_text);
		topText.setText(R.string.recipes_by_type);
		
		ImageButton topFav = (ImageButton) findViewById(R.id.top_nav_fav);
		topFav.setVisibility(View.INVISIBLE);
	}

}
