/*
 * Keeps the device's latitude and longitude and saves them through XmlDataUtil under "gpsxml", so
 * the last value survives restarts. The constructor picks a provider from the granted location
 * permission and loads the saved coordinates. requestUpdateLocationOnce then refreshes them from a
 * cached fix or, when none exists, registers the listener. The listener stores the first fix it
 * receives and unregisters itself. All of this state lives in one instance, bound to the context
 * of the first getInstance call.
 */
package com.solsario.tracking.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.solsario.tracking.sdk.XmlDataUtil;

public class LocationUtil {
    private static LocationUtil instance = null;

    private LocationManager locationManager;
    private String provider;
    private Context context;

    private final String XML_NAME = "gpsxml";
    private final String KEY_LAT = "lat";
    private final String KEY_LON = "lon";

    private double latitude;
    private double longitude;


    /**
     * Permissions are checked only here. If neither is granted, provider stays null and
     * requestUpdateLocationOnce only logs. A permission granted later is not seen by this
     * instance.
     */
    private LocationUtil(Context context){
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (CommonUtil.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)){
            provider = LocationManager.GPS_PROVIDER;
        }else if (CommonUtil.checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)){
            provider = LocationManager.NETWORK_PROVIDER;
        }

        // A missing or unparsable saved value becomes 0. For example, a stored "abc" throws
        // NumberFormatException and latitude is set to 0.
        String lat = XmlDataUtil.getString(context, XML_NAME, KEY_LAT, "");
        if(CommonUtil.isNullOrEmpty(lat))
            latitude = 0;
        else{
            try {
                latitude = Double.parseDouble(lat);
            }catch (NumberFormatException e){
                latitude = 0;
            }
        }
        String lon = XmlDataUtil.getString(context, XML_NAME, KEY_LON, "");
        if(CommonUtil.isNullOrEmpty(lon))
            longitude = 0;
        else{
            try {
                longitude = Double.parseDouble(lon);
            }catch (NumberFormatException e){
                longitude = 0;
            }
        }
    }

    /**
     * Only the first caller's context is used, and later arguments are ignored. A first call with
     * null fails, because the constructor calls getSystemService on the context.
     */
    public static LocationUtil getInstance(Context context){
        if(instance==null){
            instance = new LocationUtil(context);
        }
        return  instance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Either updates the coordinates at once from a cached location or leaves them unchanged until
     * the listener fires.
     */
    @SuppressLint("MissingPermission")
    public void requestUpdateLocationOnce(){
        if (null == provider) {
            LogUtil.d(LocationUtil.class.getSimpleName(), "Need gps permission!");
        }else{
            try{
                // Tries the chosen provider's cache first and falls back to the network cache, which
                // either location permission allows.
                Location location = locationManager.getLastKnownLocation(provider);
                if(null == location){
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if(null != location){
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    XmlDataUtil.addString(context, XML_NAME, KEY_LAT, String.valueOf(latitude));
                    XmlDataUtil.addString(context, XML_NAME, KEY_LON, String.valueOf(longitude));
                }else {
                    LogUtil.d(LocationUtil.class.getSimpleName(), "Get deivce gps failed!");
                    // Asks for updates at least 100 ms apart with no minimum distance. The
                    // listener removes itself after the first fix, so this acts as a one-shot
                    // request. The four-argument form delivers on the calling thread's Looper, and
                    // a thread without one throws, which the generic catch below logs.
                    locationManager.requestLocationUpdates(provider, 100, 0, locationListener);
                }
            }catch (SecurityException se){
                LogUtil.d(LocationUtil.class.getSimpleName(), "Get deivce gps failed!" + se.getMessage());
            }catch (Exception e){
                LogUtil.d(LocationUtil.class.getSimpleName(), "Get deivce gps failed!" + e.getMessage());
            }
        }
    }


    /**
     * Writes the same fields and saved keys as the cached-location path, so both sources leave
     * identical state.
     */
    @SuppressLint("MissingPermission")
    private LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            if (location != null){
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                XmlDataUtil.addString(context, XML_NAME, KEY_LAT, String.valueOf(latitude));
                XmlDataUtil.addString(context, XML_NAME, KEY_LON, String.valueOf(longitude));

                LogUtil.d(LocationUtil.class.getSimpleName(), "get gps location!"+latitude+","+longitude);
                if(locationManager != null)
                    locationManager.removeUpdates(this);
            }
        }

        public void onStatusChanged(String providerName, int status, Bundle extras){

        }

        public void onProviderEnabled(String providerName){
            // getInstance(null) returns the existing instance here, because this listener exists
            // only inside an already constructed one.
            getInstance(null).requestUpdateLocationOnce();
        }

        public void onProviderDisabled(String providerName){

        }
    };

    /**
     * 0,0 reads as unknown, which is also the default for missing data. For example, 51.5 and
     * -0.12 give "51.5|-0.12".
     */
    public String toString(){
        if(latitude == 0 && longitude == 0)
            return "unknown";
        else
            return latitude+ "|" + longitude;
    }

}
