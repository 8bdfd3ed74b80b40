/*
 * Relays location callbacks to a single client listener, registering itself with
 * LocationRequestManager through requestProviderUpdates or requestLbsUpdates; each new request
 * replaces the stored listener. detach(false) unregisters and drops the listener but keeps the
 * manager for later requests. release, or detach(true), also destroys the manager and nulls it,
 * after which the request methods must not be called because they use manager without a null
 * check.
 */
package com.amap.mapapi.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Iterator;

public class ForwardingLocationListener implements LocationListener {
	private LocationRequestManager manager;


	public ForwardingLocationListener(LocationRequestManager manager) {
		this.manager = manager;
	}

	public void release()
	{
		if (manager != null)
		{
			manager.removeUpdates(this);
			manager.destroy();
		}
		manager = null;
		listener = null;
	}
	
	public void detach(boolean flag)
	{
		 if (flag)
	     {
			 this.release();
	     }
	     else
	     {
	    	 if (manager != null)
	          manager.removeUpdates(this);
	    	 listener = null;
	     }
	}
	

	private LocationListener listener = null;


	/**
	 * Registers for each enabled provider named "gps" or "network" and returns true if at least
	 * one was registered; the listener is stored even when nothing matches.
	 */
	public boolean requestProviderUpdates(LocationListener listener, long timeOut, float distance)
	{
		this.listener = listener;
		boolean result = false;
	    for(Iterator iterator = manager.getProviders(true).iterator(); iterator.hasNext();)
	    {
	        final String providerName = (String)iterator.next();
	        if ("gps".equals(providerName) || "network".equals(providerName)) {
	            manager.requestLocationUpdates(providerName, timeOut, distance, this);
	            result = true;
	        }
	    }
	    return result;
	}
	
	/**
	 * Registers only when the provider is "lbs"; any other name returns false with no registration
	 * but still replaces the listener.
	 */
	public boolean requestLbsUpdates(LocationListener listener, long timeOut, float distance,String provider)
	{
		this.listener = listener;
		boolean result = false;
	    if ("lbs".equals(provider))
	       {
	    	    manager.requestLocationUpdates(provider, timeOut, distance, this);
	           result = true;
	       }
	       return result;
	}

	/**
	 * Once detach or release has cleared the listener, this callback and the ones below are
	 * dropped.
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (listener != null)
			listener.onLocationChanged(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (listener != null)
			listener.onProviderDisabled(provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (listener != null)
			listener.onProviderEnabled(provider);
	}

	@Override
	public void onStatusChanged(String provider, int state, Bundle bundle) {
		if (listener != null)
			listener.onStatusChanged(provider, state, bundle);
	}
}
