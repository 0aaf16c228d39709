package com.bravero.fartkameror;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.service.ServiceController;
import com.bravero.fartkameror.proximity.CameraWarnerListener;

/**
 * Fragment showing the speedometer.
 * 
 */
public class SpeedometerFragment extends SherlockFragment {
	TextView speedTextView;
	TextView distanceTextView;
	
	View backgroundOverlayView;
	
	AlphaAnimation blinkAnimation;
	AlphaAnimation fadeOutAnimation;
	
	/**
	 * Created in onCreate on the UI thread, so everything posted to it touches views from there.
	 */
	Handler handler;

	ServiceController gpsService;

	/**
	 * Loop condition of the polling thread. It is set before the thread starts and cleared in
	 * onStop.
	 */
	boolean running = false;

	private Thread trackingThread;
	private CameraWarnerListener cameraListener = new SpeedometerCameraListener(this);
	private Runnable pollingRunnable = new LocationPollingRunnable(this);

	/**
	 * Adds the camera listener before the thread starts. running must be true before start() or
	 * the loop exits at once.
	 */
	final void startTracking() {
		// Add the camera listener
		gpsService.getService().getCameraManager().addListener(this.cameraListener);
		
		// Create and start the thread
		this.trackingThread = new Thread(this.pollingRunnable);
		this.running = true;
		this.trackingThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler();

		this.gpsService = new ServiceController(this.getActivity());
		
		// Fades from 0 to 1 over 400 ms and back, forever, so one full blink takes 800 ms.
		this.blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
		this.blinkAnimation.setDuration(400L);
		this.blinkAnimation.setRepeatCount(Animation.INFINITE);
		this.blinkAnimation.setRepeatMode(Animation.REVERSE);
		
		// Waits 500 ms, then fades out over 500 ms, about one second in total before the end
		// callback.
		this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		this.fadeOutAnimation.setDuration(500L);
		this.fadeOutAnimation.setStartOffset(500L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_speedometer, null);

		// Save references to all the text views
		this.speedTextView = (TextView) view.findViewById(R.id.speedometerTextView);
		this.distanceTextView = (TextView) view.findViewById(R.id.speedometerDistanceTextView);
		
		// Reference to background overlay
		this.backgroundOverlayView = view.findViewById(R.id.speedometerBackgroundOverlayView);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Check if GPS is available and enabled
		if(Utils.checkGpsAvailableAndEnabled(this.getActivity())) {
			this.gpsService.connect();

			// Check if the service is already connected (can happen during screen rotation)
			if(this.gpsService.isConnected()) {
				// Service is already connected, start listening
				this.startTracking();
			} else {
				// Service not yet connected, add callback
				this.gpsService.addListener(new SpeedometerStartCallback(this));
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stop listening to location updates
		if(this.gpsService.isConnected()) {
			// Remove the camera listener
			if(this.gpsService.getService().getCameraManager() != null) {
				this.gpsService.getService().getCameraManager().removeListener(this.cameraListener);
			}
			
			this.gpsService.disconnect();
		}

		if(this.trackingThread != null) {
			// The flag ends the loop and interrupt() cuts the 500 ms sleep short, so the thread
			// stops promptly.
			this.running = false;
			this.trackingThread.interrupt();
		}
	}

}
