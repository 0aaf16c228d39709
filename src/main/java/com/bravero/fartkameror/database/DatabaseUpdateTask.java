/*
 * Background task that turns a downloaded JSON array into cameras and replaces the stored table
 * with them. It expects the array and the new version number as its two parameters. It reports
 * parse and save progress to the owner's download dialog, records the version in the default
 * preferences and asks the loader to reload. onPostExecute closes the dialog and shows a toast for
 * the Boolean result.
 */
package com.bravero.fartkameror.database;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.bravero.fartkameror.model.Camera;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DatabaseUpdateTask extends AsyncTask {
	private UpdateChecker owner;

	DatabaseUpdateTask(UpdateChecker updateChecker) {
		super();
		this.owner = updateChecker;
	}

	// Lets the save listener publish progress, since publishProgress is protected.
	void reportProgress(Integer[] values) {
		publishProgress(values);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		final ArrayList cameras = new ArrayList();

		try {
			final JSONArray response = (JSONArray) params[0];

			for (int i = 0; i < response.length(); i++) {
				final JSONObject co = response.getJSONObject(i);
				cameras.add(Camera.fromJson(co));
				// Each parsed camera reports its position and the total, e.g. (1, 3), (2, 3), (3,
				// 3) for three entries.
				publishProgress(new Integer[] { i + 1, response.length() });
			}
			// The single value -1 tells onProgressUpdate to switch the dialog message to the
			// saving step.
			publishProgress(new Integer[] { -1 });
			final CameraDatabase db = CameraDatabase.getInstance(owner.context);
            // The table is emptied first so that it holds only the downloaded cameras.
            db.deleteAll();
			db.saveCameras(cameras, new ProgressForwarder(this));
            int newVersion = (Integer) params[1];
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.context);
            prefs.edit().putInt("databaseVersion", newVersion).commit();

            if (owner.listener != null)
                owner.listener.reload(true);

			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

        if (owner.downloadDialog.isShowing())
		    owner.downloadDialog.dismiss();

		if ((Boolean) result) {
			Toast.makeText(owner.context, "Databasen är uppdaterad.", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(owner.context, "Något gick fel. Databasen kunde inte uppdateras.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		super.onProgressUpdate(values);

        if (((Integer[])values)[0] == -1) {
            owner.downloadDialog.setMessage("Sparar data i lokal databas..");
        }
        else {
            owner.downloadDialog.setProgress(((Integer[])values)[0]);
        }
    }
}
