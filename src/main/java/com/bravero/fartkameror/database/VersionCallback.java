/*
 * Decides what to do with the server's version list. Failure logs the body and closes both
 * dialogs. On success the latest version is compared with the current one: a current version of 0
 * downloads at once, a newer version asks the user first, and otherwise a toast appears only when
 * feedback was requested.
 */
package com.bravero.fartkameror.database;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.bravero.fartkameror.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VersionCallback extends UpdateResponseHandler {
	private UpdateChecker owner;
	private boolean showFeedback;

	VersionCallback(UpdateChecker owner, boolean showFeedback) {
		super();
		this.owner = owner;
        this.showFeedback = showFeedback;
	}

	@Override
	public void onFailure(Throwable error, String responseBody) {
        // String.valueOf turns a null body into the text null before it is logged.
        Log.e("com.bravero.fartkameror error checking updates", String.valueOf(responseBody));
		owner.checkingDialog.dismiss();
		owner.downloadDialog.dismiss();
	}

	@Override
	public void onSuccess(JSONArray response) {
		// The answer ends the check, whatever it holds.
		owner.checkingDialog.dismiss();
		try {
			// The last entry is taken as the latest. An empty array, or a last entry that is no
			// object, throws JSONException, which is only printed.
			final JSONObject latest = response.getJSONObject(response.length() - 1);
			final int newVersion = latest.getInt("version");
			final int currentVersion = Utils.getCurrentDatabaseVersion(owner.context);

            // A current version of 0 starts the download straight away, with the same dialog setup
            // as the confirm listener and no question asked.
            if (currentVersion == 0) {
                try {
                    owner.downloadDialog.setIndeterminate(false);
                    owner.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    owner.downloadDialog.setTitle("Uppdaterar kameradatabas");
                    owner.downloadDialog.setMessage("Hämtar data..");
                    owner.downloadDialog.setMax(100);
                    owner.downloadDialog.setProgress(0);
                    owner.downloadDialog.setCancelable(false);
                    owner.downloadDialog.show();
                    // Passing newVersion lets the task store it once the save is done.
                    Utils.getCameras(new DownloadCallback(owner, newVersion), owner.context);
                }
                catch (WindowManager.BadTokenException ignore) {
                }
            }
            else if (newVersion > currentVersion) {
                try {
                    new AlertDialog.Builder(owner.context)
                        .setTitle("Updatering av kameradatabas")
                        .setMessage("En uppdatering av kameradatabasen är tillgänglig. Vill du uppdatera nu?")
                        .setPositiveButton("Ja", new UpdateConfirmListener(owner, newVersion))
                        .setNegativeButton("Nej", null)
                        .show();
                } catch (WindowManager.BadTokenException ignored) { }
            }
            else {
                // An equal or lower version changes nothing; the toast appears only when the check
                // was started by the user.
                if (showFeedback) {
                    Toast.makeText(owner.context, "Ingen uppdatering hittades", Toast.LENGTH_LONG).show();
                }
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
