/*
 * Checks whether a Bluetooth audio route exists, and starts or stops the Bluetooth SCO audio link
 * through AudioManager. startScoIfAvailable runs a chain of early-return checks before calling
 * startBluetoothSco: an adapter is present and enabled, the audio service is present, off-call SCO
 * is supported, SCO is not already on, and an SCO device is found. isBluetoothScoDeviceAvailable
 * lists audio devices on API 23 and above; on older versions it asks each bonded device through
 * reflection whether it is connected. stopBluetoothSco stops the link only when it reports on, and
 * no state is kept between calls.
 */
package com.renralio.voicebook.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public class BluetoothAudioHelper {
    @SuppressLint("PrivateApi")
    public static boolean isBluetoothHeadsetConnected() {
        for (BluetoothDevice bluetoothDevice : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            try {
                Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                isConnectedMethod.setAccessible(true);
                if ((Boolean) isConnectedMethod.invoke(bluetoothDevice, (Object[]) null)) {
                    return true;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * On API 23 and above, any device of type SCO among all inputs and outputs counts. Below that,
     * any connected bonded device counts, whatever profile it uses.
     */
    public static boolean isBluetoothScoDeviceAvailable(AudioManager audioManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            if (deviceInfos == null) {
                return false;
            }
            for (AudioDeviceInfo deviceInfo : deviceInfos) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
            return false;
        } else {
            return isBluetoothHeadsetConnected();
        }
    }

    public static void startScoIfAvailable(@NonNull Context context) {
        // 获取默认蓝牙适配器
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // no bluetooth support
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // bluetooth not enabled
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // Without off-call SCO support the user gets a toast and nothing is started.
        if (!audioManager.isBluetoothScoAvailableOffCall()) {
            ToastUtils.postShortToast("系统不支持蓝牙录音");
            return;
        }
        // Skipping when SCO is already on avoids sending a second start request.
        if (audioManager.isBluetoothScoOn()) {
            //已经打开了
            return;
        }
        if (!isBluetoothScoDeviceAvailable(audioManager)) {
            // bluetooth headset not connected
            return;
        }
        // A NullPointerException from the start call is printed and not passed on to the caller.
        try {
            audioManager.startBluetoothSco();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void stopBluetoothSco(@NonNull Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            // 没有获取到系统服务Audio_Service
            return;
        }
        // A stop is only sent while SCO reports on.
        if (!audioManager.isBluetoothScoOn()) {
            // 没有打开蓝牙录音
            return;
        }
        audioManager.stopBluetoothSco();
    }
}
