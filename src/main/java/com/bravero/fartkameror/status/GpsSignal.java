package com.bravero.fartkameror.status;

/**
 * NO_GPS_SIGNAL: no fix from either provider; WEAK_SIGNAL: last GPS fix 4 s or older; OK: newer.
 */
public enum GpsSignal
{
	NO_GPS_SIGNAL,
	WEAK_SIGNAL,
	OK;
}
