package com.example.android.networkconnect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.lang.reflect.Array;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements DownloadCallback {
    private TextView mStatusText;            //Displays progress of download
    private Spinner mMainSkier;
    boolean originalFlow = true;
    boolean mDownloading = false;
    boolean flowActive = false;
    boolean recordingStatus = false;
    boolean phoneGpsOn = true;      // Switched on or off by server commands
    boolean verboseLog = false;
    float batTemp;
    int batLevel = 100;
    //************************************************************************************************************************
    //      Network Fragments
    //************************************************************************************************************************
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragGetGpFiles;
    private NetworkFragment mNetFragGetGpMedia;
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragLoadFile;
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragPostPic;
    private NetworkFragment mNetFragRelayGpComm;

    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    private String relayCommandServer = "";

    public File[] mediaStorageDirA = null;
    public File[] mediaStorageDirT = null;

    /**
     * Sent as the Version field of the camera status string.
     */
    private String mVersionSet = "08-22-23:10:00pm";
    //************************************************************************************************************************
    //      Extraction of server comands
    //************************************************************************************************************************
    private String[] serverCommands = {"GoProName:", "GoProSpeed:", "GoProRope:", "EwscdName:", "EwscdSpeed:", "EwscdRope:", "GoProRequestMP4:",
            "GoProSanction:", "GoProFileTypeTarget:", "GoProFileAge:", "GoProFileSize:", "GoProCommand:", "EwscdEvent:"};
    /**
     * Sized one past serverCommands. Entries follow the order of serverCommands, so index i holds
     * the value of serverCommands[i].
     */
    private String[] serverValues = new String[serverCommands.length + 1];

    private String cameraSet = "";

    /**
     * 400 rows of 25 columns. setFragFiles joins column 0 and column 1 to form a file's path name.
     */
    String[][] recentFiles = (String[][]) Array.newInstance(String.class, 400, 25);

    String lake;
    String boatPos;

    //Status fields
    private EditText mSecondGoProTime, mSecondStorage, mSecondBattery, mSecondRecordingStatus,
            mSecondRecordTime, mSecondResolution, mSecondLens,
            mSecondCameraMode;

    private String cameraCode;
    private String batteryLevel;

    private String TAG;

    boolean newSplitFlow = false;

    /**
     * Clears flowActive and logs the reason with a "(FlowStops:)" prefix.
     */
    public void flowStops(String logMessage) {
        flowActive = false;
        logIntroText("(FlowStops:)"+logMessage);
    }

    /**
     * finish() and finishAffinity() close this activity and the ones below it in the task, leaving
     * only the newly started MainActivity.
     */
    public void restartApp(){
        finish();
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finishAffinity();
    }

    //*****************************************************************************************************************
    //              F I L E   F R A G M E N T   S U P P O R T
    //*****************************************************************************************************************
    //  These settings are used to swap files back and forth

    public void setFragFiles(NetworkFragment fragWork, String fnLLMP4, int fileIndex) {
        // Worked example: column 0 "P/" and column 1 "GH010123.MP4" give "P/GL010123.MP4" and
        // "P/GL010123.TXT". The name in column 1 needs at least two characters, and the GL name
        // must end in a four-character extension.
        String fileNameGLLRV = fnLLMP4, fileNameGLMP4, fileNameGLTXT, fileNameLog;
        fileNameGLMP4 = recentFiles[fileIndex][0] + "GL" + recentFiles[fileIndex][1].substring(2);  //Replaces the two-letter prefix with GL
        fileNameGLTXT = fileNameGLMP4.substring(0, (fileNameGLMP4.length() - 4)) + ".TXT";
        fileNameLog = fileNameGLTXT.replace(".TXT", ".LOG");

        fragWork.fileNameGLLRV = fileNameGLLRV;
        fragWork.fileNameGHMP4 = recentFiles[fileIndex][0] + recentFiles[fileIndex][1];
        fragWork.fileNameGLMP4 = fileNameGLMP4;
        fragWork.fileNameTxt = fileNameGLTXT;
        fragWork.fileNameLog = "LogFile.TXT";

        // Both storage arrays must hold at least two entries, since index 1 is used. Video files
        // go under A and the text and log files under T.
        fragWork.fileGLMP4 = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/" + fileNameGLMP4);
        fragWork.fileGLLRV = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/" + fileNameGLLRV);
        fragWork.fileTXT = new File(mediaStorageDirT[1].getAbsolutePath(), "MySkiTool/" + fileNameGLTXT);
        fragWork.fileLOG = new File(mediaStorageDirT[1].getAbsolutePath(), "MySkiTool/Log/" + "LogFile.TXT");

        fragWork.fileIndex = fileIndex;
    }

    /**
     * Only these fields are transferred. fileNameLog, fileGLLRV and fileLOG on fragSave keep
     * whatever they held before.
     */
    public void copyFragFiles(NetworkFragment fragGet, NetworkFragment fragSave) {
        fragSave.fileNameGHMP4 = fragGet.fileNameGHMP4;
        fragSave.fileNameGLLRV = fragGet.fileNameGLLRV;
        fragSave.fileNameGLMP4 = fragGet.fileNameGLMP4;

        fragSave.fileGLMP4 = fragGet.fileGLMP4;
        fragSave.fileNameTxt = fragGet.fileNameTxt;
        fragSave.fileTXT = fragGet.fileTXT;
        fragSave.fileTextGP = fragGet.fileTextGP;
        fragSave.fileTextServer = fragGet.fileTextServer;
        fragSave.fileIndex = fragGet.fileIndex;
    }

    /**
     * Null fragments are skipped, so "All" can run before every fragment exists.
     */
    public void clearFrag(NetworkFragment frag) {
        if (frag != null) {
            frag.mDownloading = false;
            frag.cancelDownload();
        }
    }

//*********************************************************************************************
//      NetworkFragment Download Callbacks
//*********************************************************************************************

    @Override
    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo;
    }

    @Override
    public void finishDownloading(String typeF) {
        logIntroText("\nFinish Downloading: "+typeF+"");
        // A null or unmatched typeF cancels nothing and only clears the activity-level flag. "All"
        // is the only case that tolerates fragments not yet created.
        if (typeF != null) {
            switch (typeF) {
                case "All":
                    clearFrag(mNetFragGetGpMedia);
                    clearFrag(mNetFragGetGpFiles);
                    clearFrag(mNetFragGetGpStatus);
                    clearFrag(mNetFragRelayGpComm);
                    clearFrag(mNetFragPostPic);
                    clearFrag(mNetFragPostFile);
                    clearFrag(mNetFragLoadPic);
                    clearFrag(mNetFragLoadFile);
                    clearFrag(mNetFragFilePostedCheck);
                    clearFrag(mNetFragGetServer);
                    break;
                case "CheckRecent":
                    mNetFragGetGpMedia.mDownloading = false;
                    mNetFragGetGpMedia.cancelDownload();
                    break;
                case "GoProSettings":
                    mNetFragGetGpStatus.mDownloading = false;
                    mNetFragGetGpStatus.cancelDownload();
                    break;
                case "Relay":
                    // Relay also resets mType, which no other case does.
                    mNetFragRelayGpComm.mDownloading = false;
                    mNetFragRelayGpComm.mType = "notSet";
                    mNetFragRelayGpComm.cancelDownload();
                    break;
                case "PostFile":
                    mNetFragPostFile.mDownloading = false;
                    mNetFragPostFile.cancelDownload();
                    break;
                case "LoadFile":
                    mNetFragLoadFile.mDownloading = false;
                    mNetFragLoadFile.cancelDownload();
                    break;
                case "CheckIfPosted":
                    mNetFragFilePostedCheck.mDownloading = false;
                    mNetFragFilePostedCheck.cancelDownload();
                    break;
                case "Server":
                    mNetFragGetServer.mDownloading = false;
                    mNetFragGetServer.cancelDownload();
                    break;
                case "GoProFiles":
                    mNetFragGetGpFiles.mDownloading = false;
                    mNetFragGetGpFiles.cancelDownload();
                    break;
                case "LoadPic":
                    mNetFragLoadPic.mDownloading = false;
                    mNetFragLoadPic.cancelDownload();
                    break;
                case "PostPic":
                    mNetFragPostPic.mDownloading = false;
                    mNetFragPostPic.cancelDownload();
                    break;

            }
        }
        mDownloading = false;
    }

    @Override
    public void onProgressUpdate(int progressCode, int percentComplete) {
        // Only code 2 updates the status text. Other progress codes are ignored.
        switch(progressCode) {
            case 2:
                mStatusText.setText(percentComplete + "%");
                break;
        }
    }

    /**
     * Returns -1 for null, empty, non-numeric or out-of-range text, so a real -1 cannot be told
     * apart from a failure.
     */
    public int myParseInt(String myString) {
        int myInt = -1;
        try {
            myInt = Integer.parseInt(myString);
        } catch (Exception e) {
        }
        ;
        return myInt;
    }

    /**
     * Worked example: "7f" with base 16 gives 127.
     */
    public int myParseInt(String myString, int base) {
        int myInt = -1;
        try {
            myInt = Integer.parseInt(myString, base);
        } catch (Exception e) {
        }
        ;
        return myInt;
    }

    /**
     * The fragment must already have arguments. Its UrlKey becomes base plus extension, while
     * baseUrl and extUrl keep the two parts separately. The old key is returned as "Key Was: ..."
     * text for logging.
     */
    public String updateFragmentUrl(NetworkFragment myNetFrag, String urlString, String extUrl) {
        Bundle myArgs = myNetFrag.getArguments();
        String currentUrlKey = "Key Was: " + myArgs.getString("UrlKey");

        myArgs.putString("UrlKey", urlString + extUrl);
        myNetFrag.setArguments(myArgs);
        myNetFrag.updateUrlfromArgs();

        myNetFrag.baseUrl = urlString;
        myNetFrag.extUrl = extUrl;

        return currentUrlKey;
    }

    /**
     * Returns the text between the first "[" after the first match of fieldName and the next "]":
     * "Speed:[36]" gives "36". Returns "NothingFound" when fieldName is absent.
     */
    public String extractValue(String fieldName, String textString) {
        String fieldValue = "NothingFound";
        int fieldPosStart, fieldPosEnd, fieldPos;

        fieldPos = textString.indexOf(fieldName);
        if (fieldPos != -1) {
            fieldPosStart = textString.indexOf("[", fieldPos);
            fieldPosEnd = textString.indexOf("]", fieldPosStart);
            if (fieldPosEnd > fieldPosStart) {  //Must have something here to take
                fieldValue = textString.substring(fieldPosStart + 1, fieldPosEnd);
            }
        }
        return fieldValue;
    }

    //*****************************************************************************************************************
    //                      BLUETOOTH                                        **************************************************************************
    //*****************************************************************************************************************
    public void scanForBT() {
        BluetoothAdapter BA;

        // getDefaultAdapter() returns null on a device without Bluetooth.
        BA = BluetoothAdapter.getDefaultAdapter();
        // The enable request is only started here. Bonded devices are read straight away, before
        // the user has answered it.
        Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(turnOn, 0);

        Set<BluetoothDevice> pairedDevices = BA.getBondedDevices();

        for (BluetoothDevice bt : pairedDevices) {
            logIntroText("\n" + bt.getName() + " Type: " + bt.getType()
                    + " Class: " + bt.getBluetoothClass() + " Address: " + bt.getAddress());
        }

    }

    /**
     * Unknown names fall back to index 0, so serverValue() of an unlisted name returns the
     * GoProName: value rather than failing. The result is always below serverCommands.length.
     */
    public int indexSerCommand(String testS) {
        int i;

        for (i = 0; i < serverCommands.length; i++) {
            if (serverCommands[i].equals(testS)) {
                break;
            }
        }
        if (i < serverCommands.length) {
            return i;
        } else {
            return 0;
        }
    }

    public String serverValue(String testS) {
        int i;

        i = indexSerCommand(testS);
        return serverValues[i];
    }

    /**
     * The serverCommands and serverValues parameters hide the fields of the same name. Values are
     * written into the passed array, but indexSerCommand looks names up in the field, so the
     * caller must pass arrays in the same order as the field.
     */
    public boolean processServer_isRelay(String result, String[] message, String[] serverCommands, String[] serverValues) {
        boolean commandToRelay = false;
        String fieldValueText = "", commandS, gpCommandRev = "";
        int gpCommandStart, gpCommandStart1, gpCommandEnd;
        int i;

        //Parse the lines to get values
        for (i = 0; i < serverCommands.length; i++) {

            commandS = serverCommands[i];
            gpCommandStart = result.indexOf(commandS);
            if (gpCommandStart != -1) { //Found
                gpCommandStart1 = result.indexOf("[", gpCommandStart) + 1;
                if (gpCommandStart1 != -1) {
                    gpCommandEnd = result.indexOf("]", gpCommandStart1);
                    // A value needs at least two characters between the brackets to be kept.
                    // "GoProSpeed:[36]" stores "36", while "[5]" and "[]" both store "".
                    if (gpCommandEnd > (gpCommandStart1 + 1)) {
                        serverValues[i] = result.substring(gpCommandStart1, gpCommandEnd);
                    } else {
                        serverValues[i] = "";
                    }
                } else {
                    serverValues[i] = "";
                }
                //Fall back to the selected skier when the server sends no name
                if (i == 0 && serverValues[0].equals("") && mMainSkier.getItemAtPosition(i) != null) {
                    serverValues[i] = mMainSkier.getSelectedItem().toString();
                }
                fieldValueText += commandS + "[" + serverValues[i] + "]";
            } else {
                serverValues[i] = "";
            }
        }
        logIntroText("\n" + fieldValueText + "\n");
        mNetFragGetServer.fileTextServer = fieldValueText;
        //Try to catch a command
        gpCommandRev = "http://10.5.5.9/gp/gpControl/";
        // A command is relayed only when it is longer than 20 characters and starts with the
        // camera control prefix. With originalFlow the relay fragment is pointed at it at once.
        // With newSplitFlow it is only held in relayCommandServer. If neither flag is set, it is
        // dropped and false is returned.
        if (serverValues[indexSerCommand("GoProCommand:")].length() > 20
                && serverValues[indexSerCommand("GoProCommand:")].startsWith(gpCommandRev)) {
            if (originalFlow) {
                relayCommand = serverValues[indexSerCommand("GoProCommand:")];
                commandToRelay = true;
                updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
            } else if (newSplitFlow) {
                relayCommandServer = serverValues[indexSerCommand("GoProCommand:")];
                commandToRelay = true;
            }

        } else if (serverValues[indexSerCommand("GoProCommand:")] != null
                && serverValues[indexSerCommand("GoProCommand:")].equals("phoneGpsOff")) { //phoneGpsOff
            if (phoneGpsOn) {
                phoneGpsOn = false;
            }
            logIntroText("SETPHONEGPSOFF");
        } else if (serverValues[indexSerCommand("GoProCommand:")] != null
                && serverValues[indexSerCommand("GoProCommand:")].equals("phoneGpsOn")) { //phoneGpsOn
            if (!phoneGpsOn) {
                phoneGpsOn = true;
            }
            logIntroText("SETPHONEGPSON");
        }
        return commandToRelay;
    }

    public String processGoProFiles(String result) {
        String processedResult = "";
        String hrefSnip;

        int hrefPos, hrefPosEnd;

        hrefPos = result.indexOf("href");
        while (hrefPos != -1) {
            // Skips the six characters of href=" to reach the link text. Only links containing
            // "GOPRO" are kept, one per line.
            hrefPosEnd = result.indexOf("\"", hrefPos + 6);
            if (hrefPosEnd > hrefPos) {
                hrefSnip = result.substring(hrefPos + 6, hrefPosEnd);

                if (hrefSnip.contains("GOPRO")) {
                    processedResult += hrefSnip + "\n";
                }
            }
            hrefPos = result.indexOf("href", hrefPosEnd);
        }
        return processedResult;
    }

