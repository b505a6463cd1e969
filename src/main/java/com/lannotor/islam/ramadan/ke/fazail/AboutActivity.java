/*
 * Shows the about layout as a screen of its own and does nothing else.
 */
package com.lannotor.islam.ramadan.ke.fazail;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
