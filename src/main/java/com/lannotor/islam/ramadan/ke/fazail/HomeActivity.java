/*
 * Builds the full-screen start screen: it reads the selected book key from default shared
 * preferences, picks a logo for that key, loads a banner ad and an interstitial ad, and wires four
 * text views to click actions. Before the reading screen opens, the page saved for the current
 * book is copied into the static NurseryRhymesActivity.index. The two activities therefore share
 * page state through that field and through preferences keyed by the book key. onCreate must run
 * loadGui before the other setup steps, because they use the views it looks up.
 */
package com.lannotor.islam.ramadan.ke.fazail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends Activity {

	TextView readBook;
	TextView bookPages;
	TextView about;
	TextView shareApp;
	ImageView logo;
	private InterstitialAd mInterstitial;
	/**
	 * Static, so it is shared across instances; it is reset to 0 each time the readBook link is
	 * tapped, before WazuTips opens.
	 */
	public static int namazIndex = 0;

	/**
	 * Stays empty until setCategory copies the stored "Book" value into it; setLogo and the
	 * saved-page lookup both depend on it.
	 */
	private String bookName = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.home_main);
		loadGui();
		showAds();
		// setCategory has to run before setLogo; with the order swapped, bookName would still be
		// empty and the default logo would always show.
		setCategory();
		setLogo();
		setListener();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void loadGui() {
		readBook = findViewById(R.id.readBook);
		bookPages = findViewById(R.id.bookpages);
		about = findViewById(R.id.about);
		shareApp = findViewById(R.id.shareApp);
		logo = findViewById(R.id.logo);
	}

	public void setLogo() {
		// Any key other than the three listed, including when nothing was stored, falls back to
		// logo1.
		if ("j_".equals(bookName)) {
			logo.setBackgroundResource(R.drawable.logo1);
		} else if ("p_".equals(bookName)) {
			logo.setBackgroundResource(R.drawable.logo2);
		} else if ("k_".equals(bookName)) {
			logo.setBackgroundResource(R.drawable.logo3);
		} else {
			logo.setBackgroundResource(R.drawable.logo1);
		}
	}

	public void showAds() {
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Full Screen ADs //
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitial.loadAd(new AdRequest.Builder().build());
		mInterstitial.show();
		// Full Screen ADs //
	}

	/**
	 * onCreate always runs before onStart, so showAds has already created mInterstitial when it is
	 * shown here.
	 */
	@Override
	protected void onStart() {
		// for Full Screen ADs
		mInterstitial.show();
		// for Full Screen ADs
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the page stored under the given key, or 1 when nothing is stored.
	 */
	public int getPageNo(String bookName) {
		return PreferenceManager.getDefaultSharedPreferences(this)
				.getInt(bookName, 1);
	}

	private void setCategory() {
		bookName = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("Book", "");
	}

	public void setListener() {
		readBook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				namazIndex = 0;
				mInterstitial.show();
				startActivity(new Intent(HomeActivity.this, WazuTips.class));
			}
		});

		bookPages.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mInterstitial.show();
				// The page saved for this book when the reader was last left with the back button,
				// or 1 if none was saved, becomes the reader's starting page.
				NurseryRhymesActivity.index = getPageNo(bookName);
				startActivity(new Intent(HomeActivity.this,
						NurseryRhymesActivity.class));
			}
		});

		about.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(HomeActivity.this, AboutActivity.class));
			}
		});

		shareApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Full Screen ADs //
				mInterstitial.show();
				// Full Screen ADs //

				String shareBody = "Ramdhan Ke Fazail: \n\n"
						+ "https://play.google.com/store/apps/details?id="
						+ getPackageName();
				// Plain-text share; the chooser lets the user pick the receiving app each time.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Ramdhan Ke Fazail");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share App"));
			}
		});
	}
}
