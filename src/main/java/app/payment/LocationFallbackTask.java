/*
 * Runs as a timer fallback for a location request. It stops the listener's updates, reads the last
 * known fix from the gps and network providers where each is enabled, and passes the newer fix,
 * else whichever exists, else null, to the callback. The timer is cancelled after delivery, so no
 * later task on it runs.
 */
package app.payment;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public final class LocationFallbackTask extends TimerTask {
   public final LocationCallback callback;
   public final LocationListener locationListener;
   public final LocationManager locationManager;
   public final Timer timer;

   /**
    * The LocationUpdateListener argument is stored as a LocationListener, so that type must
    * implement it; run removes this same listener.
    */
   public LocationFallbackTask(LocationCallback callback, LocationManager locationManager, LocationUpdateListener locationListener, Timer timer) {
      this.callback = callback;
      this.locationManager = locationManager;
      this.locationListener = locationListener;
      this.timer = timer;
   }

   @Override
   public final void run() {
      LocationCallback callback = this.callback;
      LocationListener listener = this.locationListener;
      LocationManager locationManager = this.locationManager;
      // Live updates to the listener end before the cached fixes are read.
      locationManager.removeUpdates(listener);
      Location gpsLocation = null;
      Location networkLocation;

      try {
         if (locationManager.isProviderEnabled("gps")) {
            gpsLocation = locationManager.getLastKnownLocation("gps");
         } else {
            gpsLocation = null;
         }

         if (locationManager.isProviderEnabled("network")) {
            networkLocation = locationManager.getLastKnownLocation("network");
         } else {
            networkLocation = null;
         }
      } catch (Exception exception) {
         // If either provider lookup throws, network is read again in its own try. gpsLocation
         // keeps a fix set before the failure, otherwise stays null, and both errors are logged
         // under callback.tag.
         try {
            if (locationManager.isProviderEnabled("network")) {
               networkLocation = locationManager.getLastKnownLocation("network");
            } else {
               networkLocation = null;
            }
         } catch (Exception innerException) {
            Log.e(callback.tag, "OTHER Oops Exception [" + innerException.getMessage() + "]");
            networkLocation = null;
         }

         Log.e(callback.tag, "OTHER Oops Exception [" + exception.getMessage() + "]");
      }

      Timer timer = this.timer;
      // With both fixes, the one with the later getTime wins; equal times go to the network fix.
      if (gpsLocation != null && networkLocation != null) {
         if (gpsLocation.getTime() > networkLocation.getTime()) {
            callback.onLocationResult(gpsLocation);
         } else {
            callback.onLocationResult(networkLocation);
         }

         timer.cancel();
         return;
      }

      if (gpsLocation != null) {
         gpsLocation.getAccuracy();
         callback.onLocationResult(gpsLocation);
      } else if (networkLocation != null) {
         networkLocation.getAccuracy();
         callback.onLocationResult(networkLocation);
      } else {
         // No fix from either provider is reported as null, so onLocationResult must accept null.
         callback.onLocationResult((Location)null);
      }

      // Cancelling inside run lets this run finish and discards any other tasks scheduled on the
      // timer.
      timer.cancel();
   }
}
