package analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseLocationService;
import com.renralio.voicebook.util.ThreadUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Hands out the app's location service: the device's last known position, turned into
 * province/city/district/address by the platform Geocoder on a worker thread. The result comes
 * back on the main thread.
 */
public class LocationServiceProvider {

    private static final BaseLocationService service = new BaseLocationService() {
        @SuppressLint("MissingPermission")
        @Override
        public void requestLocation(final LocationCallback callback) {
            ThreadUtils.submitTask(new Runnable() {
                @Override
                public void run() {
                    Context context = RenraLioApplication.getAppContext();
                    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    Location best = null;
                    try {
                        for (String provider : manager.getProviders(true)) {
                            Location location = manager.getLastKnownLocation(provider);
                            if (location != null && (best == null || location.getTime() > best.getTime())) {
                                best = location;
                            }
                        }
                    } catch (SecurityException e) {
                        deliverFailure(callback, 12, "缺少定位权限");
                        return;
                    }
                    if (best == null) {
                        deliverFailure(callback, 4, "无法获取位置");
                        return;
                    }
                    try {
                        List<Address> addresses = new Geocoder(context, Locale.CHINA)
                                .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                        if (addresses == null || addresses.isEmpty()) {
                            deliverFailure(callback, 4, "无法解析地址");
                            return;
                        }
                        Address address = addresses.get(0);
                        final LocationEntity entity = new LocationEntity();
                        entity.province = address.getAdminArea();
                        entity.city = address.getLocality();
                        entity.district = address.getSubLocality();
                        entity.address = address.getThoroughfare();
                        entity.locationOk = true;
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLocated(entity);
                            }
                        });
                    } catch (IOException e) {
                        deliverFailure(callback, 4, e.getMessage());
                    }
                }
            });
        }
    };

    public static BaseLocationService getLocationService() {
        return service;
    }

    private static void deliverFailure(final BaseLocationService.LocationCallback callback, final int code, final String reason) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code, reason);
            }
        });
    }
}
