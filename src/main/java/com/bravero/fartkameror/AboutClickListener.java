/*
 * Forwards each click on the view it is set on to the AboutActivity it was built with, by calling
 * its handleClick method.
 */
package com.bravero.fartkameror;

import android.view.View;

/**
 * About click listener.
 * 
 */
final class AboutClickListener implements View.OnClickListener {
	private AboutActivity activity;
	
	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.handleClick();
	}
	
}
