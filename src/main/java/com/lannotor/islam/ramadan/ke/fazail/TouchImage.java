package com.lannotor.islam.ramadan.ke.fazail;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * A page in the viewer's flipper; turns the book a page forward or back.
 */
public class TouchImage extends ImageView {

	TextView pageNo;
	NurseryRhymesActivity activity;

	public TouchImage(Context context, ViewFlipper vFlipper, TextView pageNo,
			int index, NurseryRhymesActivity activity) {
		super(context);
		this.pageNo = pageNo;
		this.activity = activity;
	}

	public void moveNext() {
		NurseryRhymesActivity.index++;
		showPage();
	}

	public void moveBack() {
		NurseryRhymesActivity.index--;
		showPage();
	}

	// Shows the current page with its number and plays the page curl
	private void showPage() {
		pageNo.setText("Page # " + NurseryRhymesActivity.index);
		activity.addFliperChild(NurseryRhymesActivity.index);
		activity.buttonClickSound();
	}
}
