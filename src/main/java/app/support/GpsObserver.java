/*
 * ContentObserver that, on each change notification, looks up the location service through the
 * SDKUtils context and queries the GPS provider's enabled state. With a null Handler, the base
 * class delivers onChange without posting it to any looper.
 */
package app.support;

import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;

import com.galnotra.base.utils.SDKUtils;

public final class GpsObserver extends ContentObserver
{
    public GpsObserver()
    {
        super( null );
    }

    @Override
    public final void onChange( boolean selfChange )
    {
        super.onChange( selfChange );
        LocationManager locationManager = ( LocationManager ) SDKUtils.getContext().getSystemService( Context.LOCATION_SERVICE );
        locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    }
}
