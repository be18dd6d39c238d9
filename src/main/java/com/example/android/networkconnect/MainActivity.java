package com.example.android.networkconnect;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnSuccessListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that turns GPS fixes into camera record on/off decisions.
 *
 * Activity driving a polling loop that runs once per delay milliseconds on the main thread. Each
 * tick repaints the toggle buttons from their flags, then may start a camera or server flow, a
 * record request or a storage check.
 *
 * Holds one NetworkFragment per request type. Each one is started from a transport-specific
 * network callback, chosen by the name stored in wifiDataFrag or mobileDataFrag. Camera and
 * server requests are chained: each result arrives in updateFromDownload, which picks the next
 * step.
 *
 * Parses GoPro status, settings and media-list JSON, updating the on-screen fields
 * and the table of recent files.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {
    /**
     * Speed in metres per second, as Location.getSpeed reports it, stored when the listener
     * chooses record on. Outside trick mode the listener later chooses record off once speed drops
     * below 70 percent of it: 10 m/s at record on gives an off threshold of 7 m/s. It starts at
     * zero, so until the first record on the speed-drop test cannot pass, because no reported
     * speed is below zero.
     */
    private float recordOnSpeed;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so runnables posted to either handler run there and may touch views directly.
     */
    Handler handler = new Handler();
    Handler gpsHandler = new Handler();

    // Lookup tables
    final int MAX = 0;
    final int HERO8 = 1;
    final int HERO10 = 2;
    //camera data: name, type, pass, code
    private String cameraInfo[][] = {
            {"CamMax01", "Max", "CAMERA_PASSWORD_01", "Code01!!HMX"},
            {"Cam1HERO10", "Hero10", "CAMERA_PASSWORD_02", "Code02!!H10"},
            {"Cam2 HERO8 Black","Hero8", "CAMERA_PASSWORD_03", "Code03!!H08"},
            {"Cam3HERO10","Hero10", "CAMERA_PASSWORD_04", "Code04!!H10"},
            {"Cam4HERO8","Hero8", "CAMERA_PASSWORD_05", "Code05!!H08"},
            {"Cam5HERO8","Hero8", "CAMERA_PASSWORD_06", "Code06!!H08"},
            {"CLUB0001","Hero10",  "CAMERA_PASSWORD_07", "CLUB01!!H10"},
            {"SHORT001","Hero10", "CAMERA_PASSWORD_08", "SHORT01!H10"},
            {"SHORT002","Hero10", "CAMERA_PASSWORD_09", "SHORT02!H10"},
            {"SHORT003","Hero10", "CAMERA_PASSWORD_10", "SHORT03!H10"},
    };
    //camera subscript number for 1st dimension
    final int GEORGE1 = 0;
    final int GEORGE2 = 1;
    final int RYAN = 2;
    final int BRIAN = 3;
    final int STEVE1 = 4;
    final int STEVE2 = 5;
    //camera subscript number for 2d dimension
    final int CAM_NAME = 0;
    /**
     * Column indexes into a cameraInfo row; setCamera copies the CAM_NAME, CAM_TYPE and CAM_CODE
     * columns into cameraName, cameraType and cameraCode.
     */
    final int CAM_TYPE = 1;
    final int CAM_PASS = 2;
    final int CAM_CODE = 3;
    //housekeeping for gettting list of media from the camera and marking selected files
    final int FOLDER = 0;
    /**
     * Column indexes into recentFiles rows, matching the column layout described at that field.
     * Every scan, status update and name build below uses these names, apart from column 6 (the
     * SSID) and columns 7 onwards (the saved server values), which are addressed by number.
     */
    final int FILENAME = 1;
    final int FILEDATE = 2;
    final int FILESIZE = 3;
    final int LOADSTATUS = 4;
    final int POSTSTATUS = 5;
    //housekeeping for camera data
    private String[] camType = {"Max", "Hero8", "Hero10"};

    //************************************************************************************************************************
    //      Network Fragments
    //************************************************************************************************************************
    // Network fragments: one per request type.
    //and to get the list of files from the server
    private NetworkFragment mNetFragGetServer;
    /**
     * Each fragment here is created once in onCreate with NetworkFragment.getInstance and a
     * starting URL. Its mDownloading flag is the busy lock: actOnFragment refuses to start a
     * request while it is true, the network callbacks check it too, and finishDownloading or
     * clearFrag sets it back to false.
     */
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragGetGpFiles;
    private NetworkFragment mNetFragGetGpMedia;
    // NetworkFragment used to relay commands to the camera.
    private NetworkFragment mNetFragRelayGpComm;
    /**
     * Loads a picture for the QR buttons or the menu; the bitmap comes back to updateFromDownload
     * under the LoadPic location and is shown in mQrView.
     */
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragLoadFile;
    //and to get a file to post to the server
    private NetworkFragment mNetFragPostFile;
    /**
     * Posts a picture; updateFromDownload hands it the last bitmap loaded by mNetFragLoadPic, and
     * actOnFragment always starts it directly on the current network.
     */
    private NetworkFragment mNetFragPostPic;
    //and to check if the file was posted to the server
    private NetworkFragment mNetFragFilePostedCheck;

    // Define splash screen views
    private LinearLayout mainview;
    /**
     * Pages other than the main one are inflated in onCreate with no parent and swapped in with
     * setContentView. findViewById searches only the current content view, which is why onCreate
     * makes each page the content view before looking up that page's widgets.
     */
    private LinearLayout secondview;
    private LinearLayout thirdview;
    private LinearLayout fourthview;

    private TextView mIntroText;
    /**
     * Receives one-off status lines such as download percent, busy notices and save paths; each
     * setText replaces the previous text, unlike mIntroText, which logIntroText keeps growing.
     */
    private TextView mStatusText;

    // Define main views
    private Button mMainView1;
    /**
     * Every page layout carries its own set of four page buttons with the same ids, so mMainView1
     * to mMainView4 are four different views, one per page, each wired to switch to the main page.
     */
    private Button mMainView2;
    private Button mMainView3;
    private Button mMainView4;
    private Button mRestart;

    private Spinner mMainSpeed;
    private Spinner mMainRope;
    private Spinner mMainSkier;
    private Spinner mMainCameraType;
    private Spinner mMainFileType;
    private Spinner mMainFileAge;
    private Spinner mMainFileSize;
    private Button mServer;
    private Button mServer2nd;
    /**
     * Its background shows the last record decision: green when a record on was sent, yellow when
     * record on was wanted but no camera network was joined, red when a record off was sent and
     * magenta when record off was wanted without a camera network.
     */
    private EditText mCameraRecord;
    private Button mTrickMode;
    private Button mQr16mph;
    private Button mQr18mph;
    private Button mQr20mph;
    private Button mQr22mph;
    private Button mQr24mph;
    private Button mQr26mph;
    private Button mQr28mph;
    private Button mQr30mph;
    private Button mCameraOff;
    /**
     * Shows loopCounter; the loop writes it at the end of each tick.
     */
    private EditText mLoopCounter;

    // Define second view
    private Button mSecondView1;
    private Button mSecondView2;
    private Button mSecondView3;
    private Button mSecondView4;
    private Button m2ndLogDetail;
    /**
     * Cycles loopInterval through 3, 6 and 9 ticks; with delay at one second each tick lasts about
     * a second, hence the sec in its label.
     */
    private Button m2ndLoopInterval;
    /**
     * Toggles phoneGpsOn; the server can also change that flag through the GoProCommand value, and
     * the loop repaints this button from the flag every tick.
     */
    private Button m2ndCameraGps;
    private Button mClearLog;
    private Button mServerConnect;
    private Button mForceWifi;
    private Button mUpdateWiFi;
    private Button mFlowActive;
    private Button mPostMobile;
    private Button mCreateFolder;
    //Status fields
    private EditText mSecondBattery;
    private EditText mSecondSSID;
    private EditText mSecondCameraMode;
    private EditText mSecondResolution;
    private EditText mSecondLens;
    private EditText mSecondGpsLocOther;
    private EditText mSecondStorage;
    private EditText mSecondRecordingStatus;
    private EditText mSecondServerHealth;
    private EditText mSecondCameraHealth;

    // Define third view
    private Button mThirdView1;
    private Button mThirdView2;
    private Button mThirdView3;
    private Button mThirdView4;
    private Button mInitMedia;
    private Button mSetFileSize;
    private Button mSetRecentDays;
    private Button mLoadRecent;
    private Button mPostLog;
    private Button mDisplayFolder;
    private EditText mLoadCount;
    private Button mScanBT;
    private Button mSelectBT;
    private Button mEnableBT;
    private Spinner mThirdRecentFiles;
    private Spinner mSecondFolderFiles;
    private EditText mThirdRecentFile;

    // Define fourth view
    private Button mFourthView1;
    private Button mFourthView2;
    private Button mFourthView3;
    private Button mFourthView4;
    private EditText mSecondRecentDays;
    private Button mCheckServer;
    private Button mCheckServer2;
    private EditText mUnpostedCount;
    private EditText mSecondRecordTime;
    private EditText mSecondGoProTime;
    private EditText mSecondDirection;
    private EditText mPosAboveSouth;
    private EditText mPosAboveNorth;
    private EditText mSecondRecentFile;

    // Define third view
    private Button mThirdPlay1;
    private Button mThirdPlay2;
    private Button mThirdPlay3;

    private VideoView mVideoView;
    private VideoView mThirdVideoView;
    private ImageView mImageView;
    private ImageView mQrView;
    private TextView mDataText;
    /**
     * These hold the name of the fragment waiting on a network switch.
     *
     * Field name of the mobile fragment to start on the next mobile onAvailable. An empty string
     * means none.
     */
    private String mobileDataFrag = "";
    /**
     * Set by actOnFragment when forceWifi routes a camera request through setToWiFiData. The WiFi
     * callback starts the named fragment and empties the string, and leaves it set when that
     * fragment is still busy so a later onAvailable can retry.
     */
    private String wifiDataFrag = "";

    /**
     * Field default; the record branches below build their own shutter URLs in locals and do not
     * read this field.
     *
     * Commands to Relay the GoPRO camera to start or stop record and
     * check record state from the camera
     */
    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    /**
     * Queue slots read by moreToRelay. A non-empty slot is a command still waiting to go to the
     * camera; moreToRelay empties the slot whose mType matches the relay just finished and then
     * picks record on, record off and server commands in that order.
     */
    private String relayCommandServer = "";
    private String relayCommandLocal = "";
    private String relayCommandRecordOn = "";
    private String relayCommandRecordOff = "";


    /**
     * Base of every plain server request. The loop appends WiFi, Lake and BoatPos parameters when
     * no camera is joined, and the settings branch of updateFromDownload appends statusSettings,
     * both through updateFragmentUrl, which replaces the previous extension rather than adding to
     * it.
     */
    private String serverUrlBase = "https://boatpath.example/skistream?NodeJS=NodeJS&phone=0";
    /**
     * Query string of &Name=value pairs built by processGoProSettings from the camera status
     * reply; it becomes the extension part of the server URL for the next server request.
     */
    private String statusSettings = "";
    /**
     * Starting URL of mNetFragGetGpMedia; the CheckRecent case of actOnFragment does not change
     * the URL, so every media-list request uses the one the fragment already holds.
     */
    private String goProMediaList = "http://10.5.5.9:8080/gp/gpMediaList";
    /**
     * Starting URL parts of mNetFragFilePostedCheck. actOnFragment keeps baseUrl and replaces
     * extUrl when CheckIfPosted is called with only a second part, so the extension here is only
     * in effect before the first check.
     */
    private String serverCheckLoadedBase = "https://boatpath.example/skistream?AndroidGP=AndroidGP";
    private String serverCheckLoadedExt = "&FileGP=113GOPROGL012965.LRV";
    private String pictureUrl = "https://boatpath.example/GoProImage.JPG";
    private String pictureUrl1 = "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/28.6-26.7mph(46-43).jpg";
    private String pictureUrl2 = "http://10.5.5.9:8080/videos/DCIM/113GOPRO/GL012560.LRV";
    private String uploadPictureUrl = "https://boatpath.example/skistream";
    /**
     * Obtained in initNetworkObjects, which onCreate calls last; onDestroy, setToMobileData,
     * setToWiFiData and the active-network methods all read it and depend on that call having run.
     */
    private ConnectivityManager connMgr;
    // Device specific
    private String fileUrlBase = "http://10.5.5.9:8080/videos/DCIM/";
    /**
     * A LoadFile request fetches fileUrlBase plus an extension naming the camera folder and file;
     * these two values are the default pair used by the menu's load item and by the load
     * fragment's first URL.
     */
    private String fileUrlExt = "113GOPRO/GL012561.LRV";
    private String uploadFileUrl = "https://boatpath.example/skistream";

    public File[] media = null;
    /**
     * DCIM/MySkiTool on the root of the last storage volume, made in onCreate. Downloaded camera
     * files, the saved picture, the size check and the phone-side recent scan all work in this
     * folder.
     */
    public File mediaStorageDirExt = null;
    public File mediaStorageDirInt = null;
    public File mediaStorageDirExtFile = null;
    public File mediaStorageDirIntFile = null;
    /**
     * Two-entry arrays: entry 0 is the app's first external files directory and entry 1 is
     * replaced in onCreate by DCIM (for A) or Documents (for T) under getSD_Root. setFragFiles
     * puts video files under entry 1 of A and the text and log files under entry 1 of T.
     */
    public File[] mediaStorageDirA = null;
    public File[] mediaStorageDirT = null;

    // Last response text read by sendToServer
    private String mReturnText = "";
    /**
     * Version tag included in the restart log line and in every status string sent to the server.
     */
    private String mVersionSet = "08-22-23:10:00pm";
    /**
     * Last network handed to a transport callback. onLosing and onLost also store the network they
     * report, so a non-null value does not by itself mean the network is still usable.
     */
    private Network mMobileNetwork;
    private Network mWifiNetwork;

    private String TAG = MainActivity.class.getSimpleName();
    private Context mContext;
    private LocationManager mLocationManager;
    /**
     * Set in onResume before anything calls getMySSID; isCameraConnected, the loop and the
     * location listener all reach it through getMySSID.
     */
    private WifiManager wifiManager;
    private String scanList = ""; //list built from the wifi scan
    private List<ScanResult> scanResults = new ArrayList<>(); //full list of wifi data
    private LocationProvider mProvider;
    Intent intent;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Battery service taken in onCreate; onResume and the idle branch of the loop read the charge
     * percent from it.
     */
    BatteryManager bm;
    /**
     * Temperature in degrees Celsius from the battery intent's tenths-of-a-degree extra: 312
     * becomes 31.2. The intent is the sticky snapshot taken in onResume, so the same value repeats
     * until the next resume.
     */
    float batTemp;

    //************************************************************************************************************************
    //      Extraction of server comands
    //************************************************************************************************************************
    /**
     * Each key ends with a colon, and the position of a key is the index of its value in
     * serverValues.
     */
    // Field names sent to the server; their values are in recentFiles columns 7 and up
    private String[] serverCommands = {"GoProName:", "GoProSpeed:", "GoProRope:", "EwscdName:", "EwscdSpeed:", "EwscdRope:", "GoProRequestMP4:", "GoProSanction:", "GoProFileTypeTarget:", "GoProFileAge:", "GoProFileSize:", "GoProCommand:", "EwscdEvent:"};// array to hold the key values
    /**
     * One slot per key in serverCommands plus one spare: 13 keys give 14 slots. Index i holds the
     * value for serverCommands[i], the last slot has no matching key, and every slot is null until
     * it is written. Each new recentFiles row gets a copy starting at column 7.
     */
    private String[] serverValues = new String[serverCommands.length + 1];// array to hold the values, has empty slots 
    /**
     * Short summary of lens and stabilization, for example N-Wide,S-OFF, built by the status
     * parsers and written into each file's description text by processRecentFiles.
     */
    private String cameraSet = "";
     /**
      * Holds the loop's runnable so onPause can remove the pending post; onResume creates a fresh
      * one on each resume.
      */
     Runnable runnable;

    // polling loop interval in milliseconds
    int delay = 1 * 1000; // One second = 1000 milliseconds.
    
    //setup version of flow
    boolean newSplitFlow = false;
    /**
     * Exactly one of the two flow modes applies, since this flag is the negation of newSplitFlow
     * when the object is built; with newSplitFlow false as written, the originalFlow branches in
     * the loop, in updateFromDownload and in processRecentFiles are the ones that run.
     */
    boolean originalFlow = !newSplitFlow;
    // Keep track of whether a download is running.
    boolean mDownloading = false;
    /**
     * Set by the camera-off button and consumed on the next tick, which sends the sleep command if
     * a camera network is joined and then clears the flag either way.
     */
    boolean powerOffCamera = false;
    boolean restartOnTargetLoop = false;
    /**
     * Gates the loop's chain restart; two buttons and a menu item all toggle this one flag, and
     * the loop repaints both buttons from it every tick.
     */
    boolean checkServer = true;
    /**
     * Lets the chain go on without a camera network, using the server over mobile data: it allows
     * the server notice when no SSID is available, lets processGoProMediaList pick loaded files
     * marked postLater, and lets prePostFile upload instead of deferring.
     */
    boolean postMobile = false;
    /**
     * When true, camera requests (settings, relay, media list, file load) are started by the WiFi
     * network callback through setToWiFiData instead of directly, so they run on a network
     * requested for WiFi transport.
     */
    boolean forceWifi = false;
    boolean trickMode = false;
    boolean postLog = false;
    boolean loadRecent = false;
    boolean initMedia = false;
    boolean serverConnect = true;
    /**
     * isCameraConnected rewrites this flag on each call: false when a known camera network is
     * joined, true when some other named network is. actOnFragment sends server requests straight
     * over the current network when it is true and over requested mobile data when it is false.
     */
    boolean updateWiFi = false;
    /**
     * Lock for the request chain. The loop sets it before the first request, and only flowStops or
     * the manual button clear it; while it is true the loop neither restarts the chain nor sends
     * queued record commands.
     */
    boolean flowActive = false;
    boolean clearLog = false;
    /**
     * Set when processRecentFiles finds a file to handle, so the next pass that finds none
     * rebuilds the recent-files spinner once and clears the flag.
     */
    boolean updateSpinner = false;
    /**
     * Camera recording state from the status reply; a value other than 0 or 1 leaves it unchanged.
     * It blocks media-list requests while true and feeds the listener's record decisions.
     */
    boolean recordingStatus = false;
    /**
     * When false the listener still labels the position but makes no record decisions. The server
     * can set it either way with the GoProCommand value phoneGpsOff or phoneGpsOn.
     */
    boolean phoneGpsOn = true;
    /**
     * Record states from the phone to control camera record
     * - Send in during on, send out during record off
     * - Send out during "Record" on/off key hit
     * - Then info text sent
     * - Send in COULD be any time, but very quick after info text from
     * a Record on or off request so that the screen shows the
     * state of Record as commanded.
     */
    boolean phoneRecordOnSent = false;
    /**
     * Set when the boat leaves the course while recording, so only one out-of-course record off is
     * chosen; the next record on clears it.
     */
    boolean phoneRecordOffSent = false;
    /**
     * Stops a second speed-drop record off until the next record on clears it.
     */
    boolean phoneRecordOffResetSent = false;
    /**
     * Tick numbers of the last tick that ended with recordingStatus true or false; trick mode
     * waits until more than 20 ticks after the last recording tick before sending a new record on.
     */
    int recordingStatusTrueCount = 0;
    int recordingStatusFalseCount = 0;
    /**
     * Set once the boat is beyond courseClearedOffset past either gate. Outside trick mode a
     * record on needs it, and a record on clears it, so the boat must clear the course again
     * before the next one.
     */
    boolean phoneRecordCleared = false;
    /**
     * When true the listener only sets processRecordOn or processRecordOff and the loop sends the
     * command between chains; when false the listener sends the shutter command itself, unless a
     * server-side request is in progress.
     */
    boolean synchronizedRecord = true;   // On initially
    /**
     * Used to indicate button hit that effects the record function to be
     * processed.
     */
    boolean processRecordOn = false;
    /**
     * Pending record requests for the loop. processRecordRequest clears a flag only after the
     * command goes out, so a request made while no camera network is joined is tried again on
     * every idle tick.
     */
    boolean processRecordOff = false;
    /**
     * Text logged when the pending record command is sent; the listener writes it with the speed
     * that caused the decision.
     */
    String recordMessage = "";
    /**
     * Speed in miles per hour at the last record decision, used only inside log text.
     */
    float locationSpeed = 0;
    boolean verboseLog = false;
    /**
     * Ticks between chain restarts; the loop starts a chain when loopCounter is a multiple of it,
     * and both the button and the loop wrap 12 back to 3.
     */
    int loopInterval = 3;
    /**
     * Counts loop ticks since the activity object was built; it also drives the every-third-tick
     * server notice and the trick-mode wait.
     */
    int loopCounter = 0;
    int wifiCounter = 0;
    /**
     * Tick count at which the loop calls reboot when restartOnTargetLoop is set.
     */
    int loopRestartTarget = 0;
    /**
     * Time in milliseconds when prePostFile last prepared an upload.
     */
    long mLoadStart = 0;
    /**
     * Counts consecutive busy answers from the server fragment; after 30 the Server case clears
     * the lock and restarts the app.
     */
    int serverBusyCount = 0;
    boolean serverJustBusy = false;
    /**
     * Previous location, used to find the direction of travel; on the first update it is set to
     * the current one.
     */
    private Location priorLocation;
    /**
     * Phone battery percent, refreshed on resume and on every idle tick, and sent with each status
     * string.
     */
    int batLevel = 100;
    /**
     * This is the age limit, in days, for phone media picked up by the recent scan.
     */
    //settings for getting list of files
    int recentDays = 1;
    /**
     * Largest file size in megabytes taken by the media-list and phone scans. The button steps it
     * by 100 from 500 to 1000 and the loop wraps 1100 back to 500; the filters compare file length
     * with fileSize times 1,000,000 bytes.
     */
    int fileSize = 500;
    /**
     * Shows the raw SSID from getMySSID, red when the system reports an unknown SSID and green
     * otherwise.
     */
    private EditText mSSIDTextView;

    /**
     * Per-file state table of 400 rows by 25 columns, one row per recent camera file. Every cell
     * starts null; a row counts as used only while column 0 is non-null, and the rows must be
     * filled from index 0 with no gaps. Column 4 holds the load state ("loaded") and column 5 the
     * post state ("posted", "postError", "postLater", "postNotOk"). Rows are addressed by the
     * fragments' fileIndex with no bounds check, and setFragFiles joins column 0 and column 1 to
     * form a file's path name.
     */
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
     * Type name copied from the matching cameraInfo row; processGoProSettings picks a parser by
     * it, and an empty or unknown type gives an empty status string.
     */
    private String cameraType = ""; //camera type name
    private String cameraName = ""; //camera name from wifi SSID
    /**
     * Camera code from cameraInfo. It prefixes the folder name in recentFiles column 0, so local
     * file names carry it, and it is sent with status, posted-check and upload requests.
     */
    private String cameraCode = "";
    private String batteryLevel = "";
    private String ssid = "BlankStart"; //last SSID, to check if a new SSID is detected

    //lakes
    final int SHORTLINE = 0;
    /**
     * Indexes into the coordinate arrays below, one per course; the listener only compares indexes
     * 0 to 5, which are the ones every coordinate array covers.
     */
    final int LAKE3 = 1;
    final int STILLWATER = 2;
    final int RWS = 3;
    final int LZ = 4;
    final int LAKE2 = 5;
    final int CSR01 = 6;
    final int SHORT01 = 7;
    final int SHORT02 = 8;
    final int SHORT03 = 9;
    // For Logging.
    String lake = "Shortline"; //placeholder for current lake

    /**
     * Position label chosen by the listener for each update, with Slow appended when speed is
     * under 6.1 m/s; it is sent to the server in status, notice and posted-check requests.
     */
    String boatPos = "";

    //Shortline (SL) is first in gps numbering and is subscript = 0
    double[] north55lat_A = new double[]{38.4358950, 38.67377595486135, 43.03146, 38.892733, 38.889496, 38.673564999999996};
    /**
     * Parallel coordinate arrays indexed by the course constants. Each course has a north 55
     * point, a north gate, a south gate and a south 55 point; on the east-west courses (RWS and
     * LZ) the north points are the east end, which has the larger longitude.
     */
    double[] northGatelat_A = new double[]{38.4354010, 38.67325557296199, 43.031060000000004, 38.89276, 38.88948, 38.673045};
    double[] southGatelat_A = new double[]{38.4330670, 38.6710808443342, 43.028639999999996, 38.892881, 38.889413, 38.670977, -0.0001};
    double[] south55lat_A = new double[]{38.4325730, 38.67056306603615, 43.02824, 38.892885, 38.889398, 38.670559, -0.0002};
    double[] north55lon_A = new double[]{-121.3893819, -121.44066626271776, -88.487927, -121.440595, -121.480722, -121.441804};
    double[] northGatelon_A = new double[]{-121.38940900, -121.44100690326961, -88.47927, -121.441227, -121.481354, -121.442144};
    double[] south55lon_A = new double[]{-121.3895562, -121.44292535326876, -88.48694, -121.444843, -121.484971, -121.44374};
    double[] southGatelon_A = new double[]{-121.3895320, -121.4425894065828, -88.48694, -121.444211, -121.484337, -121.444078};

    //default Shortline
    double north55lat = 38.4358950;
    /**
     * Starting values for the first location update; each update overwrites the course values from
     * the arrays, and the triggers are reset whenever the boat is beyond either end.
     */
    double north55lon = -121.3902000;
    double northGatelat = 38.4354010;
    double northGatelon = -121.38940875765124;
    double south55lat = 38.4325730;
    double south55lon = -121.3895500;
    double southGatelat = 38.4330670;
    double southGatelon = 0.0;
    /**
     * Trigger lines for record on, moved by the listener whenever the boat is beyond one end of
     * the course; the boat counts as in course when it is above exactly one of them.
     */
    double northLatTrigger = 38.4358950;
    double southLatTrigger = 38.4325730;
    double dock55LonTrigger = -121.3902000;
    double far55LonTrigger = -121.3895500;
    /**
     * Margins placed beyond the trigger points, as a share of the distance between the two 55
     * points; the listener recomputes them on each update.
     */
    double triggerLatOffset = 0.0;
    double triggerLatOffsetPost = 0.0;
    double triggerLonOffset = 0.0;
    double triggerLonOffsetPost = 0.0;
    /**
     * Distance in degrees past a gate that counts as clear of the course; the first update
     * replaces this starting value with a share of the gate spacing.
     */
    double courseClearedOffset = 1.0 / 3600.0;

    // For the default network:
    private ConnectivityManager.NetworkCallback mDefaultNetworkCallback;
    // For only CELLULAR:
    private NetworkRequest mMobileRequest;
    // For only WIFI_TRANSPORT:
    private NetworkRequest mWiFiRequest;
    /**
     * Callbacks used with requestNetwork on each transport; they start the fragment named in
     * mobileDataFrag or wifiDataFrag when that network becomes available.
     */
    private ConnectivityManager.NetworkCallback mMobileNetworkCallback;
    private ConnectivityManager.NetworkCallback mWifiNetworkCallback;

    /**
     * Picks the closest lake, works out the boat's position on the course and turns camera recording on or off.
     */
    private final LocationListener mGpslistener = new LocationListener() {

        // Runs for each GPS update on the main thread, because onResume registers it from there
        // without a looper, so it can write views. It derives the direction of travel from the
        // previous location, picks the course whose 55-point line is closest, loads that course's
        // points, computes zone widths, labels the boat's position and then re-arms or tests the
        // record triggers. Its decisions only set flags or send a shutter relay; the position
        // label and speed reach the server through later status requests.
        @Override
        public void onLocationChanged(Location location) {
            // called when the listener is notified with a location update from the GPS
            double locationLat = location.getLatitude();
            double locationLon = location.getLongitude();
            // On the first update the prior location is the current one, so both direction flags
            // come out false and the position is labelled by the second branch below.
            if(priorLocation==null){priorLocation=location;}
            double priorLat = priorLocation.getLatitude();
            double priorLon = priorLocation.getLongitude();
            // True when latitude fell since the last fix, i.e. moving south; directionEW is true
            // when longitude fell, i.e. moving west, away from the east-west lakes' 'north' end.
            boolean directionNS = (priorLat>locationLat)?true:false;
            // Equal coordinates give false, so an update with no movement along the course's axis
            // also takes the second labelling branch.
            boolean directionEW = (priorLon>locationLon)?true:false;
            priorLocation=location;

            // Stillwater is the default choice. Each later test replaces the choice only when its
            // distance is strictly smaller, so a tie keeps the course found earlier, and when
            // every course is over 0.1 degree away all distances are 100000 and Stillwater stays.
            int lakeSubscript=STILLWATER;
            lake="Stillwater"; //assume Stillwater
            //find closest lake
            double closestLake=distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[STILLWATER], northGatelon_A[STILLWATER], STILLWATER);
            // distGps ignores the gate coordinates passed here and returns the perpendicular
            // distance, in feet, from the course's 55-point line.
            if (distGps(location.getLatitude(), location.getLongitude(),northGatelat_A[SHORTLINE],northGatelon_A[SHORTLINE],SHORTLINE)<closestLake) {
                closestLake = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[SHORTLINE], northGatelon_A[SHORTLINE], SHORTLINE);
                lakeSubscript = SHORTLINE;
                lake = "Shortline"; //found Shortline
            }
            if (distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LAKE3], northGatelon_A[LAKE3], LAKE3)<closestLake) {
                closestLake = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LAKE3], northGatelon_A[LAKE3], LAKE3);
                lakeSubscript = LAKE3;
                lake = "Lake3"; //found Lake3
            }
            if (distGps(location.getLatitude(), location.getLongitude(),northGatelat_A[STILLWATER],northGatelon_A[STILLWATER],STILLWATER)<closestLake) {
                closestLake = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[STILLWATER], northGatelon_A[STILLWATER], STILLWATER);
                lakeSubscript = STILLWATER;
                lake="Stillwater"; //found Stillwater
            }
            if (distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[RWS], northGatelon_A[RWS], RWS)<closestLake) {
                closestLake = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[RWS], northGatelon_A[RWS], RWS);
                lakeSubscript = RWS;
                lake="RedwoodShores"; //found Redwood Shores
            }
            if (distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LZ], northGatelon_A[LZ], LZ)<closestLake) {
                closestLake = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LZ], northGatelon_A[LZ], LZ);
                lakeSubscript = LZ;
                lake="LiquidZone"; //found Liquid Zone
            }
            if (distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LAKE2], northGatelon_A[LAKE2], LAKE2)<closestLake) {
                closestLake = distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[LAKE2], northGatelon_A[LAKE2], LAKE2);
                lakeSubscript = LAKE2;
                lake="Lake2"; //found Lake2
            }
            // wifiTest also writes its suggestion status to this field, so it shows whichever
            // wrote last.
            mSecondSSID.setText("Lake: "+lake);

            //update gps vars with selected lake
            north55lat=north55lat_A[lakeSubscript]; //vert
            northGatelat=northGatelat_A[lakeSubscript];
            southGatelat=southGatelat_A[lakeSubscript];
            south55lat=south55lat_A[lakeSubscript]; //vert
            north55lon=north55lon_A[lakeSubscript]; //horiz
            northGatelon=northGatelon_A[lakeSubscript];
            southGatelon=southGatelon_A[lakeSubscript];
            south55lon=south55lon_A[lakeSubscript]; //horiz
            // RWS and LZ are laid out east-west, so every comparison below uses longitude for them
            // and latitude for the other courses.
            boolean lakeTypeNS=(lakeSubscript==RWS||lakeSubscript==LZ)?false:true; //north south is true
            if(lakeTypeNS) { //north south lake
                // Worked for SHORTLINE: gate spacing 38.4354010 - 38.4330670 = 0.002334 degrees,
                // times 0.36680 gives a cleared offset of about 0.000856 degrees, or about
                // 0.000315 in trick mode.
                courseClearedOffset = (northGatelat-southGatelat)*0.3667953667953668;
                if(trickMode){courseClearedOffset = (northGatelat-southGatelat)*0.13513513513513514;}
            }else{ //east west lake
                courseClearedOffset = (northGatelon-southGatelon)*0.3667953667953668;
                if(trickMode){courseClearedOffset = (northGatelon-southGatelon)*0.13513513513513514;}
            }
            //gate zone offsets before and after each gate
            double gateLatOffsetBefore=(northGatelat-southGatelat)*0.46332046332046334;
            // Zone widths around each gate as shares of the gate spacing, wider in trick mode. For
            // SHORTLINE the before width is 0.002334 x 0.46332 = about 0.001081 degrees and the
            // after width 0.002334 x 0.21236 = about 0.000496.
            if(trickMode){gateLatOffsetBefore=(northGatelat-southGatelat)*0.637065637065637;}
            double gateLatOffsetAfter=(northGatelat-southGatelat)*0.21235521235521235;
            if(trickMode){gateLatOffsetAfter=(northGatelat-southGatelat)*0.4247104247104247;}
            double gateLonOffsetBefore=(northGatelon-southGatelon)*0.46332046332046334;
            if(trickMode){gateLonOffsetBefore=(northGatelon-southGatelon)*0.637065637065637;}
            double gateLonOffsetAfter=(northGatelon-southGatelon)*0.21235521235521235;
            if(trickMode){gateLonOffsetAfter=(northGatelon-southGatelon)*0.4247104247104247;}

            boolean beforeNorth55,beforeSouth55,afterNorthGate,afterSouthGate;
            boolean beforeNorthGateOffset, afterNorthGateOffset;
            boolean beforeNorthGateExitOffset, afterNorthGateExitOffset;
            boolean beforeSouthGateOffset, afterSouthGateOffset;
            boolean beforeSouthGateExitOffset, afterSouthGateExitOffset;

            if(lakeTypeNS){ //north south lakes
                beforeNorth55 = locationLat>north55lat+gateLatOffsetBefore;
                beforeSouth55 = locationLat<south55lat-gateLatOffsetBefore;
                // Worked for SHORTLINE with the widths above: beforeNorthGateOffset is latitude
                // above 38.4354010 + 1.5 x 0.001081 = 38.437023, and afterNorthGateOffset is
                // latitude below 38.4354010 - 0.5 x 0.000496 = 38.435153.
                beforeNorthGateOffset= locationLat>northGatelat+1.5*gateLatOffsetBefore;
                afterNorthGateOffset= locationLat<northGatelat-0.5*gateLatOffsetAfter;
                // With the same numbers the exit pair compares against the south gate: above
                // 38.433067 + 0.0016215 = 38.434689, or below 38.433067 - 0.000248 = 38.432819.
                beforeNorthGateExitOffset= locationLat>southGatelat+1.5*gateLatOffsetBefore;
                afterNorthGateExitOffset= locationLat<southGatelat-0.5*gateLatOffsetAfter;
                beforeSouthGateOffset= locationLat<southGatelat-1.5*gateLatOffsetBefore;
                afterSouthGateOffset= locationLat>southGatelat+0.5*gateLatOffsetAfter;
                beforeSouthGateExitOffset= locationLat<northGatelat-1.5*gateLatOffsetBefore;
                afterSouthGateExitOffset= locationLat>northGatelat+0.5*gateLatOffsetAfter;

                afterNorthGate = locationLat<northGatelat;
                afterSouthGate = locationLat>southGatelat;
            }else{ //east west lakes
                beforeNorth55 = locationLon>north55lon+gateLonOffsetBefore;
                beforeSouth55 = locationLon<south55lon-gateLonOffsetBefore;
                beforeNorthGateOffset= locationLon>northGatelon+1.5*gateLonOffsetBefore;
                afterNorthGateOffset= locationLon<northGatelon-0.5*gateLonOffsetAfter;
                beforeNorthGateExitOffset= locationLon>southGatelon+1.5*gateLonOffsetBefore;
                afterNorthGateExitOffset= locationLon<southGatelon-0.5*gateLonOffsetAfter;
                beforeSouthGateOffset= locationLon<southGatelon-1.5*gateLonOffsetBefore;
                afterSouthGateOffset= locationLon>southGatelon+0.5*gateLonOffsetAfter;
                beforeSouthGateExitOffset= locationLon<northGatelon-1.5*gateLonOffsetBefore;
                afterSouthGateExitOffset= locationLon>northGatelon+0.5*gateLonOffsetAfter;

                afterNorthGate = locationLon<northGatelon;
                afterSouthGate = locationLon>southGatelon;
            }

            // Writes the four main flags to standard output, which ends up in the device log
            // rather than in the on-screen or file logs.
            System.out.print(" bn55:"+beforeNorth55+" bs55:"+beforeSouth55+" aNG:"+afterNorthGate+" aSG:"+afterSouthGate+" ");
            // Entered when latitude fell on a north-south lake or longitude fell on an east-west
            // lake. Branch order matters: the drop zones win over the gate zones, and a fix that
            // matches nothing becomes "NA".
            if((lakeTypeNS&&directionNS)||(!lakeTypeNS&&directionEW)){ //facing N/E
                if(beforeNorth55){
                    boatPos="NorthDrop";
                }else if(beforeSouth55){
                    boatPos="SouthDrop";
                }else if(!beforeNorthGateOffset&&!afterNorthGateOffset){
                    boatPos="NSPreGate";
                }else if(!beforeNorthGateExitOffset&&!afterNorthGateExitOffset){
                    // Worked for SHORTLINE in this branch: latitude 38.4345 is below 38.435153, so
                    // the north-gate pair fails, and it is neither above 38.434689 nor below
                    // 38.432819, so it lands here; latitude 38.4350 is above 38.434689 and below
                    // 38.435153, so it becomes NSMidCourse instead.
                    boatPos="NSPreGateExit";
                }else if(beforeNorthGateOffset){
                    boatPos="NSDropToPreGate";
                }else if(afterNorthGateOffset&&beforeNorthGateExitOffset){
                    boatPos="NSMidCourse";
                }else if(afterNorthGateExitOffset){
                    boatPos="NSPreGateExitToDrop";
                }else{boatPos="NA";} //unknown
            }else{ //facing S/W
                // The second branch mirrors the first with the gate roles swapped, testing the
                // south drop before the north drop.
                if(beforeSouth55){
                    boatPos="SouthDrop";
                }else if(beforeNorth55){
                    boatPos="NorthDrop";
                }else if(!beforeSouthGateOffset&&!afterSouthGateOffset){
                    boatPos="SNPreGate";
                }else if(!beforeSouthGateExitOffset&&!afterSouthGateExitOffset){
                    boatPos="SNPreGateExit";
                }else if(beforeSouthGateOffset){
                    boatPos="SNDropToPreGate";
                }else if(afterSouthGateOffset&&beforeSouthGateExitOffset){
                    boatPos="SNMidCourse";
                }else if(afterSouthGateExitOffset){
                    boatPos="SNPreGateExitToDrop";
                }else{boatPos="NA";} //unknown
            }
            // The label is shown before the Slow suffix below is added, so the screen shows it
            // without Slow while the value sent to the server may carry it.
            mSecondDirection.setText(boatPos);

            String message=""+boatPos;
            // getSpeed is metres per second; times 3600 and divided by 1609.34 gives miles per
            // hour, so 11 m/s shows as about 24.6 mph.
            message+="Speed(mph):"+location.getSpeed()*3600.0f/1609.34f+" "+locationLat+" "+locationLon;
            // 6.1 m/s is about 13.6 mph; the suffix stays on boatPos until the next update
            // relabels it.
            if(location.getSpeed()<6.1){boatPos+="Slow";}
            mSecondGpsLocOther.setText(message);
            // Minimum speed for record on: 12.5 mph, or 8.5 mph in trick mode, using 1609 metres
            // per mile here; 12.5 mph is about 5.59 m/s.
            boolean speedAboveMin=location.getSpeed()*3600.0f/1609.0f>12.5f?true:false;
            if(trickMode){
                speedAboveMin=location.getSpeed()*3600.0f/1609.0f>8.5f?true:false;
            }
            // Whether the boat is north (or east) of each 55 point; the re-arm blocks below use
            // them to tell that the boat is beyond one end.
            boolean aboveNorthLat = locationLat>north55lat?true:false;
            boolean aboveSouthLat = locationLat>south55lat?true:false;
            boolean aboveNorthLon = locationLon>north55lon?true:false;
            boolean aboveSouthLon = locationLon>south55lon?true:false;

            // Trigger margins as shares of the 55-point spacing. For SHORTLINE: 38.4358950 -
            // 38.4325730 = 0.003322 degrees, so the margin is about 0.000243, or about 0.000495 in
            // trick mode.
            triggerLatOffset=(north55lat-south55lat)*0.07317073170731707;
            triggerLatOffsetPost=(north55lat-south55lat)*0.07317073170731707;
            if(trickMode){
                triggerLatOffset=(north55lat-south55lat)*0.14905149051490515;
                triggerLatOffsetPost=(north55lat-south55lat)*0.14905149051490515;
            }
            triggerLonOffset=(north55lon-south55lon)*0.07317073170731707;
            triggerLonOffsetPost=(north55lon-south55lon)*0.07317073170731707;
            if(trickMode){
                triggerLonOffset=(north55lon-south55lon)*0.14905149051490515;
                triggerLonOffsetPost=(north55lon-south55lon)*0.14905149051490515;
            }

            // Above both 55 points means the boat is beyond the north end. The band is then set
            // from just past the north 55 point to just past the south gate and record on is
            // re-armed; for SHORTLINE the north trigger is 38.4358950 + 0.000243 = 38.436138 and
            // the south trigger 38.4330670 - 0.000243 = 38.432824.
            if(lakeTypeNS&&aboveNorthLat&&aboveSouthLat){ //at start
                northLatTrigger=north55lat+triggerLatOffset;
                southLatTrigger=southGatelat-triggerLatOffsetPost;
                phoneRecordOnSent=false; //enable record on trigger
            }
            // Below both 55 points means the boat is beyond the south end; the band then runs from
            // just past the north gate to just past the south 55 point, and record on is re-armed.
            if(lakeTypeNS&&!aboveNorthLat&&!aboveSouthLat){ //at finish
                northLatTrigger=northGatelat+triggerLatOffsetPost;
                southLatTrigger=south55lat-triggerLatOffset;
                phoneRecordOnSent=false; //enable record on trigger
            }
            // The latitude re-arm blocks run only on north-south lakes and the longitude ones only on
            // east-west lakes, so drifting sideways across the course does not re-arm record-on.
            if(!lakeTypeNS&&aboveNorthLon&&aboveSouthLon){ //at dock
                // The east-west version: beyond the east end the band runs from just past the east
                // 55 point to just past the west gate.
                dock55LonTrigger=north55lon+triggerLonOffset;
                far55LonTrigger=southGatelon-triggerLonOffsetPost;
                phoneRecordOnSent=false; //enable record on trigger
            }
            // Beyond the west end the band runs from just past the east gate to just past the west
            // 55 point.
            if(!lakeTypeNS&&!aboveNorthLon&&!aboveSouthLon){ //at far
                dock55LonTrigger=northGatelon+triggerLonOffsetPost;
                far55LonTrigger=south55lon-triggerLonOffset;
                phoneRecordOnSent=false; //enable record on trigger
            }

            // A coordinate is above a trigger only when strictly greater; between the two triggers
            // exactly one of these flags is true.
            boolean aboveNorthTrigger,aboveSouthTrigger;
            if(lakeTypeNS){
                aboveNorthTrigger = locationLat>northLatTrigger?true:false;
                aboveSouthTrigger = locationLat>southLatTrigger?true:false;
            }else{
                aboveNorthTrigger = locationLon>dock55LonTrigger?true:false;
                aboveSouthTrigger = locationLon>far55LonTrigger?true:false;
            }

            //boat is clear of the course
            if(lakeTypeNS){
                // Sets phoneRecordCleared only; it is cleared by a sent record on, so once set it
                // stays until then. With the SHORTLINE cleared offset of 0.000856, the boat counts
                // as clear above 38.436257 or below 38.432211.
                if(locationLat>northGatelat+courseClearedOffset||locationLat<southGatelat-courseClearedOffset){
                    phoneRecordCleared=true;
                }
            }else{
                if(locationLon>northGatelon+courseClearedOffset||locationLon<southGatelon-courseClearedOffset){
                    phoneRecordCleared=true;
                }
            }

            if(aboveNorthTrigger){
                // Green means the fix is above that trigger, red means it is below.
                mPosAboveNorth.setBackgroundColor(Color.GREEN);
                // The text shows the course's 55-point coordinate next to the comparison sign,
                // while the colour reflects the trigger test.
                if(lakeTypeNS){mPosAboveNorth.setText(" N> "+north55lat);}else{mPosAboveNorth.setText(" E> "+north55lon);}
            }else{
                mPosAboveNorth.setBackgroundColor(Color.RED);
                if(lakeTypeNS){mPosAboveNorth.setText(" N< "+north55lat);}else{mPosAboveNorth.setText(" E< "+north55lon);}
            }
            if(aboveSouthTrigger){
                mPosAboveSouth.setBackgroundColor(Color.GREEN);
                if(lakeTypeNS){mPosAboveSouth.setText(" N> "+south55lat);}else{mPosAboveSouth.setText(" E> "+south55lon);}
            }else{
                mPosAboveSouth.setBackgroundColor(Color.RED);
                if(lakeTypeNS){mPosAboveSouth.setText(" N< "+south55lat);}else{mPosAboveSouth.setText(" E< "+south55lon);}
            }

            //if gps is enabled for triggering, else assume camera controls
            if(phoneGpsOn){
                // The XOR is true only between the two triggers: with the SHORTLINE start band,
                // latitude 38.4345 is above 38.432824 but not above 38.436138, so the boat is in
                // course; beyond either trigger both flags agree and the XOR is false.
                if(aboveNorthTrigger^aboveSouthTrigger){ //in course
                    // Record on needs the camera not recording, no record on sent since the last
                    // re-arm, and either a cleared course or trick mode.
                    if(!recordingStatus&&!phoneRecordOnSent&&(phoneRecordCleared||trickMode)){
                        if(speedAboveMin){
                            // Without synchronizedRecord the listener sends the relay itself, so
                            // it holds off while any server-side fragment is busy and tries again
                            // on a later update.
                            if(!synchronizedRecord&&(mNetFragGetServer.mDownloading||mNetFragPostFile.mDownloading||mNetFragFilePostedCheck.mDownloading)){
                                //server connection is active, try next time
                                logIntroText("\nWant to 'Record on', but  not SynchronizedRecord and server connection active, try next time ");
                            }else{
                                locationSpeed=location.getSpeed()*3600.0f/1609.34f;
                                processRecordOn=true;
                                processRecordOff=false;
                                recordMessage="\nRecord On, In Course, Speed(mph):"+locationSpeed;
                                // With synchronizedRecord the flags above are all that happens
                                // here: the loop sends the command on its next idle tick through
                                // processRecordRequest, which also updates the sent flags.
                                if(!synchronizedRecord){
                                    mCameraRecord.setBackgroundColor(Color.GREEN);
                                    String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=1";
                                    updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                                    // mDoContinue false stops the Relay result from starting a
                                    // media-list request, since this command is sent outside the
                                    // request chain.
                                    mNetFragRelayGpComm.mDoContinue=false;
                                    if(isCameraConnected()){
                                        logIntroText(recordMessage);
                                        actOnFragment("Relay");
                                    }else{
                                        mCameraRecord.setBackgroundColor(Color.YELLOW);
                                    }
                                    phoneRecordOnSent=true;
                                    phoneRecordCleared=false;
                                    phoneRecordOffSent=false;
                                    phoneRecordOffResetSent=false;
                                }
                                // Stored in m/s for the speed-drop test below; it is set on both
                                // the direct and the synchronized paths.
                                recordOnSpeed=location.getSpeed();
                            }
                        }else{
                            // Below the minimum speed the listener asks for record off instead,
                            // which also cancels a pending record on.
                            processRecordOn=false;
                            processRecordOff=true;
                            logIntroText("\nWant to 'Record on', but speed is not above min:"+location.getSpeed()*3600.0f/1609.34f);
                        }
                    }
                    // Speed-drop record off: outside trick mode below 70 percent of the record-on
                    // speed (10 m/s at record on gives 7 m/s), in trick mode below the 8.5 mph
                    // minimum. phoneRecordOffResetSent limits it to one per record on, and without
                    // synchronizedRecord it also waits for busy server fragments.
                    if(((!trickMode&&location.getSpeed()<recordOnSpeed*0.7f)||(trickMode&&!speedAboveMin))&&!phoneRecordOffResetSent&&(synchronizedRecord||!(mNetFragGetServer.mDownloading||mNetFragPostFile.mDownloading||mNetFragFilePostedCheck.mDownloading))){
                        locationSpeed=location.getSpeed()*3600.0f/1609.34f;
                        processRecordOn=false;
                        processRecordOff=true;
                        recordMessage="\nRecord Off, Speed Drop to:"+locationSpeed;
                        if(!synchronizedRecord){
                            mCameraRecord.setBackgroundColor(Color.RED);
                            String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=0";
                            updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                            mNetFragRelayGpComm.mDoContinue=false;
                            if(isCameraConnected()){
                                logIntroText(recordMessage);
                                actOnFragment("Relay");
                            }else{
                                mCameraRecord.setBackgroundColor(Color.MAGENTA);
                            }
                            phoneRecordOffResetSent=true;
                        }
                    }
                }else if((recordingStatus||phoneRecordOnSent)&&!phoneRecordOffSent){ //recording, should now turn off recording
                    boolean phoneRecordOffSentBad=phoneRecordOffSent;
                    // Out of course while recording or after a record on: chooses one record off,
                    // marked by phoneRecordOffSent, which is set even on the synchronized path
                    // where the loop does the sending.
                    if(!synchronizedRecord&&(mNetFragGetServer.mDownloading||mNetFragPostFile.mDownloading||mNetFragFilePostedCheck.mDownloading)){
                        //server connection is active, try next time
                        logIntroText("\nWant to 'Record Off', but server connection active, try next time ");
                    }else{
                        locationSpeed=location.getSpeed()*3600.0f/1609.34f;
                        processRecordOn=false;
                        processRecordOff=true;
                        recordMessage="\nRecord Off, Outside Course, Speed:"+locationSpeed;
                        if(!synchronizedRecord){
                            mCameraRecord.setBackgroundColor(Color.RED);
                            String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=0";
                            updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                            mNetFragRelayGpComm.mDoContinue=false;
                            if(isCameraConnected()){
                                logIntroText("\nRecord Off: End of course, was still recording");
                                actOnFragment("Relay");
                            }else{
                                mCameraRecord.setBackgroundColor(Color.MAGENTA);
                            }
                        }
                        // Set on both paths, so the next out-of-course update does not ask again
                        // until a record on clears it.
                        phoneRecordOffSent=true;
                    }
                }
            }
        }
    };



    /**
     * Received a request to power on or off the Camera Record
     *
     * @param recordType    - string with what request is to occur ("RecordOn" or "RecordOff")
     * @param recordMessage - text logged when the command is sent
     */
    public void processRecordRequest(String recordType, String recordMessage) {

        // Only the loop calls this, when synchronizedRecord is set and no chain is active. The
        // pending flag is cleared only when the command actually goes out, so while no camera
        // network is joined the same request repeats each idle tick and the button stays yellow or
        // magenta. The sent flags are updated either way, which re-arms the listener just as a
        // sent command would. An unknown recordType does nothing.
        switch (recordType) {
            case "RecordOn": {
                mCameraRecord.setBackgroundColor(Color.GREEN);
                // Shutter on command
                String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=1";
                // The shutter URL is put on the relay fragment before actOnFragment, which only
                // starts the fragment and does not change its URL.
                updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                // mDoContinue false makes the Relay branch of updateFromDownload stop after this
                // command instead of continuing to the media list.
                mNetFragRelayGpComm.mDoContinue = false;
                if (isCameraConnected()) {
                    logIntroText(recordMessage);
                    processRecordOn = false;
                    actOnFragment("Relay"); // send the command
                } else {
                    mCameraRecord.setBackgroundColor(Color.YELLOW);
                }
                phoneRecordOnSent = true;
                phoneRecordCleared = false;
                phoneRecordOffSent = false;
                phoneRecordOffResetSent = false;
                break;
            }
            case "RecordOff": {
                mCameraRecord.setBackgroundColor(Color.RED);
                // Shutter off command
                String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=0";
                updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                mNetFragRelayGpComm.mDoContinue = false;
                if (isCameraConnected()) {
                    logIntroText(recordMessage);
                    processRecordOff = false;
                    actOnFragment("Relay"); // send the command
                } else {
                    mCameraRecord.setBackgroundColor(Color.MAGENTA);
                }
                phoneRecordOffResetSent = true;
                break;
            }
            default:
                break;
        }

    }

    // Computes the straight-line distance between two points (result unused),
    // then returns the off-course distance of the first point from the course line
    public double distGps(double Lat1, double Lon1, double Lat2, double Lon2, int index) {
        double latFtPer = 364000;
        double lonFtPer = 364954;
        double distInFt = Math.sqrt(Math.pow((Lat1 - Lat2) * latFtPer, 2) +
                Math.pow((Lon1 - Lon2) * lonFtPer * Math.cos((Lat1 + Lat2) * (Math.PI / 180.0) / 2.0), 2));

        // The returned distance depends only on the first point and the course index, so the gate
        // point passed by the listener does not change which course wins.
        return distGpsLine(Lat1, Lon1, index);
    }

    // Calculate the off course distance between a point and the course line
    // The line is defined by two points, y is north/south and x is east/west
    public double distGpsLine(double lat1, double long1, int index) {
        // Distance in feet from a point to the straight line through the course's north 55 and
        // south 55 points, or 100000 when the point is more than 0.1 degree from the north 55
        // point in either axis.
        double x1, x2, y1, y2;
        x1 = north55lon_A[index];
        y1 = north55lat_A[index];
        x2 = south55lon_A[index];
        y2 = south55lat_A[index];
        double xp, yp;                   // Station's coordinates
        yp = lat1;
        xp = long1;
        // The 0.1-degree box keeps far courses out of the running: a boat near LAKE3 is about 0.24
        // degrees of latitude from the SHORTLINE north 55 point, so SHORTLINE scores 100000.
        if (Math.abs(xp - x1) > 0.1 || Math.abs(yp - y1) > 0.1) {
            return 100000;
        }
        // A degree of longitude is cos(latitude) times as long as a degree of latitude, so the
        // east-west differences are scaled by it.
        double lonScale = Math.cos(Math.toRadians(lat1));
        // a and b are the line's east-west and north-south extents, with the east-west part scaled
        // into latitude degrees so both use the same unit.
        double a = (x2 - x1) * lonScale;
        double b = y2 - y1;
        // Point-to-line distance, converted to feet
        double dFeet = Math.abs(a * (y1 - yp) - (x1 - xp) * lonScale * b) * 364500 / Math.sqrt(a * a + b * b);
        // Worked: for a line running nearly north-south (a close to 0) the formula reduces to the
        // east-west offset times the scale times 364500; 0.0001 degree of longitude at latitude
        // 38.43, where the cosine is about 0.783, gives about 28.6 feet.
        return dFeet;
    }



    /**
     * Registers everything that onPause removes: the WiFi manager and suggestions, GPS updates and
     * the tick loop. The WiFi manager is set first because the loop and the location listener
     * reach it through getMySSID on their first run.
     */
    @Override
    protected void onResume() {
        // wifi manager
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Adds the two network suggestions on every resume; the returned status code is shown in
        // mSecondSSID.
        wifiTest();

        // Location manager, get signal
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Yellow marks the GPS provider as switched off; updates are still requested below
            // when permission allows.
            mSecondGpsLocOther.setBackgroundColor(Color.YELLOW);  // Second GPS
        }
        // The GPS provider needs fine location, so the update request is skipped when fine or
        // coarse location permission is missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, String.format("%s", "No Permission") + ", " + String.format("%s", "For GPS") + " " + String.format("%s", "Location"), Toast.LENGTH_SHORT).show();
            // Second GPS
            mSecondGpsLocOther.setBackgroundColor(Color.YELLOW);
        } else {
            // Updates at most every 2000 ms and only after 1 metre of movement; registering from
            // the main thread without a looper argument delivers them on the main thread.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, mGpslistener);
        }

        // registerReceiver with a null receiver registers nothing and just returns the last sticky
        // battery broadcast, which the loop reads the temperature from.
        batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // The loop body. It reposts itself first, so the next tick is scheduled delay after this
        // one starts regardless of how long the body takes; onPause removes it through the
        // runnable field.
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {

                handler.postDelayed(runnable, delay);

                // Repaints every toggle from its flag each tick, so a change made elsewhere (the
                // menu, the server or isCameraConnected) shows within one tick.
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
                    mPostMobile.setText("POSTMOBILE-ON");
                    mPostMobile.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mPostMobile.setText("POSTMOBILE-OFF");
                    mPostMobile.setBackgroundColor(Color.RED);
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

                // Wraps values that the buttons step past their ranges, matching the checks in the
                // click handlers.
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

                // A pressed clear-log button goes grey again here on the next tick.
                if (clearLog) {
                    mClearLog.setBackgroundColor(Color.LTGRAY);
                }

                mDisplayFolder.setBackgroundColor(Color.LTGRAY);
                mCreateFolder.setBackgroundColor(Color.LTGRAY);
                mScanBT.setBackgroundColor(Color.LTGRAY);

                secondview.invalidate();

                // When restartOnTargetLoop is set, reboot relaunches the app once loopCounter
                // reaches loopRestartTarget.
                if (restartOnTargetLoop) {
                    if (loopCounter >= loopRestartTarget) {
                        reboot();
                    }
                }

                // The sleep command goes out only with a camera network joined; the flag is
                // cleared either way, so a press while disconnected is dropped.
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

                // Idle-tick work runs only while no chain is active: logging battery state, the
                // phone-side recent scan and sending queued record commands, so with
                // synchronizedRecord a record command waits until the current chain ends.
                if (flowActive == false) {//bat level catpure
                    batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    // EXTRA_TEMPERATURE is in tenths of a degree; 0 is used when the snapshot has
                    // no such extra.
                    batTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0F;
                    logIntroText("\n" + "Restart" + ", count: " + loopCounter + "/" + loopInterval + " v:" + mVersionSet
                            + " bat:" + batLevel + "% temp:" + batTemp + "C");
                    if (loadRecent) {
                        // Scans DCIM/MySkiTool on the storage root for recent phone videos and
                        // adds them to recentFiles as loaded, then turns the one-shot request off.
                        File root3 = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool");
                        processGoProRecentPhoneList(root3);
                        loadRecent = false;
                    }

                    // Record off takes precedence over record on when both flags are set.
                    if (synchronizedRecord) {
                        if (processRecordOff) {
                            processRecordRequest("RecordOff", recordMessage);
                            // re-align the counter with the loop interval
                            if (loopCounter % loopInterval == 1) {
                                // Moves the counter by one toward a multiple of 3 so a chain can
                                // start right after the command: with interval 3, tick 7 becomes 6
                                // and tick 8 becomes 9, both multiples, so the restart check below
                                // passes in this same tick.
                                loopCounter--;
                            } else if (loopCounter % loopInterval == 2) {
                                loopCounter++;
                            }
                            logIntroText("\n" + "RecordOff Action, counter as: " + loopCounter + " , interval: " + loopInterval);
                        } else if (processRecordOn) {
                            // In trick mode a record on waits until more than 20 ticks after the
                            // last tick that ended with the camera recording; the flag stays set,
                            // so it is retried each idle tick.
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
                    // Starts a chain every loopInterval ticks when none is active, checkServer is
                    // on and the storage diagnostics are off.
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
                            // With a camera network joined the chain begins with the camera status
                            // request, and its result continues in updateFromDownload.
                            actOnFragment("GoProSettings");
                        } else {
                            logIntroText("\n" + "GoPro is not connected: " + activeSSID + "\n" + "VersionSet: " + mVersionSet + " count: " + loopCounter);
                            // Without a camera the chain only sends a notice to the server, on
                            // ticks that are multiples of 3.
                            if (loopCounter % 3 == 0) {
                                // NO Camera Connected,  Update Server
                                logIntroText("\n" + "Notify Server: " + activeSSID);
                                // strip returned ssid of quotes
                                String cleanSSID = getMySSID();
                                // getSSID returns the name in double quotes, so the first and last
                                // characters are cut: a reported "LAKE" becomes LAKE. An empty
                                // string skips this branch.
                                if ((cleanSSID != null) && (!cleanSSID.equals(""))) {
                                    cleanSSID = cleanSSID.substring(1, (cleanSSID.length() - 1));
                                    // updateFragmentUrl replaces the server URL's extension with
                                    // this notice, overwriting any status string left from a
                                    // camera run.
                                    updateFragmentUrl(mNetFragGetServer, serverUrlBase, "&WiFi=" + cleanSSID + "&Lake=" + lake + "&BoatPos=" + boatPos);
                                    logIntroText("\n" + "Check Server(WiFi): ");
                                    actOnFragment("Server");
                                } else if (postMobile) {
                                    // With no SSID, postMobile sends the server fragment's current
                                    // URL, whatever extension it last had.
                                    logIntroText("\n" + "Check Server(Mobile): ");
                                    actOnFragment("Server");
                                } else {
                                    // No request was started, so the chain lock is released here
                                    // rather than by a later flowStops.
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

                // Storage diagnostics while initMedia is on: each tick prints the storage paths,
                // makes the MySkiTool folder if missing, writes a test file into it and lists the
                // folder's files.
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

                // The counter advances at the end of the tick, so every check above saw the value
                // from before this increment, apart from the adjustment after a record command.
                loopCounter++;
                mLoopCounter.setText("" + loopCounter);

                // Records the tick number in whichever of the two counters matches the camera's
                // state.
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
        // Stops the loop and GPS updates while paused; all flags, the recent-files table and any
        // request already in a fragment are left as they are.
        super.onPause();
        handler.removeCallbacks(runnable);
        // GPS fixes stop with the loop; onResume asks for them again.
        mLocationManager.removeUpdates(mGpslistener);
    }

    @Override
    protected void onDestroy() {
        // The network callbacks hold this activity, so they are released with it. A transport
        // callback that was never requested is not registered.
        for (ConnectivityManager.NetworkCallback callback : new ConnectivityManager.NetworkCallback[]{mDefaultNetworkCallback, mMobileNetworkCallback, mWifiNetworkCallback}) {
            try {
                connMgr.unregisterNetworkCallback(callback);
            } catch (IllegalArgumentException ex) {
                Log.d(TAG, "Not registered: " + ex);
            }
        }
        super.onDestroy();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The external dir is taken at index 0, and index 1 is replaced with a folder under the SD
        // root. The arrays keep two entries even on a phone with no SD card.
        mediaStorageDirA = Arrays.copyOf(ContextCompat.getExternalFilesDirs(getApplicationContext(), null), 2);
        // getSD_Root climbs from the last external files directory to its volume root; DCIM there
        // holds the video files and Documents holds the text and log files.
        mediaStorageDirA[1] = new File(getSD_Root().getAbsolutePath(), "DCIM");
        mediaStorageDirT = Arrays.copyOf(ContextCompat.getExternalFilesDirs(getApplicationContext(), null), 2);
        mediaStorageDirT[1] = new File(getSD_Root().getAbsolutePath(), "Documents");
        mediaStorageDirExtFile = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/test.txt");
        mediaStorageDirIntFile = new File(mediaStorageDirA[0].getAbsolutePath(), "MySkiTool/test.txt");
        //creates new Directory for storage
        mediaStorageDirExt = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool");
        mediaStorageDirInt = new File(mediaStorageDirA[0].getAbsolutePath(), "MySkiTool");
        // mkdir makes only the last folder level, so this succeeds only when DCIM already exists
        // on that volume.
        if (!mediaStorageDirExt.exists()) {
            mediaStorageDirExt.mkdir();
        }

        setContentView(R.layout.sample_main);

        bm = (BatteryManager) getSystemService(BATTERY_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(this);
        setContentView(R.layout.sample_main);
// Get references to the views from the layout
        mainview = findViewById(R.id.mainLayout);
        // Pages inflated without a parent; setContentView later attaches whichever one is shown.
        secondview = (LinearLayout)inflater.inflate(R.layout.second_main, null);
        thirdview = (LinearLayout)inflater.inflate(R.layout.third_main, null);
        fourthview = (LinearLayout)inflater.inflate(R.layout.fourth_main, null);

        // Fused location client, used by getGps for one-off high-accuracy readings.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        //Initialize mLocationManager
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mProvider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);

        // Log text box for status messages.
        mDataText = findViewById(R.id.data_text);
        mIntroText = findViewById(R.id.intro_text);
        mStatusText = findViewById(R.id.status_text);
        mImageView =  findViewById(R.id.imageView);

        mSSIDTextView = findViewById(R.id.ssidName);
        mMainCameraType = findViewById(R.id.cameraType);

        // mServer and mCheckServer are the same view, found by the same id; setCameraType colours
        // it through mServer.
        mServer = findViewById(R.id.checkServer);

        //set scroll capability
        mDataText.setMovementMethod(new ScrollingMovementMethod());

        mCheckServer = findViewById(R.id.checkServer);

        // Flips checkServer and repaints at once; the loop also repaints this button from the flag
        // every tick.
        mCheckServer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                checkServer = !checkServer;
                if (checkServer){
                    mCheckServer.setText("C-GoPro-On");
                    mCheckServer.setBackgroundColor(Color.GREEN);
                    mainview.invalidate();
                } else {
                    mCheckServer.setText("C-GoPro-Off");
                    mCheckServer.setBackgroundColor(Color.RED);
                    mainview.invalidate();
                }
            }
        });

        mMainView1 = findViewById(R.id.mainView);
        // Green is for on or current, red for off.
        mMainView1.setBackgroundColor(Color.GREEN);
        mSecondView1 = findViewById(R.id.secondView);
        mThirdView1 = findViewById(R.id.thirdView);
        mFourthView1 = findViewById(R.id.fourthView);

        // Page switching: each button colours the target page's own button for that page and swaps
        // the content view.
        mSecondView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mSecondView2.setBackgroundColor(Color.GREEN);
                setContentView(secondview);
                secondview.invalidate();
            }
        });
        mThirdView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mThirdView3.setBackgroundColor(Color.GREEN);
                setContentView(thirdview);
                thirdview.invalidate();
            }
        });
        mFourthView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mFourthView4.setBackgroundColor(Color.GREEN);
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });

        mCameraOff = findViewById(R.id.cameraOff);
        // The press only sets powerOffCamera; the next loop tick sends the sleep command.
        mCameraOff.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                powerOffCamera = true;
                mCameraOff.setBackgroundColor(Color.RED);
            }
        });

        mMainSkier = findViewById(R.id.skier);
        mMainSkier.setBackgroundColor(Color.LTGRAY);
        // The first entry is a label; setSpinnerToValue selects a name sent by the server with a
        // case-insensitive match and leaves the selection alone when none matches.
        String[] optionsS = {"Skier", "OliverMarsh" , "HugoMarsh" , "SimonVale" , "IrisVale" , "MilesOakden" , "VictorLindqvist" , "FelixBrandt" , "OwenHartley" , "SethCarrow" , "LeoValdane" , "MarkQuill" , "LauraQuill" , "JonasQuill" , "NinaThorne" , "PeterThorne" , "ClaraThorne" , "GrantWells" , "EmmaWells" , "IvanStroud" , "KarlMendel" , "LukeRowan" , "BorisAldane" , "HelenPrior" , "WadeRowan" , "Guest1" , "Guest2" , "Guest3" , "Guest4" , "Guest5" , "Guest6" , "Guest7" , "Guest8" , "Guest9" , "Guest10"};
        ArrayAdapter<String> adapterS = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsS);
        mMainSkier.setAdapter(adapterS);

        mMainRope = findViewById(R.id.rope);
        mMainRope.setBackgroundColor(Color.YELLOW);
        // Rope lengths; the server's GoProRope value selects among these by text.
        String[] optionsR = {"Rope","LL","15off","22off","28off","32off","35off","38off","39off","41off"};
        ArrayAdapter<String> adapterR = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsR);
        mMainRope.setAdapter(adapterR);

        mMainSpeed = findViewById(R.id.speed);
        mMainSpeed.setBackgroundColor(Color.LTGRAY);
        // Speeds; the server's GoProSpeed value selects among these by text.
        String[] optionsSpeed = {"Speed","36mph","34mph","32mph","30mph","28mph","26mph","24mph","22mph","20mph"};
        ArrayAdapter<String> adapterSpeed = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsSpeed);
        mMainSpeed.setAdapter(adapterSpeed);

        mMainFileType = findViewById(R.id.uploadType);
        mMainFileType.setBackgroundColor(Color.YELLOW);
        // File types; the server's GoProFileTypeTarget value selects among these by text.
        String[] optionsT = {".LRV",".JPG",".MP4"};
        ArrayAdapter<String> adapterT = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsT);
        mMainFileType.setAdapter(adapterT);

        mMainFileAge = findViewById(R.id.uploadAge);
        mMainFileAge.setBackgroundColor(Color.LTGRAY);
        String[] optionsAge = {"1hrs", "8hrs", "24hrs","1Day","2Day","3Day","4Day","5Day"};
        ArrayAdapter<String> adapterAge = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsAge);
        mMainFileAge.setAdapter(adapterAge);

        mMainFileSize = findViewById(R.id.uploadSize);
        mMainFileSize.setBackgroundColor(Color.YELLOW);
        String[] optionsSize = {">1Meg", ">2Meg", ">4Meg", ">8Meg", ">16Meg",">32Meg"};
        ArrayAdapter<String> adapterSize = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsSize);
        mMainFileSize.setAdapter(adapterSize);

        //Main Camera Type
        mMainCameraType.setBackgroundColor(Color.YELLOW);
        // Camera types; setCamera tries to select the type from cameraInfo here with the same
        // case-insensitive match.
        String[] optionsCameraType= {"Max", "Hero9", "Hero8", "Hero7"};
        ArrayAdapter<String> adapterCameraType = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsCameraType);
        mMainCameraType.setAdapter(adapterCameraType);


        // ============================ secondPage
        // ======================
        setContentView(secondview);
        // Looked up while secondview is the content view; each page's widgets are found the same
        // way before the next setContentView.
        mSecondSSID = findViewById(R.id.ssidName2);
        mLoadRecent = findViewById(R.id.loadRecent);
        // Toggles the one-shot phone scan; the next idle tick runs it and turns the flag back off.
        mLoadRecent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                loadRecent = !loadRecent;
                if (loadRecent){
                    mLoadRecent.setText("Load-Recent-On");
                    mLoadRecent.setBackgroundColor(Color.GREEN);
                    secondview.invalidate();
                } else {
                    mLoadRecent.setText("Load-Recent-Off");
                    mLoadRecent.setBackgroundColor(Color.RED);
                    secondview.invalidate();
                }
            }
        });

        mMainView2 = findViewById(R.id.mainView);
        mSecondView2 = findViewById(R.id.secondView);
        mSecondView2.setBackgroundColor(Color.GREEN);
        mThirdView2 = findViewById(R.id.thirdView);
        mFourthView2 = findViewById(R.id.fourthView);

        mMainView2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mMainView1.setBackgroundColor(Color.GREEN);
                setContentView(mainview);
                mainview.invalidate();
            }
        });
        mThirdView2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mThirdView3.setBackgroundColor(Color.GREEN);
                setContentView(thirdview);
                thirdview.invalidate();
            }
        });
        mFourthView2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mFourthView4.setBackgroundColor(Color.GREEN);
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });


        mSecondStorage = findViewById(R.id.storage);
        mSecondBattery = findViewById(R.id.battery);
        mSecondRecordTime = findViewById(R.id.recordTime);
        mSecondResolution = findViewById(R.id.resolution);
        mSecondCameraMode = findViewById(R.id.cameraMode);
        mSecondLens = findViewById(R.id.lens);
        mSecondGoProTime = findViewById(R.id.goProTime);
        mSecondRecentDays = findViewById(R.id.recentDays);
        mSecondRecentDays.setText("Recent: " + recentDays + " Days");

        mSecondServerHealth = findViewById(R.id.serverHealth);
        mSecondCameraHealth = findViewById(R.id.cameraHealth);
        mSecondDirection = findViewById(R.id.direction);
        mSecondRecordingStatus = findViewById(R.id.recordingStatus);
        mPosAboveNorth = findViewById(R.id.posAboveNorth);
        mPosAboveSouth = findViewById(R.id.posBelowSouth);

        mCameraRecord = findViewById(R.id.cameraRecord);
        mSecondGpsLocOther = findViewById(R.id.gpsLocationOther);


        mSecondFolderFiles = findViewById(R.id.folderFiles) ;

        mScanBT  = findViewById(R.id.scanBT);
        mSelectBT  = findViewById(R.id.selectBT);
        mEnableBT  = findViewById(R.id.enableBT);

        // ======================
        //Handle BT actions
        mScanBT.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mScanBT.setBackgroundColor(Color.GREEN);
                // Asks to turn Bluetooth on and logs every paired device; the loop turns the
                // button grey again on the next tick.
                scanForBT();

            }
        });


        mDisplayFolder = findViewById(R.id.display);
        // ======================
        //Handle mDisplayFolder actions
        mDisplayFolder.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mDisplayFolder.setBackgroundColor(Color.BLUE);
                // Lists MP4 files in DCIM/MySkiTool into the recent-files spinner.
                manageStorage("display", "");

            }
        });


        mCreateFolder= findViewById(R.id.create);
        // ======================
        //Handle mCreateFolder actions
        mCreateFolder.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mCreateFolder.setBackgroundColor(Color.BLUE);
                // Creates DCIM/MySkiTool if missing, or writes a test file into it when it already
                // exists.
                manageStorage("create", "");

            }
        });

        mRestart= findViewById(R.id.restart);
        mRestart.setBackgroundColor(Color.CYAN);
        // ======================
        //Handle mRestart actions
        mRestart.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mRestart.setBackgroundColor(Color.RED);
                // Relaunches the app in a new task, clearing the current one.
                reboot();

            }
        });



        mPostLog = findViewById(R.id.postLog);
        // ======================
        //Handle mPostLog actions
        mPostLog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The log file path and name are set on the post fragment on every press, and
                // postLog is handed over with them.
                postLog = !postLog;
                mNetFragPostFile.fileNameLog = "LogFile.TXT";
                mNetFragPostFile.fileLOG =  new File(manageStorage("logLocation", ""));
                mNetFragPostFile.postLog = postLog;
                if (postLog){
                    mPostLog.setBackgroundColor(Color.GREEN);
                    logIntroText("Post Log: " + manageStorage("logLocation", ""));

                } else {
                    mPostLog.setBackgroundColor(Color.RED);
                }

            }
        });
        mClearLog = findViewById(R.id.clearLog);
        mFlowActive = findViewById(R.id.flowActive);
        // ======================
        //Handle mClearLog actions
        mClearLog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Truncates the log file to a marker line; the clearLog flag only changes the
                // button colour through the loop.
                mClearLog.setBackgroundColor(Color.GREEN);
                manageStorage("clearLog", "");
                clearLog = true;
            }
        });

        // ======================
        //Handle mFlowActive actions
        mFlowActive.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                logIntroText("\nFlowActive manually toggled");
                // Manual override of the chain lock, for releasing a chain that did not reach
                // flowStops or for holding the loop off.
                flowActive = !flowActive;
                if (flowActive) {
                    mFlowActive.setBackgroundColor(Color.GREEN);
                } else {
                    mFlowActive.setBackgroundColor(Color.RED);
                }
                clearLog = true;
            }
        });

        // ======================
        //Handle m2ndLoopInterval actions
        m2ndLoopInterval = findViewById(R.id.loopInterval);
        m2ndLoopInterval.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Steps 3, 6, 9, then back to 3.
                loopInterval = loopInterval + 3;
                if (loopInterval == 12) loopInterval = 3;
                m2ndLoopInterval.setText("Loop-" + loopInterval + "sec");
            }
        });

        // ======================
        //Handle m2ndLogDetail actions
        m2ndLogDetail = findViewById(R.id.logStyle);
        m2ndLogDetail.setOnClickListener(new View.OnClickListener(){
            @Override

            public void onClick(View view){
                verboseLog = !verboseLog;
                if (verboseLog){
                    m2ndLogDetail.setText("Verbose-Log");

                } else {

                    m2ndLogDetail.setText("Min-Log");
                }

            }
        });
        // =====================
        // Handle m2ndCameraGps actions
        m2ndCameraGps = findViewById(R.id.phoneGPS);
        m2ndCameraGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneGpsOn = !phoneGpsOn;
                if (phoneGpsOn) {
                    m2ndCameraGps.setBackgroundColor(Color.GREEN);
                } else {
                    m2ndCameraGps.setBackgroundColor(Color.RED);
                }
            }
        });



        // ===================
        //Video Button Actions
        // ===================
        setContentView(thirdview);
        mMainView3 = findViewById(R.id.mainView);
        mSecondView3 = findViewById(R.id.secondView);
        mThirdView3 = findViewById(R.id.thirdView);
        mThirdView3.setBackgroundColor(Color.GREEN);
        mFourthView3 = findViewById(R.id.fourthView);
        mThirdVideoView = findViewById(R.id.playbackView); //VideoView
        // MediaController gives the playback view its play, pause and seek controls.
        mThirdVideoView.setMediaController(new MediaController(this));

        mMainView3.setOnClickListener (new View.OnClickListener (){
            public void onClick(View view){
                mMainView1.setBackgroundColor(Color.GREEN);
                setContentView(mainview);
                mainview.invalidate();
            }
        });
        mSecondView3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mSecondView2.setBackgroundColor(Color.GREEN);
                setContentView(secondview);
                secondview.invalidate();
            }
        });
        mFourthView3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mFourthView4.setBackgroundColor(Color.GREEN);
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });

        // ======================
        mThirdRecentFiles = findViewById(R.id.recentFiles);
        mThirdRecentFile = findViewById(R.id.lastLoaded);

        mThirdPlay1 = findViewById(R.id.play1);
        mContext = getApplicationContext();
        mThirdPlay1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                //Code to run when the recently recorded video button is clicked
                String filename = ((EditText)thirdview.findViewById(R.id.lastLoaded)).getText().toString();
                // Plays the name typed in the last-loaded field from DCIM/MySkiTool; unlike the
                // next button it does not call start, so playback begins from the media controls.
                String srcPath = getExternalMySkiToolPath() + filename;
                setContentView(thirdview);
                mThirdVideoView.setVideoPath(srcPath);
                mThirdVideoView.requestFocus();
                thirdview.invalidate();
            }
        });

        mThirdPlay2 = findViewById(R.id.play2);
        mContext = getApplicationContext();
        mThirdPlay2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                //Plays the file selected in the recent files list, if it exists
                String filename = mThirdRecentFiles.getSelectedItem().toString();
                // Plays only when manageStorage reports the file exists; unmounted storage returns
                // an empty string, which also skips playback.
                String srcPath = getExternalMySkiToolPath() + filename;
                setContentView(thirdview);
                logIntroText("\nPlay: " + srcPath);
                if (manageStorage("exists", srcPath).equals("exists")){
                    logIntroText(" Which Exists");
                    mThirdVideoView.setVideoPath(srcPath);
                    mThirdVideoView.requestFocus();
                    mThirdVideoView.start();
                    thirdview.invalidate();
                }
            }
        });
        mForceWifi =  findViewById(R.id.forceWifi);
        mForceWifi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                forceWifi = !forceWifi;
                if (forceWifi){
                    mForceWifi.setText("F-WifiOn");
                    mForceWifi.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mForceWifi.setText("F-WifiOff");
                    mForceWifi.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
            }
        });


        // =====================
        // Handle mInitMedia actions
        mInitMedia = findViewById(R.id.initMedia);
        mInitMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While on, the loop runs storage diagnostics each tick and no chain starts.
                initMedia = !initMedia;
                if (initMedia) {
                    mInitMedia.setText("InitMedia-On");
                    mInitMedia.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mInitMedia.setText("InitMedia-Off");
                    mInitMedia.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
            }
        });
        // =====================
        // Handle mServerConnect actions
        mServerConnect = findViewById(R.id.serverConnect);
        mServerConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When off, a camera status result goes straight to the media list instead of the
                // server.
                serverConnect = !serverConnect;
                if (serverConnect) {
                    mServerConnect.setText("S-Connect-On");
                    mServerConnect.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mServerConnect.setText("S-Connect-Off");
                    mServerConnect.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
            }
        });
        // =====================
        // Handle mUpdateWiFi actions
        mUpdateWiFi = findViewById(R.id.updateWiFi);
        mUpdateWiFi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A manual setting that the next isCameraConnected call overwrites whenever a
                // camera or another named network is seen.
                updateWiFi = !updateWiFi;
                if (updateWiFi) {
                    mUpdateWiFi.setText("UpdateWiFi-On");
                    mUpdateWiFi.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mUpdateWiFi.setText("UpdateWiFi-Off");
                    mUpdateWiFi.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
            }
        });



        mTrickMode = findViewById(R.id.trickMode);
        //Handle mTrickMode actions
        mTrickMode.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Trick mode widens the gate zones and trigger margins, lowers the record-on speed
                // to 8.5 mph, drops the cleared-course requirement and adds the 20-tick wait
                // before record on.
                trickMode = !trickMode;
                if (trickMode){
                    mTrickMode.setText("TRICK-ON");
                    mTrickMode.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mTrickMode.setText("Trick-OFF");
                    mTrickMode.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
            }
        });

        mPostMobile= findViewById(R.id.future3);
        mPostMobile.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                postMobile = !postMobile;
                if (postMobile){
                    mPostMobile.setText("POSTMOBILE-ON");
                    mPostMobile.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mPostMobile.setText("POSTMOBILE-OFF");
                    mPostMobile.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
            }
        });

        // ======================
        //set the number of recent days post/or down load
        mSetRecentDays = findViewById(R.id.setRecentDays);
        mSetRecentDays.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Steps the recent-day window from 1 to 10 and back; the label is updated by the
                // loop.
                recentDays = recentDays + 1;
                if (recentDays == 11) recentDays = 1;
            }
        });

        mSetFileSize = findViewById(R.id.setFileSize);
        mSetFileSize.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Steps the size limit 500, 600 and so on to 1000 MB, then back to 500.
                fileSize = fileSize + 100;
                if (fileSize == 1100) fileSize = 500;
            }
        });

        mCheckServer2 = findViewById(R.id.checkServer2);
        mCheckServer2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                checkServer = !checkServer;
                if (checkServer){
                    mCheckServer2.setText("C-GoPro-On");
                    mCheckServer2.setBackgroundColor(Color.GREEN);
                    thirdview.invalidate();
                } else {
                    mCheckServer2.setText("C-GoPro-Off");
                    mCheckServer2.setBackgroundColor(Color.RED);
                    thirdview.invalidate();
                }
            }
        });

        // The loop counter, loaded count and unposted count fields.
        mLoopCounter = findViewById(R.id.future4);
        mLoadCount = findViewById(R.id.future5);
        mUnpostedCount = findViewById(R.id.future6);

        // ============================endthirdPage
        // ======================
        setContentView(fourthview);
        mMainView4 = findViewById(R.id.mainView);
        mSecondView4 = findViewById(R.id.secondView);
        mThirdView4 = findViewById(R.id.thirdView);
        mFourthView4 = findViewById(R.id.fourthView);

        mMainView4.setOnClickListener (new View.OnClickListener (){
            public void onClick(View view){
                mMainView1.setBackgroundColor(Color.GREEN);
                setContentView(mainview);
                mainview.invalidate();
            }
        });
        mSecondView4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mSecondView2.setBackgroundColor(Color.GREEN);
                setContentView(secondview);
                secondview.invalidate();
            }
        });
        mThirdView4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mThirdView3.setBackgroundColor(Color.GREEN);
                setContentView(thirdview);
                thirdview.invalidate();
            }
        });
        //qrButtons
        mQrView = findViewById(R.id.qrView);
        mQr30mph = findViewById(R.id.qr30mph);
        mQr28mph = findViewById(R.id.qr28mph);
        mQr26mph = findViewById(R.id.qr26mph);
        mQr24mph = findViewById(R.id.qr24mph);
        mQr22mph = findViewById(R.id.qr22mph);
        mQr20mph = findViewById(R.id.qr20mph);
        mQr18mph = findViewById(R.id.qr18mph);
        mQr16mph = findViewById(R.id.qr16mph);

        // Each speed button highlights itself, points the picture fragment at its image and loads
        // it; the image appears in mQrView when updateFromDownload receives it.
        mQr30mph.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                setActiveQrButton(mQr30mph);
                updateFragmentUrl(mNetFragLoadPic, "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/30.5-28.6mph(49-46).jpg", "");
                actOnFragment("LoadPic");
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });
        mQr28mph.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                setActiveQrButton(mQr28mph);
                updateFragmentUrl(mNetFragLoadPic, "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/28.6-26.7mph(46-43).jpg", "");
                actOnFragment("LoadPic");
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });
        mQr26mph.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                setActiveQrButton(mQr26mph);
                updateFragmentUrl(mNetFragLoadPic, "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/26.7-24.9mph(43-40).jpg", "");
                actOnFragment("LoadPic");
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });
        mQr24mph.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                setActiveQrButton(mQr24mph);
                updateFragmentUrl(mNetFragLoadPic, "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/24.9-23.0mph(40-37).jpg", "");
                actOnFragment("LoadPic");
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });
        mQr22mph.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                setActiveQrButton(mQr22mph);
                updateFragmentUrl(mNetFragLoadPic, "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/21.1-19.3mph(34-31).jpg", "");
                actOnFragment("LoadPic");
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });
        mQr20mph.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                setActiveQrButton(mQr20mph);
                updateFragmentUrl(mNetFragLoadPic, "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/19.3-17.4mph(31-28).jpg", "");
                actOnFragment("LoadPic");
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });
        mQr18mph.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                setActiveQrButton(mQr18mph);
                updateFragmentUrl(mNetFragLoadPic, "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/17.4-15.5mph(28-25).jpg", "");
                actOnFragment("LoadPic");
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });
        mQr16mph.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                setActiveQrButton(mQr16mph);
                updateFragmentUrl(mNetFragLoadPic, "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/15.5-13.7mph(25-22).jpg", "");
                actOnFragment("LoadPic");
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });
        // The main page is the starting view; all four pages' widgets are bound by now.
        setContentView(mainview);
        // ======================Start up code constructors

        // ======== ========
        //GoPro status
        mNetFragGetGpStatus = NetworkFragment.getInstance(getSupportFragmentManager(), "http://10.5.5.9/gp/gpControl/status");
        //get back gopro Media list

        mNetFragGetGpMedia = NetworkFragment.getInstance(getSupportFragmentManager(), goProMediaList);
        mNetFragGetGpMedia.mAppContext = getApplicationContext();
        mNetFragGetGpMedia.returnType = "String";

        //linking to the server
        mNetFragGetServer = NetworkFragment.getInstance(getSupportFragmentManager(), serverUrlBase);
        mNetFragGetServer.returnType = "String";

        // region start here
        // ======================
        //pull command
        mNetFragRelayGpComm = NetworkFragment.getInstance(getSupportFragmentManager(), "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001");
        // The relay fragment's URL is replaced before each command by updateFragmentUrl.
        mNetFragRelayGpComm.returnType = "String";

        // ======================
        //File Load from the GoPro
        mNetFragLoadFile = NetworkFragment.getInstance(getSupportFragmentManager(), fileUrlBase + fileUrlExt);
        mNetFragLoadFile.returnType = "file";
        mNetFragLoadFile.mAppContext = getApplicationContext();
        // The fragment gets the same array object, so the two share its entries.
        mNetFragLoadFile.mediaStorageDirA = mediaStorageDirA;

        // ======================
        //newGoProCheck
        mNetFragFilePostedCheck = NetworkFragment.getInstance(getSupportFragmentManager(), serverCheckLoadedBase + serverCheckLoadedExt);
        // baseUrl and extUrl are stored so actOnFragment can fill in whichever URL part a caller
        // leaves null.
        mNetFragFilePostedCheck.baseUrl = serverCheckLoadedBase;
        mNetFragFilePostedCheck.extUrl = serverCheckLoadedExt;
        mNetFragFilePostedCheck.returnType = "String";

        // ======================
        //File Post
        mNetFragPostFile = NetworkFragment.getInstance(getSupportFragmentManager(), uploadFileUrl);
        mNetFragPostFile.returnType = "PostResponseFile";
        mNetFragPostFile.mAppContext = getApplicationContext();

        // ======================
        //GoPro file list
        mNetFragGetGpFiles = NetworkFragment.getInstance(getSupportFragmentManager(), "http://10.5.5.9:8080/videos/DCIM/113GOPRO/");

        // ======================
        //Picture Post
        mNetFragPostPic = NetworkFragment.getInstance(getSupportFragmentManager(), uploadPictureUrl);
        mNetFragPostPic.returnType = "PostResponse";

        // ======================
        //Picture Load
        mNetFragLoadPic = NetworkFragment.getInstance(getSupportFragmentManager(), pictureUrl1);
        mNetFragLoadPic.returnType = "Bitmap";
        mNetFragLoadPic.mAppContext = getApplicationContext();

        // endregion start here
        logIntroText("\nonCreate App instance");
        // Runs last because the network callbacks reference the fragments created above; it also
        // registers the default-network callback.
        initNetworkObjects();
    }


    // Sets certain info variables connected with a defined camera.
    public boolean setCamera(int camIndex) {
        // Check that the index is within the camera list.
        if (camIndex < cameraInfo.length) {
            // The cameraInfo row holds the camera name, the camera type and, at index 3, the camera code.
            cameraType = cameraInfo[camIndex][CAM_TYPE];
            // Rows 0 to 9 exist; an index at or beyond the table length returns false and changes
            // nothing.
            cameraName = cameraInfo[camIndex][CAM_NAME];
            cameraCode = cameraInfo[camIndex][CAM_CODE];
            // Also selects the type in the camera-type spinner when it has a matching entry.
            setSpinnerToValue(mMainCameraType, cameraType);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the current SSID, quotes included, with ten fixed names and maps each to a
     * cameraInfo row. A match loads that camera and clears updateWiFi, an unknown SSID leaves
     * updateWiFi as it was, and any other name sets it. It runs at each chain start, record
     * command and many result steps, and every call also repaints the SSID field through
     * getMySSID.
     */
    public boolean isCameraConnected() {
        // Compare the active wifi to the hard coded camera ssids.
        // If camera ssid is a match, return true. Else return false.
        boolean cameraIsConnected = false;
        String activeWiFi = getMySSID();
        // The system reports a UTF-8 SSID wrapped in double quotes, so each name is compared with
        // its quotes.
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
            // Another network is joined, so server requests can go straight over it instead of
            // mobile data.
            updateWiFi = true;
            // Camera is not connected and some other wireless network is active.
        }
        return cameraIsConnected;
    }

    /**
     * One-shot high-accuracy fused location request that logs latitude and longitude when a
     * location arrives; it returns at once without either location permission.
     */
    public void getGps() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without a location permission there is nothing to do.
            return;
        }

        fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // The location can be null.
                if (location != null) {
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
     * Greys all eight QR buttons, then highlights the chosen one, so exactly one stays green.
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

    /**
     * Menu actions mostly call actOnFragment with the fragment's current URL, so they repeat the
     * last request of that kind; each handled item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.post_file:
                // Send the logfile directly to the people.
                mNetFragPostFile.postLog = true;
                // This command does not read the path; the call points the post fragment at the
                // log file and turns log posting on.
                manageStorage("logLocation", null);
                mNetFragPostFile.location = lake;
                mNetFragPostFile.camera = cameraCode;
                actOnFragment("PostFile");
                return true;

            case R.id.load_file:
                // Loads the default file named by fileUrlBase and fileUrlExt.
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
                // mDoContinue false keeps a manual relay from starting the media-list step.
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
                setContentView(mainview);
                return true;

            case R.id.second_view:
                setContentView(secondview);
                return true;

            default:
                return false;
        }
    }

    /**
     * Returns the SSID exactly as the system reports it, quoted for a UTF-8 name, or an empty
     * string when no connection info exists, and repaints the SSID field.
     */
    public String getMySSID() {
        String ssid = "";
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            ssid = info.getSSID();
            mSSIDTextView.setText(ssid);
            // Only the unquoted unknown-SSID marker turns the field red.
            if (info.getSSID().equals("<unknown ssid>")) {
                mSSIDTextView.setBackgroundColor(Color.RED);
            } else {
                mSSIDTextView.setBackgroundColor(Color.GREEN);
            }
        }
        return ssid;
    }

    /**
     * Runs one storage command and returns a result string: exists or notExists, a path for
     * logLocation, OkFile, BigFile or NoFile for CheckSize, and otherwise an empty string or error
     * text. When external storage is not mounted every command only logs and returns an empty
     * string.
     */
    public String manageStorage(String command, String filePathName) {
        String messageMedia = "";
        // Gives you standard directories.
        if (Environment.getExternalStorageState().equals(

                Environment.MEDIA_MOUNTED)) {

            // create: makes DCIM/MySkiTool on the last volume if it is missing; when it already
            // exists, writes a small test file there instead.
            if (command.equals("create")) {
                // Every path below is on the last storage volume, through getSD_Root and the last
                // entry of getExternalFilesDirs.
                File mediaStorageDirExt2a = new File(getSD_Root().getAbsolutePath(), "DCIM/MySkiTool");

                File[] mediaStorageDirA = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
                File mediaStorageDirExtFileE = new File(mediaStorageDirA[mediaStorageDirA.length - 1].getAbsolutePath(), "MySkiTool");

                logIntroText("\nMake" + mediaStorageDirExt2a.getAbsolutePath());

                if (!mediaStorageDirExt2a.exists()) {
                    logIntroText("\nMake" + mediaStorageDirExt2a.getAbsolutePath() + " Success? " + mediaStorageDirExt2a.mkdir());
                } else {
                    try {
                        mediaStorageDirExtFile = new File(mediaStorageDirExt2a.getAbsolutePath(), "test-10-30-22.TXT");

                        logIntroText("\nTry to write: " + mediaStorageDirExtFile.getAbsolutePath());
                        FileOutputStream fileOut = new FileOutputStream(mediaStorageDirExtFile);
                        fileOut.write("This is a test".getBytes());

                        fileOut.close();
                    } catch (IOException e) {
                        messageMedia += " Some sort of exception";
                        logIntroText("\nSome sort of exception creating folder");
                    }
                }

            } else if (command.equals("display")) {
                // display: checks read permission, logs every name in the app's MySkiTool folder,
                // then fills the recent-files spinner with MP4 names from DCIM/MySkiTool.
                try {

                    File[] mediaStorageDirA = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);

                    File mediaStorageDirRoot = new File("/storage/emulated/0/");
                    File mediaStorageDirDowns = new File("/storage/emulated/0/Download/");
                    File test1 = new File("/storage/emulated/0/Android/data/com.example.android.networkconnect/files/MySkiTool/");

                    File test2 = new File("/storage/emulated/0/MySkiTool/");
                    File test3 = new File("/storage/emulated/0/MySkiTool/" + "testNew1.txt");
                    File test4 = new File("/storage/emulated/0/Android/data/com.example.android.networkconnect/files/MySkiTool/Taylor1!H10100GOPROGL012488.MP4");

                    File test5 = new File(mediaStorageDirA[mediaStorageDirA.length - 1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012486.MP4");
                    File test6 = new File(mediaStorageDirA[mediaStorageDirA.length - 1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012487.MP4");
                    File test7 = new File(mediaStorageDirA[mediaStorageDirA.length - 1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012488.MP4");
                    File test8 = new File(mediaStorageDirA[mediaStorageDirA.length - 1].getAbsolutePath(), "MySkiTool/Taylor1!H10100GOPROGL012489.MP4");

                    File test9 = new File(mediaStorageDirA[mediaStorageDirA.length - 1].getAbsolutePath(), "MySkiTool/");
                    File mediaStorageDirTop = test9;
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
                    File test9g2 = new File(mediaStorageDirA2[mediaStorageDirA2.length - 1].getParent());
                    File test9g2A = new File(test9g2.getParent());
                    File test9g2B = new File(test9g2A.getParent());
                    File test9g2C = new File(test9g2B.getParent());
                    File test9g4 = mediaStorageDirA2[0];
                    File test9g5 = mediaStorageDirA2[mediaStorageDirA2.length - 1];

                    File test9g6 = new File("/storage/emulated/0/DCIM/Camera");
                    File mediaStorageDirDown = new File(mediaStorageDirA[0].getAbsolutePath(), "");
                    File mediaStorageDirTop2 = new File(mediaStorageDirA[mediaStorageDirA.length - 1].getAbsolutePath(), "");

                    // Folder on the SD card that holds the videos.
                    File mediaStorageDirExt2a = new File(getSD_Root().getAbsolutePath(), "DCIM/MySkiTool");

                    // The extension is taken from the first dot and compared case-sensitively, so
                    // NAME.MP4 passes while NAME.mp4 and A.B.MP4 do not.
                    File[] listOfFiles = mediaStorageDirExt2a.listFiles(new FilenameFilter() {

                        public boolean accept(File f, String name) {
                            int pos = name.indexOf(".");
                            return pos != -1 && name.substring(pos).equals(".MP4");
                        }

                    });

                    // Sized to the filtered list; each entry starts as Blank and is overwritten by
                    // a name as files are confirmed to exist.
                    String[] namesn = new String[listOfFiles.length];
                    // Create a value is the user it not using the spinner to populate/filter the database
                    for (int indexer = 0; indexer < namesn.length; indexer++) {
                        namesn[indexer] = "Blank";
                    }

                    int indexer = 0;

                    for (File tempFile : listOfFiles) {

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
                // loadRecentFiles: fills the recent-files spinner with the names of files in
                // DCIM/MySkiTool changed in the last 24 hours.
                File mediaStorageDirExt1 = new File(getSD_Root().getAbsolutePath(), "DCIM/MySkiTool");
                File[] listOfFiles = mediaStorageDirExt1.listFiles();
                String[] namesn = new String[listOfFiles.length];
                logIntroText("\nLength of files in folder: " + listOfFiles.length);

                int indexer = 0;
                // 86,400,000 ms fits in an int, so the product is exact before it is widened to
                // long.
                long oneDay = 1000 * 60 * 60 * 24;
                long now = new Date().getTime();
                // Only files changed within the last 24 hours are collected.
                long nowTime = now - oneDay;
                for (File tempFile : listOfFiles) {
                    if (verboseLog) {
                        logIntroText("\n" + tempFile.getName() + " Space: " + tempFile.length());
                    }

                    // The array is sized for every file in the folder and copyOf trims it to the
                    // names kept.
                    if (tempFile.lastModified() > nowTime) {
                        if (indexer < namesn.length) {
                            namesn[indexer] = tempFile.getName();
                            indexer++;
                        }

                    }
                }
                // The recent names are shown in the recent-files spinner.
                mThirdRecentFiles.setAdapter(new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, Arrays.copyOf(namesn, indexer)));

            } else if (command.equals("exists")) {
                // exists: answers for the given full path; this reuses the shared
                // mediaStorageDirExtFile field.
                mediaStorageDirExtFile = new File(filePathName);
                if (mediaStorageDirExtFile.exists()) {
                    messageMedia = "exists";
                } else {
                    messageMedia = "notExists";
                }

            } else if (command.equals("logLocation")) {
                // The log is the one logFileNew writes: Documents/MySkiTool/Log/LogFile.TXT on the SD card.
                File fileForLog = new File(mediaStorageDirT[1].getAbsolutePath() + "/MySkiTool/Log/LogFile.TXT");
                // Besides returning the path, logLocation points the post fragment at the log file
                // and turns log posting on.
                mNetFragPostFile.fileLOG = fileForLog;
                mNetFragPostFile.postLog = true;
                mNetFragPostFile.fileNameLog = "LogFile.TXT";
                return fileForLog.getAbsolutePath();

            } else if (command.equals("clearLog")) {
                clearLog();
            } else if (command.equals("deleteSelected")) {

            } else if (command.equals("CheckSize")) {
                // Return a message indicating the file exists or not.
                File fileToCheck = new File(mediaStorageDirExt.getAbsolutePath() + "/" + filePathName);
                // CheckSize: the limit is 50,000,000 bytes, so a 49,000,000-byte file is OkFile
                // and a 60,000,000-byte one is BigFile; the name is relative to DCIM/MySkiTool.
                if (fileToCheck.exists()) {
                    if (fileToCheck.length() < 50000000) {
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
                Uri mVideoUri = mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values);

                ParcelFileDescriptor mParcelFileDescriptor;

                try {
                    mParcelFileDescriptor = mContentResolver.openFileDescriptor(mVideoUri, mMode);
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
        // Walk up four levels from the app folder on the last storage volume: the SD card, or the
        // phone's own storage when there is none.
        File[] rootFolder = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
        File mediaStorageDirExtFile1 = new File(rootFolder[rootFolder.length - 1].getParent());
        File mediaStorageDirExtFile2 = new File(mediaStorageDirExtFile1.getParent());
        File mediaStorageDirExtFile3 = new File(mediaStorageDirExtFile2.getParent());
        File mediaStorageDirExtFile4 = new File(mediaStorageDirExtFile3.getParent());

        return mediaStorageDirExtFile4;
    }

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
        Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    public void setNetPref(String val) {
    }

    public void getTheActiveNetwork() {
        Network activeNetwork = connMgr.getActiveNetwork();
        NetworkCapabilities nc = connMgr.getNetworkCapabilities(activeNetwork);
        boolean isConnectedMobile = false;
        boolean isConnectedWifi = false;

        // Indicates this network uses a Cellular transport.
        isConnectedMobile = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Indicates this network uses a Wi-Fi transport.
        isConnectedWifi = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

        String activeNwType = "Not Connected";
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



    // Create and initialise the network comm objects
    public void initNetworkObjects() {
        // get the connectivity manager object:
        if (connMgr==null)
        {
            connMgr =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        // Create request for use for Network Callbacks
            if (mWiFiRequest == null) {
                NetworkRequest.Builder wifiNwBuilder = new NetworkRequest.Builder();
                wifiNwBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                mWiFiRequest = wifiNwBuilder.build();
        }
        if (mMobileRequest==null)
        {
            NetworkRequest.Builder mobileNwBuilder  = new NetworkRequest.Builder();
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
                        if (wifiDataFrag.equals("mNetFragRelayGpComm"))
                        {
                            if (!mNetFragRelayGpComm.mDownloading) {
                                mNetFragRelayGpComm.mNetwork=mWifiNetwork;
                                mNetFragRelayGpComm.returnType = "StringWifi";
                                mNetFragRelayGpComm.downloadLocation = "Relay";
                                // status monitored by MainActivity
                                mNetFragRelayGpComm.mDownloading = true;
                                logFile("\nTrigger Relay Fragment");
                                wifiDataFrag="";
                                mNetFragRelayGpComm.startDownload();
                            } else
                                logFile("Not triggered: " + wifiDataFrag);
                        }
                        else if (wifiDataFrag.equals("mNetFragGetGpMedia"))
                        {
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
                    } catch (Exception e) {
                        logFile("network connection:");
                        e.printStackTrace();
                    }
                }
                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    // called when we're about to lose a network, typically because there are no outstanding requests left for it.
                    try {
                        logIntroText("\nIn WiFi network (onLosing) Callback:"  + maxMsToLive);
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
                                flowStops("At 'No match for mobileDataFrag:' check in mMobileNetworkCallback (noview)");
                            }
                    }
                    catch (NullPointerException npe)
                    {
                        logIntroText("\n Error in mMobileNetwork Callback:"+npe);
                        npe.printStackTrace();
                    }
                    catch (Exception e)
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
            connMgr.registerDefaultNetworkCallback(mDefaultNetworkCallback);

        }
    }

    // Given a string representation of a URL, sets up a connection on the given
    // network and gets an input stream.
    public void sendToServer(Network theNw, String theUrl) {
        InputStream is = null;
        HttpURLConnection conn = null;
        // Only read the first 20000 characters of the retrieved
        // web page content.
        int len = 20000;
        try {
            URL url = new URL(theUrl);
            conn = (HttpURLConnection) theNw.openConnection(url);
            conn.setRequestMethod("GET");
            conn.connect();
            // if we get this far, we're connected though server could still fail
            int response = conn.getResponseCode();
            is = conn.getInputStream();
            // Convert the InputStream into a string
            if (is != null)
            { mReturnText= readStream(is, len);
                logFile(mReturnText);
            }
        }
        catch (Exception ae) {
            logIntroText("Caught Connection Exception:" + TAG + ae.toString());
        }
        finally {
            // The stream and the connection are released after every call, whether it worked or not.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                logIntroText("Caught Close Exception:" + TAG + e.toString());
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // Re-requests the mobile network; its callback then starts the fragment
    // named in mobileDataFrag.
    public void setToMobileData()
    {
        if (mMobileNetworkCallback != null) {

            try {
                connMgr.unregisterNetworkCallback(mMobileNetworkCallback);
            }
            catch (Exception ex)
            {
                logIntroText("\nException while unregistering mMobileNetworkCallback: " + ex);
            }
            if (mMobileNetwork != null && mMobileRequest!=null) {
                logIntroText("\nMobile Network: " + mMobileNetwork.toString() +
                        " Requested For: " + mobileDataFrag + " Request: " + mMobileRequest + " Requested For: " + mobileDataFrag);
            } else {
                logIntroText("\n mMobileNetwork or mMobileRequest is null");
                flowStops("There is no Mobile Network");
            }
            try {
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
        while (totalSize < maxReadSize
                && (readSize = reader.read(rawBuffer, totalSize, rawBuffer.length - totalSize)) != -1) {
            totalSize += readSize;
        }

        // Don't overrun the buffer if the stream is longer than the max read
        // size
        if (totalSize != -1) {
            totalSize = Math.min(totalSize, maxReadSize);
            return new String(rawBuffer, 0, totalSize);
        }

        return null;
    }

    // Shortcut for actOnFragment with no base or extra URL
    public void actOnFragment (String extraInfo) {
        actOnFragment(extraInfo, null, null);
    }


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
                    if(!serverJustBusy){
                        serverBusyCount = 0;
                        serverJustBusy = true;
                    }

                    //Restart the app once the server fragment has stayed busy too long
                    int maxBusyCount = 30;
                    if (serverBusyCount >= maxBusyCount){
                        mNetFragGetServer.mDownloading = false;
                        serverJustBusy = false;
                        flowStops("REBOOT: Flow stopped at server fragment is busy, reset mNetFragGetServer.mDownloading to: " + mNetFragGetServer.mDownloading);
                        reboot();
                    } else {
                        flowStops("Flow stopped at server fragment is busy: " + serverBusyCount);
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
                        mNetFragLoadPic.returnType = "BitmapMobile";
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
                } else {
                    mStatusText.setText("GoProFiles Fragment Busy");
                    flowStops("At GoProFiles request but fragment is busy");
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

    public String getExternalMySkiToolPath(){
        String folderPath = mediaStorageDirExt.getPath()+"/";
        return folderPath;
    }

    public void setCameraType(String text) {
        if (checkServer) {
            mServer.setBackgroundColor(Color.GREEN);
        } else {
            mServer.setBackgroundColor(Color.RED);
        }
        mainview.invalidate();
    }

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

    public void setRecentFilesSpinner(){
        //Loop through only populated data and create a String array with values
        int i;
        int numberFiles = -1;

        for(i=0; i<recentFiles.length; i++ ){
            String currentLetter = recentFiles[i][FOLDER];
            if(currentLetter == null) {
                numberFiles = i;
                break;
            }
        }

        String[] recentFilesForSpinner;
        if (numberFiles >= 1) {
            recentFilesForSpinner = new String[numberFiles];
            for (i = 0; i < recentFilesForSpinner.length; i++) {
                recentFilesForSpinner[i] = (recentFiles[i][FOLDER] + "GL" + recentFiles[i][FILENAME].substring(2));
            }

            ArrayAdapter<String> myAdapterPoss = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, recentFilesForSpinner);
            mThirdRecentFiles.setAdapter(myAdapterPoss);
            mThirdRecentFile.setText(recentFiles[numberFiles-1][FOLDER] + "GL" + recentFiles[numberFiles-1][FILENAME].substring(2));
        }

    }

    public void logIntroText(String input) {
        String log = mIntroText.getText().toString();
        if(!input.contains("noview")) {
            mIntroText.setText(input + log);
        }

        String currentDateTime = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            currentDateTime = dateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        logFile("\n" + currentDateTime + ": " + input);
    }

    public boolean moreToRelay(){
        //Clear the command just relayed, then send queued commands.  Relay Order: (1) RecordOn, (2) RecordOff, and (3) Server
        if(mNetFragRelayGpComm.mType.equals("serverRelay")) {
            relayCommandServer = "";
        } else if (mNetFragRelayGpComm.mType.equals("recordOn")){
            relayCommandRecordOn = "";
        } else if (mNetFragRelayGpComm.mType.equals("recordOff")){
            relayCommandRecordOff = "";
        }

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
     * Relaunches this app's launch activity in a new task, clearing the existing activities.
     * getLaunchIntentForPackage can return null, and addFlags would then throw.
     */
    public void reboot() {
        Context context = getBaseContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }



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
                    updateFragmentUrl(mNetFragGetServer, serverUrlBase,statusSettings);
                    if (originalFlow) {
                        if (serverConnect) {
                            logIntroText("\nCall Server: " + statusSettings + " ServerFragDownloadingStatus: " + mNetFragGetServer.mDownloading);
                            actOnFragment("Server");
                        } else {
                            actOnFragment("CheckRecent");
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
                    int k = mNetFragLoadFile.fileIndex;
                    recentFiles[k][LOADSTATUS] = "loaded";

                    if (originalFlow) {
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
                    String[] message = {""};

                    if (originalFlow) {
                        isRelay = processServer_isRelay(resultString, message, serverCommands, serverValues);
                        if (isRelay) {
                            logIntroText("\nCall Relay: " + relayCommand);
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

                            if ((updateWiFi) || ((mNetFragGetGpMedia.fileGLMP4.exists()) && (mNetFragGetGpMedia.fileTXT.exists()))) {
                                prePostFile();

                            } else {
                                String fileExt = mNetFragGetGpMedia.fileNameGLLRV.replace("GL", "\\GL").substring(11);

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

                            int k = mNetFragGetGpMedia.fileIndex;
                            recentFiles[k][LOADSTATUS] = "loaded";
                            recentFiles[k][POSTSTATUS] = "posted"; //put a value to show it was posted

                            setRecentIndicators();
                            logIntroText("\nCall CheckRecent, index: "+ k + " last checked "+recentFiles[k][FOLDER] + recentFiles[k][FILENAME]);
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

                    if (!mNetFragPostFile.returnMessage.contains("Exception")) {
                        int k = mNetFragGetGpMedia.fileIndex;
                        recentFiles[k][LOADSTATUS] = "loaded";
                        recentFiles[k][POSTSTATUS] = "posted"; //put a value to show it was posted
                    } else{
                        int k = mNetFragGetGpMedia.fileIndex;
                        recentFiles[k][LOADSTATUS] = "loaded";
                        recentFiles[k][POSTSTATUS] = "postError"; //put a value to show the post failed
                    }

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
                    mNetFragPostPic.picture = resultBitmap;
                    mStatusText.setText("Load Pic Bitmap not null: " + mNetFragLoadPic.returnMessage);
                    mDataText.setText("Loaded: " + mNetFragLoadPic.mUrlString);
                    Bitmap bmp = resultBitmap;
                    String filenamePath = null;
                    try {
                        filenamePath = mediaStorageDirExt.getPath() + "/" + "Test" + ".PNG";
                        mStatusText.setText("Trying to save to:" + filenamePath);

                        try (FileOutputStream out = new FileOutputStream(filenamePath)) {
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }

                    } catch (IOException e) {
                        mStatusText.setText("Exception Error saving file;" + e);
                    }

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



    public void loadFile()

    {
        if ((!mNetFragGetGpMedia.fileGLLRV.exists()) || (!mNetFragGetGpMedia.fileTXT.exists())) {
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



    public void prePostFile()
    {
        logIntroText("\nFile " + mNetFragGetGpMedia.fileGLMP4 + "  is loaded, check criteria to post");
        if (manageStorage("CheckSize",mNetFragGetGpMedia.fileNameGLMP4).equals("OkFile")) {

            copyFragFiles(mNetFragGetGpMedia, mNetFragPostFile);
            logIntroText("\nCall PostFile: " + mNetFragPostFile.fileNameGLLRV);
            mobileDataFrag = "mNetFragPostFile";
            Date nowObj = new Date();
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
                recentFiles[k][LOADSTATUS] = "loaded";
                recentFiles[k][POSTSTATUS] = "postLater";

                if (isCameraConnected()) {actOnFragment("CheckRecent"); } else {flowStops("\nCheckIfPosted(CheckRecent): No GoPro WiFi");}
            }

        } else {
            logIntroText("Issue with Posting File:" + mNetFragGetGpMedia.fileNameGLMP4 + "check Size not Ok. File, is: " + manageStorage("CheckSize",mNetFragGetGpMedia.fileNameGLMP4));
            int k = mNetFragGetGpMedia.fileIndex;
            recentFiles[k][LOADSTATUS] = "loaded";
            recentFiles[k][POSTSTATUS] = "postNotOk";
            if (isCameraConnected()) {actOnFragment("CheckRecent"); } else {flowStops("\nCheckIfPosted(CheckRecent): No GoPro WiFi");}
        }
    }


    public void flowStops(String logMessage) {
        flowActive = false;
        logIntroText("(FlowStops:)"+logMessage);
    }

    public void restartApp(){
        finish();
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finishAffinity();
    }

    //*****************************************************************************************************************
    //              F I L E   F R A G M E N T   S U P P O R T
    //*****************************************************************************************************************
    //  These settings are used to swap files back and forth

    public void setFragFiles(NetworkFragment fragWork, String fileNameGLLRV, int fileIndex) {
        String fileNameGLMP4, fileNameGLTXT;
        fileNameGLMP4 = recentFiles[fileIndex][FOLDER] + "GL" + recentFiles[fileIndex][FILENAME].substring(2);  //Replaces the two-letter prefix with GL
        fileNameGLTXT = fileNameGLMP4.substring(0, (fileNameGLMP4.length() - 4)) + ".TXT";

        fragWork.fileNameGLLRV = fileNameGLLRV;
        fragWork.fileNameGHMP4 = recentFiles[fileIndex][FOLDER] + recentFiles[fileIndex][FILENAME];
        fragWork.fileNameGLMP4 = fileNameGLMP4;
        fragWork.fileNameTxt = fileNameGLTXT;
        fragWork.fileNameLog = "LogFile.TXT";

        fragWork.fileGLMP4 = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/" + fileNameGLMP4);
        fragWork.fileGLLRV = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/" + fileNameGLLRV);
        fragWork.fileTXT = new File(mediaStorageDirT[1].getAbsolutePath(), "MySkiTool/" + fileNameGLTXT);
        fragWork.fileLOG = new File(mediaStorageDirT[1].getAbsolutePath(), "MySkiTool/Log/" + "LogFile.TXT");

        fragWork.fileIndex = fileIndex;
    }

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
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo;
    }

    @Override
    public void finishDownloading(String typeF) {
        logIntroText("\nFinish Downloading: "+typeF+"");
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
        switch(progressCode) {
            case 2:
                mStatusText.setText(percentComplete + "%");
                break;
        }
    }

    public int myParseInt(String myString) {
        int myInt = -1;
        try {
            myInt = Integer.parseInt(myString);
        } catch (Exception e) {
        }
        ;
        return myInt;
    }

    public int myParseInt(String myString, int base) {
        int myInt = -1;
        try {
            myInt = Integer.parseInt(myString, base);
        } catch (Exception e) {
        }
        ;
        return myInt;
    }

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

        // getDefaultAdapter() returns null on a device without Bluetooth, which has nothing to list.
        BA = BluetoothAdapter.getDefaultAdapter();
        if (BA == null) {
            return;
        }
        Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(turnOn, 0);

        Set<BluetoothDevice> pairedDevices = BA.getBondedDevices();

        for (BluetoothDevice bt : pairedDevices) {
            logIntroText("\n" + bt.getName() + " Type: " + bt.getType()
                    + " Class: " + bt.getBluetoothClass() + " Address: " + bt.getAddress());
        }

    }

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
            hrefPosEnd = result.indexOf("\"", hrefPos + 6);
            if (hrefPosEnd > hrefPos) {
                hrefSnip = result.substring(hrefPos + 6, hrefPosEnd);

                if (hrefSnip.contains("GOPRO")) {
                    processedResult += hrefSnip + "\n";
                }
            }
            // A link cut off before its closing quote ends the page.
            hrefPos = (hrefPosEnd == -1) ? -1 : result.indexOf("href", hrefPosEnd);
        }
        return processedResult;
    }

//******************************START OF PROCESSING GOPRO STATUS IN MAJOR SECTIONS*************************************************************

    public String processGoProSettings(String cameraType, String resultString) {
        String statusSettings;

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
                if (value.equals("1080")) {
                    mSecondResolution.setBackgroundColor(Color.GREEN);
                } else {
                    mSecondResolution.setBackgroundColor(Color.RED);
                }

                //Video lens
                lens = myParseInt(settings.getString("121"));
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

                //Camera direction
                directionValue = myParseInt(settings.getString("143"));
                if (directionValue == 0) {
                    value = "Front";
                } else if (directionValue == 1) {
                    value = "Rear";
                } else {
                    value = "Not found";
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
                    if ((photoLens + videoLens).equals("Narrow")) {
                        mSecondLens.setBackgroundColor(Color.GREEN);
                    } else {
                        mSecondLens.setBackgroundColor(Color.RED);
                    }
                    s = statusJson.getString("57");
                    goProStatusSend += "&GpTime=" + myParseInt(s);
                    s = statusJson.getString("40");
                    int yr = myParseInt(s.substring(1,3),16);
                    int mo = myParseInt(s.substring(4,6),16);
                    int day = myParseInt(s.substring(7,9),16);
                    int hr = myParseInt(s.substring(10,12),16);
                    int min = myParseInt(s.substring(13,15),16);
                    int sec = myParseInt(s.substring(16,18),16);
                    goProStatusSend += spacer;
                    goProStatusSend += "&GpTime2=" + yr + "/" + (mo) + "/" + day + "-" + hr + ":" +  min + ":" +  sec;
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
                    if ((photoLens + videoLens).equals("Wide")) {
                        mSecondLens.setBackgroundColor(Color.GREEN);
                    } else {
                        mSecondLens.setBackgroundColor(Color.RED);
                    }

                    // GpTime2 comes from the phone's current time
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd(HH:mm:ss)");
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
        unLoadedIndex[0] = -1;
        String goProRecentFile = " In processGoProMediaList: ";
        Date todayComplete = new Date();
        long todayMSec = todayComplete.getTime();
        if (jsonStr != null) {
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
                                if (filedateN != -1 && !fileName.endsWith(".JPG")&& filedateN > recentSec - recentDays * 24 * 60 * 60 && filesizeN < fileSize * 1000000) {
                                    goProRecentFile += "\nRecent:" + fileName + "," + filedate + "," + filesize + "****";

                                    for (int t = 0; t < recentFiles.length; t++) {
                                        // if the file is already there, don't keep looking
                                        if(recentFiles[t][FOLDER]!=null && recentFiles[t][FOLDER].equals(cameraCode + folderName) && recentFiles[t][FILENAME].equals(fileName) )  {
                                            break;
                                        }
                                        // if we hit an empty spot, add stuff to it.
                                        if(recentFiles[t][FOLDER] == null){
                                            recentFiles[t][FOLDER]=cameraCode+folderName;
                                            recentFiles[t][FILENAME]=fileName;
                                            recentFiles[t][FILEDATE]=filedate;
                                            recentFiles[t][FILESIZE]=filesize;
                                            recentFiles[t][LOADSTATUS]="unloaded";
                                            recentFiles[t][POSTSTATUS]="unposted";
                                            if(isCameraConnected()) {recentFiles[t][6] = getMySSID();} // column G gets the SSID
                                            // the serverValues array starts with column H.
                                            for(int k=7;k<serverValues.length + 7;k++){
                                                recentFiles[t][k] = serverValues[k-7];
                                            }
                                            goProRecentFile +="\nRow: "+t + "Folder: "+recentFiles[t][FOLDER] + " Name: " + recentFiles[t][FILENAME] + " Date:" + recentFiles[t][FILEDATE] + " Size: " +
                                                    recentFiles[t][FILESIZE];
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
        for(int i =0;i<recentFiles.length;i++){
            if(recentFiles[i][FOLDER] ==null){
                logIntroText("\nRecent Files:" + i);
                break;
            }
        }

        for(int i =0;i<recentFiles.length;i++){
            if(verboseLog & recentFiles[i][FOLDER] !=null){
                logIntroText("\nRecentFile: " + recentFiles[i][FOLDER] + " " + recentFiles[i][FILENAME] + " " + recentFiles[i][FILEDATE] + " " + recentFiles[i][FILESIZE] + " " + recentFiles[i][LOADSTATUS] + " " + recentFiles[i][POSTSTATUS]);
            }
            // finds GoPro files on the microSD card that need to be uploaded
            // if we have an entry at the GoPro file and it is unposted, we should try to
            // do something.
            if(recentFiles[i][FOLDER] !=null && (
                    (recentFiles[i][LOADSTATUS].equals("unloaded") && recentFiles[i][POSTSTATUS].equals("unposted")
                            || (postMobile && recentFiles[i][LOADSTATUS].equals("loaded") &&  (recentFiles[i][POSTSTATUS].equals("postLater"))))))
            {
                // This is going to check if the file exists at the mobile phone.
                String unloadedItemF = recentFiles[i][FILENAME].replace(".MP4" , ".LRV"); //replaces .MP4 with. LRV
                String unloadedItemG = "GL" + unloadedItemF.substring(2); // makes it look like a proxy file
                unloadedItemG = recentFiles[i][FOLDER] + unloadedItemG;  // folder name goes in the upload file name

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
            if (verboseLog && recentFiles[i][FOLDER] != null){
                logIntroText("\nRecentFile: " + recentFiles[i][FOLDER] + " " + recentFiles[i][FILENAME] + " " + recentFiles[i][FILEDATE] + " " + recentFiles[i][FILESIZE] + " " + recentFiles[i][LOADSTATUS] + " " + recentFiles[i][POSTSTATUS]);
            }
            if (recentFiles[i][FOLDER] != null && (recentFiles[i][LOADSTATUS].equals("loaded") && recentFiles[i][POSTSTATUS].equals("postLater") || recentFiles[i][LOADSTATUS].equals("loaded") && recentFiles[i][POSTSTATUS].equals("unposted"))) {
                String adjustedFilename = recentFiles[i][FILENAME].replace(".MP4", ".LRV");
                adjustedFilename = "GL" + adjustedFilename.substring(2);
                String saveName = recentFiles[i][FOLDER] + adjustedFilename;
                if (!isFileLoaded(saveName)) {
                    unloadedFile[0] = saveName;
                    unloadedIndex[0] = i;
                    return goProRecentFile;
                }
            }
        }
        return goProRecentFile;
    }

    public void getNextFile(String loadStatus, String postStatus, String[] unFile, int[] unIndex){
        for (int i = 0; i < recentFiles.length; i++) {
            if (recentFiles[i][FOLDER] != null && recentFiles[i][LOADSTATUS].equals(loadStatus) && recentFiles[i][POSTSTATUS].equals(postStatus)) {
                String adjustedFilename = recentFiles[i][FILENAME].replace(".MP4", ".LRV");
                adjustedFilename = "GL" + adjustedFilename.substring(2);
                String saveName = recentFiles[i][FOLDER] + adjustedFilename;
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
        String fileNameGLTXT = fileName.substring(0, fileName.length() - 4) + ".TXT";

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
    public void clearLog(){
        File documentsFolder = new File(getSD_Root().getAbsolutePath(), "Documents");

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.d("Permission", "Request");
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
            FileOutputStream fileOut = new FileOutputStream(dirLog.getAbsolutePath(),true);
            fileOut.write(text.getBytes());
            fileOut.flush();
            fileOut.close();
        } catch (IOException e) {
            Log.d("Exception in logFile write: ", "");
        }
    }

    public String loadString(File fileName){
        // A file that cannot be read gives an empty string.
        StringBuilder sb = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream (fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            String line;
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
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void processRecentFiles(String resultString){
        String contentTXT = "";
        String[] unloadedFile = {"blank"};
        int[] unloadedIndex = {-1};
        String traceText;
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
        if (fileIndex == -1 || fileIndex > (recentFiles.length)){
            String resultSubset = "";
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
            for (i = 0; i < recentFiles.length; i++) {
                if (recentFiles[i][FOLDER] == null) {
                    break;
                } else {
                    tot++;
                    if (recentFiles[i][LOADSTATUS] != null && recentFiles[i][LOADSTATUS].equals("loaded")){
                        loaded++;
                    }
                    if(recentFiles[i][POSTSTATUS] != null && recentFiles[i][POSTSTATUS].equals("unposted")){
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
            contentTXT = "\nCamera:[" + cameraName + "]Date/Time:[" + recentFiles[fileIndex][FILEDATE] + "]Filename:[" + recentFiles[fileIndex][FOLDER] + "GL" + recentFiles[fileIndex][FILENAME].substring(2) + "]FileSize:[" + recentFiles[fileIndex][FILESIZE] + "]CameraCode:[" + cameraCode + "]Lake:[" + lake + "]LoadTime:[" + System.currentTimeMillis() + "]CameraSet:[" + cameraSet + "]";
            mNetFragGetGpMedia.fileTextGP = contentTXT;
            mNetFragGetGpMedia.fileTextServer = mNetFragGetServer.fileTextServer;

            if (updateWiFi || postMobile) {
                mNetFragGetGpMedia.fileTextServer = makeFieldValueText(fileIndex);
            }

            String fileNameGLLRV = unloadedFile[0];

            setFragFiles(mNetFragGetGpMedia, fileNameGLLRV, fileIndex);
            if (originalFlow) {
                logIntroText("\nCall CheckIfPosted: " + mNetFragGetGpMedia.fileNameGLLRV + " Index: " + fileIndex);
                mobileDataFrag = "mNetFragFilePostedCheck";
                if (serverConnect) {
                    actOnFragment("CheckIfPosted",null, "&FileGP=" + fileNameGLLRV + "&Lake=" + lake + "&BoatPos=" + boatPos + "&Camera=" + cameraCode);
                } else {
                    loadFile();
                }
            } else if (newSplitFlow) {
                if (mNetFragGetGpMedia.fileGLMP4.exists() && mNetFragGetGpMedia.fileTXT.exists()) {//File already created
                    recentFiles[fileIndex][LOADSTATUS] = "loaded";
                    flowStops("\nCheckRecent: File already Loaded");
                } else{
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
                long daysInMillis = (long) recentDays * 24 * 60 * 60 * 1000;

                return !file.isDirectory() && ageInMillis < daysInMillis && name.toLowerCase().endsWith(".mp4") && file.length() < fileSize * 1000000;
            }
        };

        File[] a_mediaFiles = mediaFolder.listFiles(mediaFilter);
        // A missing or unreadable folder lists no files.
        if (a_mediaFiles == null) {
            a_mediaFiles = new File[0];
        }

        if (a_mediaFiles.length > 0) {
            for (File f : a_mediaFiles) {
                String fileName = f.getName();
                Log.d("Files", "" + fileName);
                String localFileName = f.getName().substring("CSR01!!!H10101GOPRO".length());
                String filedate = "" + f.lastModified();
                String filesize = "" + f.length();
                Log.d("Files", localFileName + "," + filesize);
                String localFolder = fileName.substring("CSR01!!!H10".length(),"CSR01!!!H10100GOPRO".length());
                String localCameraCode = fileName.substring(0,"CSR01!!!H10".length());
                int i;
                for (i = 0; i < recentFiles.length; i++){
                    if (recentFiles[i][FOLDER] != null && recentFiles[i][FOLDER].equals((localCameraCode + localFolder)) && recentFiles[i][FILENAME].equals(localFileName)){
                        break;
                    }
                    else{
                        if (recentFiles[i][FOLDER] == null){

                            //Assign fields
                            recentFiles[i][FOLDER] = localCameraCode + localFolder;
                            recentFiles[i][FILENAME] = localFileName;
                            recentFiles[i][FILEDATE] = filedate;
                            recentFiles[i][FILESIZE] = filesize;
                            recentFiles[i][LOADSTATUS] = "loaded";
                            recentFiles[i][POSTSTATUS] = "unposted";
                            if (isCameraConnected()) {recentFiles[i][6] = getMySSID();}
                            message = message + "\nAdded Row: " + i + "Folder: " + recentFiles[i][FOLDER] + " Name: " + recentFiles[i][FILENAME] + " Date:" + recentFiles[i][FILEDATE] + " Size: " + recentFiles[i][FILESIZE];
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
            if (recentFiles[i][FOLDER] == null) {
                break;
            } else {
                if (recentFiles[i][LOADSTATUS].equals("loaded")) {
                    loaded++;
                    if (recentFiles[i][POSTSTATUS].equals("unposted") || recentFiles[i][POSTSTATUS].equals("postLater")) {
                        unPosted++;
                    }
                }
            }
        }
        mLoadCount.setText("Tot:" + loaded);
        mUnpostedCount.setText("UnPosted:" + unPosted);
    }

}
