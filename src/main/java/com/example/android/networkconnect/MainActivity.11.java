package com.example.android.networkconnect;

import android.graphics.Color;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses GoPro status, settings and media-list JSON, updating the on-screen fields
 * and the table of recent files.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {

    float batTemp;

    int batLevel = 100;

    /**
     * One row per recent camera file: column 0 is cameraCode plus folder, 1 the file name, 2 the
     * mod time, 3 the size, 4 the load state, 5 the post state, 6 the SSID, and 7 onward hold
     * serverValues. The table holds at most 400 files.
     */
    String[][] recentFiles = new String[400][25];
    /**
     * Age limit in days for a file to count as recent.
     */
    int recentDays;
    /**
     * Size limit in millions of bytes. Only smaller files are tracked.
     */
    int fileSize;

    public File[] media = null;

    private String TAG;

    private String mVersionSet = "08-22-23:10:00pm";

    private EditText mSecondRecordingStatus;
    private EditText mSecondRecordTime;
    private EditText mSecondResolution;
    private EditText mSecondStorage;
    private EditText mSecondCameraMode;
    private EditText mSecondLens;
    private EditText mSecondBattery;
    private EditText mSecondGoProTime;
    private String batteryLevel;

    /**
     * One entry per server command plus one. Each new recentFiles row gets a copy starting at
     * column 7.
     */
    private String[] serverValues = new String[serverCommands.length + 1];
    private String cameraSet ="";
    private String cameraCode;

    /**
     * When set, rows already loaded but marked postLater are offered for upload again.
     */
    boolean postMobile = false;
    boolean recordingStatus = false;
    boolean phoneGpsOn = true;
    boolean verboseLog = false;

    String lake;
    String boatPos;


    /**
     * Parses the status and settings objects, updates the on-screen fields and returns a fragment
     * of "&key=value" pairs. It calls setText directly, so it must run on the UI thread; only the
     * toasts go through runOnUiThread. On a JSONException the fields already updated stay changed
     * and the part of the string built so far is returned. A null input returns an empty string.
     */
    public String processGoProSettingsHero78(String jsonStr){
        String goProStatusSend = "";
            String spacer = "";
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject statusJson = jsonObj.getJSONObject("status");
                    JSONObject settingsJson = jsonObj.getJSONObject("settings");
                    String s;
                    s = statusJson.getString("30");
                    goProStatusSend += "&WiFi=" + s;
                    s = statusJson.getString("54");
                    mSecondStorage.setText("SD: " + s);
                    goProStatusSend += "&RemainSD=" + s;
                    s = statusJson.getString("2");
                    int i = myParseInt(s);
                    String batStatus;
                    if (i == 0) {
                        batStatus = "Empty";
                    } else if (i == 1) {
                        batStatus = "Low";
                        mSecondBattery.setBackgroundColor(Color.RED);
                        batteryLevel = "Low";
                    } else if (i == 2) {
                        batStatus = "Halfway";
                        mSecondBattery.setBackgroundColor(Color.YELLOW);
                        batteryLevel = "HalfWay";
                    } else if (i == 3) {
                        batStatus = "Full";
                        mSecondBattery.setBackgroundColor(Color.GREEN);
                        batteryLevel = "Full";
                    } else if (i == 4) {
                        batStatus = "Charging";
                    } else {
                        batStatus = "Not found";
                    }
                    // batteryLevel is set only for codes 1 to 3. For other codes the text keeps
                    // the value from an earlier call, or null before any.
                    goProStatusSend += "&Battery=" + batStatus + batteryLevel;
                    mSecondBattery.setText("Battery: " + batStatus + batteryLevel);
                    goProStatusSend += spacer;
                    s = settingsJson.getString("128");
                    i = myParseInt(s);
                    String appModeStr;
                    if (i == 12) {
                        appModeStr = "Video";
                    } else if (i == 24) {
                        appModeStr = "TimeWarp";
                    } else if (i == 13) {
                        appModeStr = "TimeLapse";
                    } else if (i == 17) {
                        appModeStr = "Photo";
                    } else {
                        appModeStr = "Not found";
                    }
                    mSecondCameraMode.setText(appModeStr);
                    // Only Video mode shows green. Every other mode, including unknown codes,
                    // shows red.
                    if (appModeStr.equals("Video")) {
                        mSecondCameraMode.setBackgroundColor(Color.GREEN);
                    } else {
                        mSecondCameraMode.setBackgroundColor(Color.RED);
                    }
                    goProStatusSend += "&CameraMode=" + appModeStr;
                    s = statusJson.getString("8");
                    i = myParseInt(s);
                    String isCameraRecording;
                    if (i == 0) {
                        isCameraRecording = "NotRecording";
                        // recordingStatus is left unchanged for codes other than 0 and 1.
                        recordingStatus = false;
                    } else if (i == 1) {
                        isCameraRecording = "Recording";
                        recordingStatus = true;
                    } else {
                        isCameraRecording = "Not found";
                    }
                    mSecondRecordingStatus.setText(isCameraRecording);
                    goProStatusSend += "&Recording=" + isCameraRecording;
                    s = statusJson.getString("35");
                    // The int is divided before rounding, so the result is truncated: 3725 / 60
                    // gives 62.
                    goProStatusSend += "&RemainVideo=" + Math.round(myParseInt(s) / 60);
                    mSecondRecordTime.setText("Rec minutes:" + Math.round(myParseInt(s) / 60));
                    s = settingsJson.getString("2");
                    i = myParseInt(s);
                    String videoResolution;
                    switch (i) {
                        case 21: {
                            videoResolution = "5.6K";
                            break;
                        }
                        case 7:
                            videoResolution = "1440";
                            break;
                        case 9:
                            videoResolution = "1080";
                            break;
                        default:
                            videoResolution = "Not found";
                            break;
                    }
                    goProStatusSend += "&VideoResolution=" + videoResolution;
                    goProStatusSend += spacer;
                    mSecondResolution.setText(videoResolution);
                    if (videoResolution.equals("1080")) {
                        mSecondResolution.setBackgroundColor(Color.GREEN);
                    } else {
                        mSecondResolution.setBackgroundColor(Color.RED);
                    }
                    s = settingsJson.getString("121");
                    i = myParseInt(s);
                    String videoLens = "";
                    switch (i) {
                        case 7:
                            videoLens = "Max SV";
                            break;
                        case 0:
                            videoLens = "Wide";
                            break;
                        case 4:
                            videoLens = "Linear";
                            break;
                        case 6:
                            videoLens = "Narrow";
                            break;
                        case 5:
                            videoLens = "Dual";
                            break;
                    }
                    goProStatusSend += "&VideoLens=" + videoLens;
                    // cameraSet is rebuilt on every call as "N-<video lens>,S-<stabilization>",
                    // for example "N-Narrow,S-BOOST". A code outside the table leaves its name
                    // part empty.
                    cameraSet = "N-" + videoLens;
                    s = settingsJson.getString("135");
                    i = myParseInt(s);
                    String videoStab = "";
                    switch (i) {
                        case 0:
                            videoStab = "OFF";
                            break;
                        case 1:
                            videoStab = "ONE";
                            break;
                        case 2:
                            videoStab = "TWO";
                            break;
                        case 3:
                            videoStab = "BOOST";
                            break;
                    }
                    goProStatusSend += "&VideoStab=" + videoStab;
                    cameraSet += ",S-" + videoStab;
                    s = settingsJson.getString("122");
                    i = myParseInt(s);
                    String photoLens = "";
                    switch (i) {
                        case 19:
                            photoLens = "Wide";
                            break;
                        case 20:
                            photoLens = "Max SuperView";
                            break;
                    }
                    goProStatusSend += "&PhotoLens=" + photoLens;
                    if(videoLens.equals("VideoLensNotFound")){videoLens = "";}
                    if(photoLens.equals("NotFound")){photoLens = "";}
                    mSecondLens.setText("Lens: " + photoLens + videoLens);
                    // Green only when the joined text is exactly "Narrow". That needs the photo
                    // lens code to be unmatched, so it adds nothing, and the video lens to be
                    // Narrow.
                    if ((photoLens + videoLens).equals("Narrow")) {
                        mSecondLens.setBackgroundColor(Color.GREEN);
                    } else {
                        mSecondLens.setBackgroundColor(Color.RED);
                    }
                    s = statusJson.getString("57");
                    goProStatusSend += "&GpTime=" + myParseInt(s);
                    s = statusJson.getString("40");
                    // Status 40 is read as two-character fields at offsets 1, 4, 7, 10, 13 and 16,
                    // with one character before each that is skipped, and each is passed to
                    // myParseInt with 16. A string shorter than 18 characters throws
                    // StringIndexOutOfBoundsException, which the JSONException handler below does
                    // not catch.
                    int yr = myParseInt(s.substring(1,3),16);
                    int mo = myParseInt(s.substring(4,6),16);
                    int day = myParseInt(s.substring(7,9),16);
                    int hr = myParseInt(s.substring(10,12),16);
                    int min = myParseInt(s.substring(13,15),16);
                    int sec = myParseInt(s.substring(16,18),16);
                    goProStatusSend += spacer;
                    goProStatusSend += "&GpTime2=" + yr + "/" + (mo) + "/" + day + "-" + hr + ":" +  min + ":" +  sec;
                    // batLevel and batTemp have no key of their own and are appended to the
                    // PhoneGps value, for example "&PhoneGps=trueB-100T-0.0".
                    goProStatusSend += "&Lake=" + lake + "&BoatPos=" + boatPos +
                            "&Camera="  + cameraCode + "&PhoneGps="+phoneGpsOn +
                            "B-" + batLevel +  "T-" + batTemp  + "&Version=" + mVersionSet;
                    mSecondGoProTime.setText(yr + "/" + (mo) + "/" + day + "-" + hr + ":" +  min + ":" +  sec);
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    logIntroText("JSON exception error: " + e.getMessage() + " String: " + jsonStr); // logs text to intro screen
                    logFile("Exception: " + e.getMessage() + "JSON Error, object:" + jsonStr); // logs text on File

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error(processGoProSettings): " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                logIntroText("JSON String is null: ");
                logIntroText("Couldn't get json from server(processGoProSettingsHero78). Check LogCat for possible errors!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server(processGoProSettingsHero78). Check LogCat for possible errors!",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        return goProStatusSend;
    }


    /////////////////////////////////////////////////////////////////////////////
    // Parses settings and status JSON from HERO9 and HERO10 cameras.
    /////////////////////////////////////////////////////////////////////////////
    public String processGoProSettingsHero910(String jsonStr){
        // Same contract as processGoProSettingsHero78: it must run on the UI thread, and the
        // partial string is returned on a JSON failure. It differs in the resolution, lens and
        // stabilization tables, in which lens shows green, and in taking GpTime2 from the phone.
        String goProStatusSend = "";

            String spacer = "";
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject statusJson = jsonObj.getJSONObject("status");
                    JSONObject settingsJson = jsonObj.getJSONObject("settings");
                    String s;
                    s = statusJson.getString("30");
                    goProStatusSend += "&WiFi=" + s;
                    s = statusJson.getString("54");
                    mSecondStorage.setText("SD: " + s);
                    goProStatusSend += "&RemainSD=" + s;
                    s = statusJson.getString("2");
                    int i = myParseInt(s);
                    String batStatus;
                    if (i == 0) {
                        batStatus = "Empty";
                    } else if (i == 1) {
                        batStatus = "Low";
                        mSecondBattery.setBackgroundColor(Color.RED);
                        batteryLevel = "Low";
                    } else if (i == 2) {
                        batStatus = "Halfway";
                        mSecondBattery.setBackgroundColor(Color.YELLOW);
                        batteryLevel = "HalfWay";
                    } else if (i == 3) {
                        batStatus = "Full";
                        mSecondBattery.setBackgroundColor(Color.GREEN);
                        batteryLevel = "Full";
                    } else if (i == 4) {
                        batStatus = "Charging";
                    } else {
                        batStatus = "Not found";
                    }
                    goProStatusSend += "&Battery=" + batStatus + batteryLevel;
                    mSecondBattery.setText("Battery: " + batStatus + batteryLevel);
                    goProStatusSend += spacer;
                    s = settingsJson.getString("128");
                    i = myParseInt(s);
                    String appModeStr;
                    if (i == 12) {
                        appModeStr = "Video";
                    } else if (i == 24) {
                        appModeStr = "TimeWarp";
                    } else if (i == 13) {
                        appModeStr = "TimeLapse";
                    } else if (i == 17) {
                        appModeStr = "Photo";
                    } else {
                        appModeStr = "Not found";
                    }
                    mSecondCameraMode.setText(appModeStr);
                    if (appModeStr.equals("Video")) {
                        mSecondCameraMode.setBackgroundColor(Color.GREEN);
                    } else {
                        mSecondCameraMode.setBackgroundColor(Color.RED);
                    }
                    goProStatusSend += "&CameraMode=" + appModeStr;
                    s = statusJson.getString("8");
                    i = myParseInt(s);
                    String isCameraRecording;
                    if (i == 0) {
                        isCameraRecording = "NotRecording";
                        recordingStatus = false;
                    } else if (i == 1) {
                        isCameraRecording = "Recording";
                        recordingStatus = true;
                    } else {
                        isCameraRecording = "Not found";
                    }
                    mSecondRecordingStatus.setText(isCameraRecording);
                    goProStatusSend += "&Recording=" + isCameraRecording;
                    s = statusJson.getString("35");
                    goProStatusSend += "&RemainVideo=" + Math.round(myParseInt(s) / 60);
                    mSecondRecordTime.setText("Rec minutes:" + Math.round(myParseInt(s) / 60));
                    s = settingsJson.getString("2");
                    i = myParseInt(s);
                    String videoResolution;
                    // This table accepts more resolution codes than the Hero78 one. Green is still
                    // shown only for 1080.
                    switch (i) {
                        case 21: {
                            videoResolution = "5.6K";
                            break;
                        }
                        case 100:
                            videoResolution = "5300";
                            break;
                        case 1:
                            videoResolution = "4000";
                            break;
                        case 4:
                            videoResolution = "2700";
                            break;
                        case 7:
                            videoResolution = "1440";
                            break;
                        case 9:
                            videoResolution = "1080";
                            break;
                        default:
                            videoResolution = "Not found";
                            break;
                    }
                    goProStatusSend += "&VideoResolution=" + videoResolution;
                    goProStatusSend += spacer;
                    mSecondResolution.setText(videoResolution);
                    if (videoResolution.equals("1080")) {
                        mSecondResolution.setBackgroundColor(Color.GREEN);
                    } else {
                        mSecondResolution.setBackgroundColor(Color.RED);
                    }
                    s = settingsJson.getString("121");
                    i = myParseInt(s);
                    String videoLens = "";
                    switch (i) {
                        case 0:
                            videoLens = "Wide";
                            break;
                        case 2:
                            videoLens = "Narrow";
                            break;
                        case 3:
                            videoLens = "Super View";
                            break;
                        case 4:
                            videoLens = "Linear";
                            break;
                        case 5:
                            videoLens = "LinearPlus";
                            break;
                    }
                    goProStatusSend += "&VideoLens=" + videoLens;
                    cameraSet = "N-" + videoLens;
                    s = settingsJson.getString("135");
                    i = myParseInt(s);
                    String videoStab = "";
                    // These stabilization codes differ from processGoProSettingsHero78, where ONE
                    // is 1 and not 100. An unmatched code sends an empty VideoStab.
                    switch (i) {
                        case 0:
                            videoStab = "OFF";
                            break;
                        case 100:
                            videoStab = "ONE";
                            break;
                        case 2:
                            videoStab = "TWO";
                            break;
                        case 3:
                            videoStab = "BOOST";
                            break;
                    }
                    goProStatusSend += "&VideoStab=" + videoStab;
                    cameraSet += ",S-" + videoStab;
                    s = settingsJson.getString("122");
                    i = myParseInt(s);
                    String photoLens = "";
                    switch (i) {
                        case 19:
                            photoLens = "Wide";
                            break;
                        case 20:
                            photoLens = "Max SuperView";
                            break;
                    }
                    goProStatusSend += "&PhotoLens=" + photoLens;
                    if(videoLens.equals("VideoLensNotFound")){videoLens = "";}
                    if(photoLens.equals("NotFound")){photoLens = "";}
                    mSecondLens.setText("Lens: " + photoLens + videoLens);
                    // Green only when the joined names equal "Wide". That means a Wide video lens
                    // with no matching photo lens, or a Wide photo lens with no matching video
                    // lens. Both Wide gives "WideWide" and shows red.
                    if ((photoLens + videoLens).equals("Wide")) {
                        mSecondLens.setBackgroundColor(Color.GREEN);
                    } else {
                        mSecondLens.setBackgroundColor(Color.RED);
                    }

                    // GpTime2 comes from the phone's current time
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd(HH:mm:ss)");
                    // No GpTime is sent here and statuses 57 and 40 are not read, so the time
                    // reflects the phone clock, not the camera.
                    Date date = new Date();
                    Log.d("DATE", "" + dateFormat.format(date));
                    goProStatusSend += "&GpTime2=" +dateFormat.format(date);

                    goProStatusSend += "&Lake=" + lake + "&BoatPos=" + boatPos +
                            "&Camera="  + cameraCode + "&PhoneGps="+phoneGpsOn +
                            "B-" + batLevel +  "T-" + batTemp  + "&Version=" + mVersionSet;

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error HERO910: " + e.getMessage());
                    logIntroText("JSON exception error HERO910: " + e.getMessage() + " String: " + jsonStr); // logs text to intro screen
                    logFile("Exception: " + e.getMessage() + "JSON Error HERO910, object:" + jsonStr); // logs text on File

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error(processGoProSettings HERO910): " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                logIntroText("JSON String is null: ");
                logIntroText("Couldn't get json from server(processGoProSettingsHero78). Check LogCat for possible errors!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server(processGoProSettingsHero78). Check LogCat for possible errors!",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }

        return goProStatusSend;
    }

    /*************************************************************************
     * Checks if the string is a valid JSON object. Used for processGoProMediaList
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    /*****************
     * Reads the GoPro media list, adds recent files to the recentFiles table and
     * finds the first recent file that still has to be loaded.
     */
    public String processGoProMediaList(String jsonStr, String[] unloadedFile, int[] unLoadedIndex){
        // unloadedFile and unLoadedIndex are one-element out-parameters. The index is reset to -1
        // first so the caller can tell that no file was chosen. The returned string is a log of
        // what was read, not a file name.
        unLoadedIndex[0] = -1;
        String goProRecentFile = " In processGoProMediaList: ";
        Date todayComplete = new Date();
        long todayMSec = todayComplete.getTime();
        if (jsonStr != null) {
            // Invalid JSON is logged and shown in a toast, the table is left unchanged, and the
            // upload search below still runs over the existing rows.
            if(!isJSONValid(jsonStr)){
                Log.e(TAG, "Couldn't get json from server.");
                logFile("Not a valid JSON string from GoPro (GpMediaList): " + jsonStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Not a valid json from GoPro (GpMediaList):" + jsonStr,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray eventListJson = jsonObj.getJSONArray("media");
                    goProRecentFile += "\nLength:" + eventListJson.length();
                    if (eventListJson != null) {
                        for (int i = 0; i < eventListJson.length(); i++) {
                            String folderName = eventListJson.getJSONObject(i).getString("d");
                            goProRecentFile += "\nFolder: " + folderName;
                            JSONArray fileListJson = eventListJson.getJSONObject(i).getJSONArray("fs");
                            for (int j = 0; j < fileListJson.length(); j++) {
                                String fileName = fileListJson.getJSONObject(j).getString("n");

                                // the mod field is epoch time regardless of format of the string of numbers
                                String filedate = fileListJson.getJSONObject(j).getString("mod");
                                String filesize = fileListJson.getJSONObject(j).getString("s");

                                int filedateN = myParseInt(filedate);
                                int filesizeN = myParseInt(filesize);
                                int recentSec = (int) (todayMSec / 1000l);
                                // A file counts as recent only when its mod value is not -1, its
                                // name does not end in ".JPG" (case-sensitive), it is newer than
                                // recentDays days before now, and its size is under fileSize
                                // million bytes. For example, recentDays 2 and fileSize 500 keep
                                // files modified within the last 172,800 seconds and smaller than
                                // 500,000,000 bytes.
                                if (filedateN != -1 && !fileName.endsWith(".JPG")&& filedateN > recentSec - recentDays * 24 * 60 * 60 && filesizeN < fileSize * 1000000) {
                                    goProRecentFile += "\nRecent:" + fileName + "," + filedate + "," + filesize + "****";

                                    // The scan stops at the first null row and fills it, so rows
                                    // added here stay contiguous from index 0. A row with the same
                                    // cameraCode plus folder and the same file name means the file
                                    // is already tracked. Once all 400 rows are used, further
                                    // recent files are not recorded.
                                    for (int t = 0; t < recentFiles.length; t++) {
                                        // if the file is already there, don't keep looking
                                        if(recentFiles[t][0]!=null && recentFiles[t][0].equals(cameraCode + folderName) && recentFiles[t][1].equals(fileName) )  {
                                            break;
                                        }
                                        // if we hit an empty spot, add stuff to it.
                                        if(recentFiles[t][0] == null){
                                            recentFiles[t][0]=cameraCode+folderName;
                                            recentFiles[t][1]=fileName;
                                            recentFiles[t][2]=filedate;
                                            recentFiles[t][3]=filesize;
                                            recentFiles[t][4]="unloaded";
                                            recentFiles[t][5]="unposted";
                                            // Column 6 stays null when the camera is not
                                            // connected.
                                            if(isCameraConnected()) {recentFiles[t][6] = getMySSID();} // column G gets the SSID
                                            // the serverValues array starts with column H.
                                            for(int k=7;k<serverValues.length + 7;k++){
                                                recentFiles[t][k] = serverValues[k-7];
                                            }
                                            goProRecentFile +="\nRow: "+t + "Folder: "+recentFiles[t][0] + " Name: " + recentFiles[t][1] + " Date:" + recentFiles[t][2] + " Size: " +
                                                    recentFiles[t][3];
                                            break; // already found empty cell
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    goProRecentFile += "Some sort of Exception" + e.getMessage()+"END:***" ;
                    logFile("Json parsing exception (GpMediaList): " + e.getMessage() + " text:" + jsonStr);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "\nJson parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
        // Rows are added contiguously, so the index of the first null row is the number of tracked
        // files.
        for(int i =0;i<recentFiles.length;i++){
            if(recentFiles[i][0] ==null){
                logIntroText("\nRecent Files:" + i);
                break;
            }
        }

        for(int i =0;i<recentFiles.length;i++){
            if(verboseLog & recentFiles[i][0] !=null){
                logIntroText("\nRecentFile: " + recentFiles[i][0] + " " + recentFiles[i][1] + " " + recentFiles[i][2] + " " + recentFiles[i][3] + " " + recentFiles[i][4] + " " + recentFiles[i][5]);
            }
            // finds GoPro files on the microSD card that need to be uploaded
            // if we have an entry at the GoPro file and it is unposted, we should try to
            // do something.
            if(recentFiles[i][0] !=null && (
                    (recentFiles[i][4].equals("unloaded") && recentFiles[i][5].equals("unposted")
                            || (postMobile && recentFiles[i][4].equals("loaded") &&  (recentFiles[i][5].equals("postLater"))))))
            {
                // This is going to check if the file exists at the mobile phone.
                String unloadedItemF = recentFiles[i][1].replace(".MP4" , ".LRV"); //replaces .MP4 with. LRV
                // The phone-side name is built from the camera name: ".MP4" becomes ".LRV", the
                // first two characters become "GL", and column 0 goes in front. For example,
                // cameraCode "C1", folder "100GOPRO" and file "GX010123.MP4" give
                // "C1100GOPROGL010123.LRV". A name shorter than two characters throws here.
                String unloadedItemG = "GL" + unloadedItemF.substring(2); // makes it look like a proxy file
                unloadedItemG = recentFiles[i][0] + unloadedItemG;  // folder name goes in the upload file name

                // if it is not in the directory, go ahead and see if it can get posted.
                if(!isFileLoaded(unloadedItemG)){
                    unloadedFile[0] = unloadedItemG;
                    unLoadedIndex[0] = i;
                    break; // break out of for loop so process can try to upload this file.
                }
            }
        }
        return goProRecentFile;
    }


}
