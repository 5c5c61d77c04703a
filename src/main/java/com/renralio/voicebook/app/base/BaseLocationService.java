/*
 * Contract for a location provider: requestLocation reports through LocationCallback, either
 * onLocated with a LocationEntity or onFailed with an error code and message.
 */
package com.renralio.voicebook.app.base;

/**
 * 定位Service 基类
 */
abstract public interface BaseLocationService {

    /**
     * @param locationCallback 定位结果回调
     */
    void requestLocation(LocationCallback locationCallback);

    /**
     * 定位监听回调接口
     */
    interface LocationCallback {
        /**
         * @param location 位置信息
         */
        void onLocated(LocationEntity location);

        /**
         * @param errorCode 错误码
         * @param error     错误信息
         */
        void onFailed(int errorCode, String error);
    }

    class LocationEntity {
        public String province;
        public String city;
        public String district;
        public String address;
        public boolean locationOk = false;

        /**
         * 返回字符串化的地址信息
         */
        @Override
        public String toString() {
            // Fields are joined without separators, and a null field appears as "null". When
            // locationOk is false, only province is returned.
            if (locationOk) {
                return new StringBuilder().append(province).append(city).append(district).append(address).toString();
            } else {
                return new StringBuilder().append(province).append("").toString();
            }
        }
    }

}
