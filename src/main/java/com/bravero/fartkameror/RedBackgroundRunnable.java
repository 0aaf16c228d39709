/*
 * On the UI thread, shows the speedometer overlay in red and starts the endlessly repeating blink
 * on it, until GreenBackgroundRunnable cancels it.
 */
package com.bravero.fartkameror;

import android.view.View;

import com.bravero.fartkameror.lite.R;

/**
 * Makes the background red.
 * 
 */
final class RedBackgroundRunnable implements Runnable {
	private SpeedometerFragment fragment;
	
	RedBackgroundRunnable(SpeedometerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		// Display the visual warning
		fragment.backgroundOverlayView.setVisibility(View.VISIBLE);
		fragment.backgroundOverlayView.setBackgroundResource(R.drawable.speedometer_background_red);
		// The blink repeats forever in reverse mode, so only a cancel stops it.
		fragment.backgroundOverlayView.startAnimation(fragment.blinkAnimation);
	}
	
}
