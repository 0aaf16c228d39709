/*
 * Runs when the user accepts an update offer. It sets up the download dialog as a horizontal bar
 * from 0 to 100, shows it, and starts the camera download with a DownloadCallback that carries the
 * offered version.
 */
package com.bravero.fartkameror.database;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.bravero.fartkameror.Utils;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    private UpdateChecker owner;
    private int version;

    UpdateConfirmListener(UpdateChecker owner, int version) {
        this.owner = owner;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            owner.downloadDialog.setIndeterminate(false);
            owner.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            owner.downloadDialog.setTitle("Uppdaterar kameradatabas");
            owner.downloadDialog.setMessage("Hämtar data..");
            owner.downloadDialog.setMax(100);
            owner.downloadDialog.setProgress(0);
            owner.downloadDialog.setCancelable(false);
            // If the window is gone, show throws BadTokenException, which is swallowed before the
            // download starts.
            owner.downloadDialog.show();
            Utils.getCameras(new DownloadCallback(owner, version), owner.context);
        } catch (WindowManager.BadTokenException ignore) { }
    }
}
