package com.example.android.networkconnect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends FragmentActivity implements DownloadCallback {
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragLoadFile;
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragPostPic;
    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragRelayGpComm;
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragGetGpFiles;
    private NetworkFragment mNetFragGetGpMedia;

    private Button mServer;
    private Spinner mThirdRecentFiles;
    private EditText mThirdRecentFile;
    private TextView mStatusText;
    private TextView mIntroText;

    private LinearLayout mainview;

    /**
     * These hold the name of the fragment waiting on a network switch.
     */
    private String mobileDataFrag = "";
    private String wifiDataFrag = "";
    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    /**
     * Queued relay commands. An empty string means none is pending.
     */
    private String relayCommandServer = "";
    private String relayCommandRecordOn = "";
    private String relayCommandRecordOff = "";

    public File mediaStorageDirExt = null;
    boolean checkServer = true;
    boolean forceWifi = false;

    boolean postLog = false;
    boolean updateWiFi = false;

    boolean recordingStatus = false;
    boolean verboseLog = false;

    int loopCounter = 0;
    int serverBusyCount = 0;
    boolean serverJustBusy = false;

    /**
     * 400 rows of 25 columns. A row counts as used only while column 0 is non-null, and the rows
     * must be filled from index 0 with no gaps.
     */
    String[][] recentFiles = new String[400][25];

    /**
     * location picks the fragment. A request is started only when that fragment is not already
     * downloading; otherwise the flow stops with a status message. url1 and url2 are read only by
     * CheckIfPosted and LoadFile. Any other location does nothing.
     */
    public void actOnFragment(String location, String url1, String url2){
        //Start the request for the given location
        switch(location) {
            case "PostFile":
                //Launch file posting to server
                if (!mNetFragPostFile.mDownloading) {
                    //Launch File Post
                    mNetFragPostFile.returnType = "PostResponseFile";
                    mNetFragPostFile.downloadLocation = "PostFile";
                    mNetFragPostFile.returnMessage = "Reset: ";
                    mobileDataFrag = "mNetFragPostFile";

                    mNetFragPostFile.fileNameLog = "LogFile.TXT";
                    mNetFragPostFile.fileLOG = new File(manageStorage("logLocation", ""));
                    mNetFragPostFile.postLog = postLog;


                    if(!updateWiFi){
                        mNetFragPostFile.returnType = "PostResponseFileMobile";
                        logIntroText("\nAct: PostFile (Mobile)");
                        setToMobileData();
                    } else {
                        mNetFragPostFile.mDownloading = true;
                        logIntroText("\nAct: PostFile (WiFi)");
                        mNetFragPostFile.startDownload();
                    }
                } else {
                    mStatusText.setText("PostFile Fragment Busy");
                    flowStops("At PostFile request but fragment is busy");
                }
                break;
            case "PostPic":
                //Launch picture posting to server
                if (!mNetFragPostPic.mDownloading) {
                    mNetFragPostPic.returnType = "PostResponse";
                    mNetFragPostPic.downloadLocation = "PostPic";
                    mNetFragPostPic.returnMessage = "Reset: ";
                    mobileDataFrag = "mNetFragPostPic";
                    //Launch the Picture Post
                    mNetFragPostPic.mDownloading = true;
                    mNetFragPostPic.startDownload();
                } else {
                    mStatusText.setText("PostPic Fragment Busy");
                    flowStops("At PostPic request but fragment is busy");
                }
                break;
            case "CheckIfPosted":
                //Check if a file has been posted to the server
                if (!mNetFragFilePostedCheck.mDownloading) {
                    //Check Server
                    if (url1 != null || url2 != null) {
                        if (url1 == null) {
                            url1 = mNetFragFilePostedCheck.baseUrl;
                        }
                        if (url2 == null) {
                            url2 = mNetFragFilePostedCheck.extUrl;
                        }
                        updateFragmentUrl(mNetFragFilePostedCheck, url1, url2);
                    }
                    mNetFragFilePostedCheck.returnType = "String";
                    mNetFragFilePostedCheck.downloadLocation = "CheckIfPosted";
                    mNetFragFilePostedCheck.returnMessage = "Reset: ";
                    mobileDataFrag = "mNetFragFilePostedCheck";

                    // On the mobile path mDownloading is left unset here and the returnType gets a
                    // "Mobile" suffix. mobileDataFrag names the fragment this request belongs to.
                    if (!updateWiFi) {
                        //Use Mobile data for server call
                        logIntroText("\nCalling SetToMobile for CheckIfPosted");
                        mNetFragFilePostedCheck.returnType = "StringMobile";
                        logIntroText("\nAct: CheckIfPosted (Mobile)");
                        setToMobileData();
                    } else {
                        //Run call over WiFi
                        logIntroText("\nChecking over WiFi for CheckIfPosted");
                        mNetFragFilePostedCheck.mDownloading = true;
                        logIntroText("\nAct: CheckIfPosted (WiFi)");
                        mNetFragFilePostedCheck.startDownload();
                    }
                } else {
                    mStatusText.setText("CheckIfPosted Fragment Busy");
                    flowStops("At CheckIfPosted request but fragment is busy");
                }
                break;
            case "LoadFile":
                //Download a file
                if (!mNetFragLoadFile.mDownloading) {
                    //Update the URL if one is given
                    if (url1 != null || url2 != null) {
                        if (url1 == null) {
                            url1 = mNetFragLoadFile.baseUrl;
                        }
                        if (url2 == null) {
                            url2 = mNetFragLoadFile.extUrl;
                        }
                        updateFragmentUrl(mNetFragLoadFile, url1, url2);
                    }
                    mNetFragLoadFile.returnType = "file";
                    mNetFragLoadFile.downloadLocation = "LoadFile";
                    mNetFragLoadFile.returnMessage = "Reset: ";

                    // forceWifi switches to WiFi first and records the fragment in wifiDataFrag.
                    // Otherwise the download starts at once on the current network.
                    if(forceWifi){
                        wifiDataFrag = "mNetFragLoadFile";
                        mNetFragLoadFile.returnType = "fileWifi";
                        setToWiFiData();
                    } else {
                        //Launch over WiFi
                        mNetFragLoadFile.mDownloading = true;
                        logIntroText("\nAct: LoadFile (WiFi)");
                        mNetFragLoadFile.startDownload();
                    }
                } else {
                    mStatusText.setText("LoadFile Fragment Busy");
                    flowStops("At LodFile request but fragment is busy");
                }
                break;
            case "Server":
                if (!mNetFragGetServer.mDownloading) {
                    //Check Server
                    serverBusyCount = 0;
                    serverJustBusy = false;
                    mNetFragGetServer.returnType = "String";
                    mNetFragGetServer.downloadLocation = "Server";
                    mNetFragGetServer.returnMessage = "Reset: ";
                    mobileDataFrag = "mNetFragGetServer";

                    if (!updateWiFi) {
                        //Use Mobile data for server call
                        mNetFragGetServer.returnType = "StringMobile";
                        logIntroText("\nAct: Server (Mobile)");
                        setToMobileData();
                    } else {
                        //Run call over WiFi
                        mNetFragGetServer.mDownloading = true;
                        logIntroText("\nAct: Server (WiFi)");
                        mNetFragGetServer.startDownload();
                    }
                } else {
                    mStatusText.setText("Server Fragment Busy, at loopCounter: " + loopCounter + " BusyCount: " + serverBusyCount + " Busy Flag: " + serverJustBusy);
                    // The busy count starts over only on the first busy hit since the last
                    // successful launch; later busy hits keep counting toward the restart.
                    if(!serverJustBusy){
                        serverBusyCount = 0;
                        serverJustBusy = true;
                    }

                    //Restart the app once the server fragment has stayed busy too long
                    int maxBusyCount = 30;
                    // After maxBusyCount busy requests in a row, the stuck flag is cleared and the
                    // app is relaunched, so a request that never returns cannot stall the server
                    // loop for good.
                    if (serverBusyCount >= maxBusyCount){
                        mNetFragGetServer.mDownloading = false;
                        serverJustBusy = false;
                        flowStops("REBOOT: Flow stopped at server fragment is busy, reset mNetFragGetServer.mDownloading to: " + mNetFragGetServer.mDownloading);
                        reboot();
                    } else {
                        flowStops("Flow stopped at server fragment is busy: " + serverBusyCount++);
                        serverBusyCount++;
                    }
                }
                break;
            case "LoadPic":
                if (!mNetFragLoadPic.mDownloading) {
                    mStatusText.setText("Was: " + mNetFragLoadPic.returnMessage + "Act on LoadPic");
                    //Update the Fragment settings
                    mNetFragLoadPic.returnType = "Bitmap";
                    mNetFragLoadPic.downloadLocation = "LoadPic";
                    mNetFragLoadPic.returnMessage = "Reset: ";

                    if (!updateWiFi) {
                        //Launch Mobile call and re-update settings
                        mNetFragPostFile.returnType = "LoadPicMobile";
                        mobileDataFrag = "mNetFragLoadPic";
                        logIntroText("\nAct: LoadPic (Mobile)");
                        setToMobileData();
                    } else {
                        //Load the Picture
                        mNetFragLoadPic.mDownloading = true;
                        logIntroText("\nAct: LoadPic (WiFi)");
                        mNetFragLoadPic.startDownload();
                    }
                } else {
                    mStatusText.setText("LoadPic Fragment Busy");
                    flowStops("At LoadPic request but fragment is busy");
                }
                break;
            case "GoProSettings":
                //Get GoPro Settings
                if (!mNetFragGetGpStatus.mDownloading) {
                    //Get GoPro Status
                    mNetFragGetGpStatus.baseUrl = "http://10.5.5.9/gp/gpControl/status";
                    // The status URL is fixed, so the ext part is always cleared.
                    updateFragmentUrl(mNetFragGetGpStatus, mNetFragGetGpStatus.baseUrl, "");
                    mNetFragGetGpStatus.returnType = "String";
                    mNetFragGetGpStatus.downloadLocation = "GoProSettings";
                    mNetFragGetGpStatus.returnMessage = "Reset: ";

                    if(forceWifi){
                        wifiDataFrag = "mNetFragGetGpStatus";
                        mNetFragGetGpStatus.returnType = "StringWifi";
                        setToWiFiData();
                    } else {
                        //Load the GoPro Status info
                        mNetFragGetGpStatus.mDownloading = true;
                        logIntroText("\nAct: GoProSettings (WiFi)");
                        mNetFragGetGpStatus.startDownload();
                    }
                } else {
                    mStatusText.setText("GoProSettings Fragment Busy");
                    flowStops("At GoProSettings request but fragment is busy");
                }
                break;
            case "Relay":
                //Relay a command to the GoPro
                if (!mNetFragRelayGpComm.mDownloading) {
                    mNetFragRelayGpComm.returnType = "String";
                    mNetFragRelayGpComm.downloadLocation = "Relay";
                    mNetFragRelayGpComm.returnMessage = "Reset: ";

                    if(forceWifi){
                        wifiDataFrag = "mNetFragRelayGpComm";
                        mNetFragRelayGpComm.returnType = "StringWifi";
                        setToWiFiData();
                    } else {
                        //Launch the GoPro Command Relay
                        mNetFragRelayGpComm.mDownloading = true;
                        logIntroText("\nAct: Relay (WiFi)");
                        mNetFragRelayGpComm.startDownload();
                    }
                } else {
                    mStatusText.setText("Relay Fragment Busy");
                    flowStops("At Relay request but fragment is busy");
                }
                break;
            case "GoProFiles":
                //Get GoPro Files
                if (!mNetFragGetGpFiles.mDownloading) {

                    //Load the GoPro Files info
                    mNetFragGetGpFiles.returnType = "String";
                    mNetFragGetGpFiles.downloadLocation = "GoProFiles";
                    mNetFragGetGpFiles.returnMessage = "Reset: ";
                    mNetFragGetGpFiles.mDownloading = true;
                    mNetFragGetGpFiles.startDownload();
                }
                break;
            case "CheckRecent":
                //Check the most recent media, unless recording
                if(!recordingStatus) {
                    if (!mNetFragGetGpMedia.mDownloading) {
                        mNetFragGetGpMedia.returnType = "String";
                        mNetFragGetGpMedia.downloadLocation = "CheckRecent";
                        mNetFragGetGpMedia.returnMessage = "Reset:";

                        if(forceWifi){
                            wifiDataFrag = "mNetFragGetGpMedia";
                            mNetFragGetGpMedia.returnType = "StringWifi";
                            setToWiFiData();
                        } else {
                            //Run call over WiFi
                            mNetFragGetGpMedia.mDownloading = true;
                            logIntroText("\nAct: CheckRecent (WiFi)");
                            mNetFragGetGpMedia.startDownload();

                        }

                    } else {
                        mStatusText.setText("CheckRecent Fragment Busy");
                        flowStops("At CheckRecent request but fragment is busy");
                    }
                }
                else {
                    flowStops("At CheckRecent request but recording in progress");
                }
                break;
        }
    }

    /**
     * mediaStorageDirExt starts as null and must be set before this is called. The result always
     * ends in "/", so "/a/b" becomes "/a/b/".
     */
    public String getExternalMySkiToolPath(){
        String folderPath = mediaStorageDirExt.getPath()+"/";
        return folderPath;
    }

    /**
     * The server button colour follows checkServer: green when on, red when off. The invalidate
     * call makes the layout redraw.
     */
    public void setCameraType(String text) {
        if (checkServer) {
            mServer.setBackgroundColor(Color.GREEN);
        } else {
            mServer.setBackgroundColor(Color.RED);
        }
        mainview.invalidate();
    }

    /**
     * Matching ignores case and stops at the first hit. With no match, the current selection stays
     * as it is.
     */
    public void setSpinnerToValue(Spinner s, String value) {
        int index = 0;
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                index = i;
                s.setSelection(index);
                if(verboseLog) {
                    logIntroText("\nSet spinner to: " + value);
                }
                break; // terminate loop
            }
        }
    }

    /**
     * The list ends at the first row whose column 0 is null. With 0 rows, or all 400 rows filled,
     * numberFiles ends below 1 and the spinner is left unchanged.
     */
    public void setRecentFilesSpinner(){
        //Loop through only populated data and create a String array with values
        int i;
        int numberFiles = -1;

        for(i=0; i<recentFiles.length; i++ ){
            String currentLetter = recentFiles[i][0];
            if(currentLetter == null) {
                numberFiles = i;
                break;
            }
        }

        String[] recentFilesForSpinner;
        if (numberFiles >= 1) {
            recentFilesForSpinner = new String[numberFiles];
            for (i = 0; i < recentFilesForSpinner.length; i++) {
                // Each label is column 0, then "GL", then column 1 from its third character on.
                // For example, "X" and "AB1234" give "XGL1234". Column 1 must have at least two
                // characters, or substring throws.
                recentFilesForSpinner[i] = (recentFiles[i][0] + "GL" + recentFiles[i][1].substring(2));
            }

            ArrayAdapter<String> myAdapterPoss = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, recentFilesForSpinner);
            mThirdRecentFiles.setAdapter(myAdapterPoss);
            // The text field shows the last populated row, which is the same label as the
            // spinner's final entry.
            mThirdRecentFile.setText(recentFiles[numberFiles-1][0] + "GL" + recentFiles[numberFiles-1][1].substring(2));
        }

    }

    /**
     * New text goes above the old, so the view shows the newest entry first. Inputs containing
     * "noview" go only to the log file.
     */
    public void logIntroText(String input) {
        String log = mIntroText.getText().toString();
        if(!input.contains("noview")) {
            mIntroText.setText(input + log);
        }

        // If formatting fails, the line is still logged, with an empty timestamp. A normal stamp
        // looks like "2000-01-31 13:05:09.042".
        String currentDateTime = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            currentDateTime = dateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        logFile("\n" + currentDateTime + ": " + input);
    }

    /**
     * Returns true when another command is queued. It sets relayCommand to that command and
     * mDoContinue on the relay fragment. An empty string means nothing is queued. If mType matches
     * none of the three types, nothing is cleared before the queue is checked.
     */
    public boolean moreToRelay(){
        //Clear the command just relayed, then send queued commands.  Relay Order: (1) RecordOn, (2) RecordOff, and (3) Server
        if(mNetFragRelayGpComm.mType.equals("serverRelay")) {
            relayCommandServer = "";
        } else if (mNetFragRelayGpComm.mType.equals("recordOn")){
            relayCommandRecordOn = "";
        } else if (mNetFragRelayGpComm.mType.equals("recordOff")){
            relayCommandRecordOff = "";
        }

        // The checks run in priority order, so a queued RecordOn always goes out before RecordOff
        // or Server, whichever was queued first.
        if(!relayCommandRecordOn.equals("")) {
            relayCommand = relayCommandRecordOn;
            mNetFragRelayGpComm.mDoContinue = true;
            return true;
        } else if(!relayCommandRecordOff.equals("")){
            relayCommand = relayCommandRecordOff;
            mNetFragRelayGpComm.mDoContinue = true;
            return true;
        } else if(!relayCommandServer.equals("")) {
            relayCommand = relayCommandServer;
            mNetFragRelayGpComm.mDoContinue = true;
            return true;
        }
        return false;
    }

    /**
     * Relaunches this app's launch activity with the flags for clearing existing activities.
     * getLaunchIntentForPackage can return null, and addFlags would then throw.
     */
    public void reboot() {
        Context context = getBaseContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
