/*
 * Supplies a fixed grid of twenty drawable tiles and sizes each new cell from the screen height
 * and density passed in by the creating activity. The constructor stores the height and density
 * and turns 60dp into a base width in pixels. getView recomputes the cell size on every call,
 * applies it only to the ImageViews it creates, and then sets the drawable for the position.
 * Positions run from 0 to 19, and InfoPaneActivity uses the same position to choose what a tap
 * opens.
 */
package com.galtenor.android.iCooking_SALITE;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter{
    InfoPaneActivity ipa;

    private Float theDensity = null;
    private Float theHeight = null;

    private Float xValue = null;
    private Float y = null;
    private Float yValue = null;
    private Float x = null;

    /**
     * There are twenty entries, and getCount reports this length, so the grid shows exactly these
     * tiles in this order.
     */
    private Integer[] mThumbIds = {
            R.drawable.l1c1, R.drawable.l1c2,
            R.drawable.l1c3, R.drawable.l1c4,
            R.drawable.l2c1, R.drawable.l2c2,
            R.drawable.l2c3, R.drawable.l2c4,
            R.drawable.l3c1, R.drawable.l3c2,
            R.drawable.l3c3, R.drawable.l3c4,
            R.drawable.l4c1, R.drawable.l4c2,
            R.drawable.l4c3, R.drawable.l4c4,
            R.drawable.l5c1, R.drawable.l5c2,
            R.drawable.l5c3, R.drawable.l5c4,
            };

    private Context mContext;

    public ImageAdapter(Context c, Float number, Float Height, Float Density) {
        mContext = c;
        // 60dp converted to pixels, for example 120 px at density 2; getView later scales it by
        // the row height so that the width keeps a 60:75 ratio to the height.
        xValue = 60f * Density;
        theHeight = Height;
        theDensity = Density;
    }

    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        y = 75f * theDensity;
        float ySection = y * 5 + 40f * theDensity + 49f * theDensity;
        // This is the height left for five rows once fixed dp amounts are removed. At density 2
        // and a height of 1280 px, 1248 - 80 - 98 - 32 = 1038 px, so yValue = 207.6 and x = 120 /
        // 150 * 207.6 ≈ 166, which gives cells of 166 by 207 px.
        float emptySection = (theHeight - 16f * theDensity) - (40f * theDensity) - (49f * theDensity) - (16f * theDensity);
        yValue = emptySection / 5;
        x = (xValue / y)*yValue;
        // The size is applied only when a view is created; a recycled view keeps the layout params
        // it got at creation and only receives a new image.
        if(convertView == null) {

            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            if(theDensity > 1){
                // higher density screens
                imageView.setLayoutParams(new AbsListView.LayoutParams(x.intValue(), yValue.intValue()));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(0, 0, 0, 0);
            }else{
                if(ySection > emptySection){
                    // images with 1dp and heavily populated
                    yValue = emptySection / 5;
                    imageView.setLayoutParams(new AbsListView.LayoutParams(x.intValue(), yValue.intValue()));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(0, 0, 0, 0);
                }else{
                    // images with 1dp and few stuff
                    imageView.setLayoutParams(new AbsListView.LayoutParams(x.intValue(), yValue.intValue()));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(0, 0, 0, 0);
                }
            }
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }

}
