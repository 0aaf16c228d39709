/*
 * On the UI thread, replaces the extra indicator layout with the warning layout when a camera
 * warning starts.
 */
package com.bravero.fartkameror;

import android.view.View;

final class ShowWarningRunnable implements Runnable {
	private IndicatorFragment fragment;
	
	ShowWarningRunnable(IndicatorFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		// Show the warning indicators and hide the extra information
		fragment.extraInformationLayout.setVisibility(View.GONE);
		fragment.warningInformationLayout.setVisibility(View.VISIBLE);
		
		// The max speed text is cleared every time the warning appears.
		fragment.maxSpeedTextView.setText("");
	}
	
}
