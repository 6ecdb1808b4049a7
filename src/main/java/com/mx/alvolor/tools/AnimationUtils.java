/*
 * Holds a single view animation helper; the private constructor stops other classes from creating
 * instances.
 */
package com.mx.alvolor.tools;

import android.view.View;
import android.view.animation.AnimationSet;

public class AnimationUtils {
	
	private AnimationUtils() {
	}

	/**
	 * @category 上移动画，始终返回 false
	 */
	public boolean viewUpAnimation(View view) {
		boolean animationFinished = false;
		AnimationSet animationg = new AnimationSet(true);
		
		return animationFinished;
	}
	
}
