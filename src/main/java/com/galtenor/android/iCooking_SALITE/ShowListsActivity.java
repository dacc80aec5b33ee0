/*
 * Shows a list of recipes picked by the "option" extra, or by a recipe type extra when that option
 * is -1, under a top bar whose title and right button depend on the same option. onCreate reads
 * the extras into fields, then setupTopNav and fillData both branch on action (and typeOfRecipe)
 * to pick the title and the database query. Rows come from a cursor managed by the activity and
 * drawn by RowAdapter. Tapping a row opens that recipe by id, and for option 3 a long-press menu
 * offers edit and delete.
 */
package com.galtenor.android.iCooking_SALITE;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

public class ShowListsActivity extends ListActivity {
	
	Context ctx;
	String typeOfRecipe;
	String typeOfRecipeName;
	int action;
	
	DBHandler dbh;
			
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Application context, reused later to build the intents that open other screens.
        ctx = getApplicationContext();
        CookbookApp cba = (CookbookApp) getApplication();
        // The database handler is shared through the application object, not created per screen.
        dbh = cba.getDBH();
        
        setContentView(R.layout.recipe_list);
        
        // get the action of the Intent to figure out which list to show the user
        // -1 = type of recipe
        // 0 = all recipes
        // 2 = show favourite recipes
        // 3 = show user's recipes
        action = getIntent().getIntExtra("option", -1);
        typeOfRecipe = getIntent().getStringExtra("typeOfRecipe");
        typeOfRecipeName = getIntent().getStringExtra("typeOfRecipeName");
        
        // Must run after action and typeOfRecipeName are set, because it switches on them to
        // choose the title and the right-hand button.
        setupTopNav();
                
        fillData();
        
        // Only option 3 gets the long-press menu, so edit and delete exist only in that list.
        if (action==3) {registerForContextMenu(getListView());}
        
    }
    
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.my_recipe_context_menu, menu);
		
	}
    
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.id is the row id the cursor adapter reports for the long-pressed row, narrowed from
		// long to int before it is passed on.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		switch (item.getItemId()) {
			case R.id.editRecipe:
				Intent i = new Intent(ctx, AddRecipeActivity.class);
				i.putExtra("recipeId", (int) info.id);
				startActivity(i);
				return true;
			case R.id.deleteRecipe:
				int recipeId = (int) info.id;
				dbh.deleteRecipe(recipeId);
				((RowAdapter) this.getListAdapter()).getCursor().requery();
				((RowAdapter) this.getListAdapter()).notifyDataSetChanged();
				
				return false;
			default:
				return super.onContextItemSelected(item);
		}
	}

	
	private void fillData() {
		// next we choose the correct query from the database based
		// on the user's selection of action
		Cursor recipes = null;
		// Any option other than -1 goes to the name/image query. When the option is -1 and no type
		// was passed, recipes stays null and no adapter is set.
		if (action!=-1) {
			recipes = dbh.getRecipeNamesAndImages(action);
		} else if (typeOfRecipe!=null) {
			recipes = dbh.getRecipeNamesAndImagesByType(typeOfRecipe);
		}
		
		if (recipes != null) {
       		// Ties the cursor to the activity lifecycle so it is deactivated and closed along with
       		// the screen.
       		startManagingCursor(recipes);
       		setListAdapter(new RowAdapter(ctx, R.layout.recipe_list_row, recipes));
       	}
	}
	
	

	// Shows each recipe row with its image, or with a type tag and its name
	class RowAdapter extends ResourceCursorAdapter {
		
		Context ctx;
		Resources res;
			
		public RowAdapter(Context context, int layout, Cursor cursor) {
			super(context, layout, cursor);
			res = getResources();
		}
		
		/**
		 * Shared by all rows and overwritten on each bind, so it only holds the last text-only
		 * row's type.
		 */
		String recipeType = "";
		
		@Override
		public void bindView(View v, Context c, Cursor cur) {
			// One TextView shows either the recipe image as its background or a type tag with the
			// name.
			TextView row = (TextView) v.findViewById(R.id.list_row_img);
			String elementName = cur.getString(2);
            
            // Rows are recycled, so text left from an earlier text-only row must be cleared before
            // an image row is drawn.
            row.setText("");
            
            // check if there is an image column
    if (elementName!=null) {

            // the image file name without extension is the drawable name
            elementName = elementName.split("\\.")[0];
            int drawableId = res.getIdentifier(elementName, "drawable", c.getPackageName());
            Drawable image = res.getDrawable(drawableId);
            row.setBackgroundDrawable(image);

            } else {
            	// Column 4 is compared with the five type strings in turn, and any other value
            	// gets the generic tag.
            	recipeType = cur.getString(4);
            	
            	if (recipeType.equals(ShowListsActivity.this.getResources().getString(R.string.type_one))) {
            		row.setBackgroundResource(R.drawable.type_tag01);
            	} else if (recipeType.equals(ShowListsActivity.this.getResources().getString(R.string.type_two))) {
            		row.setBackgroundResource(R.drawable.type_tag02);
            	} else if (recipeType.equals(ShowListsActivity.this.getResources().getString(R.string.type_three))) {
            		row.setBackgroundResource(R.drawable.type_tag03);
            	} else if (recipeType.equals(ShowListsActivity.this.getResources().getString(R.string.type_four))) {
            		row.setBackgroundResource(R.drawable.type_tag04);
            	} else if (recipeType.equals(ShowListsActivity.this.getResources().getString(R.string.type_five))) {
            		row.setBackgroundResource(R.drawable.type_tag05);
            	} else {
            		row.setBackgroundResource(R.drawable.genericta);
            	}
                
    			// Right gravity plus the trailing spaces keep the name off the right edge, away
    			// from the tag on the left.
    			row.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
    			row.setText(cur.getString(1) + "      ");
          		   		
            }
		}
	}
	
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// For a cursor-backed list the item at a position is the cursor, moved to that row.
		Cursor c = (Cursor) l.getItemAtPosition(position); 
		
		Intent i = new Intent(ctx, RecipeActivity.class);
		i.putExtra("recipeId", c.getInt(DBHandler.RECIPE_ID_IDX));
		startActivity(i);
	}
	
	protected void setupTopNav() {
		// add onclick action for returning home
		ImageButton topHome = (ImageButton) findViewById(R.id.top_nav_home);
		topHome.setVisibility(View.VISIBLE);
		topHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting home and then finishing removes this list from the back stack.
				Intent main = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(main);
				ShowListsActivity.this.finish();
			}
		});
		
		// set text for top nav
		TextView topText = (TextView) findViewById(R.id.top_nav_text);
		ImageButton topFav = (ImageButton) findViewById(R.id.top_nav_fav);
		
		// Options -1, 0 and 2 hide the right button. Option 3 turns it into an add button, and any
		// other value leaves text and button as the layout has them.
		switch (action) {
			case -1:
				topFav.setVisibility(View.INVISIBLE);
				topText.setText(typeOfRecipeName + " Recipes");
				break;
			case 0:
				topFav.setVisibility(View.INVISIBLE);
				topText.setText(R.string.all_recipes);
				break;
			case 2:
				topFav.setVisibility(View.INVISIBLE);
				topText.setText(R.string.fav_recipes);
				break;
			case 3:
				topText.setText(R.string.my_recipes);
				topFav.setImageResource(R.drawable.button_add);
				topFav.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(ctx, AddRecipeActivity.class);
						startActivity(i);
					}
				});
				topFav.setVisibility(View.VISIBLE);
				break;
		}
	}
	
}
