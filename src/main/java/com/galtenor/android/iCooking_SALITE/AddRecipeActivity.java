/*
 * Lets the user fill in a recipe's name, dish type, ingredients, preparation and photo by tapping
 * five image items, then save or discard the recipe from the top bar. Each item opens a dialog, or
 * the camera for the photo. onCreate sizes the items to the screen. It loads an existing recipe
 * when the launching intent carries a recipeId, and otherwise reserves a new id from dbh. Every
 * confirmed dialog writes its answer into the shared retVal field and calls updateView with the
 * item's index; updateView copies the answer into the matching recipe field and swaps the item's
 * icon for a check mark. The camera writes into a file named after the recipe id, and saving
 * shrinks and rotates that file before the Recipe is handed to dbh.saveRecipe.
 */
package com.galtenor.android.iCooking_SALITE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AddRecipeActivity extends Activity  implements OnClickListener {

    

	/**
	 * Add/edit recipe screen
	 *
	 * Tap on an item to enter its data; save or cancel from the top bar.
	 */

	private Float theBoxes = 56F;
	/**
	 * Pixels per dp from the display; theBoxes starts at 56 and is multiplied by it in onCreate to
	 * give each item's height in pixels.
	 */
	private Float theDensity = null;
	/**
	 * Vertical gap in pixels between items, shared by onCreate's layout params and onClick's toast
	 * offsets; ourMargin is the same value truncated to int for setMargins.
	 */
	private Float theMargin = null;
	private Integer ourMargin = null;
	/**
	 * Offset in pixels from the top of the screen for the name-first toast, recomputed for the
	 * tapped item on each click.
	 */
	private Float spacing = null;
	/**
	 * Answer from the last confirmed dialog, read by updateView; it keeps its value between
	 * dialogs and is null until the first OK.
	 */
	private String retVal;

	Recipe r;

	private String recipeName;
	private String recipeType;
	private String recipeIngredients;
	private String recipePreparation;
	private String recipePhoto = null;
	private ImageView item1;
	private ImageView item2;
	private ImageView item3;
	private ImageView item4;
	private ImageView item5;

	/**
	 * Set to -1 in onCreate when the intent has no recipeId, then replaced for a new recipe; it
	 * names both the database row and the photo file.
	 */
	private Integer recipeId = null;

	public AddRecipeActivity()
	{
		super();
		
	}
	
	
	
    /**
     * Shared handler taken from CookbookApp, used to load, number and save recipes.
     */
    DBHandler dbh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Toast theToast =  Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        
        setContentView(R.layout.add_recipe_main);

        // Creates the folder the camera writes photos into; mkdirs leaves an existing folder as it
        // is.
        File cookingFolder = new File(Environment.getExternalStorageDirectory() +  "/iCooking/" + 
        		this.getResources().getString(R.string.apps_code));
        
        cookingFolder.mkdirs();
        
        dbh = ((CookbookApp)getApplication()).getDBH();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        theDensity = metrics.density;
        theBoxes = theBoxes * theDensity; // 56 * density

        // Splits the height left after 65 dp and five boxes into six equal gaps. Example: density
        // 1.5 and 800 px high gives boxes of 84 px and a margin of (800 - 97.5 - 420) / 6 ≈ 47.08,
        // so ourMargin is 47.
        theMargin = (metrics.heightPixels - 65 * theDensity - 5 * theBoxes)/6 ;
        ourMargin = theMargin.intValue();


        LinearLayout.LayoutParams p= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Only a top margin is set; items two to five share this one params object, while item1
        // keeps its layout's params.
        p.setMargins(0, ourMargin, 0, 0);

        // -1 means the intent carried no id, which selects add mode here and in setupTopNav.
        recipeId = getIntent().getIntExtra("recipeId", -1);
    
        theToast.setGravity(Gravity.BOTTOM, 0, 0);
        
        if (recipeId != -1)
        {
            theToast.setText(getResources().getString(R.string.edit_recipe));
            theToast.show();
        } else 
        {
            // This is a new recipe
            theToast.setText(getResources().getString(R.string.add_recipe));
            theToast.show();
        }

        item1 = (ImageView) findViewById(R.id.staticListItem1);
        item1.setOnClickListener(this);
        item2 = (ImageView) findViewById(R.id.staticListItem2);
        item2.setOnClickListener(this);
        item3 = (ImageView) findViewById(R.id.staticListItem3);
        item3.setOnClickListener(this);
        item4 = (ImageView) findViewById(R.id.staticListItem4);
        item4.setOnClickListener(this);
        item5 = (ImageView) findViewById(R.id.staticListItem5);
        item5.setOnClickListener(this);
        
        // Stays false until the camera returns RESULT_OK, so saving without a new photo skips
        // onPhotoTaken.
        _taken = false;
        item2.setLayoutParams( p );     
        item3.setLayoutParams( p );     
        item4.setLayoutParams( p );     
        item5.setLayoutParams( p );

        // Must run before recipeId is replaced below, because setupTopNav picks the add or edit
        // title by comparing recipeId with -1.
        setupTopNav();
        
        
        // case of edit existing recipe - retrieve data from DB and populate view
        
        if (recipeId != -1)
        {
            // retVal is still null here, so each updateView call below keeps the loaded value and
            // only turns its item's icon into a check.
            r = dbh.getRecipeById(recipeId);
            r.setId(recipeId);
            
            recipeName = r.getRecipeName();
            if (recipeName != null && recipeName != "")
                updateView(0);
            
            recipeType = r.getRecipeType();
            if (recipeType != null && recipeName != "")
                updateView(1);
            
            recipeIngredients = r.getIngredients();
            if (recipeIngredients != null && recipeIngredients != "")
                updateView(2);
            
            recipePreparation = r.getPreparations();
            if (recipePreparation != null && recipePreparation != "")
                updateView(3);
           
            recipePhoto = r.getPhotoName();
            if (recipePhoto != null && recipePhoto != "")
                updateView(4);
        }
        else
        {
            // A new recipe takes dbh.nextID() plus one as its id before it is saved, because the
            // photo file name is built from that id.
            recipeId = dbh.nextID() + 1;
        }

        
    }

	/**
	 * Builds a fresh dialog, text field and type spinner on every tap and configures only the ones
	 * the tapped item needs; the negative button just cancels, leaving every field unchanged.
	 */
	public void onClick(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);
        final Spinner spinnerInput = new Spinner(this);
        Toast theToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);

        
		// Prepared for the items that need a name first; shown only when recipeName is empty.
		theToast.setText(getResources().getString(R.string.error_recipe_name_first));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this , R.array.recipeTypes, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerInput.setAdapter(adapter);

        
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		spacing = 0F;
		
		switch(v.getId()){
		case R.id.staticListItem1:
		{
				alert.setView(input);
				
				input.setText(recipeName);

				alert.setTitle(R.string.recipe_name);
				
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
				  		retVal = input.getText().toString();
				  		updateView(0);
					}
			  	});

				alert.show();
		}
		break;
		case R.id.staticListItem2:
			// Dish type, ingredients, preparation and photo all require a name first.
			if ((recipeName != null) && !recipeName.equals("") )
			{
				alert.setView(spinnerInput);

								
				// Preselects the spinner row whose type string matches the current type, ignoring
				// case; an unknown type falls back to row 0, and with no type the spinner keeps
				// its default row.
				if (recipeType != null && !recipeType.equals("")) {
				if (recipeType.compareToIgnoreCase(getResources().getString(R.string.type_one)) == 0 )
					spinnerInput.setSelection(0);
				else if (recipeType.compareToIgnoreCase(getResources().getString(R.string.type_two)) == 0 )
					spinnerInput.setSelection(1);
				else if (recipeType.compareToIgnoreCase(getResources().getString(R.string.type_three)) == 0 )
					spinnerInput.setSelection(2);
				else if (recipeType.compareToIgnoreCase(getResources().getString(R.string.type_four)) == 0 )
					spinnerInput.setSelection(3);
				else if (recipeType.compareToIgnoreCase(getResources().getString(R.string.type_five)) == 0 )
					spinnerInput.setSelection(4);
				else
						spinnerInput.setSelection(0);
				}				
				
				
				alert.setTitle(R.string.type_of_dish);

				
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Positions 0 to 4 map to the type_one to type_five strings, so the stored
						// type is that string rather than the spinner's displayed entry; any other
						// position leaves retVal as it was.
						switch (spinnerInput.getSelectedItemPosition()) {
						case 0:
							retVal = getResources().getString(R.string.type_one);
							break;
						case 1:
							retVal = getResources().getString(R.string.type_two);
							break;
						case 2:
							retVal = getResources().getString(R.string.type_three);
							break;
						case 3:
							retVal = getResources().getString(R.string.type_four);
							break;
						case 4:
							retVal = getResources().getString(R.string.type_five);
							break;
						}
				  		updateView(1);
					}
			  	});

				alert.show();				
			}
			else {
				// Places the toast just below item2: two margins, one box and 43 dp from the top.
				// With the sizes from the onCreate example this is 2 × 47.08 + 84 + 64.5 ≈ 242 px.
				spacing = 2 *theMargin + theBoxes +  43 * theDensity;
				theToast.setGravity(Gravity.TOP, 0, spacing.intValue());
				theToast.show();
			}
		break;
		case R.id.staticListItem3:
		
			if ((recipeName != null) && !recipeName.equals(""))
			{
				alert.setTitle(R.string.ingr_tab);
				// A four-line field with its text anchored top-left, for multi-line ingredient
				// lists.
				input.setLines(4);
				input.setGravity(Gravity.TOP|Gravity.LEFT);				
				alert.setView(input);
				
				input.setText(recipeIngredients);
				
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
				  		retVal = input.getText().toString();
				  		updateView(2);
					}
			  	});

				alert.show();
			}
			else {
				// One margin and one box further down than item2's offset, so the toast sits under
				// item3.
				spacing = 3*theMargin + theBoxes * 2 + 43*theDensity;
				theToast.setGravity(Gravity.TOP, 0, spacing.intValue());
				theToast.show();
			}
		break;
		case R.id.staticListItem4:
			
			if ((recipeName != null) && !recipeName.equals(""))
			{
				input.setLines(4);
				input.setGravity(Gravity.TOP|Gravity.LEFT);				
				alert.setView(input);
				
				input.setText(recipePreparation);
				alert.setTitle(R.string.prep_tab);
				
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
				  		retVal = input.getText().toString();
				  		updateView(3);
					}
			  	});

				alert.show();
			}
			else {
				spacing = theMargin * 4 + theBoxes * 3  + 43*theDensity;
				theToast.setGravity(Gravity.TOP, 0, spacing.intValue());
				theToast.show();
			}
		break;
		case R.id.staticListItem5:

			// With a name set, the tap goes straight to the camera instead of a dialog.
			if ((recipeName != null) && !recipeName.equals(""))
				saveFullImage();
			else {
				// Item 5 sits 5 margins and 4 boxes below the top, as the pattern above gives.
				spacing = theMargin * 5+ theBoxes * 4 + 43*theDensity;
				theToast.setGravity(Gravity.TOP, 0, spacing.intValue());
				theToast.show();
			}
		default: break;
		}
		
		
	}
	/**
	 * actionCalled is the item index 0 to 4. Cases 0 to 3 copy a non-null retVal into the matching
	 * field. They then show the check icon when that field is non-empty, or the item's tag icon
	 * otherwise. Case 4 ignores retVal and sets the check only once recipePhoto is non-null.
	 */
	private void updateView(int actionCalled) {
		
		switch (actionCalled) {
		case 0:
			if (retVal != null)
				recipeName = retVal;
			if (recipeName != null && !recipeName.equals("")) {
				item1.setImageResource(R.drawable.check);
			}
			else {
				item1.setImageResource(R.drawable.tagrecipe);
			
			}
			break;
		case 1:
			if (retVal != null)
				recipeType = retVal;
			if (recipeType != null && !recipeType.equals("")) {
				item2.setImageResource(R.drawable.check);
			}
			else {
				item2.setImageResource(R.drawable.tagdish);
			}
			break;
		case 2:
			if (retVal != null)
				recipeIngredients = retVal;
			if (recipeIngredients != null && !recipeIngredients.equals("")) {
				item3.setImageResource(R.drawable.check);
			}
			else {
				item3.setImageResource(R.drawable.tagingre);
			}
			break;
		case 3:
			if (retVal != null)
				recipePreparation = retVal;
			if (recipePreparation != null && !recipePreparation.equals("")) {
				item4.setImageResource(R.drawable.check);
			}
			else {
				item4.setImageResource(R.drawable.tagprepa);
			}
			break;
		case 4:
			if (recipePhoto != null) {
				item5.setImageResource(R.drawable.check);
			}
			break;	

		}

		return;
	}

	// Launch the camera, which saves the full image into a file
	private void saveFullImage() {
		// Any exception from building or starting the camera intent is only logged, leaving the
		// screen as it was.
		try {
			Log.i("MakeMachine", "ButtonClickHandler.onClick()");
			startCameraActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Photo-related stuff
	protected Button _button;
	protected ImageView _image;
	protected TextView _field;
	/**
	 * Full path of the file the camera is told to write.
	 */
	protected String _path;
	protected boolean _taken;

	/**
	 * Request code matched in onActivityResult to recognise the camera's reply.
	 */
	private final int TAKE_PIC = 0;
	protected void startCameraActivity() 
	{
		// Builds external storage /iCooking/<apps_code>/<recipeId>.jpg. onPhotoTaken rebuilds the
		// same path to find the file, so both must stay in step.
		_path = Environment.getExternalStorageDirectory() +  "/iCooking/" + 
        		this.getResources().getString(R.string.apps_code) + "/"+ recipeId.toString() + ".jpg";

		Log.i("MakeMachine", "startCameraActivity()");
		File file = new File(_path);
		Uri outputFileUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size image to this file instead of
		// returning a thumbnail in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		startActivityForResult(intent, TAKE_PIC);
	}
	
	@Override
	protected void onActivityResult	(int requestCode, int resultCode, Intent data) {

		
		// Only RESULT_OK gets past this guard, so the RESULT_CANCELED branch below never runs.
		if (requestCode == TAKE_PIC && resultCode == RESULT_OK) {
    	Log.i("MakeMachine", "resultCode: " + resultCode);
    	switch (resultCode) {
	    	
	    	case RESULT_CANCELED:
		        Log.i("MakeMachine", "User cancelled");
		        break;
		      
		    case RESULT_OK:
		    	// Only the file name is stored with the recipe; the folder is rebuilt from
		    	// external storage and apps_code whenever the file is read.
		    	recipePhoto = recipeId.toString() + ".jpg";
				// Defers resizing until save, where onPhotoTaken rewrites the file.
				_taken = true;
		        break;
   		}
   		updateView(4);	

   	
	}
	}

		 /**
		  * Returns a new bitmap holding bm turned 90 degrees through a rotation matrix, so width
		  * and height swap: a 1024x768 input comes back 768x1024.
		  */
		 public  Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		        
				  int width = bm.getWidth();
				  int height = bm.getHeight();
				  // CREATE A MATRIX FOR THE MANIPULATION
				  Matrix matrix = new Matrix();
				  // ROTATE THE BIT MAP
				  matrix.preRotate(90);
				  // RECREATE THE NEW BITMAP
				  Bitmap resizedBitmap = Bitmap.createBitmap(
				      bm, 0, 0, width, height, matrix, false);
				  return resizedBitmap;
			}	

	/**
	 * Rewrites the camera file in place: decodes it at half resolution, rotates it, and saves it
	 * as JPEG at quality 50. Example: a 2048x1536 shot becomes a 1536x1024 image. A file that
	 * doesn't decode leaves the recipe without a photo.
	 */
	protected void onPhotoTaken() 
	{
		// Downsample, rotate and recompress the photo for more efficiency
		
	    // This file is the new resized image
	    File tempPic = new File(Environment.getExternalStorageDirectory() +  "/iCooking/" + 
        		this.getResources().getString(R.string.apps_code) + "/" + recipeId.toString() + ".jpg");

		
		// This file is the already saved full image, decoded at half size
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes every second pixel in each direction, a quarter of the pixels, which keeps
		// memory use down for large camera shots.
		options.inSampleSize = 2;

		Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() +  "/iCooking/" + 
        		this.getResources().getString(R.string.apps_code) + "/" + recipeId.toString() + ".jpg", options);
		// Clearing recipePhoto here, before the save handler builds its Recipe, means a missing or
		// unreadable file is saved as no photo.
		if (bitmap == null) {
			recipePhoto = null;
			return;
		}
		
		 // CREATE THE BITMAP FROM THE JPEG THAT WAS TAKEN
		 bitmap =  getResizedBitmap(bitmap,525, 700);

	    
	    // The whole JPEG is built in memory first, then written over the camera's file, so the
	    // original is replaced in place.
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        
        byte[] b = bytes.toByteArray();

        try {
            // createNewFile returns false when the file already exists; FileOutputStream truncates
            // it either way.
            tempPic.createNewFile();
            OutputStream filoutputStream = new FileOutputStream(tempPic);
            filoutputStream.write(b);
            filoutputStream.flush();
            filoutputStream.close();
            
        } catch (IOException e) {
            // A write failure is only logged; the recipe is still saved with the photo name.
            e.printStackTrace();
        }
        
	}
	

	/**
	 * Wires the top bar: save checks for a name and stores the recipe, and cancel closes the
	 * screen without writing anything.
	 */
	protected void setupTopNav() {
		Button save = (Button) findViewById(R.id.add_top_save);
		save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // save the recipe
            	// the recipe name is required
        		if ((recipeName != null) && !recipeName.equals(""))
        		{
                	// Resizing must happen before the Recipe is built, since onPhotoTaken may
                	// clear recipePhoto.
                	if (_taken)
                		onPhotoTaken();
                	
                	Recipe r = new Recipe();
                	Resources res = getResources();
                	r.setId(recipeId);
                	r.setRecipeName(recipeName);
                    // An empty type defaults to type_one, so every saved recipe has a type.
                    if ((recipeType == null) || recipeType.equals(""))
                    	recipeType = res.getString(R.string.type_one);
                	r.setRecipeType( recipeType );
                	r.setIngredients(recipeIngredients);
                	r.setPreparations(recipePreparation);
                	r.setPhotoName(recipePhoto);
                	// Saved under recipeId, which is the loaded id when editing and the reserved
                	// id when adding.
                	dbh.saveRecipe(r);
                	Toast.makeText(getApplicationContext(), R.string.recipeSaved, Toast.LENGTH_LONG).show();
                	dbh.getRecipeById(r.getId());
                	finish();
        		}
        		else
        			Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_recipe_name), Toast.LENGTH_SHORT).show();

            }
        });

        TextView top_text = (TextView) findViewById(R.id.top_nav_text);
        
        if (recipeId != -1)
        	top_text.setText(R.string.edit_recipe);
        else
        	top_text.setText(R.string.add_recipe);
        
        Button cancel = (Button) findViewById(R.id.add_top_cancel);
		cancel.setVisibility(View.VISIBLE);
        // cancel
        cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                finish();
            }
        });

	}



}
