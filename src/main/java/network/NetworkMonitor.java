package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Tells a listener when the default network comes and goes. The callbacks arrive on a
 * ConnectivityManager thread.
 */
public class NetworkMonitor {

    public interface Listener {
        void onNetworkChanged(boolean isConnected);
    }

    public static void register(Context context, final Listener listener) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                listener.onNetworkChanged(true);
            }

            @Override
            public void onLost(Network network) {
                listener.onNetworkChanged(false);
            }
        });
    }
}
