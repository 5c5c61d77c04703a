package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.renralio.voicebook.app.RenraLioApplication;

/**
 * Tells a callback whether the current network is Wi-Fi (false when there is none).
 */
public class NetworkChecker {

    public interface WifiCallback {
        void onResult(boolean isWifi);
    }

    public static void checkWifi(WifiCallback callback) {
        ConnectivityManager manager = (ConnectivityManager) RenraLioApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null
                : manager.getNetworkCapabilities(manager.getActiveNetwork());
        callback.onResult(capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
    }
}
