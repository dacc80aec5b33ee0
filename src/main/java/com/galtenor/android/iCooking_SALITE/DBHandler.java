package com.galtenor.android.iCooking_SALITE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Wraps the recipes table behind a SQLiteOpenHelper; every query opens the database through that
 * helper, and callers must close the cursors they get back.
 */
public class DBHandler implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "dbHandler";

    DatabaseHelper helper;

    private static final String DB_NAME = "recipes";
    private static final String DB_TABLE = "recipes";

    public static final String COL_RECIPE_ID = "_id";
    public static final String COL_RECIPE_NAME = "recipe_name";
    public static final String COL_PHOTO = "photo";
    public static final String COL_THUMBNAIL = "thumbnail";
    public static final String COL_NAME_TAG = "name_tag";
    public static final String COL_RECIPE_TYPE = "recipe_type";
    public static final String COL_INGREDIENTS = "ingredients";
    public static final String COL_PREPARATIONS = "preparations";
    public static final String COL_MINE = "mine";
    public static final String COL_FAVORITE = "favorite";

    private static final String[] ALL_COLUMNS =
            {COL_RECIPE_ID, COL_RECIPE_NAME, COL_PHOTO, COL_THUMBNAIL, COL_NAME_TAG, COL_RECIPE_TYPE, COL_INGREDIENTS, COL_PREPARATIONS, COL_MINE,COL_FAVORITE};

    private static final String[] RECIPE_NAME_AND_IMAGES_AND_MINE_COLUMNS =
            {COL_RECIPE_ID, COL_RECIPE_NAME, COL_NAME_TAG, COL_MINE,COL_RECIPE_TYPE};

    /**
     * RECIPE_MINE_IDX is 11, but ALL_COLUMNS has only ten entries (0 to 9) and the narrow
     * projection has five, so this index matches neither column list.
     */
    public static final int RECIPE_ID_IDX = 0;
    public static final int THUMBNAIL_NAME_IDX = 2;
    public static final int RECIPE_MINE_IDX = 11;
    /**
     * Constructor
     *
     * @param context
     */
    public DBHandler(Context context) {

        helper = new DatabaseHelper(context);

    }

    /**
     * getRecipeNamesAndImages
     *
     * @param option
     * will query for the desired list of recipe names and images filtered by
     * option. :
     * <br>0 will query for all recipes
     * <br>2 will query for only favorites
     * <br>3 will query only for custom recipes
     * <br>any other value returns null
     *
     * @return Cursor. Cursor's columns:
     * Recipe ID, Recipe Name, Name tag, Mine, Recipe type. <b>Close</b> it when done.
     */
    public Cursor getRecipeNamesAndImages(int option){

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;

        // Option 1 and any value outside 0, 2 and 3 leave c null, so callers must check for null
        // before using the cursor.
        switch(option){
            case 0:
                c=db.query(DB_TABLE, RECIPE_NAME_AND_IMAGES_AND_MINE_COLUMNS, null, null, null, null, COL_RECIPE_NAME);
                break;
            case 1:

                break;
            case 2:
                c=db.query(DB_TABLE, RECIPE_NAME_AND_IMAGES_AND_MINE_COLUMNS, "favorite=1", null, null, null, COL_RECIPE_NAME);
                break;
            case 3:
                c=db.query(DB_TABLE, RECIPE_NAME_AND_IMAGES_AND_MINE_COLUMNS, "mine=1", null, null, null, COL_RECIPE_NAME);
                break;
        }

        return c;
    }

    /**
     * getRecipeNamesAndImagesByType
     *
     * Will query for recipes whose type equals recipeType
     *
     * @param recipeType
     * @return Cursor, <b>Close</b> it when done.
     */
    public Cursor getRecipeNamesAndImagesByType(String recipeType){
        SQLiteDatabase db=helper.getReadableDatabase();
        // The type is passed as a bound argument, so a value containing quotes does not change the
        // query.
        String where=COL_RECIPE_TYPE+" = ?";
        String[] whereArgs={recipeType};
        Cursor c=db.query(DB_TABLE, RECIPE_NAME_AND_IMAGES_AND_MINE_COLUMNS, where, whereArgs, null, null, COL_RECIPE_NAME);

        return c;
    }


    /**
     * Returns the highest existing _id, not one past it; on an empty table MAX gives NULL, which
     * getInt reads as 0.
     */
    public int nextID() {
        SQLiteDatabase db = helper.getWritableDatabase();

        String query = "SELECT MAX(" + COL_RECIPE_ID + ")" + " AS " + "max_id " +
                "FROM " + DB_TABLE + " ";

        Cursor mCursor = db.rawQuery(query, null);

        int id = 0;
        // MAX gives exactly one row, so the loop runs once.
        if (mCursor.moveToFirst()){

            do{
               id = mCursor.getInt(0);
            }while(mCursor.moveToNext());
        }
        mCursor.close();

        return id;
    }


    public boolean saveRecipe(Recipe r){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put(COL_RECIPE_NAME, r.getRecipeName());
        args.put(COL_RECIPE_TYPE, r.getRecipeType());
        args.put(COL_INGREDIENTS, r.getIngredients());
        args.put(COL_PREPARATIONS, r.getPreparations());
        // Every saved recipe is flagged as the user's own, including updates to recipes loaded
        // from the bundled script.
        args.put(COL_MINE, 1);
        args.put(COL_PHOTO, r.getPhotoName());

        boolean result=false;

        // The existence check runs as a separate query before the write, so the insert-or-update
        // decision is not atomic with the write.
        if (getRecipeById(r.getId()) == null){
            // The id from r is not put in args, so an insert lets SQLite assign _id and r.getId()
            // is ignored.
            result=db.insert(DB_TABLE, COL_RECIPE_ID, args)>0; //it returns the row inserted or -1 if there was a failure
        }
        else{
            result=db.update(DB_TABLE, args, COL_RECIPE_ID+"="+r.getId(), null)>0; // It returns the rows edited
        }

        return result;
    }

    public void deleteRecipe(int id){
        SQLiteDatabase db=helper.getWritableDatabase();
        // Deleting an id that does not exist removes nothing and reports nothing.
        db.delete(DB_TABLE, COL_RECIPE_ID + " = " + id, null);
    }

    /**
     * isOwnRecipe
     *
     * will query for the recipe with id recipeId and determine if it is a custom recipe or not
     *
     * @param recipeId
     * @return true if it is own, false if not or there is no recipe with that Id.
     */
    public boolean isOwnRecipe(int recipeId){
        SQLiteDatabase db = helper.getReadableDatabase();

        String where = COL_RECIPE_ID + "=" + recipeId;
        String columns[] = {COL_MINE};

        Cursor c = db.query(DB_TABLE, columns, where, null, null, null, null);
        boolean result;

        if(c.moveToFirst()){
            // Only the "mine" column is queried, so it is at index 0
            switch(c.getInt(0)){
                case 1:
                    result= true;
                    break;
                default:
                    result=false;//Not flagged as a custom recipe
            }
        }
        else {
            result=false;//There is no record matching the id
        }
        c.close();
        return result;
    }

   public boolean setFavFlag(int recipeId){
       SQLiteDatabase db = helper.getWritableDatabase();

       ContentValues args = new ContentValues();
       // ContentValues stores the boolean, which SQLite keeps as 1, matching the "favorite=1"
       // filter in getRecipeNamesAndImages.
       args.put(COL_FAVORITE, true);
       String where = COL_RECIPE_ID + "=" + recipeId;
       // Returns false when no row has this id.
       int result = db.update(DB_TABLE, args, where, null);

       return result>0;
   }


    public boolean unsetFavFlag(int recipeId){
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues args = new ContentValues();
        // Stored as 0, so the recipe drops out of the favorites query.
        args.put(COL_FAVORITE, false);
        String where = COL_RECIPE_ID + "=" + recipeId;
        int result = db.update(DB_TABLE, args, where, null);

        return result>0;
    }

    public Recipe getRecipeById(int recipeId){
        SQLiteDatabase db=helper.getReadableDatabase();

        String where=COL_RECIPE_ID+"="+recipeId;
        // The getString/getInt indexes below follow the order of ALL_COLUMNS; reordering that
        // array shifts every field.
        Cursor c = db.query(DB_TABLE, ALL_COLUMNS, where, null, null, null, COL_RECIPE_NAME);

        Recipe r = null;

        if (c.moveToFirst()){
            r = new Recipe();
            r.setId(c.getInt(0));
            r.setRecipeName(c.getString(1));
            r.setPhotoName(c.getString(2));
            r.setThumbnailName(c.getString(3));
            r.setNameTag(c.getString(4));
            r.setRecipeType(c.getString(5));
            r.setIngredients(c.getString(6));
            r.setPreparations(c.getString(7));
            // Only the value 1 counts as true; NULL reads as 0 and gives false.
            r.setMine(c.getInt(8) == 1);
            r.setFavorite(c.getInt(9) == 1);
        }
        c.close();

        return r;
    }

    /**
     * DatabaseHelper
     *
     * will create a database if it does not exist and it will upgrade it in case the app is upgraded
     *
     */
    private static class  DatabaseHelper extends SQLiteOpenHelper {
        Context ctx;
        DatabaseHelper(Context context){
            // Version 1; raising it triggers onUpgrade on existing installs.
            super(context, DB_NAME, null, 1);
            ctx = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db){
            Log.i("DBHandler", db.getPath());
            InputStream is = null;
            byte[] buffer = null;

            try{
                is = ctx.getResources().openRawResource(R.raw.recipes);
                // available() is taken as the full script size, and a single read() is assumed to
                // fill the buffer.
                int size = is.available();

                buffer = new byte[size];
                is.read(buffer);
                is.close();
                String query = new String(buffer, "UTF-8");

                // Statements in the script are separated by ";" followed by three newlines
                String[] commands = query.split(";\n\n\n");

                for (String command: commands) {
                    try {
                        command=command.trim();

                        if (command.length() > 0) {
                            // Each statement runs separately because execSQL runs only one
                            // statement per call.
                            db.execSQL(command);
                        }

                    } catch (Exception e) {
                        // A failing statement is logged and skipped, so the rest of the script
                        // still runs and onCreate finishes with whatever succeeded.
                        e.printStackTrace();

                    }
                }
            } catch(IOException e){
                Log.d("GRB", "IOException");
                e.printStackTrace();
            }catch(SQLException s){
                Log.d("GRB", "SQLException");
                s.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

            // Drops "notes", not the recipes table, so on an upgrade the script's statements run
            // against the existing recipes table.
            db.execSQL("DROP TABLE IF EXISTS notes");
            onCreate(db);
        }
    }

}
