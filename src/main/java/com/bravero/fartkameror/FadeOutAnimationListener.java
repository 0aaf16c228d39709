package com.bravero.fartkameror;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fade out listener.
 * 
 */
final class FadeOutAnimationListener implements Animation.AnimationListener {
	private GreenBackgroundRunnable parent;
	
	FadeOutAnimationListener(GreenBackgroundRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Animation was finished, we should check if there are warnings left and display based on that
		if(this.parent.fragment.gpsService.getService().getCameraManager().getAheadCameras().size() > 0) {
			// A camera became active during the fade, so the red warning is shown again instead of
			// hiding.
			this.parent.fragment.handler.post(new RedBackgroundRunnable(this.parent.fragment));
		} else {
			// Hide the overlay
			this.parent.fragment.backgroundOverlayView.setVisibility(View.GONE);
			// Clears the last distance, which SpeedUpdateRunnable leaves unchanged when no camera
			// is near.
			this.parent.fragment.distanceTextView.setText("");
		}
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationStart(Animation animation) {}
	
}
