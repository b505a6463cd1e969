package com.lannotor.islam.ramadan.ke.fazail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The launcher: chooses the book, then opens the home screen.
 */
public class MainActivity extends Activity {

	// The number of pages in the book (drawables p_1 to p_12)
	public static int totPage = 12;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// HomeActivity and NurseryRhymesActivity read the book's drawable prefix from "Book".
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putString("Book", "p_").commit();
		startActivity(new Intent(MainActivity.this, HomeActivity.class));
		finish();
	}
}
