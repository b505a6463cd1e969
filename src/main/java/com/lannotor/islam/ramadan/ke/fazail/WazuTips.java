package com.lannotor.islam.ramadan.ke.fazail;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * The page list: one row per page; a tap opens that page.
 */
public class WazuTips extends ListActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new TipsAdapter(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Rows are 0-based and pages 1-based.
		NurseryRhymesActivity.index = position + 1;
		startActivity(new Intent(WazuTips.this, NurseryRhymesActivity.class));
	}
}
