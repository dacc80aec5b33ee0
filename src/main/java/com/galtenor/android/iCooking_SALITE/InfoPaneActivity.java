/*
 * Shows a grid of twenty tiles, each of which opens a web page in a browser. onCreate reads the
 * display metrics and builds an ImageAdapter from the density, the raw pixel height and a width
 * value from getXYValue. It then registers a click listener that maps the tapped grid position to
 * an address in a parallel array. That array must keep the same length and order as the adapter's
 * drawables, because the position indexes both.
 */
package com.galtenor.android.iCooking_SALITE;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class InfoPaneActivity extends Activity{

    private Float theDensity = null;
    private Float xValue = null;
    private Float theHeight = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info);

        DisplayMetrics metrics= new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        theDensity = metrics.density;
        // Full display height in pixels; ImageAdapter subtracts its own dp amounts from this value
        // and splits the rest into five rows.
        theHeight = (float)metrics.heightPixels;

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new ImageAdapter(this, getXYValue(), theHeight, theDensity));

        // One address per tile, twenty in all, matched to the adapter's drawable order by index;
        // two of the entries share the same address.
        String[] webaddress = {"https://market.android.com/details?id=com.galtenor.android.iCooking_AP"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_BD"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_SP"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_TA"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_CH"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_BQ"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_DE"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_ES"
                , "http://www.recipe-apps.example/android/"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_FR"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_GR"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_IN_EN"
                , "http://www.recipe-apps.example/android/"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_IT"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_JA"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_MA"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_CK"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_SALITE"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_ME"
                , "https://market.android.com/details?id=com.galtenor.android.iCooking_SC"};

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position comes straight from the grid, so it stays within 0 to 19 while the
                // adapter reports twenty items. ACTION_VIEW lets the system pick an app that
                // handles the address, and startActivity throws ActivityNotFoundException if no
                // app does.
                Uri uri = Uri.parse(webaddress[position]);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
            }
        });
    }

    /**
     * Re-reads the display metrics instead of relying on the fields set in onCreate, so it returns
     * 60dp in pixels whenever it is called, for example 90 at density 1.5; it also overwrites
     * theDensity and xValue.
     */
    public float getXYValue(){

        DisplayMetrics metrics= new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        theDensity = metrics.density;
        xValue = 60f * theDensity;

        return xValue;
    }
}
