/*
 * Radar screen that shows nearby cameras on an area view. onCreate makes the handler and the
 * service controller, and onStart connects the service, then calls startRadar either directly or
 * through a ready listener. startRadar registers the camera set with the loader, refills the view
 * and starts a polling thread, and onStop undoes these steps.
 */
package com.bravero.fartkameror;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravero.fartkameror.proximity.CameraLoader;
import com.bravero.fartkameror.proximity.CameraSet;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.model.Camera;
import com.bravero.fartkameror.service.ServiceController;
import com.bravero.fartkameror.view.AreaView;

public final class RadarFragment extends SherlockFragment {
	
	AreaView areaView;
	Handler handler;
	ServiceController locationService;
    boolean polling = false;
    private Thread pollThread;
    private Runnable pollRunnable = new PollingTask(this);
    /**
     * Is given 1000 as its distance, and posts camera additions and removals back through the
     * handler.
     */
    private CameraSet proximityDetector = new CameraProximityListener(this, 1000.0F);

	final void startRadar() {
	    locationService.stop();
        CameraLoader.addCameraSet(proximityDetector);
        areaView.removeAllViews();
        // The view is cleared and refilled from the set's current list, so cameras already known
        // when the set is registered are shown.
        for (Camera cam : proximityDetector.getCameraList()) {
        	areaView.addCamera(cam);
        }
	    // A new thread is made each time, since a Java thread can be started only once; polling is
	    // set before start so the loop's first check passes.
	    pollThread = new Thread(pollRunnable);
	    polling = true;
	    pollThread.start();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.handler = new Handler();
		this.locationService = new ServiceController(getActivity());
		
		Tracker tracker = ((FartkamerorApplication) getActivity().getApplication()).getTracker();
        tracker.setScreenName("com.bravero.fartkameror.PassingsFragment");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_radar, null);
		areaView = (AreaView) v.findViewById(R.id.areaView);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (Utils.checkGpsAvailableAndEnabled(getActivity())) {
			locationService.connect();
			if (locationService.isConnected()) {
				startRadar();
			}
			else {
				locationService.addListener(new GpsReadyListener(this));
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (locationService.isConnected()) {
	        locationService.stop();
	        CameraLoader.removeCameraSet(proximityDetector);

			locationService.disconnect();
		}
        // pollThread is set only after startRadar has run; clearing the flag and interrupting the
        // sleep lets the loop end on its next check.
        if (pollThread != null) {
        	polling = false;
        	pollThread.interrupt();
        }
	}

}
