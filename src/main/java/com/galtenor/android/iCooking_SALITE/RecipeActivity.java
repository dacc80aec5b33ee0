/*
 * Shows one recipe, loaded by the "recipeId" intent extra through the application's DBHandler, as
 * three views: the photo, the ingredients and the preparation. The options menu or horizontal
 * swipes switch between them, and activeTab records which view is showing so the fling listener
 * can step to a neighbour. The options menu also sends the recipe by email and, for recipes marked
 * mine, opens the editor or deletes the recipe after confirmation. The views and the recipe belong
 * to each screen, while the context and handler are kept in static fields that every onCreate sets
 * to the same application-wide values, and r must be loaded before setupNav or any menu method
 * reads it.
 */
package com.galtenor.android.iCooking_SALITE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecipeActivity extends Activity {

	private TextView body;
	private ImageView recipePhoto;
	private ImageView title;
	private Recipe r;
	private String imageName;
	public static final int PHOTO_MENU = 0;
	public static final int INGRE_MENU = 1;
	public static final int PREPA_MENU = 2;
	public static final int EMAIL_MENU = 3;
	public static final int FAV_MENU = 4;
	/**
	 * 0 means photo, 1 ingredients and 2 preparation; only the activate methods set it, and
	 * onFling reads it.
	 */
	private int activeTab = 0;
	private static Context context;
	private Resources res;
	private static DBHandler dbh;
	protected String _path;
	private GestureDetector gestureDetector;
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.recipe);

		context = this.getApplicationContext();
		res = this.getResources();

		dbh = ((CookbookApp) getApplication()).getDBH();
		
		// A missing extra falls back to id 0. r is loaded here because setupNav and the photo
		// block below both read it.
		r = dbh.getRecipeById(getIntent().getIntExtra("recipeId", 0));
		
		// Built before any touch arrives, because dispatchTouchEvent passes every event to this
		// detector.
		gestureDetector = new GestureDetector(this, new MyGestureListener());
		
		setupNav();

		body = (TextView) findViewById(R.id.recipeBody);
		title = (ImageView) findViewById(R.id.pageTitle);
		// The text views start hidden so that only the photo is visible until another view is
		// chosen.
		body.setVisibility(View.INVISIBLE);
		title.setVisibility(View.INVISIBLE);

		recipePhoto = (ImageView) this.findViewById(R.id.recipePhoto);
		
		imageName = r.getPhotoName();
		// With no photo name, a bundled placeholder drawable is shown instead.
		if (imageName == null) {
			recipePhoto.setImageResource(R.drawable.myrecipe);
			activatePhotoTab();
		} else {				
			// Own recipes keep their photo as a file under external storage at
			// /iCooking/<apps_code>/<name>, while other recipes map the name to a bundled
			// drawable.
			if (r.mine) {
				_path = Environment.getExternalStorageDirectory() + "/iCooking/"
						+ this.getResources().getString(R.string.apps_code) + "/" + imageName;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 1 decodes the file at full resolution.
				options.inSampleSize = 1;
				Bitmap bitmap = BitmapFactory.decodeFile(_path, options);
				// A photo file that is gone or can't be read counts as no photo from here on.
				if (bitmap == null) imageName = null;
			
				recipePhoto.setImageBitmap(bitmap);
			} else {
				// Drops everything from the first dot, so a name like "sa001en.png" becomes
				// "sa001en" and is matched against the drawable resource names.
				imageName = imageName.split("\\.")[0];
				int drawableId = res.getIdentifier(imageName, "drawable", context.getPackageName());
				Drawable d = res.getDrawable(drawableId);
				recipePhoto.setBackgroundDrawable(d);
			}
			activatePhotoTab();
		}
}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.recipe_menu, menu);
		// Edit and delete are removed for recipes not marked mine, so only those recipes can be
		// changed from here.
		if (!r.mine) {
			menu.removeItem(R.id.editMenuItem);
			menu.removeItem(R.id.deleteMenuItem);
		}					
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.photoMenuItem: {
				activatePhotoTab();	
				break;
			}
			case R.id.ingredientsMenuItem: {
				activateIngredientsTab();	
				break;
			}
			case R.id.preparationMenuItem: {
				activatePreparationTab();	
				break;
			}
			case R.id.emailMenuItem: {
				sendEmail();
				break;
			}
			case R.id.editMenuItem: {
				// Editing reuses AddRecipeActivity and passes the same "recipeId" extra key that
				// this screen reads.
				Intent editIntent = new Intent(context, AddRecipeActivity.class);				
				editIntent.putExtra("recipeId", r.getId());
				RecipeActivity.this.startActivity(editIntent);							
				break;
			}
			case R.id.deleteMenuItem: {
				// Only the Yes button deletes the row and closes this screen; No just dismisses
				// the dialog.
				new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.deleteConfirmationTitle)
					.setMessage(R.string.deleteConfirmation)
				   	.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				        @Override
						public void onClick(DialogInterface dialog, int which) {	        		
				        	dbh.deleteRecipe(r.id);
					    	RecipeActivity.this.finish();
				        }
				    })
				   	.setNegativeButton(R.string.no, null)
				    .show(); 
				break;
			}
		}
		// Returns true for every item, including ids that no case matches.
		return true;
	}
	
	/**
	 * Each activate method shows its own view, hides the others with GONE so they take no space,
	 * and then records activeTab.
	 */
	private void activatePhotoTab() {
		recipePhoto.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		body.setVisibility(View.GONE);
		activeTab = 0;
	}
	
	private void activateIngredientsTab() {
		recipePhoto.setVisibility(View.GONE);
		// A single ImageView serves as the heading, and its background drawable is swapped for
		// each view.
		title.setBackgroundResource(R.drawable.shapeingre);
		title.setVisibility(View.VISIBLE);
		body.setText(r.getIngredients());
		body.setVisibility(View.VISIBLE);
		activeTab = 1;
	}

	private void activatePreparationTab() {
		recipePhoto.setVisibility(View.GONE);
		title.setBackgroundResource(R.drawable.shapeprepa);
		title.setVisibility(View.VISIBLE);
		body.setText(r.getPreparations());
		body.setVisibility(View.VISIBLE);
		activeTab = 2;
	}

   /**
    * Stretches bm to exactly newWidth by newHeight (note that height comes first); for example,
    * 1400x1050 scaled to 700 wide and 525 high gives 0.5 on both axes, but other sizes lose their
    * aspect ratio.
    */
   public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.preScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(
				bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}

	private void sendEmail() {
		// This local shadows the body field. The text is the name, the ingredients, the
		// preparation, a dashed separator and a footer string.
		StringBuilder body = new StringBuilder(r.recipeName);
		body.append("\n\n" + res.getString(R.string.ingr_tab) + "\n" + r.ingredients);
		body.append("\n" + res.getString(R.string.prep_tab) + "\n" + r.preparations);
		// The separator stands on its own line below the preparation text.
		body.append("\n------------------------------------------");
		body.append("\n" + res.getString(R.string.email_bottom_body));
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("image/jpeg");
		// A recipe without a readable photo is sent without an attachment. Own photos are decoded at
		// half resolution, stretched to 700 wide by 525 high, and written as JPEG to a_recipe.jpg,
		// replacing any earlier copy; the attachment is added only if the write succeeds.
		if (r.mine && imageName != null) {
			File tempPic = new File(Environment.getExternalStorageDirectory()
					+ "/iCooking/" + this.getResources().getString(R.string.apps_code) + "/a_recipe.jpg");
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/iCooking/"
					+ this.getResources().getString(R.string.apps_code) + "/" + imageName, options);
			bitmap = getResizedBitmap(bitmap, 525, 700);
			
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			byte[] b = bytes.toByteArray();	
	
			try {    		 
				tempPic.createNewFile();	
				OutputStream filoutputStream = new FileOutputStream(tempPic);
				filoutputStream.write(b); 
				filoutputStream.flush();
				filoutputStream.close();  
			    emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(tempPic));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else if (imageName != null) {
			// This also overwrites the imageName field with the name without its extension;
			// repeating the split on a name that has no dot leaves it unchanged.
			imageName = imageName.split("\\.")[0];
			int drawableId = res.getIdentifier(imageName, "drawable", context.getPackageName());
			Bitmap resourceImage = BitmapFactory.decodeResource(getResources(), drawableId);
			
			File downloadedPic = new File(Environment.getExternalStorageDirectory()
					+ "/iCooking/" + this.getResources().getString(R.string.apps_code) + "/a_recipe.jpg");
			downloadedPic.getParentFile().mkdirs();
						
			int w1 = resourceImage.getWidth();
			int h1 = resourceImage.getHeight();
			// CREATE A MATRIX FOR THE MANIPULATION
			
			Matrix mat = new Matrix();			
			// A 90 degree rotation swaps the output dimensions, so a 700x525 drawable is written
			// as 525x700.
			mat.preRotate(90);

			// "RECREATE" THE NEW BITMAP
			Bitmap theBitmap = Bitmap.createBitmap(
					resourceImage, 0, 0, w1, h1, mat, false);
			
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			theBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			byte[] b = bytes.toByteArray();	
	
			try {    		 
				downloadedPic.createNewFile();	
				OutputStream filoutputStream = new FileOutputStream(downloadedPic);
				filoutputStream.write(b);
				filoutputStream.flush();
				filoutputStream.close();  
				// As for own recipes, the attachment is added only if writing the file succeeded.
				emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(downloadedPic));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body.toString());
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.email_subject));
		// The chooser lets the user pick which app sends the message.
		startActivity(Intent.createChooser(emailIntent, this.getResources().getString(R.string.send_email)));
	}

		    
   	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Views get the event first; the detector's answer is what is returned, so the event
        // counts as handled only when the detector consumes it.
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A right-to-left fling of more than 120 px at more than 200 px/s moves forward from
            // photo to ingredients to preparation and stays on preparation; for example, going
            // from x=400 to x=200 travels 200, which is more than 120.
            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            	switch (activeTab) {
                    case 0:
                		activateIngredientsTab();
                		return true;
                	case 1:
                		activatePreparationTab();
                		return true;
                	case 2: 
                		return true;
            	}
            }

            // A left-to-right fling steps back one view, and from the photo it closes the
            // activity.
            if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            	switch (activeTab) {
            		case 0:
            			finish();
                    	break;
            		case 1: 
                		activatePhotoTab();
                		break;
            		case 2:
                		activateIngredientsTab();
                		break;
            	}
            }
            // Every fling is reported as consumed, even when neither condition matched.
            return true;
        }
    }    
    
    /**
     * Reads r for the title and favourite state, so it must run after the recipe is loaded.
     */
    private void setupNav() {
		ImageButton topHome = (ImageButton) this.findViewById(R.id.top_nav_home);
		topHome.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Starts MainActivity on top without finishing this screen.
        		startActivity(new Intent(context, MainActivity.class));
        	}
        });
        topHome.setVisibility(View.VISIBLE);
        
		TextView topNav = (TextView) this.findViewById(R.id.top_nav_text);
		topNav.setText(r.getRecipeName());

        final ImageButton topFav = (ImageButton) this.findViewById(R.id.top_nav_fav);
		if (r.isFavorite()) {
			topFav.setImageResource(R.drawable.button_fav_selected);
		} else {
			topFav.setImageResource(R.drawable.button_fav_unselected);
		}
		topFav.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Each tap updates the database flag, the icon and the in-memory r, so the next
        		// tap reads the new state.
        		if (r.isFavorite()) {        			
        			dbh.unsetFavFlag(r.id);
        			topFav.setImageResource(R.drawable.button_fav_unselected);
        			r.setFavorite(false);
    		    	Toast.makeText(context, R.string.removedFromFavs, Toast.LENGTH_SHORT).show();
        		} else {
        			topFav.setImageResource(R.drawable.button_fav_selected);
        			dbh.setFavFlag(r.id);
            		r.setFavorite(true);
                    Toast.makeText(context, R.string.addedToFavs, Toast.LENGTH_SHORT).show();
        		}

        	}
        });             
	}    
}
