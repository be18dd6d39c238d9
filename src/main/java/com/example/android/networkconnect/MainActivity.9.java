package com.example.android.networkconnect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Chains camera and server requests through NetworkFragments. Each result arrives in
 * updateFromDownload, which picks the next step.
 */
public class MainActivity extends FragmentActivity
        implements DownloadCallback {

    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragGetGpMedia;
    private NetworkFragment mNetFragLoadFile;
    private NetworkFragment mNetFragPostFile;

    private NetworkFragment mNetFragPostPic;
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragRelayGpComm;
    private NetworkFragment mNetFragGetGpFiles;
    private Spinner mMainSkier, mMainSpeed, mMainRope, mMainFileAge, mMainFileSize;

    private TextView mDataText;
    private TextView mStatusText;
    private EditText mSecondCameraHealth;
    private EditText mSecondServerHealth;
    private String mobileDataFrag = "";
    private ImageView mQrView;

    private LinearLayout mainview;
    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";

    private String serverUrlBase = "https://media-server.example/skistream?NodeJS=NodeJS&phone=0";
    private String statusSettings ="";
    private String fileUrlBase ="http://10.5.5.9:8080/videos/DCIM/";
    public File mediaStorageDirExt = null;

    private String[] serverCommands = {"GoProName:", "GoProSpeed:", "GoProRope:", "EwscdName:", "EwscdSpeed:", "EwscdRope:",
            "GoProRequestMP4:", "GoProSanction:", "GoProFileTypeTarget:", "GoProFileAge:", "GoProFileSize:","GoProCommand:","EwscdEvent:"};
    private String[] serverValues = new String[serverCommands.length+1];  // holds the values that follow the commands, e.g. GoProName:<name>


    /**
     * originalFlow is computed once, at construction, as the opposite of newSplitFlow. Assigning
     * newSplitFlow later does not update it, so both flags must be changed together or both
     * branches can run or neither.
     */
    boolean newSplitFlow = false;
    boolean originalFlow = !newSplitFlow;
    boolean postMobile = false;

    boolean serverConnect = true;

    boolean updateWiFi = false;
    boolean verboseLog = false;

    long mLoadStart =0;
    String lake;


    String boatPos;
    private String cameraType;
    private String cameraCode;

    /**
     * Per-file state table of 400 rows by 25 columns. Column 4 holds the load state ("loaded") and
     * column 5 the post state ("posted", "postError", "postLater", "postNotOk"). Rows are
     * addressed by the fragments' fileIndex with no bounds check.
     */
    String[][] recentFiles = new String[400][25];


    /**
     * Single callback for every NetworkFragment result. downloadLocation names the request that
     * finished, and each branch updates the health fields and usually starts the next request. A
     * null downloadLocation, an out-of-range recentFiles index or a null field throws, and the
     * outer catch turns that into flowStops, so any failure here ends the current chain.
     */
    @Override
    public void updateFromDownload(String resultString,
                                   Bitmap resultBitmap,
                                   File resultFile,
                                   String downloadLocation) {
        // Update the UI based on the result of the download or the error string
        try {
            logIntroText("\nAt UFD: " + downloadLocation);
            if (downloadLocation.equals("GoProFiles")) {
                if (resultString != null) {
                    mSecondCameraHealth.setBackgroundColor(Color.GREEN);
                    mSecondCameraHealth.setText("Files Ok");
                    mDataText.setText(processGoProFiles(resultString));
                } else {
                    mDataText.setText("No response from GoProFiles");
                    mSecondCameraHealth.setBackgroundColor(Color.RED);
                    mSecondCameraHealth.setText("No Files");
                }
            } else if (downloadLocation.equals("GoProSettings")) {
                if ((resultString != null) && (isJSONValid(resultString))) {
                    mSecondCameraHealth.setBackgroundColor(Color.GREEN);
                    mSecondCameraHealth.setText("Settings Ok");
                    statusSettings = processGoProSettings(cameraType, resultString);
                    // The server fragment URL must be rebuilt from the fresh settings before
                    // "Server" is started, or the request carries the previous statusSettings.
                    updateFragmentUrl(mNetFragGetServer, serverUrlBase,statusSettings);
                    if (originalFlow) {
                        if (serverConnect) {
                            logIntroText("\nCall Server: " + statusSettings + " ServerFragDownloadingStatus: " + mNetFragGetServer.mDownloading);
                            actOnFragment("Server");
                        } else {
                            actOnFragment("CheckRecent");
                        }
                    } else if (newSplitFlow) {
                        // When moreToRelay() is false, nothing further is started from this
                        // branch, and flowStops is not called either.
                        if ((moreToRelay())) { //need to check if needs more commands, if so send relay
                            if (mNetFragRelayGpComm.mDoContinue) {
                                actOnFragment("Relay");
                            } else {
                                actOnFragment("CheckRecent");
                            }
                        }
                    }
                            } else {
                                logIntroText("\nRESTART: No valid JSON response string from GoProSettings.");
                                mSecondCameraHealth.setBackgroundColor(Color.RED);
                                mSecondCameraHealth.setText("Issue Settings");
                                logIntroText("\nRESTART: No valid JSON response string from GoProSettings. GpStatus fragment values, \nReturnMessage:" +
                                        mNetFragGetGpStatus.returnMessage +
                                        "\n----mUrlString " + mNetFragGetGpStatus.mUrlString +
                                        "\n----baseUrl " + mNetFragGetGpStatus.baseUrl);
                                if (resultString != null) {
                                    logIntroText(" Result String: " + resultString);
                                } else{
                                    logIntroText("resultString is null");
                                }

                                // Called after the logging above, so the fragment's returnMessage
                                // and URLs are recorded before the flow stops.
                                flowStops("\nGoProSettings: No Valid JSON String");
                            }

            } else if (downloadLocation.equals("Relay")) {
                // call the Relay Response, then call for CheckRecent

                if (resultString != null) {
                    mDataText.setText(resultString + "Relay Response:");
                    mSecondCameraHealth.setBackgroundColor(Color.GREEN);
                    mSecondCameraHealth.setText("Relay Ok");
                } else {
                    logIntroText("\nNo String Response from Relay");
                    mSecondCameraHealth.setBackgroundColor(Color.RED);
                    mSecondCameraHealth.setText("Relay Issue");
                }
                //Send back to check for recent files on LAN
                if (originalFlow) {
                    // In the original flow the chain continues only if mDoContinue was set before
                    // the relay was started (see the Server branch). Otherwise the relay result
                    // ends the chain here.
                    if (mNetFragRelayGpComm.mDoContinue) {

                        if (isCameraConnected()) {
                            actOnFragment("CheckRecent");
                        } else {
                            flowStops("\nRelay(CheckRecent): No GoPro WiFi");
                        }
                    }
                } else if (newSplitFlow) {
                    if ((moreToRelay())) { //need to check if needs more commands, if so send relay
                        if (mNetFragRelayGpComm.mDoContinue) {
                            actOnFragment("Relay");
                        } else {
                            actOnFragment("CheckRecent");
                        }
                    }
                }

            } else if (downloadLocation.equals("CheckRecent")) {
                if ((resultString != null) && (isJSONValid(resultString))) {

                    mSecondCameraHealth.setBackgroundColor(Color.GREEN);
                    mSecondCameraHealth.setText("CheckRecent Ok");
                    processRecentFiles(resultString);

                } else {
                    mDataText.setText("\nNo valid JSON String Response from CheckRecent " + resultString);

                    // flowStops runs before the indicator and log updates below, and those still
                    // run afterwards.
                    flowStops("\nCheckRecent: No Valid JSON String Response from CheckRecent: " + resultString);

                    mSecondCameraHealth.setBackgroundColor(Color.RED);
                    mSecondCameraHealth.setText("CheckRecent Not Ok");

                    logIntroText("\nRESTART: No valid JSON response string from CheckRecent. Fragment values, \nReturnMessage:" +
                            mNetFragGetGpMedia.returnMessage +
                            "\n----mUrlString " + mNetFragGetGpMedia.mUrlString +
                            "\n----baseUrl " + mNetFragGetGpMedia.baseUrl);
                    if (resultString != null) {
                        logIntroText(" Result String CheckRecent: " + resultString);
                    } else{
                        logIntroText("resultString CheckRecent is null");
                    }

                }
            } else if (downloadLocation.equals("LoadFile")) {
                if (resultFile != null) {

                    mSecondCameraHealth.setBackgroundColor(Color.GREEN);
                    mSecondCameraHealth.setText("LoadFile Ok");
                    mDataText.setText("Loaded a File: " + mNetFragLoadFile.returnMessage);
                    logIntroText("\nLoaded a File: " + mNetFragLoadFile.returnMessage + " , was Index: " + mNetFragLoadFile.fileIndex);

                    mStatusText.setText("Loaded File: " + resultFile.getAbsolutePath().toString());
                    // fileIndex is trusted as a row of recentFiles. A value outside 0..399 throws
                    // and is caught by the outer handler.
                    int k = mNetFragLoadFile.fileIndex;
                    recentFiles[k][4] = "loaded";

                    if (originalFlow) {
                        // The original flow posts straight after loading. The split flow goes back
                        // to CheckRecent and posts from a later Server pass.
                        prePostFile();
                    }else if (newSplitFlow) {
                        actOnFragment("CheckRecent");
                    }
                } else {
                    mSecondCameraHealth.setBackgroundColor(Color.RED);
                    mSecondCameraHealth.setText("LoadFile Not Ok");
                    logIntroText("Failed to load a File: " + mNetFragLoadFile.returnMessage);
                    flowStops("\nLoadFile: Failed to load a file");
                }

            } else if (downloadLocation.equals("Server")) {
                // Extract usable data from string response
                if (resultString != null) {
                    mSecondServerHealth.setText("ServerOk");
                    mSecondServerHealth.setBackgroundColor(Color.GREEN);
                    logIntroText("\n"+mNetFragGetServer.returnMessage);
                    boolean isRelay = false;
                    // Single-element arrays act as out-parameters: processServer_isRelay writes
                    // its message into message[0].
                    String[] message = {""};

                    if (originalFlow) {
                        isRelay = processServer_isRelay(resultString, message, serverCommands, serverValues);
                        if (isRelay) {
                            logIntroText("\nCall Relay: " + relayCommand);
                            // mType and mDoContinue must be set before actOnFragment("Relay"). The
                            // Relay result branch reads mDoContinue to decide whether to go on to
                            // CheckRecent.
                            if (isCameraConnected()) { //call the actfragment relay only if the camera is connected
                                mNetFragRelayGpComm.mType = "serverRelay"; //just do a relay command
                                mNetFragRelayGpComm.mDoContinue = true;
                                actOnFragment("Relay");
                                mDataText.setText(resultString + "\n Last Sent Command:" + relayCommand + " \n" + message[0]);
                            } else {
                                flowStops("\nServer (Relay): No GoPro WiFi");
                            }

                        } else {
                            mDataText.setText(resultString + "\nNo Command to Relay");
                            logIntroText("\nUpdate Spinners: " + serverValues[0] + " " + serverValues[1] + " " + serverValues[2]);
                            // "N/A" means the server sent no value for that key, so the spinner
                            // keeps its current selection. These lookups go by command key, not by
                            // array position.
                            if (!(serverValue("GoProName:").equals("N/A")))
                                setSpinnerToValue(mMainSkier, serverValue("GoProName:"));

                            if (!(serverValue("GoProSpeed:").equals("N/A")))
                                setSpinnerToValue(mMainSpeed, serverValue("GoProSpeed:"));

                            if (!(serverValue("GoProRope:").equals("N/A")))
                                setSpinnerToValue(mMainRope, serverValue("GoProRope:"));

                            if (!(serverValue("GoProFileTypeTarget:").equals("N/A")))
                                setSpinnerToValue((Spinner) mainview.findViewById(R.id.uploadType), serverValue("GoProFileTypeTarget:"));

                            if (!(serverValue("GoProFileAge:").equals("N/A")))
                                setSpinnerToValue(mMainFileAge, serverValue("GoProFileAge:"));

                            if (!(serverValue("GoProFileSize:").equals("N/A")))
                                setSpinnerToValue(mMainFileSize, serverValue("GoProFileSize:"));


                            if (isCameraConnected()) {
                                actOnFragment("CheckRecent");
                            } else if ((!updateWiFi) && (!postMobile)) {
                                flowStops("\nServer (CheckRecent): No GoPro WiFi or Mobile");

                            } else {
                                processRecentFiles("");

                            }

                        }


                    }




                    if (newSplitFlow) {




                                                       processServer_isRelay(resultString, message, serverCommands, serverValues);

                            logIntroText("\nUpdate Spinners: " + serverValues[0] + " " + serverValues[1] + " " + serverValues[2]);
                            // This branch reads serverValues by fixed position, so it depends on
                            // the order in which processServer_isRelay fills the array.
                            if (!(serverValues[0].equals("N/A")))
                                setSpinnerToValue(mMainSkier, serverValues[0]);

                            if (!(serverValues[1].equals("N/A")))
                                setSpinnerToValue(mMainSpeed, serverValues[1]);

                            if (!(serverValues[2].equals("N/A")))
                                setSpinnerToValue(mMainRope, serverValues[2]);

                            if (!(serverValues[7].equals("N/A")))
                                setSpinnerToValue((Spinner) mainview.findViewById(R.id.uploadType), serverValues[7]);

                            if (!(serverValues[8].equals("N/A")))
                                setSpinnerToValue(mMainFileAge, serverValues[8]);

                            if (!(serverValues[9].equals("N/A")))
                                setSpinnerToValue(mMainFileSize, serverValues[9]);


                        // -1 is the not-found value. It stays unless getNextFile finds a row whose
                        // load and post states match "loaded" and "unposted".
                        int[] index ={-1};
                        String[] file = {""};

                        getNextFile("loaded","unposted", file, index);
                        String fileNameGLLRV = file[0];
                        int k = index[0];

                        logIntroText("\nCall New CheckIfPosted: "+ fileNameGLLRV + " Index: " + k);
                        mobileDataFrag = "mNetFragFilePostedCheck";
                        if ((k !=-1) && (k<=recentFiles.length)) {
                            actOnFragment("CheckIfPosted", null,
                                    "&Lake=" + lake +"&BoatPos=" + boatPos+
                                            "&Camera=" + cameraCode +
                                            "&FileGP=" + fileNameGLLRV);



                        } else  {
                            flowStops("\nServer: No recent loaded/unposted file");
                        }





                    }





                } else {
                    mSecondServerHealth.setText("Server Not Ok");
                    mSecondServerHealth.setBackgroundColor(Color.RED);
                    flowStops("\nServer: No String Response from Server");
                }
            } else if (downloadLocation.equals("CheckIfPosted")) {
                // Extract usable data from string response
                if (resultString != null) {

                    // The answer is compared as text: "false" means not yet posted, "true" means
                    // already posted, and a value containing "failed to connect" reports a
                    // server-side connection failure. Anything else, or a null value, stops the
                    // flow.
                    String filePostedStatus = extractValue("FileStatus:", resultString);
                    logIntroText(" at CheckIfPosted: (result) " + mNetFragGetGpFiles.fileNameGLLRV + " : " + filePostedStatus + "\nReturnMessage: " + mNetFragGetGpFiles.returnMessage);
                    mStatusText.setText("\nCheck: " + mNetFragFilePostedCheck.mUrlString + " \nResult Subset:" + resultString + "\nIs File Posted: " + filePostedStatus);
                    logIntroText("Check: " + mNetFragFilePostedCheck.mUrlString + " \nResult Subset:" + resultString + "Is File Posted?: " + filePostedStatus);
                    if (filePostedStatus != null) {

                        mSecondServerHealth.setText("ServerOk");
                        mSecondServerHealth.setBackgroundColor(Color.GREEN);
                        if (filePostedStatus.equals("false"))
                        {



                            if (updateWiFi) {
                                logIntroText("\n postWiFi \n" + mNetFragGetGpMedia.fileGLLRV.getName() + "\n" + mNetFragGetGpMedia.fileTXT.getName() + "\n");
                            }

                            // With updateWiFi set, posting goes ahead without checking that the
                            // MP4 and TXT files exist locally. Otherwise both must exist, or the
                            // file is fetched from the camera first.
                            if ((updateWiFi) || ((mNetFragGetGpMedia.fileGLMP4.exists()) && (mNetFragGetGpMedia.fileTXT.exists()))) {
                                prePostFile();

                            } else {
                                // Inserts a backslash before every "GL" in the name, then drops
                                // the first 11 characters of the result. A name shorter than that
                                // after replacement throws StringIndexOutOfBoundsException, which
                                // the outer catch turns into flowStops.
                                String fileExt = mNetFragGetGpMedia.fileNameGLLRV.replace("GL", "\\GL").substring(11);

                                // The load fragment takes its file names and index from the media
                                // fragment, so the LoadFile result later marks the same
                                // recentFiles row.
                                copyFragFiles(mNetFragGetGpMedia, mNetFragLoadFile);

                                if (isCameraConnected()) {
                                    logIntroText("\nCall LoadFile: " + fileExt);

                                    mNetFragLoadFile.camera = cameraCode;// set the camera
                                    actOnFragment("LoadFile", fileUrlBase, fileExt);
                                } else {
                                    flowStops("\nCheckIfPosted: No GoPro WiFi");
                                }

                            }
                        } else if (filePostedStatus.equals("true")) {

                            // The server already has this file, so the row is marked posted
                            // without uploading. The chain then moves on to the next file, through
                            // CheckRecent when the camera is reachable and through Server
                            // otherwise.
                            int k = mNetFragGetGpMedia.fileIndex;
                            recentFiles[k][4] = "loaded";
                            recentFiles[k][5] = "posted"; //put a value to show it was posted

                            setRecentIndicators();
                            logIntroText("\nCall CheckRecent, index: "+ k + " last checked "+recentFiles[k][0] + recentFiles[k][1]);
                            if (isCameraConnected()) {actOnFragment("CheckRecent"); } else {actOnFragment("Server");}

                        } else if (filePostedStatus.contains("failed to connect")) {
                            logIntroText("\nIn UFD CheckIfPosted: failed to connect" + resultString);
                            mSecondServerHealth.setText("NoConnect");
                            mSecondServerHealth.setBackgroundColor(Color.RED);
                            flowStops("\nCheckIfPosted: (Failed to connect)");
                        } else {
                            logIntroText("\nIn UFD CheckIfPosted: filePostedStatus not null, not false, not true. CheckIfPosted resultString" + resultString);
                            mSecondServerHealth.setText("Not Null-False-true");
                            mSecondServerHealth.setBackgroundColor(Color.RED);

                            flowStops("\nCheckIfPosted: (FilePostedStatus not null, not false, not true, not failed to connect");
                        }

                    } else {
                        mSecondServerHealth.setText("FilePostStatus Null");
                        mSecondServerHealth.setBackgroundColor(Color.RED);
                        flowStops("\nIn UFD CheckIfPosted: File Posted Status is null");
                    }
                } else {
                    mDataText.setText("\nNo String Response from Check If Posted");
                    mSecondServerHealth.setText("NoStringCheckPosted");
                    mSecondServerHealth.setBackgroundColor(Color.RED);
                    flowStops("\nIn UFD CheckIfPosted: File Posted Status is null");
                }

            } else if (downloadLocation.equals("PostFile")) {

                if (resultString != null) {
                    mSecondServerHealth.setText("PostFileOk");
                    mSecondServerHealth.setBackgroundColor(Color.GREEN);
                    logIntroText(resultString + "\nPostFile Response: " + mNetFragPostFile.returnMessage + "\nLoaded: " + mNetFragPostFile.fileNameGHMP4 + "," + mNetFragPostFile.fileNameTxt +
                            "\nReturnMessage: " + "DownLoadingStatus: " + mNetFragPostFile.mDownloading);
                    if (verboseLog) {
                        mDataText.setText(resultString + "PostFile Response: " + mNetFragPostFile.returnMessage + "\nLoaded: " + mNetFragPostFile.fileNameGHMP4 + "," + mNetFragPostFile.fileNameTxt +
                                "\nReturnMessage: " + "DownLoadingStatus: " + mNetFragPostFile.mDownloading);
                    }

                    // Success is judged from the fragment's returnMessage, not from resultString.
                    // Any "Exception" text marks the row postError instead of posted. A null
                    // returnMessage throws and ends the flow through the outer catch.
                    if (!mNetFragPostFile.returnMessage.contains("Exception")) {
                        int k = mNetFragGetGpMedia.fileIndex;
                        recentFiles[k][4] = "loaded";
                        recentFiles[k][5] = "posted"; //put a value to show it was posted
                    } else{
                        int k = mNetFragGetGpMedia.fileIndex;
                        recentFiles[k][4] = "loaded";
                        recentFiles[k][5] = "postError"; //put a value to show the post failed
                    }

                    // Without camera WiFi and with neither updateWiFi nor postMobile set, nothing
                    // further is started after a post.
                    if (isCameraConnected()) {
                        actOnFragment("CheckRecent");
                    } else if ((updateWiFi) || (postMobile)) {
                        processRecentFiles("");
                    }

                } else {
                    mSecondServerHealth.setText("PostFile NotOk");
                    mSecondServerHealth.setBackgroundColor(Color.RED);
                    flowStops("\nPostFile: No String Response from PostFile");
                }
            } else if (downloadLocation.equals("Mobile_Data")) {

                if (resultString != null) {
                    logIntroText("Mobile_Data Response: " + resultString);
                }
            } else if (downloadLocation.equals("LoadPic")) {
                if (resultBitmap != null) {

                    mQrView.setImageBitmap(resultBitmap);
                    // The loaded bitmap is handed to the PostPic fragment so a later PostPic
                    // request can send it.
                    mNetFragPostPic.picture = resultBitmap;
                    mStatusText.setText("Load Pic Bitmap not null: " + mNetFragLoadPic.returnMessage);
                    mDataText.setText("Loaded: " + mNetFragLoadPic.mUrlString);
                    Bitmap bmp = resultBitmap;
                    String filenamePath = null;
                    try {
                        // Always writes to the same Test.PNG in mediaStorageDirExt, replacing any
                        // earlier picture. A null mediaStorageDirExt throws NullPointerException,
                        // not IOException, so it is handled by the outer catch.
                        filenamePath = mediaStorageDirExt.getPath() + "/" + "Test" + ".PNG";
                        mStatusText.setText("Trying to save to:" + filenamePath);

                        try (FileOutputStream out = new FileOutputStream(filenamePath)) {
                            // PNG is lossless, so the quality argument 100 has no effect on the
                            // output.
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }

                    } catch (IOException e) {
                        mStatusText.setText("Exception Error saving file;" + e);
                    }

                    // Runs whether or not the save succeeded, replacing whichever status text was
                    // set above.
                    mStatusText.setText("Tried to save to:" + filenamePath);
                } else {
                    mDataText.setText("No Bitmap: " + resultString + mNetFragLoadPic.returnMessage);
                }

            } else if (downloadLocation.equals("PostPic")) {
                if (resultString != null) {

                    mDataText.setText(resultString + "PostPic Response: " + mNetFragPostPic.returnMessage);

                } else {
                    mDataText.setText("\nNo String Response from PostPic");

                }
            } else {

                // Fallback for locations no branch claims. It shows whichever of string or file is
                // non-null, preferring the string.
                if (resultString != null) {
                    mStatusText.setText("Unclaimed String Response: " + resultString);

                } else if (resultFile != null) {
                    mStatusText.setText("Unclaimed File Response: " + resultFile.getAbsolutePath().toString());
                } else {
                    mStatusText.setText(getString(R.string.connection_error));
                    mDataText.setText("String, Bitmap and File are all null: ");
                }
            }
        } catch (Exception e) {flowStops("MAJOR EXCEPTION IN UPDATE FROM DOWNLOAD" + e);}

    }



    /**
     * Fetches the current media file from the camera only when the local LRV or TXT file is
     * missing. If both already exist, this does nothing.
     */
    public void loadFile()

    {
        if ((!mNetFragGetGpMedia.fileGLLRV.exists()) || (!mNetFragGetGpMedia.fileTXT.exists())) {
            // Same name transformation as in the CheckIfPosted branch. It throws if the name is
            // shorter than 11 characters after the backslashes are inserted.
            String fileExt = mNetFragGetGpMedia.fileNameGLLRV.replace("GL", "\\GL").substring(11);

            copyFragFiles(mNetFragGetGpMedia, mNetFragLoadFile);

            logIntroText("\nCall LoadFile: " + fileExt);
            if (isCameraConnected()) {
                mNetFragLoadFile.camera = cameraCode;
                actOnFragment("LoadFile", fileUrlBase, fileExt);
            } else {
                flowStops("\nCheckIfPosted: No GoPro WiFi");
            }
        }
    }



    /**
     * Decides what happens to a loaded file. If the size check passes, the file is posted now when
     * WiFi or mobile posting is allowed, and otherwise it is marked postLater. If the check fails,
     * it is marked postNotOk. Either way the row stays "loaded", and the chain returns to
     * CheckRecent or stops when there is no camera WiFi.
     */
    public void prePostFile()
    {
        logIntroText("\nFile " + mNetFragGetGpMedia.fileGLMP4 + "  is loaded, check criteria to post");
        if (manageStorage("CheckSize",mNetFragGetGpMedia.fileNameGLMP4).equals("OkFile")) {

            // The post fragment must receive the media fragment's names and index before the post
            // starts, because the PostFile result marks the row through
            // mNetFragGetGpMedia.fileIndex.
            copyFragFiles(mNetFragGetGpMedia, mNetFragPostFile);
            logIntroText("\nCall PostFile: " + mNetFragPostFile.fileNameGLLRV);
            mobileDataFrag = "mNetFragPostFile";
            Date nowObj = new Date();
            // Start of the upload in milliseconds since the epoch.
            mLoadStart = nowObj.getTime();
            mNetFragPostFile.location = lake;
            mNetFragPostFile.camera = cameraCode;
            if ((postMobile) || (updateWiFi))
            {
                actOnFragment("PostFile", null, null);
            } else
            { // mark it as a post later file
                logIntroText("\nPOST FILE LATER");
                int k = mNetFragGetGpMedia.fileIndex;
                recentFiles[k][4] = "loaded";
                recentFiles[k][5] = "postLater";

                if (isCameraConnected()) {actOnFragment("CheckRecent"); } else {flowStops("\nCheckIfPosted(CheckRecent): No GoPro WiFi");}
            }

        } else {
            // manageStorage is called a second time here only to put its result in the log, so it
            // runs twice on this path.
            logIntroText("Issue with Posting File:" + mNetFragGetGpMedia.fileNameGLMP4 + "check Size not Ok. File, is: " + manageStorage("CheckSize",mNetFragGetGpMedia.fileNameGLMP4));
            int k = mNetFragGetGpMedia.fileIndex;
            recentFiles[k][4] = "loaded";
            recentFiles[k][5] = "postNotOk";
            if (isCameraConnected()) {actOnFragment("CheckRecent"); } else {flowStops("\nCheckIfPosted(CheckRecent): No GoPro WiFi");}
        }
    }


}
