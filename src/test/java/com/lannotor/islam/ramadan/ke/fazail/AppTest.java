/*
 * Drives the app end to end under Robolectric: tests start from the launcher or build an activity
 * directly, click views, and follow the intent each click starts to the next activity. The
 * viewer's current page is a static index and the saved page sits under the preference key "p_".
 * So setUp resets the index, and the helpers pass a page in through preferences. Save and share
 * finish off the main thread, so those tests poll with await until a toast or started intent
 * appears.
 */
package com.lannotor.islam.ramadan.ke.fazail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// index is static and would otherwise carry an earlier test's page into the next, so every
		// test starts at page 1.
		NurseryRhymesActivity.index = 1;
	}

	// The launcher stores the book and opens home, as the app starts
	private HomeActivity home() {
		return follow(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeActivity.class);
	}

	/**
	 * Takes the intent the activity just started and checks that it targets the expected class. It
	 * then builds that activity from the same intent so the intent's extras reach it. If nothing
	 * was started, getComponent fails on null.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/**
	 * The page is stored under "p_" before the click because the book-pages button resumes at the
	 * saved page; viewer(4) opens with index 4.
	 */
	private NurseryRhymesActivity viewer(int page) {
		HomeActivity home = home();
		prefs.edit().putInt("p_", page).commit();
		home.findViewById(R.id.bookpages).performClick();
		return follow(home, NurseryRhymesActivity.class);
	}

	/**
	 * Returns the drawable resource a drawable was created from, so tests compare images by id
	 * instead of pixels.
	 */
	private static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	// Save and share answer from a thread through the main looper
	private static <T> T await(Supplier<T> result) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds. Each round first runs queued main-looper
		// work so a result posted by the worker thread lands before it is read; the first non-null
		// value is returned.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = result.get();
			if (value != null) {
				return value;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no answer from the worker thread");
	}

	@Test
	public void startOpensFullscreenHomeWithTheBooksLogo() {
		HomeActivity home = home();
		assertEquals("p_", prefs.getString("Book", ""));
		// The launcher stored "p_", and for that book home shows logo2, as logoFollowsTheBook also
		// expects.
		assertEquals(R.drawable.logo2, resId(home.findViewById(R.id.logo).getBackground()));
		assertTrue(shadowOf(home.getWindow()).getFlag(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN));
	}

	@Test
	public void pageListHasARowAPageAndOpensTheTappedPage() {
		HomeActivity home = home();
		home.findViewById(R.id.readBook).performClick();
		WazuTips list = follow(home, WazuTips.class);
		ListView rows = list.getListView();
		assertEquals(MainActivity.totPage, rows.getAdapter().getCount());
		// Position 2 is the third row, so the opened page index is 3.
		shadowOf(rows).performItemClick(2);
		follow(list, NurseryRhymesActivity.class);
		assertEquals(3, NurseryRhymesActivity.index);
	}

	@Test
	public void bookPagesResumesAtTheSavedPageOrPageOne() {
		HomeActivity home = home();
		// With nothing saved the button opens page 1; once 5 is stored under "p_" it opens page 5.
		home.findViewById(R.id.bookpages).performClick();
		assertEquals(1, NurseryRhymesActivity.index);
		prefs.edit().putInt("p_", 5).commit();
		home.findViewById(R.id.bookpages).performClick();
		assertEquals(5, NurseryRhymesActivity.index);
	}

	@Test
	public void arrowsStepThePagesWithinTheBook() {
		NurseryRhymesActivity viewer = viewer(1);
		TextView label = viewer.findViewById(R.id.indexPage);
		assertEquals("Page # 1", label.getText().toString());
		assertEquals(R.drawable.p_1, resId(((ImageView) viewer.vFlipper.getCurrentView()).getDrawable()));
		// At page 1 the next arrow stays put and plays no page curl; the back arrow is the one
		// that advances, to page 2 showing p_2.
		viewer.findViewById(R.id.next).performClick();
		assertEquals(1, NurseryRhymesActivity.index);
		assertFalse(shadowOf(viewer.spool).wasResourcePlayed(R.raw.page_curl));
		viewer.findViewById(R.id.back).performClick();
		assertEquals("Page # 2", label.getText().toString());
		assertEquals(R.drawable.p_2, resId(((ImageView) viewer.vFlipper.getCurrentView()).getDrawable()));
		assertTrue(shadowOf(viewer.spool).wasResourcePlayed(R.raw.page_curl));
		// From page 2, twelve more advances would pass the end. The label staying at totPage (12)
		// shows the viewer stops at the last page, and one next step then returns to 11.
		for (int i = 0; i < MainActivity.totPage; i++) {
			viewer.findViewById(R.id.back).performClick();
		}
		assertEquals("Page # " + MainActivity.totPage, label.getText().toString());
		viewer.findViewById(R.id.next).performClick();
		assertEquals(MainActivity.totPage - 1, NurseryRhymesActivity.index);
	}

	@Test
	public void backKeySavesThePlace() {
		NurseryRhymesActivity viewer = viewer(4);
		// Advancing from 4 gives 5, and leaving by the back key must store 5 under "p_"; reading
		// back the default 1 would mean nothing was written.
		viewer.findViewById(R.id.back).performClick();
		viewer.onBackPressed();
		assertEquals(5, prefs.getInt("p_", 1));
	}

	@Test
	public void saveWritesThePageAndSaysSo() throws Exception {
		NurseryRhymesActivity viewer = viewer(3);
		viewer.findViewById(R.id.save).performClick();
		// The save shows a progress dialog while it works; afterwards no dialog with id 4 remains
		// on the activity.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		assertEquals("Page is Successfully Saved.", await(ShadowToast::getTextOfLatestToast));
		assertNull(shadowOf(viewer).getDialogById(4));
		// The page is written as profile.png in the activity's private "files" directory, and the
		// decoded image is 300 pixels wide.
		File saved = new File(viewer.getDir("files", Activity.MODE_PRIVATE), "profile.png");
		assertEquals(300, BitmapFactory.decodeFile(saved.getPath()).getWidth());
		// A page whose image is missing is not saved, and the toast says so
		NurseryRhymesActivity.bookName = "j_";
		viewer.findViewById(R.id.save).performClick();
		// Waiting for the second toast keeps await from returning the earlier success text, which
		// is still the latest toast until the new one arrives.
		assertEquals("Page could not be saved.", await(() -> ShadowToast.shownToastCount() == 2
				? ShadowToast.getTextOfLatestToast() : null));
	}

	@Test
	public void shareSendsThePageImage() throws Exception {
		NurseryRhymesActivity viewer = viewer(2);
		viewer.findViewById(R.id.share).performClick();
		// Share finishes off the main thread, so the chooser is awaited; it wraps a send intent
		// whose stream extra carries the page image.
		Intent chooser = await(shadowOf(viewer)::getNextStartedActivity);
		assertEquals("Share Page", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		// A page whose image is missing is not shared
		NurseryRhymesActivity.bookName = "j_";
		viewer.findViewById(R.id.share).performClick();
		assertEquals("Page could not be shared.", await(ShadowToast::getTextOfLatestToast));
		// After the failure no chooser is started.
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void aboutOpensAboutScreen() {
		HomeActivity home = home();
		home.findViewById(R.id.about).performClick();
		follow(home, AboutActivity.class);
	}

	@Test
	public void shareAppSendsTheStoreLink() {
		HomeActivity home = home();
		home.findViewById(R.id.shareApp).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals("Share App", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"https://play.google.com/store/apps/details?id=" + home.getPackageName()));
	}

	@Test
	public void logoFollowsTheBook() {
		String[] books = {"j_", "p_", "k_", "x_"};
		int[] logos = {R.drawable.logo1, R.drawable.logo2, R.drawable.logo3, R.drawable.logo1};
		for (int i = 0; i < books.length; i++) {
			prefs.edit().putString("Book", books[i]).commit();
			// HomeActivity is built directly because going through the launcher would overwrite
			// "Book" with "p_". The unknown "x_" falls back to logo1, the same as "j_".
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			assertEquals(books[i], logos[i], resId(home.findViewById(R.id.logo).getBackground()));
		}
	}

	@Test
	public void rowsArePaddedAndAlternate() {
		TipsAdapter adapter = new TipsAdapter(RuntimeEnvironment.getApplication());
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// Positions 6 and 9 show page numbers 7 and 10 padded to two digits, "07" and "10", and
		// these two rows get different backgrounds, table_bar2 and table_bar3.
		LinearLayout seventh = (LinearLayout) adapter.getView(6, null, list);
		LinearLayout tenth = (LinearLayout) adapter.getView(9, null, list);
		assertEquals("07", ((TextView) seventh.findViewById(R.id.pageNo)).getText().toString());
		assertEquals("10", ((TextView) tenth.findViewById(R.id.pageNo)).getText().toString());
		assertEquals(R.drawable.table_bar2, resId(seventh.getBackground()));
		assertEquals(R.drawable.table_bar3, resId(tenth.getBackground()));
	}

	@Test
	public void imageGoesToStorageWhenMountedElseToAPrivateFile() {
		NurseryRhymesActivity viewer = viewer(1);
		Bitmap page = BitmapFactory.decodeResource(viewer.getResources(), R.drawable.p_1);
		// With storage mounted the image goes to my.png in external storage and comes back as a
		// content URI; with storage removed it falls back to a private profile.png returned as a
		// file URI.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Uri stored = viewer.getImageUri(viewer, page);
		assertEquals("content", stored.getScheme());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "my.png").exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Uri own = viewer.getImageUri(viewer, page);
		assertEquals("file", own.getScheme());
		assertTrue(new File(own.getPath()).exists());
		assertTrue(own.getPath().endsWith("profile.png"));
	}
}
