package com.example.android.networkconnect;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.provider.Settings;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements DownloadCallback {

private TextView mDataText;
private EditText mLoadCount;
private NetworkFragment mNetFragGetGpMedia;
private NetworkFragment mNetFragGetServer;
private NetworkFragment mNetFragLoadFile;
private EditText mSecondSSID;
private EditText mUnpostedCount;

private WifiManager wifiManager;

private String mobileDataFrag = "";
private String fileUrlBase = "http://10.5.5.9:8080/videos/DCIM/";
public File mediaStorageDirExtFile = null;
public File[] mediaStorageDirA = null;

// Field names sent to the server; their values are in recentFiles columns 7 and up
private String[] serverCommands = {"GoProName:", "GoProSpeed:", "GoProRope:", "EwscdName:", "EwscdSpeed:",
        "EwscdRope:", "GoProRequestMP4:", "GoProSanction:", "GoProFileTypeTarget:", "GoProFileAge:",
        "GoProFileSize:", "GoProCommand:", "EwscdEvent:"};
private String cameraSet = "";

boolean newSplitFlow = false;
boolean originalFlow = true;
boolean postMobile = false;
boolean serverConnect = true;
boolean updateWiFi = false;
boolean clearLog = false;
boolean updateSpinner = false;
boolean verboseLog = false;

//Recent Files Data Structure
/* String[][] recentFiles;
  Column 0: camera code + folder
  Column 1: file name
  Column 2: file date
  Column 3: file size
  Column 4: load status (e.g. loaded)
  Column 5: post status (e.g. unposted, postLater)
  Column 6: SSID of the connected camera
  Column 7 and up: values of the server commands
*/

String[][] recentFiles = new String[400][25];
/**
 * This is the age limit, in days, for phone media picked up by the recent scan.
 */
int recentDays;
int fileSize; //in MBytes

private String cameraName;
private String cameraCode;
String lake;
String boatPos;

class gpFile{
    public String gpFolder;
    public String gpFileName;
    public int gpFileDate;
    public int gpFileSize;
    public int gpFileLength;

    public void gpFolder(String gpfolder){
        this.gpFolder = gpfolder;
    }
    public void gpFileName(String gpfilename){
        this.gpFileName = gpfilename;
    };
    public void gpFileDate(int gpfiledate){
        this.gpFileDate = gpfiledate;
    };
    public void gpFileSize(int gpfilesize){
        this.gpFileSize = gpfilesize;
    };
    public void gpFileLength(int gpfilelength){
        this.gpFileLength = gpfilelength;
    };
}

public String processGoProMediaRecentList(String jsonStr, String[] unloadedFile, int[] unloadedIndex) {
    String goProRecentFile = "";
    for (int i = 0; i < recentFiles.length; i++) {
        if (verboseLog && recentFiles[i][0] != null){
            logIntroText("\nRecentFile: " + recentFiles[i][0] + " " + recentFiles[i][1] + " " + recentFiles[i][2] + " " + recentFiles[i][3] + " " + recentFiles[i][4] + " " + recentFiles[i][5]);
        }
        // && binds tighter than ||, so this means "loaded" and either "postLater" or "unposted".
        // Any row with column 0 set must also have columns 4 and 5 set.
        if (recentFiles[i][0] != null && (recentFiles[i][4].equals("loaded") && recentFiles[i][5].equals("postLater") || recentFiles[i][4].equals("loaded") && recentFiles[i][5].equals("unposted"))) {
            // A camera name becomes its low-resolution companion. For example, GX010123.MP4
            // becomes GL010123.LRV. The name needs at least two characters.
            String adjustedFilename = recentFiles[i][1].replace(".MP4", ".LRV");
            adjustedFilename = "GL" + adjustedFilename.substring(2);
            String saveName = recentFiles[i][0] + adjustedFilename;
            if (!isFileLoaded(saveName)) {
                unloadedFile[0] = saveName;
                unloadedIndex[0] = i;
                // The first matching row wins. If none matches, both arrays keep their initial
                // values and the caller sees index -1.
                return goProRecentFile;
            }
        }
    }
    return goProRecentFile;
}

/**
 * Same search as the recent-list scan, but with caller-chosen load and post states. When nothing
 * matches, the output arrays are left unchanged.
 */
public void getNextFile(String loadStatus, String postStatus, String[] unFile, int[] unIndex){
    for (int i = 0; i < recentFiles.length; i++) {
        if (recentFiles[i][0] != null && recentFiles[i][4].equals(loadStatus) && recentFiles[i][5].equals(postStatus)) {
            String adjustedFilename = recentFiles[i][1].replace(".MP4", ".LRV");
            adjustedFilename = "GL" + adjustedFilename.substring(2);
            String saveName = recentFiles[i][0] + adjustedFilename;
            if (!isFileLoaded(saveName)) {
                unFile[0] = saveName;
                unIndex[0] = i;
                return;
            }
        }
    }

}

public boolean isFileLoaded(String fileName){

    //Check the file and its .TXT companion
    Context mAppContext = mNetFragGetGpMedia.mAppContext;
    // This drops the last four characters (dot and extension) to get the companion .TXT name. Both
    // files must exist under the second storage root for the file to count as loaded.
    String fileNameGLTXT = fileName.substring(0, fileName.length() - 4) + ".TXT";

    // This overwrites the public mediaStorageDirExtFile on every call and needs mediaStorageDirA
    // to hold at least two roots.
    mediaStorageDirExtFile = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/" + fileName);
    File mediaStorageDirExtFileText = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/" + fileNameGLTXT);

    if (!mediaStorageDirExtFile.exists() || !mediaStorageDirExtFileText.exists()){
        return false;
    }
    else
    {
        return true;
    }
}

public void logFile(String text){
    logFileNew(text);
}
/**
 * Opening without append truncates the log to the marker text. Unlike logFileNew, this does not
 * create the folders, so a missing folder ends in the caught IOException.
 */
public void clearLog(){
    File documentsFolder = new File(getSD_Root().getAbsolutePath(), "Documents");

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        Log.d("Permission", "Request");
        // requestPermissions returns at once, so the write below does not wait for the user's
        // answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 97);
    }

    File fileDir = new File(documentsFolder.getAbsolutePath(), "MySkiTool/Log");
    File dirLog = new File(fileDir,"LogFile.TXT");
    try{
        FileOutputStream fileOut = new FileOutputStream(dirLog.getAbsolutePath(),false);
        fileOut.write("CLEARED LOG".getBytes());
        fileOut.flush();
        fileOut.close();
    } catch (IOException e) {
        Log.d("Exception in logFile write: ", "");
    }
}

