/*
 * Home screen in which one image acts as a menu. setupListener maps each finger release on the
 * image to a region given as fractions of the image's size, then opens either a recipe list with a
 * filter number or the recipe-type screen. setupTopNav hides the home button and turns the
 * favorites button into a link to the info pane. Both methods run after setContentView, because
 * they look up views from that layout.
 */
package com.galtenor.android.iCooking_SALITE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends Activity {

    /**
     * Static and set in onCreate; it holds the application context, which is used to build every
     * Intent here.
     */
    private static Context context;

    private ImageView img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        context = getApplicationContext();

        setupListener();
        setupTopNav();
    }

    protected void setupListener() {
        img = (ImageView) findViewById(R.id.mainImage);

        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // A tap starts its screen once, when the finger is lifted.
                if (e.getAction() != MotionEvent.ACTION_UP) return true;
                // Touch position relative to the image size, mapped to regions of the image
                float x = (e.getX() / img.getWidth());
                float y = (e.getY() / img.getHeight());

                // Example: a release at (100, 300) on a 400 by 800 image gives x = 0.25 and y =
                // 0.375, which opens the list with option 0. The bounds are strict, and where two
                // regions overlap (x 0.40 to 0.50, y 0.40 to 0.46) the earlier branch wins.
                if ((x > 0.00) && (x < 0.50) && (y > 0.25) && (y < 0.46)) {
                    Intent i = new Intent(context, ShowListsActivity.class);
                    // Options 0, 2 and 3 are the same numbers that
                    // DBHandler.getRecipeNamesAndImages filters on: all recipes, favorites and own
                    // recipes.
                    i.putExtra("option", 0);
                    startActivity(i);
                } else if ((x > 0.40) && (x < 1.00) && (y > 0.40) && (y < 0.60)) {
                    Intent type = new Intent(context, TypesOfRecipesActivity.class);
                    startActivity(type);

                } else if ((x > 0.00) && (x < 0.50) && (y > 0.60) && (y < 0.80)) {
                    Intent i = new Intent(context, ShowListsActivity.class);
                    i.putExtra("option", 2);
                    startActivity(i);

                } else if ((x > 0.50) && (x < 1.00) && (y > 0.80) && (y < 1.00)) {
                    Intent i = new Intent(context, ShowListsActivity.class);
                    i.putExtra("option", 3);
                    startActivity(i);

                }
                // Every touch event is consumed, including ones outside all regions; only the
                // release is acted on.
                return true;
            }
        });
    }

    protected void setupTopNav() {
        ImageButton home = (ImageButton) findViewById(R.id.top_nav_home);
        // INVISIBLE keeps the button's space in the bar.
        home.setVisibility(View.INVISIBLE);

        TextView scrTitle = (TextView) findViewById(R.id.top_nav_text);
        scrTitle.setText(R.string.app_name);

        // The favorites slot is reused: its icon is swapped, and tapping it opens
        // InfoPaneActivity.
        ImageButton favorites = (ImageButton) findViewById(R.id.top_nav_fav);
        favorites.setImageResource(R.drawable.button_info);
        favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, InfoPaneActivity.class);
                startActivity(i);

            }
        });
        favorites.setVisibility(View.VISIBLE);
    }

}
