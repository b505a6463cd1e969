/*
 * Shows one book's pages as drawable images, each named by joining the book key with the page
 * number. It flips between two image views with slide animations and loads a page-curl sound into
 * a SoundPool. The starting page arrives in the static index field, set by the caller, and is
 * written back to default shared preferences under the book key when back is pressed. Save and
 * share decode the current page on a worker thread, write it as a PNG, and pass the resulting URI
 * to a Handler on the main thread. That handler closes the progress dialog and shows either a
 * toast or a share chooser. The codes 4 and 5 must match across showDialog, onCreateDialog, the
 * message and removeDialog.
 */
package com.lannotor.islam.ramadan.ke.fazail;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class NurseryRhymesActivity extends Activity {

	private InterstitialAd mInterstitial;
	private ProgressDialog pDialog;
	/**
	 * Id returned by SoundPool.load in initGui; buttonClickSound plays it.
	 */
	public int soundId;
	// For Sound Effect
	SoundPool spool;
	TextView pageNo;

	// The Initial index number
	public static int index = 1;

	// For Animation
	float oldX, newX;
	ViewFlipper vFlipper;
	/**
	 * Created in initGui and held here, so the navigation buttons can route page changes through
	 * its moveNext and moveBack.
	 */
	TouchImage image = null;

	boolean isWallpaperClick = false;
	// For Animation

	ImageView back;
	ImageView next;
	ImageView save;
	ImageView share;
	Button wallpaper;
	Button info;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		initGui();
		showAds();
		setListener();
		setCategory();
		// setCategory must come before setTouchListener, because the page resource name is built
		// from bookName; initGui must come before setListener, because the listeners attach to
		// views it looks up.
		setTouchListener();
	}

	@Override
	public void onBackPressed() {

		// Saves before the activity finishes, so the page reached is remembered for the next
		// visit.
		setPage();
		super.onBackPressed();
	}

	/**
	 * Static, so it keeps the last loaded key across instances; setCategory reloads it in every
	 * onCreate.
	 */
	public static String bookName = "";

	private void setCategory() {
		bookName = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("Book", "");
	}

	public void setPage() {
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sPref.edit();
		// The book key is the preference key, so each book keeps its own last page, under the same
		// key HomeActivity.getPageNo reads.
		editor.putInt(bookName, index);
		// commit writes synchronously, so the page is stored before onBackPressed finishes the
		// activity.
		editor.commit();
	}

	// Resolve a drawable resource id by its name
	public int getDrawableByName(String imgName) {
		Resources resources = getApplicationContext().getResources();
		// getIdentifier returns 0 when this package has no drawable with that name.
		return resources.getIdentifier(imgName, "drawable",
				getApplicationContext().getPackageName());

	}

	/**
	 * Writes the page as a PNG. With external storage mounted read-write, the file goes to the
	 * storage root, the image is added to MediaStore, and its content URI is returned. Otherwise a
	 * private app file is written and a file URI is returned. If anything fails, the result stays
	 * null.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		Uri OutUri = null;

		// Only a read-write mount takes this branch; read-only or absent storage falls through to
		// the private file.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			String fullPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// The file name is fixed, so each save overwrites the PNG written by the previous one.
			File myFile = new File(fullPath + File.separator + "/my" + ".png");
			try (FileOutputStream out = new FileOutputStream(myFile)) {

				// PNG is lossless, so the quality value 100 has no effect on the output.
				inImage.compress(Bitmap.CompressFormat.PNG, 100, out);

				// The MediaStore entry is inserted from the bitmap itself, separately from the
				// file just written, and its returned string becomes the result.
				String path = MediaStore.Images.Media.insertImage(
						getContentResolver(),
						inImage,
						"image.png",
						null);

				OutUri = Uri.parse(path);

			} catch (Exception e) {

				// On failure the stack trace is printed and OutUri stays null; the handler reports
				// that as a failed save or share.
				e.printStackTrace();
			}
		} else {

			/*
			 * Write bitmap to a private app file as PNG.
			 */
			ContextWrapper cw = new ContextWrapper(getApplicationContext());
			File directory = cw.getDir("files", MODE_PRIVATE);
			// This name is fixed too, so the previous private copy is replaced.
			File mypath = new File(directory, "profile.png");
			try (FileOutputStream fos = new FileOutputStream(mypath)) {

				// Use the compress method on the BitMap object to write image to
				// the OutputStream
				inImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				OutUri = Uri.fromFile(mypath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return OutUri;
	}

	/**
	 * Returns true for both read-write and read-only mounts, and false for any other state or if
	 * reading the state throws.
	 */
	public boolean isSdReadable() {

		boolean mExternalStorageAvailable = false;
		try {
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				mExternalStorageAvailable = true;
				Log.i("isSdReadable", "External storage card is readable.");
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// We can only read the media
				Log.i("isSdReadable", "External storage card is readable.");
				mExternalStorageAvailable = true;
			} else {
				// Something else is wrong. It may be one of many other states,
				// but all we need
				// to know is we can neither read nor write
				mExternalStorageAvailable = false;
			}
		} catch (Exception ex) {
		}
		return mExternalStorageAvailable;
	}

	public Uri shareImage() {
		// Sharing goes through the save path, so each share also writes the same files that a save
		// writes.
		return savePage();
	}

	public Uri savePage() {
		// Decodes the drawable for the current page; for example, key "k_" with index 12 gives the
		// resource name "k_12". Called from worker threads by the save and share buttons.
		Bitmap largeIcon = BitmapFactory
				.decodeResource(this.getResources(),
						getDrawableByName(bookName + index));
		return getImageUri(NurseryRhymesActivity.this, largeIcon);
	}

	public void showAds() {
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Full Screen ADs //
		mInterstitial = new InterstitialAd(NurseryRhymesActivity.this);
		mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitial.loadAd(new AdRequest.Builder().build());
		mInterstitial.show();
		// Full Screen ADs //
	}

	public void initGui() {

		vFlipper = findViewById(R.id.viewFlipper1);
		vFlipper.setDisplayedChild(1);
		pageNo = findViewById(R.id.indexPage);
		// Shows the page taken from the static index, which is set before this activity starts.
		pageNo.setText("Page # " + index);
		image = new TouchImage(getApplicationContext(), vFlipper, pageNo, 0,
				NurseryRhymesActivity.this);
		// For Sound Effect
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Allows up to 10 simultaneous streams on the music stream, the same stream
		// setVolumeControlStream selects, so the volume keys control it.
		spool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundId = spool.load(this, R.raw.page_curl, 1);
		// For Sound Effect

		back = findViewById(R.id.back);
		next = findViewById(R.id.next);
		share = findViewById(R.id.share);
		save = findViewById(R.id.save);
	}

	public void setListener() {

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Advances only while index is below MainActivity.totPage.
				if (index < MainActivity.totPage) {
					// Moves forward the ViewFlipper with custom animations
					vFlipper.setInAnimation(AnimationHelper
							.inFromLeftAnimation());
					vFlipper.setOutAnimation(AnimationHelper
							.outToRightAnimation());
					vFlipper.showNext();
					image.moveNext();
				}
			}
		});

		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back only while index is above 1, the first page.
				if (index > 1) {
					// Moves back the ViewFlipper with custom animations
					vFlipper.setInAnimation(AnimationHelper
							.inFromRightAnimation());
					vFlipper.setOutAnimation(AnimationHelper
							.outToLeftAnimation());
					vFlipper.showPrevious();
					image.moveBack();
				}
			}
		});

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the progress dialog that onCreateDialog builds for id 4 before the worker
				// starts; the handler removes it when the result arrives.
				showDialog(4);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 4;
						// Null if the image could not be written.
						msg.obj = savePage();
						// Posted to the handler so the dialog removal and the toast happen on the
						// main thread, not on this worker.
						handler.sendMessage(msg);
					}
				}).start();
			}
		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(5);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 5;
						// Null when the page could not be written; the handler checks for this
						// before opening the share chooser.
						msg.obj = shareImage();
						handler.sendMessage(msg);
					}
				}).start();
			}
		});
	}

	// Show Dialog
	public Dialog onCreateDialog(int id) {
		// Ids 4 and 5 differ only in their message text; any other id yields null.
		if (id == 4) {
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Saving Image...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			return pDialog;
		} else if (id == 5) {
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			return pDialog;
		}

		return null;

	}

	/**
	 * Created during construction on the main thread, so it is bound to the main looper and
	 * handleMessage runs there.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 4) {
				// removeDialog discards the dialog instead of hiding it, so the next showDialog(4)
				// builds a fresh one through onCreateDialog.
				removeDialog(4);
				Toast.makeText(
						getApplicationContext(),
						msg.obj != null ? "Page is Successfully Saved." : "Page could not be saved.",
						Toast.LENGTH_LONG).show();
			}

			if (msg.what == 5) {
				removeDialog(5);
				Uri image = (Uri) msg.obj;
				if (image == null) {
					Toast.makeText(getApplicationContext(), "Page could not be shared.",
							Toast.LENGTH_LONG).show();
					return;
				}
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Attaches the content or file URI from getImageUri as the stream for the
				// receiving app.
				share.putExtra(Intent.EXTRA_STREAM, image);
				startActivity(Intent.createChooser(share, "Share Page"));
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Frees the sounds loaded in initGui; buttonClickSound must not be called after this
		// point.
		spool.release();
		super.onDestroy();
	}

	public void buttonClickSound() {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Both channel volumes are set to the current music stream volume, with priority 1, loop 0
		// for a single play, and rate 1 for normal speed.
		spool.play(soundId, volume, volume, 1, 0, 1f);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap rather than a copy, so changes to the result also
			// affect the drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}

		// Any other drawable is drawn onto a new ARGB_8888 bitmap sized to its intrinsic width and
		// height.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	// Fill the ViewFlipper with two views of the given page
	public void addFliperChild(int index) {
		// Clearing first keeps the flipper at exactly two children, both showing the requested
		// page, so showNext and showPrevious alternate between them.
		vFlipper.removeAllViews();
		TouchImage img1 = new TouchImage(this, vFlipper, pageNo, index,
				NurseryRhymesActivity.this);
		int img = getDrawableByName(bookName + index);
		img1.setImageResource(img);
		vFlipper.addView(img1);
		TouchImage img2 = new TouchImage(this, vFlipper, pageNo, index,
				NurseryRhymesActivity.this);
		img2.setImageResource(img);
		vFlipper.addView(img2);
	}

	// Fill the ViewFlipper with two views of the current page
	public void setTouchListener() {
		// Does the same as addFliperChild but without clearing; it is used for the first fill in
		// onCreate.
		TouchImage img1 = new TouchImage(this, vFlipper, pageNo, index,
				NurseryRhymesActivity.this);
		int img = getDrawableByName(bookName + index);
		img1.setImageResource(img);
		vFlipper.addView(img1);
		TouchImage img2 = new TouchImage(this, vFlipper, pageNo, index,
				NurseryRhymesActivity.this);
		img2.setImageResource(img);
		vFlipper.addView(img2);
	}
}
