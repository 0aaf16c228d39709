/*
 * Fills the about screen's version label from the installed package's version name, and hands
 * clicks on the root layout to an AboutClickListener that is given this activity; handleClick ends
 * the screen.
 */
package com.bravero.fartkameror;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.bravero.fartkameror.lite.R;

/**
 * Shows the app's name and version. A tap closes it.
 */
public class AboutActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// If the package lookup fails, the label keeps its layout text, a stack trace is printed
		// and the screen still opens.
		try {
			((TextView) findViewById(R.id.aboutVersionTextView)).setText("Version "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		findViewById(R.id.aboutLayout).setOnClickListener(new AboutClickListener(this));
	}

	final void handleClick() {
		finish();
	}
}
