/*
 * Starts MainActivity and builds HomeActivity from the intent it starts, as the launcher would. It
 * then walks the home window's view tree to print each text and renders the window into a PNG.
 * NATIVE graphics mode makes Robolectric draw real pixels, so the screenshot shows the actual
 * screen.
 */
package com.lannotor.islam.ramadan.ke.fazail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher under Robolectric, prints the home screen's texts and writes
 * its screenshot to target/home.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity home = Robolectric.buildActivity(HomeActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		View screen = home.getWindow().getDecorView();
		printTexts(screen);
		// The bitmap takes the decor view's laid-out size, known because setup() has already run
		// the activity to resume; PNG is lossless, so the quality value 100 does not change the
		// output.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/home.png");
	}

	/**
	 * Depth-first walk: a TextView prints its text and its subtree is not visited. Buttons are
	 * TextViews, so their labels print too.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
