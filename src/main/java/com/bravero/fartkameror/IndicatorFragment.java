package com.bravero.fartkameror;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.service.ServiceController;
import com.bravero.fartkameror.proximity.CameraWarnerListener;

/**
 * Fragment showing all the extra indicators.
 * 
 */
public class IndicatorFragment extends SherlockFragment {
	TextView leftExtraTextView;
	TextView rightExtraTextView;
	TextView maxSpeedTextView;
	
	View extraInformationLayout;
	View warningInformationLayout;
	
	/**
	 * Created in onCreate on the UI thread, so posted runnables touch views from there.
	 */
	Handler handler;

	ServiceController gpsService;

	/**
	 * Read by the polling thread as its loop condition and cleared in onStop.
	 */
	volatile boolean running = false;

	private Thread trackingThread;
	private CameraWarnerListener cameraListener = new IndicatorCameraListener(this);
	private Runnable pollingRunnable = new IndicatorPollingRunnable(this);

	/**
	 * The listener is added before the thread starts. running is set before start() so the loop
	 * does not exit at once.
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
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indicators, null);

		// Save references to all the text views
		this.leftExtraTextView = (TextView) view.findViewById(R.id.leftExtraTextView);
		this.rightExtraTextView = (TextView) view.findViewById(R.id.rightExtraTextView);
		this.maxSpeedTextView = (TextView) view.findViewById(R.id.maxSpeedTextView);
		
		this.extraInformationLayout = view.findViewById(R.id.extraInformationLayout);
		this.warningInformationLayout = view.findViewById(R.id.warningInformationLayout);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Check if GPS is available and enabled
		if(Utils.checkGpsAvailableAndEnabled(this.getActivity())) {
			// Connecting is requested on every start. Tracking starts now or later depending on
			// whether the bind has already finished.
			this.gpsService.connect();

			// Check if the service is already connected (can happen during screen rotation)
			if(this.gpsService.isConnected()) {
				// Service is already connected, start listening
				this.startTracking();
			} else {
				// Service not yet connected, add callback
				this.gpsService.addListener(new IndicatorStartCallback(this));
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

		// The flag ends the loop and interrupt() cuts the 500 ms sleep short, so the thread ends
		// before a restart can set the flag again.
		if(this.trackingThread != null) {
			this.running = false;
			this.trackingThread.interrupt();
		}
	}

}