//******************************START OF PROCESSING GOPRO STATUS IN MAJOR SECTIONS*************************************************************

    public String processGoProSettings(String cameraType, String resultString) {
        String statusSettings;

        // Camera types other than Max, Hero8 and Hero10 return an empty string. cameraType must
        // not be null.
        if (cameraType.equals("Max")) {
            statusSettings = processGoProSettingsMax(resultString);
        } else if (cameraType.equals("Hero8")) {
            statusSettings = processGoProSettingsHero78(resultString);
        } else if (cameraType.equals("Hero10")) {
            statusSettings = processGoProSettingsHero910(resultString);
        } else {
            statusSettings = "";
        }
        return statusSettings;
    }

    public String processGoProSettingsMax(String jsonStr) {

        String goProStatusSend = "", spacer = "";
        String value;
        int batteryMP, cameraMode, rec, remainVideo, resolution, lens, videoStab, photoLens, time, directionValue;
        String VideoLensS, videoStabS, PhotoLensS;

        if (verboseLog) {
            logIntroText(jsonStr);
        }

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // getObject and getString throw JSONException for a missing key. Parsing then
                // stops, but the views already updated keep their new text, and the partial status
                // string is still returned.
                JSONObject status = jsonObj.getJSONObject("status");
                JSONObject settings = jsonObj.getJSONObject("settings");

                goProStatusSend += "&WiFi=" + status.getString("30");

                mSecondStorage.setText("SD: " + status.getString("54"));
                goProStatusSend += "&RemainSD=" + status.getString("54");

                //Battery
                batteryMP = myParseInt(status.getString("2"));
                if (batteryMP == 0) {
                    value = "Empty";
                } else if (batteryMP == 1) {
                    value = "Low";
                    mSecondBattery.setBackgroundColor(Color.RED);
                    batteryLevel = "Low";
                } else if (batteryMP == 2) {
                    value = "Halfway";
                    mSecondBattery.setBackgroundColor(Color.YELLOW);
                    batteryLevel = "HalfWay";
                } else if (batteryMP == 3) {
                    value = "Full";
                    mSecondBattery.setBackgroundColor(Color.GREEN);
                    batteryLevel = "Full";
                } else if (batteryMP == 4) {
                    value = "Charging";
                } else {
                    value = "Not found";
                }
                goProStatusSend += "&Battery=" + value + batteryLevel;
                mSecondBattery.setText("Battery: " + value + batteryLevel);
                goProStatusSend += spacer;

                //Camera mode
                cameraMode = myParseInt(settings.getString("128"));
                if (cameraMode == 12) {
                    value = "Video";
                } else if (cameraMode == 24) {
                    value = "TimeWarp";
                } else if (cameraMode == 13) {
                    value = "TimeLapse";
                } else if (cameraMode == 17) {
                    value = "Photo";
                } else {
                    value = "Not found";
                }
                mSecondCameraMode.setText(value);
                if (value.equals("Video")) {
                    mSecondCameraMode.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondCameraMode.setBackgroundColor(Color.RED);
                }
                goProStatusSend += "&CameraMode=" + value;

                //Recording indicator
                rec = myParseInt(status.getString("8"));
                if (rec == 0) {
                    value = "NotRecording";
                    recordingStatus = false;
                } else if (rec == 1) {
                    value = "Recording";
                    recordingStatus = true;
                } else {
                    value = "Not found";
                }
                mSecondRecordingStatus.setText(value);
                goProStatusSend += "&Recording=" + value;

                //Remaining recording time
                remainVideo = myParseInt(status.getString("35"));
                // This is integer division, so the minutes are floored before Math.round sees
                // them: 150 gives 2. A failed parse (-1) gives 0.
                goProStatusSend += "&RemainVideo=" + Math.round(remainVideo / 60);
                mSecondRecordTime.setText("Rec minutes:" + Math.round(remainVideo / 60));

                //Resolution
                resolution = myParseInt(settings.getString("2"));
                if (resolution == 21) {
                    value = "5.6K";
                } else if (resolution == 7) {
                    value = "1440";
                } else if (resolution == 9) {
                    value = "1080";
                } else {
                    value = "Not found";
                }
                goProStatusSend += "&VideoResolution=" + value;
                goProStatusSend += spacer;
                mSecondResolution.setText(value);
                // Only 1080 is shown green.
                if (value.equals("1080")) {
                    mSecondResolution.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondResolution.setBackgroundColor(Color.RED);
                }

                //Video lens
                lens = myParseInt(settings.getString("121"));
                // Lens codes not listed leave VideoLensS empty, so "&VideoLens=" is sent with no
                // value.
                VideoLensS = "";
                if (lens == 7) {
                    VideoLensS = "Max SV";
                } else if (lens == 0) {
                    VideoLensS = "Wide";
                } else if (lens == 4) {
                    VideoLensS = "Linear";
                } else if (lens == 6) {
                    VideoLensS = "Narrow";
                } else if (lens == 5) {
                    VideoLensS = "Dual";
                } else {
                    value = "VideoLensNotFound";
                }
                goProStatusSend += "&VideoLens=" + VideoLensS;
                // Gives, for example, "N-Narrow,S-OFF" once the stabilization part is added below.
                cameraSet = "N-" + VideoLensS;

                //Stabilization
                videoStab = myParseInt(settings.getString("135"));
                videoStabS = "";
                if (videoStab == 0) {
                    videoStabS = "OFF";
                } else if (videoStab == 100) {
                    videoStabS = "ONE";
                } else if (videoStab == 2) {
                    videoStabS = "TWO";
                } else if (videoStab == 3) {
                    videoStabS = "BOOST";
                }
                goProStatusSend += "&VideoStab=" + videoStabS;
                cameraSet += ",S-" + videoStabS;

                //Photo lens
                photoLens = myParseInt(settings.getString("122"));
                PhotoLensS = "";
                if (photoLens == 20) {
                    PhotoLensS = "Max SuperView";
                } else if (photoLens == 19) {
                    PhotoLensS = "Wide";
                } else {
                    value = "NotFound";
                }
                goProStatusSend += "&PhotoLens=" + PhotoLensS;
                if (VideoLensS.equals("VideoLensNotFound")) {
                    VideoLensS = "";
                }
                if (PhotoLensS.equals("NotFound")) {
                    PhotoLensS = "";
                }
                mSecondLens.setText("Lens: " + PhotoLensS + VideoLensS);

                // Green only when the combined text is exactly "Narrow", which means the photo
                // lens code matched nothing and the video lens is Narrow.
                if ((PhotoLensS + VideoLensS).equals("Narrow")) {
                    mSecondLens.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondLens.setBackgroundColor(Color.RED);
                }

                //Time info
                time = myParseInt(status.getString("57"));
                goProStatusSend += "&GpTime=" + time;
                int timeYr, timeMo, timeDay, timeHr, timeMin, timeSec;
                String gptimes;
                gptimes = status.getString("40");
                //Date and time fields are two hex digits each
                timeYr = myParseInt(gptimes.substring(1, 3), 16);
                timeMo = myParseInt(gptimes.substring(4, 6), 16);
                timeDay = myParseInt(gptimes.substring(7, 9), 16);
                timeHr = myParseInt(gptimes.substring(10, 12), 16);
                timeMin = myParseInt(gptimes.substring(13, 15), 16);
                timeSec = myParseInt(gptimes.substring(16, 18), 16);
                goProStatusSend += spacer;
                goProStatusSend += "&GpTime2=" + timeYr + "/" + timeMo + "/" + timeDay + "-" + timeHr + ":" + timeMin + ":" + timeSec;

                //Camera direction, keeps the previous value when unknown
                directionValue = myParseInt(settings.getString("143"));
                if (directionValue == 0) {
                    value = "Front";
                } else if (directionValue == 1) {
                    value = "Rear";
                }

                goProStatusSend += "&CameraDirection=" + value;

                goProStatusSend += "&Lake=" + lake + "&BoatPos=" + boatPos +
                        "&Camera=" + cameraCode +
                        "&PhoneGps=" + phoneGpsOn +
                        "B-" + batLevel + "T-" + batTemp +
                        "&Version=" + mVersionSet;

                mSecondGoProTime.setText(timeYr + "/" + timeMo + "/" + timeDay + "-" + timeHr + ":" + timeMin + ":" + timeSec);

            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                logIntroText("JSON exception error: " + e.getMessage() + " String: " + jsonStr);
                logFile("Exception: " + e.getMessage() + "JSON Error, object:" + jsonStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Json parsing error(processGoProSettingsMax): " + e.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                });

            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
            logIntroText("JSON String is null: ");
            logIntroText("\n" + "Couldn't get json from server(processGoProSettingsMax). Check LogCat for possible errors!");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Couldn't get json from server(processGoProSettingsMax). Check LogCat for possible errors!",
                            Toast.LENGTH_LONG).show();
                }
            });
        }
        return goProStatusSend;
    }

}
