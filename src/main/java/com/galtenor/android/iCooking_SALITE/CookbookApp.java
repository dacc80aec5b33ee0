/*
 * Holds one DBHandler, created in the application's constructor, and hands it to activities
 * through getDBH so they share it; setDBH replaces it.
 */
package com.galtenor.android.iCooking_SALITE;

import android.app.Application;

public class CookbookApp extends Application {

	// our shared object, this will be our DBH
	
	DBHandler dbh = null;
	
	public CookbookApp() {
		dbh = new DBHandler(this);
	}
	
    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    public void setDBH(DBHandler d)
    {
    	dbh = d;
    }
    
    public DBHandler getDBH()
    {
    	return dbh;
    }
}
