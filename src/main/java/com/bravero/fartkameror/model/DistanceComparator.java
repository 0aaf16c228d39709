/*
 * Sorts cameras nearest first by straight-line distance from one fixed location given to
 * forLocation.
 */
package com.bravero.fartkameror.model;

import android.location.Location;

import java.util.Comparator;

/**
 * Orders cameras nearest-first from one location.
 */
public final class DistanceComparator implements Comparator<Camera> {
	private Location location;

	private DistanceComparator(Location location) {
		this.location = location;
	}

	public static DistanceComparator forLocation(Location location) {
		return new DistanceComparator(location);
	}

	@Override
	public int compare(Camera a, Camera b) {
		// Compares the metre distances from the held location; equal distances give 0.
		return Float.compare(location.distanceTo(a.getLocation()), location.distanceTo(b.getLocation()));
	}
}
