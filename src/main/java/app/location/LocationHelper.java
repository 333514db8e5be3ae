package app.location;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-shot locations through the location SDK's client: the last fix is kept in latitude and
 * longitude, and each waiting listener is told of the next fix once, then dropped.
 */
public final class LocationHelper {
    public static volatile LocationHelper instance;
    public static volatile double latitude;
    public static volatile double longitude;

    /** Told of one location fix. */
    public interface Listener {
        void onLocation(double latitude, double longitude);
    }

    public final Context context;
    public final ConcurrentHashMap<Integer, Listener> listeners = new ConcurrentHashMap<>();
    public LocationClient locationClient;

    public LocationHelper(Context context) {
        this.context = context == null ? null
                : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Whether the device's location (GPS or network) is switched on. */
    public boolean isLocationEnabled() {
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Makes the client (GPS on, gcj02 coordinates, single fixes) and listens to its fixes. */
    public void initLocationClient() {
        LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null || location.getLocType() == BDLocation.TypeNone) {
                    return;
                }
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                List<Listener> waiting = new ArrayList<>();
                for (Integer key : listeners.keySet()) {
                    Listener removed = listeners.remove(key);
                    if (removed != null) {
                        waiting.add(removed);
                    }
                }
                for (Listener listener : waiting) {
                    listener.onLocation(latitude, longitude);
                }
            }
        });
        locationClient = client;
    }
}
