/*
 * Caches the most recent location and hands location results to queued one-shot callbacks.
 * requestLocation queues an optional callback and asks the service from LocationServiceProvider
 * for a fix. serviceListener stores the result, saving its text to preferences on success, and
 * empties the queue, calling each waiting callback. getLocationText and getLocationString request
 * a refresh but answer from whatever lastLocation holds at that moment. When nothing is cached
 * yet, both fall back to the saved text.
 */
package com.renralio.voicebook.util;

import android.Manifest;

import com.renralio.voicebook.app.base.BaseLocationService;
import com.renralio.voicebook.app.base.BaseLocationService.LocationEntity;

import java.util.LinkedList;

import analytics.LocationServiceProvider;

public class LocationHelper {
    public interface LocationCallback {
        void onLocation(LocationEntity locationEntity);
    }

    public static BaseLocationService.LocationEntity lastLocation;
    /**
     * 接收定位事件回调, 用于回调上层, 处理等待结果的监听器
     */
    public static LinkedList<LocationCallback> callbacks = new LinkedList<>();
    public static BaseLocationService service;
    /**
     * Both outcomes remove each callback from the queue before invoking it, so a callback runs
     * once per queued entry and is then forgotten.
     */
    public static BaseLocationService.LocationCallback serviceListener = new BaseLocationService.LocationCallback() {
        @Override
        public void onLocated(BaseLocationService.LocationEntity locationEntity) {
            setLastLocation(locationEntity);
            PrefStore.putAppString("location", locationEntity.toString());
            while (getCallbacks().size() > 0) {
                ((LocationCallback) getCallbacks().remove()).onLocation(locationEntity);
            }
        }

        @Override
        public void onFailed(int code, String reason) {
            // A failure replaces any earlier good location with an entity whose locationOk is
            // false and whose province holds the error. For example, code 12 with reason "timeout"
            // gives "ErrorCode: 12; ErrorInfo: timeout". The saved text is not changed.
            lastLocation = new LocationEntity();
            getLastLocation().locationOk = false;
            getLastLocation().province = "ErrorCode: " + code + "; " + "ErrorInfo: " + reason;
            while (getCallbacks().size() > 0) {
                ((LocationCallback) getCallbacks().remove()).onLocation(getLastLocation());
            }
        }

    };

    public static BaseLocationService.LocationEntity getLastLocation() {
        return lastLocation;
    }

    public static LocationEntity setLastLocation(LocationEntity lastLocation) {
        LocationHelper.lastLocation = lastLocation;
        return lastLocation;
    }

    public static LinkedList getCallbacks() {
        return callbacks;
    }

    public static void refreshLocation() {
        LocationHelper.requestLocation(null);
    }

    public static void requestLocation(final LocationCallback onLocationListener) {
        if (onLocationListener != null) {
            // A null listener only triggers a refresh. Adding the same listener twice makes it
            // fire twice.
            callbacks.add(onLocationListener);
        }
        service = LocationServiceProvider.getLocationService();
        service.requestLocation(serviceListener);
    }

    /**
     * 获取本地定位字符串
     */
    public static String getLocationText() {
        // Requires both coarse and fine permission and returns province followed by city.
        // getLocationString requires only coarse permission and returns the entity's full toString
        // form.
        if (!permission.PermissionManager.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                || !permission.PermissionManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return "请检查定位权限";
        }
        refreshLocation();
        if (LocationHelper.getLastLocation() == null) {
            // Before any result arrives, the text saved by an earlier successful fix is used if it
            // is not blank.
            String value = PrefStore.getAppString("location");
            if (InputValidator.isNotBlank(value)) return value;
            return "无法获取地址";
        } else if (LocationHelper.getLastLocation().locationOk) {
            return LocationHelper.getLastLocation().province + LocationHelper.getLastLocation().city;
        } else {
            return "无法获取地址";
        }
    }

    /**
     * 获取本地定位字符串
     */
    public static String getLocationString() {
        // Without coarse permission an empty string is returned and no refresh is requested.
        if (!permission.PermissionManager.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "";
        }
        refreshLocation();
        if (LocationHelper.getLastLocation() == null) {
            String value = PrefStore.getAppString("location");
            if (InputValidator.isNotBlank(value)) return value;
            return "无法获取地址";
        } else if (LocationHelper.getLastLocation().locationOk) {
            return LocationHelper.getLastLocation().toString();
        } else {
            return "无法获取地址";
        }
    }

    /**
     * Lets a caller withdraw its callback before delivery; once delivered, the callback is already
     * gone from the queue.
     */
    public static void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 获取当前位置
     */
    public static BaseLocationService.LocationEntity getCurrentLocation() {
        return lastLocation;
    }
}
