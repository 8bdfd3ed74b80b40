/*
 * Decides whether a named location provider satisfies a Criteria, applying a fixed rule for "lbs"
 * and deferring any other name to the LocationManager's provider.
 */
package com.amap.mapapi.location;

import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;

public class LocationProviderChecker {
  private LocationManager manager;
  private String provider;

  
   protected LocationProviderChecker(LocationManager locationManager,String providerName){
      this.manager = locationManager;
      this.provider = providerName;
  }
   
   private LocationProvider getLocationProvider()
{
	    return manager.getProvider(provider);
}
   
   static LocationProviderChecker create(LocationManager locationManager,String providerName)
   {
	   return new LocationProviderChecker(locationManager,providerName);
   }
  
  /**
   * "lbs" passes a null criteria, or one needing none of altitude, bearing, speed or fine
   * accuracy; coarse accuracy with speed required gives false.
   */
  public  boolean supportsCriteria(Criteria criteria)
  {
      if ("lbs".equals(provider))
      {
          if((criteria != null) && ((criteria.isAltitudeRequired()) || (criteria.isBearingRequired()) || (criteria.isSpeedRequired()) || (criteria.getAccuracy() == Criteria.ACCURACY_FINE)))
          {
                  return false;
          }
          else
          {
                  return true;
          }
          
      }
      else
      {
          // Any other provider name is looked up on each call and checked with meetsCriteria.
          return getLocationProvider().meetsCriteria(criteria);
      }
      
  }
}
