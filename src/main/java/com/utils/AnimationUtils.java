/*
 * Builds 300 ms animations that slide a view horizontally into its place from one full parent
 * width away.
 */
package com.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
	public static Animation inFromLeftAnimation() {
		// -1 parent widths starts the view left of the parent, and inFromRightAnimation uses +1 to
		// start it on the right.
		return slide(-1f);
	}

	public static Animation inFromRightAnimation() {
		return slide(1f);
	}

	// 从父控件一侧滑入
	private static Animation slide(float fromX) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f);
		a.setDuration(300);
		return a;
	}
}
