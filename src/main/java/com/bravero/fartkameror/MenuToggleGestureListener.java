package com.bravero.fartkameror;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Menu gesture controller listener.
 * 
 */
final class MenuToggleGestureListener extends GestureDetector.SimpleOnGestureListener {
	private MainActivity activity;
	
	MenuToggleGestureListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Fires only once a double tap is ruled out, so a double tap toggles nothing.
	 */
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
        // Single tap, toggle the menu display if gps tracking is running
        if(this.activity.gpsService.isConnected() && this.activity.gpsService.getService() != null &&
                !this.activity.gpsService.getService().getCameraManager().hasCameraAhead()) {
            if(!this.activity.getSupportActionBar().isShowing()) {
                // Show the action bar, currently not visible
                this.activity.getSupportActionBar().show();
                
                // Send analytics data
                Tracker tracker = ((FartkamerorApplication) this.activity.getApplication()).getTracker();
                tracker.send(new HitBuilders.EventBuilder().setCategory("GUI").setAction("Menu").setLabel("Show").build());
            } else {
                // Hide the action bar, currently visible
                this.activity.getSupportActionBar().hide();
                
                // Send analytics data
                Tracker tracker = ((FartkamerorApplication) this.activity.getApplication()).getTracker();
                tracker.send(new HitBuilders.EventBuilder().setCategory("GUI").setAction("Menu").setLabel("Hide").build());
            }
            
            // Report the event as processed
            return true;
        }
        
        // When not connected, with no service yet, or while a warning shows, the menu stays as it
        // is and the tap is not consumed.
        return false;
	}
	
}
