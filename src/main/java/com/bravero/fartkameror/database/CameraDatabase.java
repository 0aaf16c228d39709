/*
 * Stores cameras in the speedcams table. getActiveCameras reads the rows whose active column is 1,
 * deleteAll empties the table, and saveCameras inserts a list in one transaction while it reports
 * progress. Each call opens and closes the database itself. getInstance hands out the last
 * constructed instance and makes one on first use.
 */
package com.bravero.fartkameror.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.fartkameror.model.Camera;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CameraDatabase {

	private static CameraDatabase instance = null;
	private DatabaseHelper helper;

	public CameraDatabase(Context context) {
		this.helper = new DatabaseHelper(context);
		// Every construction replaces the shared instance, so getInstance then returns the newest
		// one.
		instance = this;
	}

	public static CameraDatabase getInstance(Context context) {
		return instance == null ? new CameraDatabase(context) : instance;
	}


	/**
	 * Hämtar alla aktiva kameror.
	 *
	 * @return Array med alla aktiva kameror.
	 */
	public ArrayList getActiveCameras() {
		final ArrayList cams = new ArrayList();
		final SQLiteDatabase db = this.helper.getReadableDatabase();
		final Cursor c = db.query(true, "speedcams", null, "active=1", null, null, null, null, null);

		// On an empty result moveToFirst fails and isAfterLast is true, so an empty list is
		// returned.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			final Camera cam = Camera.fromCursor(c);
			cams.add(cam);
		}
		c.close();

		db.close();
		return cams;
	}

	public void saveCameras(List cameras, ProgressListener listener) {
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		int count = 0;
		final int total = cameras.size();

		db.beginTransaction();
		listener.onProgress(0, total);

		for (Iterator i = cameras.iterator(); i.hasNext(); ) {
			final Camera cam = (Camera) i.next();
			final ContentValues values = new ContentValues();
			values.put("id", cam.getPkId());
			values.put("roadObjectName", cam.getRoadObjectName());
			values.put("name", cam.getName());
			values.put("roadName", cam.getRoadName());
			values.put("latitude", cam.getLocation().getLatitude());
			values.put("longitude", cam.getLocation().getLongitude());
			values.put("heading", (int) cam.getLocation().getBearing());
			values.put("direction", cam.isDirection());
			values.put("speed", cam.getSpeed());
			values.put("active", cam.isActive());
			final long rowId = db.insert("speedcams", null, values);

			// A row whose insert fails returns -1 and is skipped without being counted, so with 10
			// cameras and 2 failures the count ends at 8 of 10.
			if (rowId != -1) {
				count++;
				listener.onProgress(count, total);
			}
		}

		// All the inserts are committed together once the loop finishes.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public void deleteAll() {
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		db.delete("speedcams", null, null);
		db.close();
	}

}
