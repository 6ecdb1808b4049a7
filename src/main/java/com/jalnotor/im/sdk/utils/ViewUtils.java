/*
 * Null-tolerant helpers for views: one detaches a view from its parent, and one sets a view's
 * opacity across API levels.
 */
package com.jalnotor.im.sdk.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewUtils {

	public static void removeFromParent(View view) {
		if (view != null) {
			// The cast assumes the parent is a ViewGroup. A null view or a view with no parent is
			// left as it is.
			ViewGroup vp = (ViewGroup) view.getParent();
			if (vp != null) {
				vp.removeView(view);
			}
		}
	}

	public static void setViewAlpha(View view, float alpha) {
		if (view != null) {
			// Before Honeycomb, views have no setAlpha. Instead, a zero-length AlphaAnimation with
			// fillAfter keeps the view drawn at the given alpha after the animation ends.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				view.startAnimation(createAlphaAnimation(alpha, alpha));
			} else {
				view.setAlpha(alpha);
			}
		}
	}

	private static Animation createAlphaAnimation(float fromAlpha, float toAlpha) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);
		return alphaAnimation;
	}
	
}
