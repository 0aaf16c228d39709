package com.bravero.fartkameror;

import android.view.View;

/**
 * Shows the current speed info on the indicators.
 * 
 */
final class ShowSpeedRunnable implements Runnable {
	private IndicatorFragment fragment;
	
	ShowSpeedRunnable(IndicatorFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Reverses the layout swap of ShowWarningRunnable. The max speed text is not set here.
	 */
	@Override
	public final void run() {
		// Show the main indicators
		fragment.extraInformationLayout.setVisibility(View.VISIBLE);
		fragment.warningInformationLayout.setVisibility(View.GONE);
	}
	
}
