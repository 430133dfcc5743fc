package com.belmebex.kanjilookup;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

// Restarts the animation whenever it ends so the icon keeps looping
public final class DrawableAnimationCallback extends Animatable2.AnimationCallback {

	final Drawable drawable;
	DrawableAnimationCallback(Drawable drawable) {
		this.drawable = drawable;
	}
	/**
	 * Restarts the stored drawable, not the argument. The cast holds because the shown caller
	 * registers it only after an instanceof check.
	 */
	@Override
	public void onAnimationEnd(Drawable drawable)
	{
		((AnimatedVectorDrawable) this.drawable).start();
	}
}
