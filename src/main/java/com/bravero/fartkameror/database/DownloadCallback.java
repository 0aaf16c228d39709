/*
 * Handles the camera download response. Failure closes the download dialog and shows an error
 * toast, while success switches the dialog to the reading step and starts the owner's update task
 * with the data and the version.
 */
package com.bravero.fartkameror.database;

import android.widget.Toast;

import org.json.JSONArray;

final class DownloadCallback extends UpdateResponseHandler {
	private UpdateChecker owner;
    private int version;

	DownloadCallback(UpdateChecker updateChecker, int version) {
		super();
		owner = updateChecker;
        this.version = version;
	}

	@Override
	public void onFailure(Throwable error, String responseBody) {
		owner.downloadDialog.dismiss();
		Toast.makeText(owner.context, "Något gick fel. Databasen kunde inte uppdateras.", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(JSONArray response) {
        owner.downloadDialog.setIndeterminate(false);
        owner.downloadDialog.setMessage("Läser datan..");
        owner.updateTask.execute(response, version);
	}
}
