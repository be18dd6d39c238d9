package com.example.android.networkconnect;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

/** The phone's networks for the tests: a Wi-Fi and a mobile network that answer the app's requests. */
public class PhoneNetwork {
    static final int WIFI = 1;
    static final int MOBILE = 2;

    /** A Network opens its connections with the host's own HTTP stack (and so through the proxy setting). */
    @Implements(Network.class)
    public static class HostNetwork extends ShadowNetwork {
        @Implementation
        protected URLConnection openConnection(URL url) throws IOException {
            return url.openConnection();
        }
    }

    /** requestNetwork is answered as a phone does: onAvailable with a network of the asked transport. */
    @Implements(ConnectivityManager.class)
    public static class Answering extends ShadowConnectivityManager {
        @Implementation
        protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
            super.requestNetwork(request, callback);
            Network network = ShadowNetwork.newInstance(request.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? MOBILE : WIFI);
            new Handler(Looper.getMainLooper()).post(() -> callback.onAvailable(network));
        }
    }
}
