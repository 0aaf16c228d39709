/*
 * Main screen that checks for GPS hardware and an enabled GPS provider, then binds the GPS
 * ServiceController in onStart and unbinds it in onStop. The service itself is stopped only when a
 * dialog has set exitRequested. Once the service is ready, either at once or through
 * GpsReadyCallback, onServiceReady registers a signal listener that toggles the no-signal view. If
 * GPS is enabled, it also hides the action bar after two seconds. Taps on the touch-intercept
 * layer go through the gesture detector to toggle the action bar, and the options menu opens
 * settings, about or a manual update check.
 */
package com.bravero.fartkameror;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.View;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bravero.fartkameror.database.UpdateChecker;
import com.bravero.fartkameror.status.GpsSignal;
import com.bravero.fartkameror.status.GpsSignalListener;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.service.ServiceController;
import com.bravero.fartkameror.view.TouchInterceptLayerView;

public class MainActivity extends SherlockFragmentActivity {
    /**
     * Recomputed in onCreate and in every onStart. It decides whether the service is connected and
     * whether the delayed action-bar hide is scheduled.
     */
    private boolean gpsEnabled = false;
    /**
     * Set only by the exit and location-settings dialog listeners, just before finish. onStop and
     * DisconnectCallback then stop the service instead of only unbinding it.
     */
    public boolean exitRequested = false;

    /**
     * Made visible while the GPS signal is not OK. GpsStatusRunnable hides it again once the
     * signal reports OK.
     */
    View noGpsSignalView;

    /**
     * Fed by MainTouchListener, it passes confirmed single taps to MenuToggleGestureListener.
     */
    GestureDetector gestureDetector;

    /**
     * Created in onCreate on the UI thread, so runnables posted to it from listener threads run on
     * the UI thread.
     */
    Handler handler;

    /**
     * Created once per activity instance and reused across every onStart and onStop cycle.
     */
    ServiceController gpsService;

    private GpsSignalListener gpsStatusListener = new GpsStatusListener(this);

    private SimpleOnGestureListener gestureListener = new MenuToggleGestureListener(this);

    /**
     * Returns true only when the device has the GPS feature and the GPS provider is enabled.
     * showAlert decides whether a failed check also shows a dialog, so onCreate passes true and
     * onStart passes false. This way the dialog appears once rather than on every restart.
     */
    private boolean checkGpsEnabled(boolean showAlert) {
        boolean gpsEnabled = true;

        // Check if device has GPS and is enabled
        try {
            if(this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // getting GPS status
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // A disabled provider returns false straight away after the optional dialog,
                // skipping the shared return at the end.
                if(!isGPSEnabled) {
                    // GPS is not enabled, offer to enable it or finish this activity

                    gpsEnabled = false;

                    if(showAlert) {
                        // Show alert dialog only if requested
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        // "Yes" opens location settings and "No" just exits, and both listeners
                        // set exitRequested and finish the activity.
                        dialogBuilder.setTitle("GPS")
                        .setMessage("GPS m\u00e5ste vara aktiverat f\u00f6r att applikationen ska fungera. Vill du aktivera den?")
                        .setPositiveButton("Ja",
                                new LocationSettingsDialogListener(this))
                                .setNegativeButton("Nej, avsluta",
                                        new ExitDialogListener(this)).show();
                    }

                    return gpsEnabled;
                }
            } else {
                // No GPS hardware also gives false, and its dialog only closes the activity
                // without setting exitRequested.
                gpsEnabled = false;

                if(showAlert) {
                    // Show alert dialog
                    new AlertDialog.Builder(this).setTitle("GPS")
                    .setMessage("Denna app kr\u00e4ver en GPS, vilket denna enhet inte har.")
                    .setPositiveButton("OK",
                            new NoGpsDialogListener(this)).show();
                }
            }
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException from the check is treated like missing hardware: false,
            // the same optional dialog, and a log entry.
            gpsEnabled = false;

            if(showAlert) {
                // Show alert dialog
                new AlertDialog.Builder(this).setTitle("GPS")
                .setMessage("Denna applikation kr\u00e4ver en GPS, vilket denna enhet inte har.")
                .setPositiveButton("OK",
                        new NoGpsDialogListener(this)).show();
            }

            Log.e("developer.example", e.toString());
        }

        return gpsEnabled;
    }

