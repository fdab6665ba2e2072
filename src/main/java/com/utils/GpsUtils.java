/*
 * Saves the first available last-known position, without asking for a new fix.
 */
package com.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.palmtrends.app.ShareApplication;
import com.utils.cache.PerfHelper;

public class GpsUtils {
	/**
	 * Stores the last known position as "location" (latitude,longitude); ClientInfo sends it.
	 */
	public static void getLocation() {
		try {
			LocationManager lm = (LocationManager) ShareApplication.share
					.getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists only enabled providers. The first one with a cached fix
			// wins, and if none has one the stored "location" is left unchanged.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null) {
					PerfHelper.setInfo("location", l.getLatitude() + "," + l.getLongitude());
					return;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
