package com.example.android.networkconnect;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity driving a polling loop that runs once per delay milliseconds on the main thread. Each
 * tick repaints the toggle buttons from their flags, then may start a camera or server flow, a
 * record request or a storage check.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {
    private NetworkFragment mNetFragRelayGpComm;
    private NetworkFragment mNetFragGetServer;

    private Button mCheckServer;
    private Button mCheckServer2;
    private Button mForceWifi;
    private Button mLoadRecent;
    private Button mInitMedia;
    private Button mServerConnect;
    private Button mUpdateWiFi;
    private Button mTrickMode;
    private Button mFlowActive;
    private Button mCameraOff;
    private Button m2ndLoopInterval;
    private Button mPostLog;
    private Button mScanBT;
    private Button mSetRecentDays;
    private Button mSetFileSize;
    private Button m2ndLogDetail;
    private Button m2ndCameraGps;
    private Button mDisplayFolder;
    private Button mClearLog;
    private Button mCreateFolder;
    private Button mFuture3;

    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    private String serverUrlBase = "https://media-relay.example/skistream?NodeJS=NodeJS&phone=0";

    private String mVersionSet = "08-22-23:10:00pm";//code version
    /**
     * The Handler is created when the activity is constructed, so posted runnables run on the main
     * thread and may touch views directly.
     */
    Handler handler = new Handler();
    // polling loop interval in milliseconds
    int delay = 1000;
    Runnable runnable;

    //setup version of flow
    boolean newSplitFlow = false;
    boolean originalFlow = true;

    boolean powerOffCamera = false;
    boolean restartOnTargetLoop = false;
    boolean checkServer = true; // this is a setting to turn on or off
    boolean postMobile = false;
    boolean forceWifi = false;
    boolean trickMode = false;
    boolean postLog = false;
    boolean loadRecent = false;
    boolean initMedia = false;
    boolean serverConnect = true;
    boolean updateWiFi = false;
    boolean flowActive = false;
    boolean clearLog = false;
    boolean recordingStatus = false;
    boolean phoneGpsOn = true;
    int recordingStatusTrueCount = 0;
    int recordingStatusFalseCount = 0;
    boolean synchronizedRecord = true;
    boolean processRecordOn = false;
    boolean processRecordOff = false;
    String recordMessage = "";

    boolean verboseLog = false;
    /**
     * Seconds between flow restarts. A tick only checks for a value of exactly 12 and puts it back
     * to 3.
     */
    int loopInterval = 3;
    int loopCounter = 0;
    int loopRestartTarget = 0;
    int batLevel = 100;
    int recentDays;
    int fileSize;
    private TextView mStatusText;
    private TextView mIntroText;
    float batTemp;
    String lake;
    String boatPos;
    private String scanList;

    public File mediaStorageDirExt = null;
    public File mediaStorageDirExtFile = null;
    public File[] mediaStorageDirA = null;

    Intent intent;
    BatteryManager bm;

    private LinearLayout mainview;
    private LinearLayout secondview;
    private LinearLayout thirdview;
    private WifiManager wifiManager;

    private EditText mSecondGpsLocOther;
    private EditText mLoopCounter;
    private LocationManager mLocationManager;
    private final LocationListener mGpslistener;


    @Override
    protected void onResume() {
        // wifi manager
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiTest();

        // Location manager, get signal
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mSecondGpsLocOther.setBackgroundColor(Color.YELLOW);  // Second GPS
        }
        // The update request is skipped only when neither fine nor coarse location permission is
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, String.format("%s", "No Permission") + ", " + String.format("%s", "For GPS") + " " + String.format("%s", "Location"), Toast.LENGTH_SHORT).show();
            // Second GPS
            mSecondGpsLocOther.setBackgroundColor(Color.YELLOW);
        } else {
            // Asks for GPS fixes at most every 2000 ms and only after at least 1 metre of
            // movement.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, mGpslistener);
        }

        batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // A null receiver registers nothing and only returns the last sticky battery broadcast.
        // batTemp on later ticks is read from this snapshot, which is replaced only on the next
        // onResume.
        intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // The Runnable is stored in the field in the same expression, so run() can repost itself
        // and onPause can remove it.
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {

                // Rescheduling before doing any work keeps ticks about one delay apart, however
                // long the rest of the tick takes.
                handler.postDelayed(runnable, delay);

                // Both check-server buttons show the same checkServer flag, one on each view.
                if (checkServer) {
                    mCheckServer.setText("C-GoPro-On");
                    mCheckServer.setBackgroundColor(Color.GREEN);
                    mainview.invalidate();
                } else {
                    mCheckServer.setText("C-GoPro-Off");
                    mCheckServer.setBackgroundColor(Color.RED);
                    mainview.invalidate();
                }
                if (checkServer) {
                    mCheckServer2.setText("C-GoPro-On");
                    mCheckServer2.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mCheckServer2.setText("C-GoPro-Off");
                    mCheckServer2.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
                if (loadRecent) {
                    mLoadRecent.setText("LoadRecent-On");
                    mLoadRecent.setBackgroundColor(Color.GREEN);
                    secondview.invalidate();
                } else {
                    mLoadRecent.setText("LoadRecent-Off");
                    mLoadRecent.setBackgroundColor(Color.RED);
                    secondview.invalidate();
                }
                if (forceWifi) {
                    mForceWifi.setText("F-WifiOn");
                    mForceWifi.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mForceWifi.setText("F-WifiOff");
                    mForceWifi.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
                if (initMedia) {
                    mInitMedia.setText("InitMedia-On");
                    mInitMedia.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mInitMedia.setText("InitMedia-Off");
                    mInitMedia.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
                if (serverConnect) {
                    mServerConnect.setText("S-Connect-On");
                    mServerConnect.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mServerConnect.setText("S-Connect-Off");
                    mServerConnect.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
                if (updateWiFi) {
                    mUpdateWiFi.setText("UpdateWiFi-On");
                    mUpdateWiFi.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mUpdateWiFi.setText("UpdateWiFi-Off");
                    mUpdateWiFi.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
                if (trickMode) {
                    mTrickMode.setText("TRICK-ON");
                    mTrickMode.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mTrickMode.setText("TRICK-OFF");
                    mTrickMode.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
                if (postMobile) {
                    mFuture3.setText("POSTMOBILE-ON");
                    mFuture3.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mFuture3.setText("POSTMOBILE-OFF");
                    mFuture3.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
                if (postLog) {
                    mPostLog.setBackgroundColor(Color.GREEN);
                } else {
                    mPostLog.setBackgroundColor(Color.RED);
                }

                if (flowActive) {
                    mFlowActive.setBackgroundColor(Color.GREEN);  // fixing button color
                } else {
                    mFlowActive.setBackgroundColor(Color.RED);  // fixing button color
                }

                if (phoneGpsOn) {
                    m2ndCameraGps.setBackgroundColor(Color.GREEN);  // fixing button color
                } else {
                    m2ndCameraGps.setBackgroundColor(Color.RED);  // fixing button color
                }

                // Cycling settings wrap when they reach an exact value: the interval goes 12 → 3,
                // days 11 → 1, size 1100 → 500. A value that steps over its trigger is never
                // wrapped.
                if (loopInterval == 12) {
                    loopInterval = 3;
                }
                m2ndLoopInterval.setText("Loop-" + loopInterval + "sec");

                if (recentDays == 11) {
                    recentDays = 1;
                }
                mSetRecentDays.setText("Days-" + recentDays);

                if (fileSize == 1100) {
                    fileSize = 500;
                }
                mSetFileSize.setText("Size-" + fileSize + "M");

                if (verboseLog) {
                    m2ndLogDetail.setText("Verbose-Log");
                } else {
                    m2ndLogDetail.setText("Min-Log");
                }

                if (clearLog) {
                    mClearLog.setBackgroundColor(Color.LTGRAY);
                }

                mDisplayFolder.setBackgroundColor(Color.LTGRAY);
                mCreateFolder.setBackgroundColor(Color.LTGRAY);
                mScanBT.setBackgroundColor(Color.LTGRAY);

                secondview.invalidate();

                // Reboots as soon as the tick counter reaches or passes the target, but only while
                // restartOnTargetLoop is set.
                if (restartOnTargetLoop) {
                    if (loopCounter >= loopRestartTarget) {
                        reboot();
                    }
                }

                // One-shot request: the flag and the button colour are reset on this tick even
                // when no camera is connected and nothing is sent.
                if (powerOffCamera) {
                    if (isCameraConnected()) {
                        relayCommand = "http://10.5.5.9/gp/gpControl/command/system/sleep";
                        updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                        mNetFragRelayGpComm.mDoContinue = false;  // stop the relay fragment from continuing after this command
                        logFile("\n Camera Off, call Relay");
                        actOnFragment("Relay");  // call relay to shutdown camera
                    }
                    mCameraOff.setBackgroundColor(Color.LTGRAY);
                    powerOffCamera = false;
                }

                // Work done only between flows: refresh battery data, load the recent list once,
                // and handle pending record requests.
                if (flowActive == false) {//bat level catpure
                    batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 285 becomes 28.5. A
                    // missing extra gives 0.0.
                    batTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0F;
                    logIntroText("\n" + "Restart" + ", count: " + loopCounter + "/" + loopInterval + " v:" + mVersionSet
                            + " bat:" + batLevel + "% temp:" + batTemp + "C");
                    if (loadRecent) {
                        // Needs at least two storage roots in mediaStorageDirA; index 1 is used.
                        File root3 = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool");
                        processGoProRecentPhoneList(root3);
                        // Cleared after one pass, so the recent list is loaded once per request.
                        loadRecent = false;
                    }

                    if (synchronizedRecord) {
                        if (processRecordOff) {
                            processRecordRequest("RecordOff", recordMessage);
                            // re-align the counter with the loop interval
                            if (loopCounter % loopInterval == 1) {
                                loopCounter--;
                            } else if (loopCounter % loopInterval == 2) {
                                loopCounter++;
                            }
                            logIntroText("\n" + "RecordOff Action, counter as: " + loopCounter + " , interval: " + loopInterval);
                        } else if (processRecordOn) {
                            // In trick mode, RecordOn is held back until the counter is more than
                            // 20 ticks past the last tick that saw recording on. With a 1000 ms
                            // delay that is about 20 seconds.
                            if (trickMode && (loopCounter <= recordingStatusTrueCount + 20)) {
                                logIntroText("\n" + "Want to processRecordOn but TrickMode, and loopCounter not +20 " + loopCounter + "," + recordingStatusTrueCount);
                            } else {
                                processRecordRequest("RecordOn", recordMessage);
                                // re-align the counter with the loop interval
                                if (loopCounter % loopInterval == 1) {
                                    loopCounter--;
                                } else if (loopCounter % loopInterval == 2) {
                                    loopCounter++;
                                }
                                logIntroText("\n" + "RecordOn Action, counter as: " + loopCounter + " , interval: " + loopInterval);
                            }
                        }
                    }

                } //flowActive == false

                if (initMedia == false) {
                    // A flow starts only on ticks where the counter is a multiple of loopInterval,
                    // no flow is already running, and both originalFlow and checkServer are set.
                    if (originalFlow && (flowActive == false) && checkServer && (loopCounter % loopInterval) == 0) {

                        logIntroText(" LC: " + loopCounter + " Flow Restart");
                        //use loopCounter to perform action every loopInterval times through loop
                        flowActive = true;
                        String activeSSID = getMySSID();
                        mIntroText.setText("");

                        if (verboseLog) {
                            logIntroText("\n" + "Restarted Flow: " + loopCounter + " " + activeSSID);
                        }

                        // might be on different wifi, check here
                        if (isCameraConnected()) {
                            actOnFragment("GoProSettings");
                        } else {
                            logIntroText("\n" + "GoPro is not connected: " + activeSSID + "\n" + "VersionSet: " + mVersionSet + " count: " + loopCounter);
                            // This check is nested inside the loopInterval check, so the server is
                            // contacted only on multiples of both 3 and loopInterval. With
                            // interval 4 that is every 12 ticks.
                            if (loopCounter % 3 == 0) {
                                // NO Camera Connected,  Update Server
                                logIntroText("\n" + "Notify Server: " + activeSSID);
                                // strip returned ssid of quotes
                                String cleanSSID = getMySSID();
                                if ((cleanSSID != null) && (!cleanSSID.equals(""))) {
                                    // Drops the first and last character, which turns "\"home\""
                                    // into home. The SSID must be at least two characters long.
                                    cleanSSID = cleanSSID.substring(1, (cleanSSID.length() - 1));
                                    updateFragmentUrl(mNetFragGetServer, serverUrlBase, "&WiFi=" + cleanSSID + "&Lake=" + lake + "&BoatPos=" + boatPos);
                                    logIntroText("\n" + "Check Server(WiFi): ");
                                    actOnFragment("Server");
                                } else if (postMobile) {
                                    logIntroText("\n" + "Check Server(Mobile): ");
                                    actOnFragment("Server");
                                } else {
                                    flowActive = false;
                                    logIntroText("\n" + "No Clean SSID: " + loopCounter + " No postMobile");
                                }
                            } else {
                                logIntroText("\n" + "No GroPro, flow off");
                                flowActive = false;
                            }
                        }

                    } else if (newSplitFlow && (flowActive == false) && checkServer) {
                        int x = loopCounter % loopInterval;
                    }
                }

                // While initMedia stays set, every tick rewrites the test file and lists the
                // external folder into the status text.
                if (initMedia == true) {
                    String messageMedia0 = "Blank";
                    String messageMedia1 = "Blank";

                    boolean successMedia0 = false;
                    boolean successMedia1 = false;

                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        mStatusText.setText("Root Directory: " + Environment.getRootDirectory().getAbsolutePath().toString() + "\n"
                                + "mediaStorageDirA[1].getAbsolutePath(): " + mediaStorageDirA[1].getAbsolutePath() + "\n"
                                + "mediaStorageDirA[0].getAbsolutePath(): " + mediaStorageDirA[0].getAbsolutePath() + "\n"
                                + "External Storage State: " + Environment.getExternalStorageState().toString() + "\n"
                                + "Data Directory: " + Environment.getDataDirectory().getAbsolutePath().toString() + "\n"
                                + "Data File Directory: " + Environment.getExternalStoragePublicDirectory("File").getName() + "\n"
                                + "ExtFolderPath: " + mediaStorageDirExt.getAbsolutePath().toString() + " Space: " + getApplicationContext().getExternalFilesDir(null).getUsableSpace() + "\n"
                                + "messageMedia0: " + messageMedia0 + " Media0exists: " + successMedia0 + "\n"
                                + "ExtFolderPath: " + mediaStorageDirExt.getAbsolutePath().toString() + " Space: " + mediaStorageDirExt.getUsableSpace() + "\n"
                                + "MessageMedia1: " + messageMedia1 + " Media1exists: " + successMedia1 + "\n"
                                + "Directory Exists? " + mediaStorageDirExt.exists()
                        );

                        if (!mediaStorageDirExt.exists()) {  // if there is no images directory on SDCard
                            // mkdir creates only the last path element, so the parent directory
                            // must already exist.
                            mediaStorageDirExt.mkdir();
                            mStatusText.setText(mStatusText.getText() + "Tried to make the external directory");
                        }
                        FileOutputStream fOut = null;
                        try {
                            mStatusText.setText(mStatusText.getText() + "\nTry to save a file to: " + mediaStorageDirExtFile.getAbsolutePath());
                            fOut = new FileOutputStream(mediaStorageDirExtFile);
                            fOut.write("This is a test".getBytes());
                            fOut.close();

                            File f = null;
                            File[] paths;
                            paths = mediaStorageDirExt.listFiles();
                            mStatusText.setText(mStatusText.getText() + "\n" + "Length of files in folder: " + paths.length);
                            for (File path : paths) {
                                f = path;
                                mStatusText.setText(mStatusText.getText() + "\n" + f.getName());
                            }
                        } catch (IOException e) {
                            mStatusText.setText(mStatusText.getText() + "Issue creating SD card / internal files/directory");
                        }
                    }

                } //End of InitMedia if statement

                // clear scanned list
                scanList = "";

                // Incremented after all checks: the flow and record logic above see the value
                // before the increment.
                loopCounter++;
                mLoopCounter.setText("" + loopCounter);

                // Records the tick number of the latest tick with recording on or off. The
                // trick-mode hold on RecordOn is measured from recordingStatusTrueCount.
                if (recordingStatus == true) {
                    recordingStatusTrueCount = loopCounter;
                } else {
                    recordingStatusFalseCount = loopCounter;
                }

            }
        }, delay);

        super.onResume();
    }  //end of onResume

    //onPause behavior
    @Override
    protected void onPause()
    {
        super.onPause();
        // onResume always posts a new runnable. Removing this one here keeps a second loop from
        // running in parallel after the activity resumes.
        handler.removeCallbacks(runnable);
    }

}  // main activity class end bracket
