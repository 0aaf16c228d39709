package com.bravero.fartkameror.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.bravero.fartkameror.proximity.CameraWarnerListener;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.model.Camera;

/**
 * Starts a sound, and optionally vibration, when the first camera appears ahead. It stops the
 * sound once no cameras remain ahead.
 */
final class WarningSoundPlayer implements CameraWarnerListener {

	private SpeedcamService service;
	private MediaPlayer player;

	WarningSoundPlayer(final SpeedcamService service) {
		this.service = service;
		player = null;
	}

	@Override
	public final void onCameraPassed() {
		// Playback stops only when the last camera ahead has been passed.
		if (service.cameraManager.getAheadCameras().size() == 0) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
			} catch (IllegalStateException e) {}
			player = null;
		}
	}

	@Override
	public final void onCameraApproaching(final Camera c) {
		// Only the step from zero to one camera ahead plays the sound. More cameras arriving do
		// not restart it.
		if (service.cameraManager.getAheadCameras().size() == 1) {
			// A custom sound is used unless "warnerCustomSound" is off. If loading it throws or
			// returns no player, the built-in beep is used instead.
			boolean useDefaultSound = PreferenceManager.getDefaultSharedPreferences(service).getBoolean("warnerCustomSound", true) == false;
			if (useDefaultSound) {
				player = MediaPlayer.create(service, R.raw.beep);
			} else {
				try {
					player = MediaPlayer.create(service, Uri.parse(PreferenceManager.getDefaultSharedPreferences(service).getString("warnerSound", null)));
					if (player == null) {
						player = MediaPlayer.create(service, R.raw.beep);
					}
				} catch (Exception e) {
					e.printStackTrace();
					player = MediaPlayer.create(service, R.raw.beep);
				}
			}
			// Map the linear volume setting onto a logarithmic scale
			final float volume = (float) (1 - (Math.log(100 - PreferenceManager.getDefaultSharedPreferences(service).getInt("warnerVolume", 60)) / Math.log(100)));
			// The gain is 1 - log(100 - setting) / log(100). A setting of 60 gives about 0.20, 0
			// gives 0 and 99 gives 1.0.
			player.setVolume(volume, volume);
			player.start();

			if (PreferenceManager.getDefaultSharedPreferences(service).getBoolean("warnerVibrate", false)) {
				final Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
				// The pattern is no delay, then three 400 ms pulses with 300 ms pauses between
				// them. -1 means it does not repeat.
				vibrator.vibrate(new long[] { 0, 400, 300, 400, 300, 400 }, -1);
			}
		}
	}
}