    /**
     * Called from onStart or GpsReadyCallback once the service is bound, and it relies on
     * getService and its location tracker being available.
     */
    void onServiceReady() {
        // Register the GPS signal listener
        this.gpsService.getService().getLocationTracker().setSignalListener(this.gpsStatusListener);

        // Show warning if GPS is not receiving a signal
        if(this.gpsService.getService().getLocationTracker().getSignal() != GpsSignal.OK) {
            // This method only shows the warning here, and the registered listener hides it when
            // the signal becomes OK.
            this.noGpsSignalView.setVisibility(View.VISIBLE);
        }

        // HideActionBarRunnable also starts the automatic update check, so both happen only when
        // GPS was enabled at the last check.
        if(this.gpsEnabled) {
            // Hide the action bar in a moment
            this.handler.postDelayed(new HideActionBarRunnable(this), 2000L);
        }
    }

    public final ServiceController getGpsService() {
        return this.gpsService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow in this method.
        setContentView(R.layout.activity_main);

        this.gpsService = new ServiceController(this);

        this.handler = new Handler();

        // Get a reference to the GPS signal missing view
        this.noGpsSignalView = findViewById(R.id.noGpsSignalView);

        // Check if GPS is enabled and request to enable it if necessary
        this.gpsEnabled = checkGpsEnabled(true);

        // Keep the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set the gesture detector for toggling the menu
        this.gestureDetector = new GestureDetector(this, gestureListener);
        ((TouchInterceptLayerView) findViewById(R.id.touchInterceptLayer)).setOnTouchListener(new MainTouchListener(this));
    }

    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
        super.getSupportMenuInflater().inflate(R.menu.base, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The lint warning is suppressed because the two preference extras are only added behind the
     * Honeycomb SDK check.
     */
    @SuppressLint("NewApi")
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action = true;

        if(item.getItemId() == R.id.settings) {
            Intent settingsIntent = new Intent(this, PreferencesActivity.class);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Opens PreferencesFragment directly with no header list, and
                // PreferencesActivity.isValidFragment accepts exactly this class name.
                settingsIntent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, PreferencesFragment.class.getName());

                settingsIntent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
            }

            startActivity(settingsIntent);
        } else if (item.getItemId() == R.id.about) {
            Intent aboutIntent = new Intent(this, AboutActivity.class);
            startActivity(aboutIntent);
        } else if (item.getItemId() == R.id.update) {
            // Passing true marks the check as started by the user, and the camera loader is read
            // from the bound service.
            new UpdateChecker(this).checkForUpdates(true, this.gpsService.getService().getCameraLoader());
        } else {
            // Any other item falls through to the base class, which decides whether it was
            // handled.
            action = super.onOptionsItemSelected(item);
        }

        return action;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Check if GPS is enabled
        this.gpsEnabled = checkGpsEnabled(false);

        // Without GPS the controller is never connected in this start cycle.
        if(this.gpsEnabled) {
            // Initialize the service
            this.gpsService.connect();

            // Check if the service is already connected (can happen during screen rotation)
            if(this.gpsService.isConnected()) {
                // Service is already connected
                this.onServiceReady();
            } else {
                // Service not yet connected, add callback
                this.gpsService.addListener(new GpsReadyCallback(this));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(this.gpsService != null) {
            // Unbind service
            if(this.gpsService.isConnected()) {
                // Only a dialog that set exitRequested before finish causes the service to be
                // stopped as well as unbound.
                if(this.exitRequested) {
                    // Stop the service
                    this.gpsService.stop();
                }

                this.gpsService.disconnect();
            } else {
                // If binding has not finished yet, unbinding is left to DisconnectCallback, which
                // runs the same stop-then-disconnect steps once the service is ready.
                this.gpsService.addListener(new DisconnectCallback(this));
            }
        }
    }

    /**
     * Restarts by finishing and relaunching the same intent, and leaves exitRequested as it is, so
     * onStop normally only unbinds the service.
     */
    @Override
    public void recreate() {
        Intent intent = this.getIntent();
        this.finish();
        this.startActivity(intent);
    }

}
