package com.example.android.networkconnect;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnSuccessListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;
import java.util.Set;

public class MainActivity extends FragmentActivity implements DownloadCallback {

    private ConnectivityManager connMgr;
    private FusedLocationProviderClient fusedLocationClient;
    private Context mContext;
    private Network mMobileNetwork;

    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragRelayGpComm;
    private EditText mSSIDTextView;              // For the active Wi-Fi network.
    private WifiManager wifiManager;

    private Button mQr30mph;
    private Button mQr28mph;
    private Button mQr26mph;
    private Button mQr24mph;
    private Button mQr22mph;
    private Button mQr20mph;
    private Button mQr18mph;
    private Button mQr16mph;

    private LinearLayout mainview;
    private LinearLayout secondview;
    private Spinner mThirdRecentFiles;
    private Spinner mMainCameraType;

    private String fileUrlBase = "http://10.5.5.9:8080/videos/DCIM/";
    private String fileUrlExt = "113GOPRO/GL012561.LRV";
    public File mediaStorageDirExt = null;
    public File mediaStorageDirExtFile = null;
    public File[] mediaStorageDirA = null;

    boolean checkServer = true;
    boolean postLog = false;
    boolean updateWiFi = false;
    boolean clearLog = false;
    boolean verboseLog = false;

    private String[][] cameraInfo;
    private String cameraType;
    private String cameraName;
    private String cameraCode;

    // For Logging.
    String lake;

    // Sets certain info variables connected with a defined camera.
    public boolean setCamera(int camIndex) {
        // Check that the index is within the camera list.
        if (camIndex < cameraInfo.length) {
            // The cameraInfo row holds the camera name, the camera type and, at index 3, the camera code.
            cameraType = cameraInfo[camIndex][1];
            cameraName = cameraInfo[camIndex][0];
            cameraCode = cameraInfo[camIndex][3];
            setSpinnerToValue(mMainCameraType, cameraType);
            return true;
        } else {
            return false;
        }
    }

    public boolean isCameraConnected() {
        // Compare the active wifi to the hard coded camera ssids.
        // If camera ssid is a match, return true. Else return false.
        boolean cameraIsConnected = false;
        String activeWiFi = getMySSID();
        // WifiInfo.getSSID returns a name that decodes as UTF-8 wrapped in double quotes, so each
        // match includes the quote marks. The index passed to setCamera picks a cameraInfo row, so
        // these branches must stay in the same order as the rows.
        if (activeWiFi.equals("\"GrcMax01\"")) {
            updateWiFi = false;
            cameraIsConnected = true;
            setCamera(0);
        } else if (activeWiFi.equals("\"Grc1HERO10\"")) {
            updateWiFi = false;
            cameraIsConnected = true;
            setCamera(1);
        } else if (activeWiFi.equals("\"Alex HERO8 Black\"")) {
            updateWiFi = false;
            cameraIsConnected = true;
            setCamera(2);
        } else if (activeWiFi.equals("\"JordanHERO10\"")) {
            updateWiFi = false;
            cameraIsConnected = true;
            setCamera(3);
        } else if (activeWiFi.equals("\"Sam1HERO8\"")) {
            updateWiFi = false;
            cameraIsConnected = true;
            setCamera(4);
        } else if (activeWiFi.equals("\"Sam2HERO8\"")) {
            updateWiFi = false;
            cameraIsConnected = true;
            setCamera(5);
        } else if (activeWiFi.equals("\"CSR00001\"")) {
            updateWiFi = false;
            cameraIsConnected = true;
            setCamera(6);
        } else if (activeWiFi.equals("\"SHORT001\"")) {
            updateWiFi = false;
            cameraIsConnected = true;
            setCamera(7);
        } else if (activeWiFi.equals("\"SHORT002\"")) {
            updateWiFi = false;
            cameraIsConnected = true;
            setCamera(8);
        } else if (activeWiFi.equals("\"SHORT003\"")) {
            updateWiFi = false;
            cameraIsConnected = true;
            setCamera(9);
        } else if (activeWiFi.equals("<unknown ssid>") || activeWiFi.equals("\"<unknown ssid>\"")) {
            // Camera is not connected.
            cameraIsConnected = false;
        } else {
            // updateWiFi is set only when some other named network is active, and every camera
            // match clears it.
            updateWiFi = true;
            // Camera is not connected and some other wireless network is active.
        }
        return cameraIsConnected;
    }

