package com.example.android.networkconnect;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import java.io.File;
import java.util.List;

public class MainActivity extends FragmentActivity implements DownloadCallback {
    /**
     * Defaults to 0.0f until set.
     */
    private float recordOnSpeed;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * runnables posted to either handler run on that thread.
     */
    Handler handler = new Handler();
    Handler gpsHandler = new Handler();

    // Lookup tables
    final int MAX;
    /**
     * Blank final fields. Java requires each to be assigned exactly once before construction
     * finishes, and none can be reassigned after that.
     */
    final int HERO8;
    final int HERO10;
    private String[][] cameraInfo;
    final int GEORGE1;
    final int GEORGE2;
    final int RYAN;
    final int BRIAN;
    final int STEVE1;
    final int STEVE2;
    final int CAM_NAME;
    final int CAM_TYPE;
    final int CAM_PASS;
    final int CAM_CODE;
    final int FOLDER;
    final int FILENAME;
    final int FILEDATE;
    final int FILESIZE;
    final int LOADSTATUS;
    final int POSTSTATUS;
    private String[] camType;

    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragGetGpFiles;
    private NetworkFragment mNetFragGetGpMedia;
    private NetworkFragment mNetFragRelayGpComm;
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragLoadFile;
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragPostPic;
    private NetworkFragment mNetFragFilePostedCheck;

    // Define splash screen views
    private LinearLayout mainview;
    private LinearLayout secondview;
    private LinearLayout thirdview;
    private LinearLayout fourthview;

    private TextView mIntroText;
    private TextView mStatusText;

    // Define main views
    private Button mMainView1;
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
    private EditText mLoopCounter;

    // Define second view
    private Button mSecondView1;
    private Button mSecondView2;
    private Button mSecondView3;
    private Button mSecondView4;
    private Button m2ndLogDetail;
    private Button m2ndLoopInterval;
    private Button m2ndCameraGps;
    private Button mClearLog;
    private Button mServerConnect;
    private Button mForceWifi;
    private Button mUpdateWiFi;
    private Button mFlowActive;
    private Button mFuture3;
    private Button mCreateFolder;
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
     * Starts as an empty string rather than null, so it can be appended to or compared before the
     * first response arrives.
     */
    private String mobileDataFrag = "";
    private String wifiDataFrag = "";

    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";
    private String relayCommandServer = "";
    private String relayCommandLocal = "";
    private String relayCommandRecordOn = "";
    private String relayCommandRecordOff = "";


    private String serverUrlBase = "https://videoserver.example/skistream?NodeJS=NodeJS&phone=0";
    private String statusSettings = "";
    private String goProMediaList = "http://10.5.5.9:8080/gp/gpMediaList";
    private String serverCheckLoadedBase = "https://videoserver.example/skistream?AndroidGP=AndroidGP";
    private String serverCheckLoadedExt = "&FileGP=113GOPROGL012965.LRV";
    private String pictureUrl = "https://videoserver.example/GoProImage.JPG";
    private String pictureUrl1 = "https://videoserver.example/ski/NorCal%20Waterskiing/QRCodes/28.6-26.7mph(46-43).jpg";
    private String pictureUrl2 = "http://10.5.5.9:8080/videos/DCIM/113GOPRO/GL012560.LRV";
    private String uploadPictureUrl = "https://videoserver.example/skistream";
    private ConnectivityManager connMgr;
    // Device specific
    private String fileUrlBase = "http://10.5.5.9:8080/videos/DCIM/";
    private String fileUrlExt = "113GOPRO/GL012561.LRV";
    private String uploadFileUrl = "https://videoserver.example/skistream";

    /**
     * Media directories and file lists start null and must be checked before use.
     */
    public File[] media = null;
    public File mediaStorageDirExt = null;
    public File mediaStorageDirInt = null;
    public File mediaStorageDirExtFile = null;
    public File mediaStorageDirIntFile = null;
    public File[] mediaStorageDirA = null;
    public File[] mediaStorageDirT = null;

    private String mReturnText = "";
    private String mVersionSet = "08-22-23:10:00pm";
    /**
     * Both stay null until a network has been obtained and stored.
     */
    private Network mMobileNetwork;
    private Network mWifiNetwork;

    private String TAG;
    private Context mContext;
    private LocationManager mLocationManager;
    private WifiManager wifiManager;
    private String scanList;
    private List<ScanResult> scanResults;
    private LocationProvider mProvider;
    Intent intent;
    private FusedLocationProviderClient fusedLocationClient;
    BatteryManager bm;
    float batTemp;

