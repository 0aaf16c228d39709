/*
 * Holds the state shared by the update callbacks: the context, a checking dialog, a download
 * dialog, the update task and the loader to reload. checkForUpdates fetches the version list with
 * a VersionCallback and shows the checking dialog only when the user asked for the check.
 */
package com.bravero.fartkameror.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bravero.fartkameror.Utils;
import com.bravero.fartkameror.proximity.CameraLoader;

public final class UpdateChecker {

    Context context;
    ProgressDialog checkingDialog;
    ProgressDialog downloadDialog;
    AsyncTask updateTask;
    CameraLoader listener;

	public UpdateChecker(Context ctx) {
		super();
		this.context = ctx;
        // One task is made per checker, as an AsyncTask can be executed only once.
        this.updateTask = new DatabaseUpdateTask(this);
		this.checkingDialog = new ProgressDialog(ctx);
		this.checkingDialog.setCancelable(false);
		this.checkingDialog.setIndeterminate(true);
		this.checkingDialog.setMessage("Kontrollerar om det finns uppdateringar...");
		this.downloadDialog = new ProgressDialog(ctx);
	}

	public void checkForUpdates(boolean userTriggered, CameraLoader listener) {
        this.listener = listener;
        if (userTriggered) {
            checkingDialog.show();
        }
        Utils.getVersions(new VersionCallback(this, userTriggered), context);
	}

}