    public void getGps() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without a location permission there is nothing to do.
            return;
        }

        // Passing null means no cancellation token. Binding the listener to this activity removes
        // it when the activity stops, so a late result is dropped.
        fusedLocationClient.getCurrentLocation(100, null).addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // The location can be null.
                if (location != null) {
                    // The extras bundle may be null, which ends the callback after the coordinates
                    // have been logged.
                    logIntroText(location.getLatitude() + " " + location.getLongitude());
                    Bundle extra = location.getExtras();
                    if (extra == null) {
                        return;
                    }
                    Set<String> key = extra.keySet();

                    String lh = "";
                    for (String s : key) {
                        lh += s + extra.get(s);
                    }
                }
            }
        });
    }

    /**
     * Every button is reset first, so at most one is green. If activeButton is not one of the
     * eight, all eight end up light gray.
     */
    public void setActiveQrButton(Button activeButton) {
        mQr30mph.setBackgroundColor(Color.LTGRAY);
        mQr28mph.setBackgroundColor(Color.LTGRAY);
        mQr26mph.setBackgroundColor(Color.LTGRAY);
        mQr24mph.setBackgroundColor(Color.LTGRAY);
        mQr22mph.setBackgroundColor(Color.LTGRAY);
        mQr20mph.setBackgroundColor(Color.LTGRAY);
        mQr18mph.setBackgroundColor(Color.LTGRAY);
        mQr16mph.setBackgroundColor(Color.LTGRAY);
        activeButton.setBackgroundColor(Color.GREEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.post_file:
                // Send the logfile directly to the people.
                mNetFragPostFile.postLog = true;
                // This must run before actOnFragment, because it sets the log file, its name and
                // postLog on the fragment.
                manageStorage("logLocation", null);
                mNetFragPostFile.location = lake;
                // cameraCode stays null until a setCamera call has succeeded.
                mNetFragPostFile.camera = cameraCode;
                actOnFragment("PostFile");
                return true;

            case R.id.load_file:
                actOnFragment("LoadFile", fileUrlBase, fileUrlExt);
                return true;

            case R.id.load_pic:
                actOnFragment("LoadPic");
                return true;

            case R.id.check_recent:
                actOnFragment("CheckRecent");
                return true;

            case R.id.check_ifLoaded:
                actOnFragment("CheckIfPosted");
                return true;

            case R.id.relay_command:
                mNetFragRelayGpComm.mDoContinue = false;
                actOnFragment("Relay");
                return true;

            case R.id.fetch_actionS:
                actOnFragment("Server");
                return true;

            case R.id.fetch_actionP:
                actOnFragment("GoProFiles");
                return true;

            case R.id.fetch_actionPS:
                actOnFragment("GoProSettings");
                return true;

            case R.id.server_loop:
                // Toggle the server check.
                checkServer = !checkServer;
                return true;

            case R.id.main_view:
                // Both layouts are held as fields, so switching reuses the same views and keeps
                // what they show.
                setContentView(mainview);
                return true;

            case R.id.second_view:
                setContentView(secondview);
                return true;

            default:
                // Returning false lets the framework continue its normal handling of the item.
                return false;
        }
    }

    public String getMySSID() {
        String ssid = "";
        // Besides returning the name, this updates the SSID field and its color. When no
        // connection info is available it returns an empty string, and the field is left
        // untouched.
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            ssid = info.getSSID();
            mSSIDTextView.setText(ssid);
            if (info.getSSID().equals("<unknown ssid>")) {
                mSSIDTextView.setBackgroundColor(Color.RED);
            } else {
                mSSIDTextView.setBackgroundColor(Color.GREEN);
            }
        }
        return ssid;
    }

    /**
     * The action is chosen by the command string. Unknown commands, and storage that is not
     * mounted, return an empty string. "logLocation" and "CheckSize" return their own values
     * instead of messageMedia.
     */
    public String manageStorage(String command, String filePathName) {
        String messageMedia = "";
        // Gives you standard directories.
        if (Environment.getExternalStorageState().equals(

                Environment.MEDIA_MOUNTED)) {

            if (command.equals("create")) {
                // Every path below depends on a second storage volume through getSD_Root and entry
                // 1 of getExternalFilesDirs.
                File mediaStorageDirExt2a = new File(getSD_Root().getAbsolutePath(), "DCIM/MySkiTool");

                File[] mediaStorageDirA = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
                File mediaStorageDirExtFileE = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool");

                logIntroText("\nMake" + mediaStorageDirExt2a.getAbsolutePath());

                // mkdir creates only the last level, so DCIM must already exist on the volume.
                // When the folder is created, no test file is written; that only happens on a
                // later call that finds the folder present.
                if (!mediaStorageDirExt2a.exists()) {
                    logIntroText("\nMake" + mediaStorageDirExt2a.getAbsolutePath() + " Success? " + mediaStorageDirExt2a.mkdir());
                } else {
                    try {
                        mediaStorageDirExtFile = new File(mediaStorageDirExt2a.getAbsolutePath(), "test-10-30-22.TXT");

                        logIntroText("\nTry to write: " + mediaStorageDirExtFile.getAbsolutePath());
                        // Opening the stream replaces any existing content of the test file.
                        FileOutputStream fileOut = new FileOutputStream(mediaStorageDirExtFile);
                        fileOut.write("This is a test".getBytes());

                        fileOut.close();
                    } catch (IOException e) {
                        messageMedia += " Some sort of exception";
                        logIntroText("\nSome sort of exception creating folder");
                    }
                }

            } else if (command.equals("display")) {
                try {

                    File[] mediaStorageDirA = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);

                    File mediaStorageDirRoot = new File("/storage/emulated/0/");
                    File mediaStorageDirDowns = new File("/storage/emulated/0/Download/");
                    File test1 = new File("/storage/emulated/0/Android/data/com.example.android.networkconnect/files/MySkiTool/");

                    File test2 = new File("/storage/emulated/0/MySkiTool/");
                    File test3 = new File("/storage/emulated/0/MySkiTool/" + "testNew1.txt");
                    File test4 = new File("/storage/emulated/0/Android/data/com.example.android.networkconnect/files/MySkiTool/Taylor1!H10100GOPROGL012488.MP4");

                    File test5 = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012486.MP4");
                    File test6 = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012487.MP4");
                    File test7 = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012488.MP4");
                    File test8 = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012489.MP4");

                    File test9 = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/");
                    File mediaStorageDirTop = test9;
                    // A denied read permission triggers a request but does not stop the listing
                    // below. The answer arrives later with request code 666.
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        logIntroText("\nNO READ_EXTERNAL_STORAGE PERMISSION");
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 666);
                    } else {
                        logIntroText("\nHAVE READ PERMISSION " + checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) + "IS NOT" + PackageManager.PERMISSION_DENIED);
                    }
                    // Logs every name in the folder while filtering for MP4 files.
                    mediaStorageDirTop.listFiles(new FilenameFilter() {

                        @Override
                        public boolean accept(File dir, String name) {
                            logIntroText("\n" + name);
                            int pos = name.indexOf(".");
                            return pos != -1 && name.substring(pos).equals(".MP4");
                        }
                    });

                    File test9a = new File(mContext.getExternalCacheDir(), "");
                    File test9b = new File(mContext.getExternalFilesDir(null), "");

                    File test9c = new File("/storage/emulated/0/MySkiTool/");
                    File test9d = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "");

                    File[] mediaStorageDirA2 = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
                    File test9g = new File("/storage/emulated/");
                    File test9g2 = new File(mediaStorageDirA2[1].getParent());
                    File test9g2A = new File(test9g2.getParent());
                    File test9g2B = new File(test9g2A.getParent());
                    File test9g2C = new File(test9g2B.getParent());
                    File test9g4 = mediaStorageDirA2[0];
                    File test9g5 = mediaStorageDirA2[1];

                    File test9g6 = new File("/storage/emulated/0/DCIM/Camera");
                    File mediaStorageDirDown = new File(mediaStorageDirA[0].getAbsolutePath(), "");
                    File mediaStorageDirTop2 = new File(mediaStorageDirA[1].getAbsolutePath(), "");

                    // Folder on the SD card that holds the videos.
                    File mediaStorageDirExt2a = new File(getSD_Root().getAbsolutePath(), "DCIM/MySkiTool");

                    // listFiles returns null when the folder is missing or unreadable. The length
                    // read below then throws, the catch logs it, and the spinner keeps its old
                    // adapter.
                    File[] listOfFiles = mediaStorageDirExt2a.listFiles(new FilenameFilter() {

                        public boolean accept(File f, String name) {
                            // The extension is everything from the first dot, so "a.b.MP4" gives
                            // ".b.MP4" and is rejected. The match is case sensitive, so ".mp4" is
                            // rejected too.
                            int pos = name.indexOf(".");
                            return pos != -1 && name.substring(pos).equals(".MP4");
                        }

                    });

                    // Every slot starts as "Blank", so a file skipped below still leaves a
                    // printable entry for the adapter.
                    String[] namesn = new String[listOfFiles.length];
                    // Create a value is the user it not using the spinner to populate/filter the database
                    for (int indexer = 0; indexer < namesn.length; indexer++) {
                        namesn[indexer] = "Blank";
                    }

                    int indexer = 0;

                    for (File tempFile : listOfFiles) {

                        // A file removed between listing and this check is skipped, and its slot
                        // keeps "Blank" at the end of the array.
                        if (tempFile.exists() && indexer < namesn.length) {
                            if (verboseLog) {
                                logIntroText("\n" + tempFile.getName() + " Space: " + tempFile.length());
                            }
                            namesn[indexer] = tempFile.getName();
                            indexer++;
                        }
                    }

                    ArrayAdapter<String> listAdapter1 = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_dropdown_item,
                            namesn);

                    mThirdRecentFiles.setAdapter(listAdapter1);

                } catch (Exception ex) {
                    messageMedia += " Some sort of exception " + ex;
                    logIntroText("\nDisplay Exception: " + ex);
                }

            } else if (command.equals("loadRecentFiles")) {
                File mediaStorageDirExt1 = new File(getSD_Root().getAbsolutePath(), "DCIM/MySkiTool");
                // This branch has no try, so a null listing (missing folder) throws out of
                // manageStorage to the caller.
                File[] listOfFiles = mediaStorageDirExt1.listFiles();
                String[] namesn = new String[listOfFiles.length];
                logIntroText("\nLength of files in folder: " + listOfFiles.length);

                int indexer = 0;
                // 1000 * 60 * 60 * 24 = 86,400,000 ms. This fits in int arithmetic before it
                // widens to long.
                long oneDay = 1000 * 60 * 60 * 24;
                long now = new Date().getTime();
                // Only files changed within the last 24 hours are collected.
                long nowTime = now - oneDay;
                for (File tempFile : listOfFiles) {
                    if (verboseLog) {
                        logIntroText("\n" + tempFile.getName() + " Space: " + tempFile.length());
                    }

                    // The comparison is strict, so a file modified exactly 24 hours ago is left
                    // out.
                    if (tempFile.lastModified() > nowTime) {
                        if (indexer < namesn.length) {
                            namesn[indexer] = tempFile.getName();
                            indexer++;
                        }

                    }
                }

            } else if (command.equals("exists")) {
                mediaStorageDirExtFile = new File(filePathName);
                if (mediaStorageDirExtFile.exists()) {
                    messageMedia = "exists";
                } else {
                    messageMedia = "notExists";
                }

            } else if (command.equals("logLocation")) {
                // mediaStorageDirExt starts null and must be set before this command runs. The log
                // path is <dir>/Log/LogFile.TXT.
                File fileForLog = new File(mediaStorageDirExt.getAbsolutePath() + "/Log/LogFile.TXT");
                mNetFragPostFile.fileLOG = fileForLog;
                mNetFragPostFile.postLog = true;
                mNetFragPostFile.fileNameLog = "LogFile.TXT";
                // This returns the path directly instead of messageMedia.
                return fileForLog.getAbsolutePath();

            } else if (command.equals("clearLog")) {
                clearLog();
            } else if (command.equals("deleteSelected")) {

            } else if (command.equals("CheckSize")) {
                // Return a message indicating the file exists or not.
                File msgSent = new File(mediaStorageDirExt.getAbsolutePath() + "/" + filePathName);
                if (msgSent.exists()) {
                    // The limit is 50,000,000 bytes (about 47.7 MiB). A file of exactly that size
                    // or larger reports "BigFile".
                    if (msgSent.length() < 50000000) {
                        return "OkFile";
                    } else {
                        return "BigFile";
                    }
                } else {
                    return "NoFile";
                }
            } else if (command.equals("PublicSave")) {
                ContentResolver mContentResolver = getApplicationContext().getContentResolver();
                String mMode = "r"; //w is to write
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, "C:" + "media");
                Uri mCursor = mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values);

                ParcelFileDescriptor mParcelFileDescriptor;

                try {
                    mParcelFileDescriptor = mContentResolver.openFileDescriptor(mCursor, mMode);
                    if (mParcelFileDescriptor != null){
                        mParcelFileDescriptor.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            logIntroText("\nMedia not mounted");
        }

        return messageMedia;
    } // End manage storage.

    public File getSD_Root() {
        // Walk up four levels from the app folder on the second storage volume.
        File[] rootFolder = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
        File mediaStorageDirExtFile1 = new File(rootFolder[1].getParent());
        File mediaStorageDirExtFile2 = new File(mediaStorageDirExtFile1.getParent());
        File mediaStorageDirExtFile3 = new File(mediaStorageDirExtFile2.getParent());
        File mediaStorageDirExtFile4 = new File(mediaStorageDirExtFile3.getParent());

        return mediaStorageDirExtFile4;
    }

    /**
     * This logs the tree up to three levels below the given folder. Second-level folders named
     * "Camera" are not expanded. Each listFiles call reads the directory again.
     */
    public void parseFolder(File mediaStorageDirExtZ, String pre) {
        logIntroText("\n=>" + pre + mediaStorageDirExtZ.getAbsolutePath() + " folder: " + mediaStorageDirExtZ.getName());
        if (mediaStorageDirExtZ.exists()) {
            logIntroText("\n" + pre + "-Exists: " + mediaStorageDirExtZ.getName());
            if (mediaStorageDirExtZ.listFiles() != null) {
                logIntroText("\n" + pre + "-Length: " + mediaStorageDirExtZ.listFiles().length);
                for (File fi : mediaStorageDirExtZ.listFiles()) {
                    logIntroText(" \nContains: " + fi.getName() + (fi.listFiles() != null ? " (With NoFiles:" + fi.listFiles().length + ")" : " No Files"));
                    if (fi.listFiles() != null) {
                        for (File fi2 : fi.listFiles()) {
                            logIntroText("\n   Nested1 Contains: " + fi2.getName() + (fi2.listFiles() != null ? " (With NoFiles:" + fi2.listFiles().length + ")" : " No Files"));
                            if (fi2.listFiles() != null && !fi2.getName().equals("Camera")) {
                                for (File fi3 : fi2.listFiles()) {
                                    logIntroText("\n     Nested2 Contains: " + fi3.getName() + (fi3.listFiles() != null ? " (With NoFiles:" + fi3.listFiles().length + ")" : " No Files"));
                                    File[] testW = fi3.listFiles();
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    public static void setAutoOrientationEnabled(Context context, boolean enabled) {
        // Writing system settings needs the write-settings permission. Without it the platform
        // throws a SecurityException. 1 turns auto-rotation on and 0 locks the orientation.
        Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    public void setNetPref(String val) {
    }

    public void getTheActiveNetwork() {
        Network activeNetwork = connMgr.getActiveNetwork();
        // With no active network the capabilities come back null. The guards below then leave both
        // flags false, and "Not Connected" is logged.
        NetworkCapabilities nc = connMgr.getNetworkCapabilities(activeNetwork);
        boolean isConnectedMobile = false;
        boolean isConnectedWifi = false;

        // Indicates this network uses a Cellular transport.
        isConnectedMobile = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Indicates this network uses a Wi-Fi transport.
        isConnectedWifi = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

        String activeNwType = "Not Connected";
        // A network reporting both transports is checked first, so it is not logged as only one of
        // them.
        if ((isConnectedMobile) && (isConnectedWifi)) {
            activeNwType = "Mobile and Wifi";
        } else if (isConnectedMobile) {
            activeNwType = "Mobile_Data";
        } else if (isConnectedWifi) {
            activeNwType = "WiFi";
        }

        logIntroText("\nNetwork Info: (Get active Network)" + activeNwType);
    }

    public void serverCallMobile() {
        // There is no null guard here. mMobileNetwork must be set and still known to the
        // ConnectivityManager, or hasTransport throws.
        NetworkCapabilities nc = connMgr.getNetworkCapabilities(mMobileNetwork);
        boolean isConnectedMobile = false;
        boolean isConnectedWifi = false;

        // Indicates this network uses a Cellular transport.
        isConnectedMobile = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Indicates this network uses a Wi-Fi transport.
        isConnectedWifi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

        String mobNetType = "Not Connected";
        if ((isConnectedMobile) && (isConnectedWifi)) {
            mobNetType = "Mobile and Wifi";
        } else if (isConnectedMobile) {
            mobNetType = "Mobile_Data";
        } else if (isConnectedWifi) {
            mobNetType = "WiFi";
        }

        logIntroText("\nNetwork Info: (On Available Callback)" + mobNetType);

    }
}
