/*
 * Hands every touch on the intercept layer to MainActivity's gesture detector and returns whether
 * the detector consumed the event.
 */
package com.bravero.fartkameror;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener.
 * 
 */
final class MainTouchListener implements View.OnTouchListener {
	private MainActivity activity;
	
	MainTouchListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return this.activity.gestureDetector.onTouchEvent(event);
	}
	
}
