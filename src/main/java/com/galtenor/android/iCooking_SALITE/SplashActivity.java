/*
 * Shows a full-screen splash image. Tapping it opens MainActivity and finishes the splash, so Back
 * does not return to it.
 */
package com.galtenor.android.iCooking_SALITE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class SplashActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
		ImageButton splashScreen = (ImageButton) findViewById(R.id.splash_screen_image);
		splashScreen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent main = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(main);
				SplashActivity.this.finish();
			}
		});
	}

}
