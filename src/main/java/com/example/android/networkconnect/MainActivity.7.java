package com.example.android.networkconnect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import androidx.fragment.app.FragmentActivity;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds one NetworkFragment per request type. Each one is started from a transport-specific
 * network callback, chosen by the name stored in wifiDataFrag or mobileDataFrag.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {
    // Network fragments: one per request type.
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragLoadFile;
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragGetGpMedia;
    private NetworkFragment mNetFragRelayGpComm;

    private ConnectivityManager connMgr;
    // For only CELLULAR:
    private NetworkRequest mMobileRequest;
    private Network mMobileNetwork;
    private ConnectivityManager.NetworkCallback mMobileNetworkCallback;
    /**
     * Field name of the mobile fragment to start on the next mobile onAvailable. An empty string
     * means none.
     */
    private String mobileDataFrag="";
    // For only WIFI_TRANSPORT:
    private NetworkRequest mWiFiRequest;
    private Network mWifiNetwork;
    private ConnectivityManager.NetworkCallback mWifiNetworkCallback;
    /**
     * Field name of the WiFi fragment to start on the next WiFi onAvailable. An empty string means
     * none.
     */
    private String wifiDataFrag="";
    // For the default network:
    private ConnectivityManager.NetworkCallback mDefaultNetworkCallback;

    // Last response text read by sendToServer
    private String mReturnText="";

    // Keep track of whether a download is running.
    boolean mDownloading = false;

    private String TAG;


    // Create and initialise the network comm objects
    public void initNetworkObjects() {
        // get the connectivity manager object:
        if (connMgr==null)
        {
            // Every object in this method is created only while null, so calling the method again
            // changes nothing and registers nothing twice.
            connMgr =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        // Create request for use for Network Callbacks
            if (mWiFiRequest == null) {
                NetworkRequest.Builder wifiNwBuilder = new NetworkRequest.Builder();
                wifiNwBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                // Matches any network that has WiFi transport; no other capability is required.
                mWiFiRequest = wifiNwBuilder.build();
        }
        if (mMobileRequest==null)
        {
            NetworkRequest.Builder mobileNwBuilder  = new NetworkRequest.Builder();
            // Matches any network that has cellular transport; no other capability is required.
            mobileNwBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            mMobileRequest = mobileNwBuilder.build();
        }

        // Define Callbacks and register
        // Init Callbacks for use in network-requests (& registered/bound via Request)
        if (mWifiNetworkCallback==null)
        {
            logIntroText("\nInit WiFi NetworkCallback:");
            mWifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // called when a WiFi Network matches the Transport Type of our NetworkRequest
                    try {
                        logIntroText("\nIn WiFi network (onAvailable) Callback, for: " + wifiDataFrag);
                        // save in case needed
                        mWifiNetwork=network;
                        // Dispatch is keyed on the field name stored in wifiDataFrag, so the
                        // caller must set it to the exact name before calling setToWiFiData. An
                        // empty or unmatched value starts nothing and is only logged.
                        if (wifiDataFrag.equals("mNetFragRelayGpComm"))
                        {
                            // mDownloading is set to true before startDownload. A second
                            // onAvailable that arrives while this fragment is still running is
                            // logged as "Not triggered" and leaves the fragment alone.
                            if (!mNetFragRelayGpComm.mDownloading) {
                                mNetFragRelayGpComm.mNetwork=mWifiNetwork;
                                // These are set before startDownload so that the fragment sees
                                // them when the download begins.
                                mNetFragRelayGpComm.returnType = "StringWifi";
                                mNetFragRelayGpComm.downloadLocation = "Relay";
                                // status monitored by MainActivity
                                mNetFragRelayGpComm.mDownloading = true;
                                logFile("\nTrigger Relay Fragment");
                                // The selector is cleared before startDownload. A later
                                // onAvailable for the same request then falls through to "No
                                // match" instead of starting the fragment twice, and it stays
                                // cleared even if startDownload throws.
                                wifiDataFrag="";
                                mNetFragRelayGpComm.startDownload();
                            } else
                                logFile("Not triggered: " + wifiDataFrag);
                        }
                        else if (wifiDataFrag.equals("mNetFragGetGpMedia"))
                        {
                            // This branch and the two after it set no returnType or
                            // downloadLocation. The fragment keeps whatever values it already
                            // holds.
                            if (!mNetFragGetGpMedia.mDownloading) {
                                mNetFragGetGpMedia.mNetwork=mWifiNetwork;

                                // status monitored by MainActivity
                                mNetFragGetGpMedia.mDownloading = true;

                                logFile("\nTrigger CheckRecent Fragment");
                                wifiDataFrag="";
                                mNetFragGetGpMedia.startDownload();
                            } else
                                logFile( "Not triggered: " + wifiDataFrag);
                        }
                        else if (wifiDataFrag.equals("mNetFragGetGpStatus"))
                        {
                            if (!mNetFragGetGpStatus.mDownloading) {
                                mNetFragGetGpStatus.mNetwork=mWifiNetwork;

                                // status monitored by MainActivity
                                mNetFragGetGpStatus.mDownloading = true;

                                logFile("\nTrigger GoProSettings Fragment");
                                wifiDataFrag="";
                                mNetFragGetGpStatus.startDownload();
                            } else
                                logFile("Not triggered: " + wifiDataFrag);
                        }
                        else if (wifiDataFrag.equals("mNetFragLoadFile"))
                        {
                            if (!mNetFragLoadFile.mDownloading) {
                                mNetFragLoadFile.mNetwork=mWifiNetwork;
                                 mNetFragLoadFile.mDownloading = true;
                                logFile("\nTrigger LoadFile Fragment");
                                wifiDataFrag="";
                                mNetFragLoadFile.startDownload();
                            } else
                                logFile("Not triggered: " + wifiDataFrag);
                        } else
                            logFile("\nNo match for wifiDataFrag: " + wifiDataFrag);
                    }
                    catch (NullPointerException npe)
                    {
                        npe.printStackTrace();
                    } catch (IOException e) {
                        logFile("network connection:");
                        e.printStackTrace();
                    }
                }
                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    // called when we're about to lose a network, typically because there are no outstanding requests left for it.
                    try {
                        logIntroText("\nIn WiFi network (onLosing) Callback:"  + maxMsToLive);
                        // Keeps the Network reported most recently by any callback, including
                        // losing and lost ones.
                        mWifiNetwork=network;
                    }
                    catch (NullPointerException npe)
                    {
                        npe.printStackTrace();
                    }
                }
                @Override
                public void onLost(Network network) {
                    // called when a network disconnects or otherwise no longer satisfies this request or callback
                    try {
                        logIntroText("\nIn WiFi network (onLost) Callback:");
                        mWifiNetwork=network;
                    }
                    catch (NullPointerException npe)
                    {
                        npe.printStackTrace();
                    }
                }
            };
        }
        if (mMobileNetworkCallback==null) {
            logIntroText("\nInit Mobile NetworkCallback:");
            mMobileNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // called when a CELLULAR Network
                    // matches the Transport Type of our NetworkRequest
                    try {
                        // save in case needed
                        mMobileNetwork=network;
                        // Mobile counterpart of the WiFi dispatch: mobileDataFrag must hold the
                        // exact field name before setToMobileData is called, and it is cleared
                        // once the matching fragment is triggered.
                        if (mobileDataFrag.equals("mNetFragGetServer"))
                        {
                            if (!mNetFragGetServer.mDownloading) {
                                mNetFragGetServer.mNetwork=mMobileNetwork;
                                mNetFragGetServer.returnType = "StringMobile";
                                mNetFragGetServer.downloadLocation = "Server";
                                // status monitored by MainActivity
                                mNetFragGetServer.mDownloading = true;
                                logFile("\nTrigger Server Fragment");
                                mobileDataFrag="";
                                mNetFragGetServer.startDownload();
                            } else
                                logFile("Not triggered: " + mobileDataFrag);
                        }
                        else if (mobileDataFrag.equals("mNetFragPostFile"))
                        {
                            if (!mNetFragPostFile.mDownloading) {
                                mNetFragPostFile.mNetwork=mMobileNetwork;
                                mNetFragPostFile.returnType = "PostResponseFileMobile";
                                mNetFragPostFile.downloadLocation = "PostFile";

                                // status monitored by MainActivity
                                mNetFragPostFile.mDownloading = true;

                                logFile("\nTrigger PostFile Fragment");
                                mobileDataFrag="";
                                mNetFragPostFile.startDownload();
                            } else
                                logFile( "Not triggered: " + mobileDataFrag);
                        }
                        else if (mobileDataFrag.equals("mNetFragFilePostedCheck"))
                        {
                            if (!mNetFragFilePostedCheck.mDownloading) {
                                mNetFragFilePostedCheck.mNetwork=mMobileNetwork;
                                mNetFragFilePostedCheck.returnType = "StringMobile";
                                mNetFragFilePostedCheck.downloadLocation = "CheckIfPosted";

                                // status monitored by MainActivity
                                mNetFragFilePostedCheck.mDownloading = true;

                                logFile("\nTrigger CheckIfPosted Fragment");
                                mobileDataFrag="";
                                mNetFragFilePostedCheck.startDownload();
                            } else
                                logFile( "Not triggered: " + mobileDataFrag);
                        }
                        else if (mobileDataFrag.equals("mNetFragLoadPic"))
                        {
                            if (!mNetFragLoadPic.mDownloading) {
                                mNetFragLoadPic.mNetwork=mMobileNetwork;
                                mNetFragLoadPic.returnType = "BitmapMobile";
                                mNetFragLoadPic.downloadLocation= "LoadPic";

                                // status monitored by MainActivity
                                mNetFragLoadPic.mDownloading = true;

                                logFile("\nTrigger LoadPic Fragment");
                                mobileDataFrag = "";
                                mNetFragLoadPic.startDownload();
                            } else
                            logFile( "MobileData Not triggered: " + mobileDataFrag);
                        } else
                            {logFile("\nNo match for mobileDataFrag: " + mobileDataFrag);
                                // Unlike the WiFi side, an unmatched mobile selector also calls
                                // flowStops.
                                flowStops("At 'No match for mobileDataFrag:' check in mMobileNetworkCallback (noview)");
                            }
                    }
                    catch (NullPointerException npe)
                    {
                        logIntroText("\n Error in mMobileNetwork Callback:"+npe);
                        npe.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        logIntroText("\n Error in mMobileNetwork Callback:" + e);
                        e.printStackTrace();
                    }
                }
                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    // called when we're about to lose a network, typically because there are no outstanding requests left for it.
                    try {
                        logIntroText("\nIn Mobile_Data network (onLosing) Callback:" + maxMsToLive);
                        mMobileNetwork=network;
                    }
                    catch (NullPointerException npe)
                    {
                        npe.printStackTrace();
                    }
                }
                @Override
                public void onLost(Network network) {
                    // called when a network disconnects or otherwise no longer satisfies this request or callback
                    try {
                        logIntroText("\nIn Mobile_Data network (onLost) Callback:");
                        mMobileNetwork=network;
                    }
                    catch (NullPointerException npe)
                    {
                        npe.printStackTrace();
                    }
                }
            };
        }
        if (mDefaultNetworkCallback==null) {
            logIntroText("\nInit Default NetworkCallback:");
            //Register the default network callback with the connectivity manager, so that
            //it receives a onAvailable() callback when the system has joined the default network.
            mDefaultNetworkCallback = new ConnectivityManager.NetworkCallback(
            ) {
                @Override
                public void onAvailable (Network network){
                    try {
                        // Network callbacks run off the main thread, so the log call is posted to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                logIntroText("\nIn Default network (onAvailable) Callback: " + getMySSID());
                            }
                        });
                        //bind to default network
                        connMgr.bindProcessToNetwork(network);
                    }
                    catch (NullPointerException npe)
                    {
                        npe.printStackTrace();
                    }
                }
                @Override
                public void onLosing (Network network,int maxMsToLive){
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                logIntroText("\nIn Default network (onLosing) Callback:");
                            }
                        });
                    }
                    catch (NullPointerException npe)
                    {
                        npe.printStackTrace();
                    }
                }
                @Override
                public void onLost (Network network){
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                logIntroText("\nIn Default network (onLost) Callback:");
                            }
                        });
                    }
                    catch (NullPointerException npe)
                    {
                        npe.printStackTrace();
                    }
                }
            };
            // Only the default callback is registered here, and the null guard keeps it to a
            // single registration. The transport callbacks are registered later through
            // requestNetwork in setToMobileData and setToWiFiData.
            connMgr.registerDefaultNetworkCallback(mDefaultNetworkCallback);

        }
    }

    // Given a string representation of a URL, sets up a connection on the given
    // network and gets an input stream.
    public void sendToServer(Network theNw, String theUrl) {
        InputStream is = null;
        // Only read the first 20000 characters of the retrieved
        // web page content.
        int len = 20000;
        try {
            URL url = new URL(theUrl);
            // Opening through theNw sends the request over that network and not over the process
            // default.
            HttpURLConnection conn = (HttpURLConnection) theNw.openConnection(url);
            conn.setRequestMethod("GET");
            conn.connect();
            // if we get this far, we're connected though server could still fail
            int response = conn.getResponseCode();
            is = conn.getInputStream();
            // Convert the InputStream into a string
            if (is != null)
            { mReturnText= readStream(is, len);
                // mReturnText changes only on success. After any exception it keeps the text from
                // the previous call.
                logFile(mReturnText);
            }
        }
        catch (Exception ae) {
            // Every failure, including a malformed URL or an HTTP error status, ends up here and
            // is only logged.
            logIntroText("Caught Connection Exception:" + TAG + ae.toString());
        }
    }

    // Re-requests the mobile network; its callback then starts the fragment
    // named in mobileDataFrag.
    public void setToMobileData()
    {
        // A NetworkCallback can be registered only once, so it is unregistered before being
        // requested again. On the first call it is not yet registered; the exception that follows
        // is caught and only logged.
        if (mMobileNetworkCallback != null) {

            try {
                connMgr.unregisterNetworkCallback(mMobileNetworkCallback);
            }
            catch (Exception ex)
            {
                logIntroText("\nException while unregistering mMobileNetworkCallback: " + ex);
            }
            // mMobileNetwork is set only by the callback, so it is still null before the first
            // onAvailable and this branch is taken. The request below is made either way.
            if (mMobileNetwork != null && mMobileRequest!=null) {
                logIntroText("\nMobile Network: " + mMobileNetwork.toString() +
                        " Requested For: " + mobileDataFrag + " Request: " + mMobileRequest + " Requested For: " + mobileDataFrag);
            } else {
                logIntroText("\n mMobileNetwork or mMobileRequest is null");
                flowStops("There is no Mobile Network");
            }
            try {
                // This request causes onAvailable to fire once a cellular network matches, and
                // that starts the fragment named in mobileDataFrag.
                connMgr.requestNetwork(mMobileRequest, mMobileNetworkCallback);
            }
            catch (Exception ex)
            {
                logIntroText("\nException while requesting mMobileNetworkCallback: " + ex);
            }
        }
        else
            logIntroText("\nmMobileNetworkCallback is null");
    }

    // Re-requests the WiFi network; its callback then starts the fragment
    // named in wifiDataFrag.
    public void setToWiFiData()
    {
        // Same unregister-then-request sequence as setToMobileData, but a missing network is only
        // logged here, with no flowStops.
        if (mWifiNetworkCallback != null) {
            try {
                connMgr.unregisterNetworkCallback(mWifiNetworkCallback);
            }
            catch (Exception ex)
            {
                logIntroText("Exception: while unregistering mWiFiNetworkCallback:" + ex);
            }
            if (mWifiNetwork!=null) {
                logIntroText("\nRequest WiFi Network: " + wifiDataFrag + " Request: " + mWifiNetwork.toString());
            }
            try {
                // onAvailable will start the fragment named in wifiDataFrag once a WiFi network
                // matches.
                connMgr.requestNetwork(mWiFiRequest, mWifiNetworkCallback);
            }
            catch (Exception ex)
            {
                logIntroText("Exception: while requesting WiFi Network:" + ex);
            }
        }
        else
            logIntroText("\nmWifiNetworkCallback is null");
    }

    // Reads at most maxReadSize characters of the stream as UTF-8 text.
    private String readStream(InputStream stream, int maxReadSize)
            throws IOException {
        Reader reader = null;
        reader = new InputStreamReader(stream, "UTF-8");
        char[] rawBuffer = new char[maxReadSize];
        int readSize;
        int totalSize = 0;
        // read may return fewer characters than asked for, so the loop keeps filling the buffer at
        // offset totalSize. It stops at maxReadSize or at end of stream. For example, with
        // maxReadSize 20000, reads of 8192, 8192 and 3616 reach 20000 and the rest of the stream
        // is left unread.
        while (totalSize < maxReadSize
                && (readSize = reader.read(rawBuffer, totalSize, rawBuffer.length - totalSize)) != -1) {
            totalSize += readSize;
        }

        // Don't overrun the buffer if the stream is longer than the max read
        // size
        if (totalSize != -1) {
            totalSize = Math.min(totalSize, maxReadSize);
            // The result holds only the characters actually read, never more than maxReadSize. An
            // empty stream gives an empty string.
            return new String(rawBuffer, 0, totalSize);
        }

        return null;
    }

    // Shortcut for actOnFragment with no base or extra URL
    public void actOnFragment (String extraInfo) {
        // Passes null for both the base URL and the extra URL.
        actOnFragment(extraInfo, null, null);
    }
}
