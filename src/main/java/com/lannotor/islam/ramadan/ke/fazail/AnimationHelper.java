/*
 * Builds 300 ms horizontal slides in pairs: the incoming page starts one parent width off one side
 * and ends in place, while the outgoing page moves one width to the other side.
 */
package com.lannotor.islam.ramadan.ke.fazail;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Page slides for the viewer's flipper, one parent width each.
 */
public class AnimationHelper {

	public static Animation inFromLeftAnimation() {
		return slide(-1.0f, 0.0f);
	}

	public static Animation outToRightAnimation() {
		return slide(0.0f, 1.0f);
	}

	public static Animation inFromRightAnimation() {
		return slide(1.0f, 0.0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0.0f, -1.0f);
	}

	/**
	 * Offsets are fractions of the parent width, so -1 is one full width left and 1 one width
	 * right; both Y values stay 0, keeping the slide horizontal.
	 */
	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(300);
		return animation;
	}
}
