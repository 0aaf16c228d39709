/*
 * Ends a camera warning on the speedometer by stopping the red blink, switching the overlay to
 * green and fading it out.
 */
package com.bravero.fartkameror;

import com.bravero.fartkameror.lite.R;

/**
 * Makes the background green.
 * 
 */
final class GreenBackgroundRunnable implements Runnable {
	final SpeedometerFragment fragment;
	
	GreenBackgroundRunnable(SpeedometerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		// Cancel and then reset stop the endlessly repeating blink and clear its state, so the
		// fade-out alone controls the overlay.
		fragment.blinkAnimation.cancel();
		fragment.blinkAnimation.reset();
		
		// On fade end, the listener shows red again if cameras are still ahead, otherwise hides
		// the overlay and clears the distance text.
		fragment.fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this));
		fragment.backgroundOverlayView.setBackgroundResource(R.drawable.speedometer_background_green);
		fragment.backgroundOverlayView.startAnimation(fragment.fadeOutAnimation);
	}
	
}