    /**
     * Each key ends with a colon, and the position of a key is the index of its value in
     * serverValues.
     */
    private String[] serverCommands = {"GoProName:", "GoProSpeed:", "GoProRope:", "EwscdName:", "EwscdSpeed:", "EwscdRope:", "GoProRequestMP4:", "GoProSanction:", "GoProFileTypeTarget:", "GoProFileAge:", "GoProFileSize:", "GoProCommand:", "EwscdEvent:"};// array to hold the key values
    /**
     * One slot per key in serverCommands plus one spare: 13 keys give 14 slots. Index i holds the
     * value for serverCommands[i], the last slot has no matching key, and every slot is null until
     * it is written.
     */
    private String[] serverValues = new String[serverCommands.length + 1];// array to hold the values, has empty slots 
    private String cameraSet = "";
     Runnable runnable;

    int delay = 1 * 1000; // One second = 1000 milliseconds.
    
    boolean newSplitFlow = false;
    /**
     * Field initializers run in declaration order, so this is computed once from newSplitFlow
     * during construction and is true here. Changing newSplitFlow later does not update it, so the
     * two flags must be set together.
     */
    boolean originalFlow = !newSplitFlow;
    boolean mDownloading = false;
    boolean powerOffCamera = false;
    boolean restartOnTargetLoop = false;
    /**
     * Unlike most flags here, this one, serverConnect and phoneGpsOn start true, so those
     * behaviours are on from the first loop.
     */
    boolean checkServer = true;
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
    boolean updateSpinner = false;
    boolean recordingStatus = false;
    boolean phoneGpsOn = true;
    boolean phoneRecordOnSent = false;
    boolean phoneRecordOffSent = false;
    boolean phoneRecordOffResetSent = false;
    /**
     * Both counters start at zero with recordingStatus false, so no recording state has been seen
     * yet.
     */
    int recordingStatusTrueCount = 0;
    int recordingStatusFalseCount = 0;
    boolean phoneRecordCleared = false;
    boolean synchronizedRecord = true;   // On initially
    boolean processRecordOn = false;
    boolean processRecordOff = false;
    String recordMessage = "";
    float locationSpeed = 0;
    boolean verboseLog = false;
    int loopInterval = 3;
    int loopCounter = 0;
    int wifiCounter = 0;
    int loopRestartTarget = 0;
    long mLoadStart = 0;
    int serverBusyCount = 0;
    boolean serverJustBusy = false;
    private Location priorLocation;
    int batLevel = 100;
    int recentDays;
    int fileSize;
    private EditText mSSIDTextView;

    /**
     * Fixed capacity of 400 rows by 25 columns. Every cell starts null, so readers must treat null
     * as an unfilled entry, and row or column indices at or beyond the bounds throw.
     */
    String[][] recentFiles = new String[400][25];

    private String cameraType;
    private String cameraName;
    private String cameraCode;
    private String batteryLevel;
    private String ssid;

    final int SHORTLINE;
    final int LAKE3;
    final int STILLWATER;
    final int RWS;
    final int LZ;
    final int LAKE2;
    final int CSR01;
    final int SHORT01;
    final int SHORT02;
    final int SHORT03;
    String lake;

    String boatPos;

    /**
     * These arrays stay null until assigned, so indexing one before then throws.
     */
    double[] north55lat_A;
    double[] northGatelat_A;
    double[] southGatelat_A;
    double[] south55lat_A;
    double[] north55lon_A;
    double[] northGatelon_A;
    double[] south55lon_A;
    double[] southGatelon_A;

    /**
     * Instance doubles default to 0.0, so every coordinate, trigger and offset reads as zero until
     * it is assigned.
     */
    double north55lat, north55lon, northGatelat, northGatelon, south55lat, south55lon, southGatelat, southGatelon,
            northLatTrigger, southLatTrigger, dock55LonTrigger, far55LonTrigger, triggerLatOffset, triggerLatOffsetPost, triggerLonOffset,
            triggerLonOffsetPost, courseClearedOffset;

    private ConnectivityManager.NetworkCallback mDefaultNetworkCallback;
    private NetworkRequest mMobileRequest;
    private NetworkRequest mWiFiRequest;
    private ConnectivityManager.NetworkCallback mMobileNetworkCallback;
    private ConnectivityManager.NetworkCallback mWifiNetworkCallback;

    /**
     * Blank final like the lookup constants: it must be assigned exactly once during construction
     * and can never be swapped for another listener.
     */
    private final LocationListener mGpslistener;


}