public void logFileNew(String text){
    File documentsFolder = new File(getSD_Root().getAbsolutePath(), "Documents");
    Log.d("",text);
    Log.d("Permission 0 = Granted","0");
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        Log.d("Permission", "Request");
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 97);
    }

    // mkdir creates one level only, so each folder is made in turn, and the Documents folder must
    // already exist.
    File fileDir = new File(documentsFolder.getAbsolutePath(), "MySkiTool");
    if (!fileDir.exists()){
        Log.d("LogFile","Making dir");
        fileDir.mkdir();
    }
    File fileDirLog = new File(fileDir.getAbsolutePath(), "Log");
    if (!fileDirLog.exists()){
        Log.d("LogFile","Making dir/Log");
        fileDirLog.mkdir();
    }
    File dirLog = new File(fileDirLog,"LogFile.TXT");
    try{
        // This appends with no separator, so callers put their own "\n" in the text.
        FileOutputStream fileOut = new FileOutputStream(dirLog.getAbsolutePath(),true);
        fileOut.write(text.getBytes());
        fileOut.flush();
        fileOut.close();
    } catch (IOException e) {
        Log.d("Exception in logFile write: ", "");
    }
}

public String loadString(File fileName){
    StringBuilder sb = null;
    try {
        FileInputStream fis = new FileInputStream (fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

        sb=new StringBuilder();

        String line;
        // readLine strips line endings, so lines are joined with nothing between them.
        while ((line=reader.readLine())!=null){
            sb.append(line);
        }
        reader.close();
    } catch (IOException e) {
        e.printStackTrace();
    }
    return sb.toString();

}

public String wifiTest(){
    String returnText = "S: ";
    WifiNetworkSuggestion suggestion1 =
            new WifiNetworkSuggestion.Builder()
                    .setSsid("ExampleNetwork")
                    .setWpa2Passphrase("YOUR_WPA2_PASSPHRASE_1")
                    .setIsAppInteractionRequired(true)
                    .build();
    WifiNetworkSuggestion suggestion2 =
            new WifiNetworkSuggestion.Builder()
                    .setSsid("LAKE")
                    .setWpa2Passphrase("YOUR_WPA2_PASSPHRASE_2")
                    .setIsAppInteractionRequired(true)
                    .build();
    List<WifiNetworkSuggestion> suggestionsList =
            new ArrayList<WifiNetworkSuggestion>();
    suggestionsList.add(suggestion1);
    suggestionsList.add(suggestion2);
    try{
        // A status of 0 means the suggestions were accepted; any exception is reported as "Except"
        // rather than thrown.
        int status = wifiManager.addNetworkSuggestions(suggestionsList);
        returnText = returnText + status;
        mSecondSSID.setText("Suggest WiFi: " + status);
    } catch (Exception e){
        logIntroText("Caught WiFi error");
        returnText = returnText + " Except";
    }
    return returnText;
}

public String getPhoneID( Context context) {
    // ANDROID_ID is per device and user, and on newer Android also per app signing key.
    return Settings.Secure.getString(
            context.getContentResolver(), Settings.Secure.ANDROID_ID);
}

public void processRecentFiles(String resultString){
    String contentTXT = "";
    String[] unloadedFile = {"blank"};
    int[] unloadedIndex = {-1};
    String traceText;
    // An empty result means the recent list held on the phone is used; otherwise the result is
    // parsed as the camera's media list.
    if (resultString.equals("")) //Phone Recent Media
    {
        traceText = processGoProMediaRecentList(resultString, unloadedFile, unloadedIndex); //Sets unloadedFile & Index from recentFiles[][]
    } else {
        traceText = processGoProMediaList(resultString, unloadedFile, unloadedIndex);
    }

    if (unloadedIndex[0] != -1 ) {
        logIntroText("\nRecent(PostWiFi): " + unloadedFile[0] + " Index: " + unloadedIndex[0]);
    } else{
        logIntroText("\nNo Recent unloaded file");
    }
    int fileIndex = unloadedIndex[0];
    // Index -1 means no row needs loading, so only counts are logged and the spinner may be
    // refreshed.
    if (fileIndex == -1 || fileIndex > (recentFiles.length)){
        String resultSubset = "";
        // Only a result longer than 500 characters is sampled, and then only its first 50
        // characters. Shorter results log an empty subset.
        if (resultString.length() > 500) {resultSubset = resultString.substring(0,50);}
        contentTXT = contentTXT + "\nNoRecent File: " + traceText + "\nResult Subset (50): " + resultSubset;
        if (updateSpinner) {
            setRecentFilesSpinner();
            updateSpinner = false;
        }
        int i;
        int tot = 0;
        int loaded = 0;
        int postedNo = 0;
        // The counting stops at the first empty row, so rows must be filled from index 0 with no
        // gaps.
        for (i = 0; i < recentFiles.length; i++) {
            if (recentFiles[i][0] == null) {
                break;
            } else {
                tot++;
                if (recentFiles[i][4] != null && recentFiles[i][4].equals("loaded")){
                    loaded++;
                }
                if(recentFiles[i][5] != null && recentFiles[i][5].equals("unposted")){
                    postedNo++;
                }
            }
        }
        flowStops("\nCheckRecent: No RecentFiles recentLoaded:" + loaded + " recentPosted: " + postedNo);
        if (verboseLog){
            mDataText.setText("CheckRecent:*** " + contentTXT + "\n*** Message: " + mNetFragGetGpMedia.returnMessage);
        }
    } else {
        updateSpinner = true; //Refresh the spinner on the next pass
        contentTXT = "\nCamera:[" + cameraName + "]Date/Time:[" + recentFiles[fileIndex][2] + "]Filename:[" + recentFiles[fileIndex][0] + "GL" + recentFiles[fileIndex][1].substring(2) + "]FileSize:[" + recentFiles[fileIndex][3] + "]CameraCode:[" + cameraCode + "]Lake:[" + lake + "]LoadTime:[" + System.currentTimeMillis() + "]CameraSet:[" + cameraSet + "]";
        mNetFragGetGpMedia.fileTextGP = contentTXT;
        mNetFragGetGpMedia.fileTextServer = mNetFragGetServer.fileTextServer;

        if (updateWiFi || postMobile) {
            // When WiFi update or mobile posting is on, the per-row field values replace the text
            // copied from the server fragment.
            mNetFragGetGpMedia.fileTextServer = makeFieldValueText(fileIndex);
        }

        String fileNameGLLRV = unloadedFile[0];

        setFragFiles(mNetFragGetGpMedia, fileNameGLLRV, fileIndex);
        // originalFlow is checked first, so newSplitFlow only runs when originalFlow is false.
        if (originalFlow) {
            logIntroText("\nCall CheckIfPosted: " + mNetFragGetGpMedia.fileNameGLLRV + " Index: " + fileIndex);
            mobileDataFrag = "mNetFragFilePostedCheck";
            // With a server connection the server is asked whether the file was already posted.
            // Without one the load starts directly.
            if (serverConnect) {
                actOnFragment("CheckIfPosted",null, "&FileGP=" + fileNameGLLRV + "&Lake=" + lake + "&BoatPos=" + boatPos + "&Camera=" + cameraCode);
            } else {
                loadFile();
            }
        } else if (newSplitFlow) {
            // If both files already exist, the row is only marked loaded and no download is
            // started.
            if (mNetFragGetGpMedia.fileGLMP4.exists() && mNetFragGetGpMedia.fileTXT.exists()) {//File already created
                recentFiles[fileIndex][4] = "loaded";
                flowStops("\nCheckRecent: File already Loaded");
            } else{
                // A backslash is put before every "GL", then the first 11 characters are dropped.
                String fileExt = mNetFragGetGpMedia.fileNameGLLRV.replace("GL", "\\GL").substring(11);
                copyFragFiles(mNetFragGetGpMedia, mNetFragLoadFile);
                logIntroText("\nCall LoadFile: " + fileExt);
                if (isCameraConnected()) {
                    mNetFragLoadFile.camera = cameraCode;
                    actOnFragment("LoadFile", fileUrlBase, fileExt);
                }
                else{
                    flowStops("\nLoadFile: No GoPro WiFi");
                }
            }
        }
    }
}

/**
 * There are 13 commands, read from columns 7 to 19 of the row. A null value still sends the name
 * with empty brackets, for example "GoProSpeed:[]".
 */
public String makeFieldValueText(int fileIndex){
    String fieldValueText = "";
    for (int i = 0; i < serverCommands.length; i++){
        String commandS = serverCommands[i];
        if (recentFiles[fileIndex][i + 7] != null) {
            fieldValueText = fieldValueText + commandS + "[" + recentFiles[fileIndex][i + 7] + "]";
        }
        else
        {
            fieldValueText = fieldValueText + commandS + "[" + "]";
        }
    }
    logIntroText("\nFieldValueText:\n" + fieldValueText + "\n\n");
    return fieldValueText;
}

public void processGoProRecentPhoneList(File mediaFolder) {

    String message = "";
    FilenameFilter mediaFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            File file = new File(dir, name);
            long ageInMillis = System.currentTimeMillis() - file.lastModified();
            // The cast to long comes before the multiplication. With recentDays = 3 the limit is
            // 259,200,000 ms; in int arithmetic anything over 24 days would pass 2,147,483,647 and
            // wrap.
            long daysInMillis = (long) recentDays * 24 * 60 * 60 * 1000;

            // fileSize is in decimal megabytes, so 50 allows files under 50,000,000 bytes. The
            // product is int and stays in range only up to 2147.
            return !file.isDirectory() && ageInMillis < daysInMillis && name.toLowerCase().endsWith(".mp4") && file.length() < fileSize * 1000000;
        }
    };

    File[] a_mediaFiles = mediaFolder.listFiles(mediaFilter);

    if (a_mediaFiles.length > 0) {
        for (File f : a_mediaFiles) {
            String fileName = f.getName();
            Log.d("Files", "" + fileName);
            // Names start with a 19-character prefix: the first 11 characters are the camera code,
            // the next 8 the folder, and the rest is the file name kept in column 1.
            String localFileName = f.getName().substring("CSR01!!!H10101GOPRO".length());
            String filedate = "" + f.lastModified();
            String filesize = "" + f.length();
            Log.d("Files", localFileName + "," + filesize);
            String localFolder = fileName.substring("CSR01!!!H10".length(),"CSR01!!!H10100GOPRO".length());
            String localCameraCode = fileName.substring(0,"CSR01!!!H10".length());
            int i;
            // The scan stops at a row with the same camera code, folder and name, or at the first
            // empty row. New files are appended after the filled rows, and nothing is added once
            // all 400 rows are used.
            for (i = 0; i < recentFiles.length; i++){
                if (recentFiles[i][0] != null && recentFiles[i][0].equals((localCameraCode + localFolder)) && recentFiles[i][1].equals(localFileName)){
                    break;
                }
                else{
                    if (recentFiles[i][0] == null){

                        //Assign fields
                        recentFiles[i][0] = localCameraCode + localFolder;
                        recentFiles[i][1] = localFileName;
                        recentFiles[i][2] = filedate;
                        recentFiles[i][3] = filesize;
                        recentFiles[i][4] = "loaded";
                        recentFiles[i][5] = "unposted";
                        // Column 6 is filled only while a camera is connected and stays null
                        // otherwise.
                        if (isCameraConnected()) {recentFiles[i][6] = getMySSID();}
                        message = message + "\nAdded Row: " + i + "Folder: " + recentFiles[i][0] + " Name: " + recentFiles[i][1] + " Date:" + recentFiles[i][2] + " Size: " + recentFiles[i][3];
                        Log.d("Message", message);
                        logIntroText(message);
                        break;
                    }
                }
            }
        }
    }
    setRecentIndicators();
    setRecentFilesSpinner();
    logIntroText("\n\n MediaFiles: " + mediaFolder.getAbsolutePath() + "," +a_mediaFiles.length + "," + recentFiles.length + "," + recentDays + "," + fileSize + "\n\n");
}

public void setRecentIndicators(){
    int i;
    int loaded = 0;
    int unPosted = 0;

    for (i = 0; i < recentFiles.length; i++) {
        if (recentFiles[i][0] == null) {
            break;
        } else {
            // Counted rows must have columns 4 and 5 set. Unposted counts only loaded rows that
            // are "unposted" or "postLater".
            if (recentFiles[i][4].equals("loaded")) {
                loaded++;
                if (recentFiles[i][5].equals("unposted") || recentFiles[i][5].equals("postLater")) {
                    unPosted++;
                }
            }
        }
    }
    mLoadCount.setText("Tot:" + loaded);
    mUnpostedCount.setText("UnPosted:" + unPosted);
}

}
