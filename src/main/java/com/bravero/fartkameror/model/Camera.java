/*
 * Immutable speed-camera record, made from a row of the local speedcams table or from an entry of
 * the server's JSON list. Both go through one private constructor, which packs latitude, longitude
 * and heading into a single Location. The id alone decides identity.
 */
package com.bravero.fartkameror.model;

import android.database.Cursor;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One speed camera. The location carries the camera's heading as its bearing. Equal by id.
 */
public final class Camera {
	private int pkId;
	private String name;
	private String roadName;
	private String roadObjectName;
	/**
	 * getLocation returns this same object, so a caller that changes it changes the camera.
	 */
	private Location location;
	private boolean direction;
	private int speed;
	private boolean active;

	private Camera(int pkId, String name, String roadName, String roadObjectName, double latitude, double longitude,
			float heading, boolean direction, int speed, boolean active) {
		this.pkId = pkId;
		this.name = name;
		this.roadName = roadName;
		this.roadObjectName = roadObjectName;
		this.location = new Location("camera");
		this.location.setLatitude(latitude);
		this.location.setLongitude(longitude);
		this.location.setBearing(heading);
		this.direction = direction;
		this.speed = speed;
		this.active = active;
	}

	/**
	 * Reads one row of the speedcams table.
	 */
	public static Camera fromCursor(Cursor c) {
		// Direction and active are integer columns where any nonzero value means true; heading is
		// read as an integer and widened to float.
		return new Camera(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")),
				c.getString(c.getColumnIndex("roadName")), c.getString(c.getColumnIndex("roadObjectName")),
				c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c.getColumnIndex("longitude")),
				c.getInt(c.getColumnIndex("heading")), c.getInt(c.getColumnIndex("direction")) != 0,
				c.getInt(c.getColumnIndex("speed")), c.getInt(c.getColumnIndex("active")) != 0);
	}

	/**
	 * Reads one entry of the server's camera list.
	 */
	public static Camera fromJson(JSONObject o) throws JSONException {
		// Each key is required: a missing one, such as a camera without a name, throws
		// JSONException.
		return new Camera(o.getInt("id"), o.getString("name"), o.getString("roadName"), o.getString("roadObjectName"),
				o.getDouble("latitude"), o.getDouble("longitude"), (float) o.getDouble("heading"),
				o.getBoolean("direction"), o.getInt("speed"), o.getBoolean("active"));
	}

	public int getPkId() {
		return pkId;
	}

	public String getName() {
		return name;
	}

	public String getRoadName() {
		return roadName;
	}

	public String getRoadObjectName() {
		return roadObjectName;
	}

	public Location getLocation() {
		return location;
	}

	public boolean isDirection() {
		return direction;
	}

	public int getSpeed() {
		return speed;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Only ids are compared, matching hashCode, so two records with id 101 are equal whatever
	 * their other fields.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Camera && ((Camera) o).pkId == pkId;
	}

	@Override
	public int hashCode() {
		return pkId;
	}
}
