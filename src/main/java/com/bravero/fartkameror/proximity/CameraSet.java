/*
 * Keeps a radius-bounded set of cameras in a LinkedHashSet, so insertion order is preserved. The
 * copying and mutating methods lock on the set, and removeFarCameras calls the onCameraRemoved
 * hook for each camera it drops so subclasses can react.
 */
package com.bravero.fartkameror.proximity;

import android.location.Location;

import com.bravero.fartkameror.model.Camera;
import com.bravero.fartkameror.model.DistanceComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class CameraSet
{

	private float									radius	= 0;
	private volatile LinkedHashSet<Camera>	cameras	= new LinkedHashSet<Camera>();

	public CameraSet(float radius)
	{
		this.radius = radius;
	}

	public final ArrayList<Camera> getCameraList()
	{
		synchronized (cameras)
		{
			ArrayList<Camera> list = new ArrayList<Camera>(cameras.size());
			list.addAll(cameras);
			// Callers get a copy, so they can iterate it while other threads change the set.
			return list;
		}

	}

	public final void removeFarCameras(Location loc)
	{
		synchronized (cameras)
		{
			for (Iterator<Camera> iterator = cameras.iterator(); iterator.hasNext();)
			{
				Camera camera = iterator.next();
				if (!this.isInRange(camera, loc))
				{
					iterator.remove();
					this.onCameraRemoved(camera);
				}
			}
		}
	}

	public boolean addCamera(Camera c)
	{
		synchronized (cameras)
		{
			// Returns false when the camera is already present, so repeated scans do not add it
			// twice.
			return cameras.add(c);
		}
	}

	public boolean isInRange(Camera c, Location loc)
	{
		float d = loc.distanceTo(c.getLocation());
		// distanceTo gives metres, so a radius of 10000 means 10 km.
		return d <= radius;
	}

	public final int getCount()
	{
		return cameras.size();
	}


	public final void sortByDistance(Location loc)
	{
		synchronized (cameras)
		{
			Comparator<Camera> comparator = DistanceComparator.forLocation(loc);
			List<Camera> list = new LinkedList<Camera>(cameras);
			Collections.sort(list, comparator);
			// Because a LinkedHashSet keeps insertion order, refilling it from the sorted list
			// leaves it in distance order.
			cameras.clear();
			cameras.addAll(list);
		}
	}

	protected void onCameraRemoved(Camera camera) {}


}
