package com.example.android.networkconnect;
import android.content.Context;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import java.io.File;

public class MainActivity extends FragmentActivity
        implements DownloadCallback {
    // region Keep data for sub routines.
    // ======================
    private ImageView mImageView;

    private TextView mDataText;
    private TextView mIntroText;
    private Context mContext;
    private LocationManager mLocationManager;
    private LocationProvider mProvider;
    private FusedLocationProviderClient fusedLocationClient;

    // NetworkFragments used for network ops.
    private NetworkFragment mNetFragGetServer;
    private NetworkFragment mNetFragGetGpStatus;
    private NetworkFragment mNetFragGetGpMedia;
    private NetworkFragment mNetFragRelayGpComm;
    private NetworkFragment mNetFragFilePostedCheck;
    private NetworkFragment mNetFragPostFile;
    private NetworkFragment mNetFragPostPic;
    private NetworkFragment mNetFragLoadPic;
    private NetworkFragment mNetFragGetGpFiles;
    private NetworkFragment mNetFragLoadFile;

    private Button mServer;
    private Button mScanBT;
    private Button mRestart;
    private Button mSelectBT;
    private Button mEnableBT;
    private Button mCheckServer;
    private Button mCheckServer2;
    private Button mCreateFolder;
    private Button mDisplayFolder;
    private Button mPostLog;
    private Button mClearLog;
    private Button mFlowActive;
    private Button mSetFileSize;
    private Button mSetRecentDays;
    private Button m2ndLoopInterval;
    private Button m2ndLogDetail;
    private Button m2ndCameraGps;
    private Button mQr30mph;
    private Button mQr28mph;
    private Button mQr26mph;
    private Button mQr24mph;
    private Button mQr22mph;
    private Button mQr20mph;
    private Button mQr18mph;
    private Button mQr16mph;

    private Button mMainView1; //Button for mainView
    private Button mSecondView1; //Button for secondView
    private Button mThirdView1; //Button for thirdView
    private Button mFourthView1; //Button for fourthView
    private LinearLayout mainview;
    private LinearLayout secondview;
    private LinearLayout thirdview;
    private LinearLayout fourthview;
    private Button mMainView2; //Button for mainView
    private Button mSecondView2; //Button for secondView
    private Button mThirdView2; //Button for thirdView
    private Button mFourthView2; //Button for fourthView
    private Button mMainView3; //Button for mainView
    private Button mSecondView3; //Button for secondView
    private Button mThirdView3; //Button for thirdView
    private Button mFourthView3; //Button for fourthView
    private Button mMainView4; //Button for mainView
    private Button mSecondView4; //Button for secondView
    private Button mThirdView4; //Button for thirdView
    private Button mFourthView4; //Button for fourthView

    private Button mCameraOff;
    private Button mTrickMode;
    private Button mLoadRecent;
    private Button mForceWifi;
    private Button mInitMedia;
    private Button mServerConnect;
    private Button mUpdateWiFi;
    private Button mFuture3;
    private Spinner mMainSkier;
    private Spinner mMainRope;
    private Spinner mMainSpeed;
    private Spinner mMainFileType;
    private Spinner mMainFileAge;
    private Spinner mMainFileSize;
    private Spinner mMainCameraType;

    private Spinner mSecondFolderFiles;

    private Spinner mThirdRecentFiles;
    private TextView mStatusText;

    private Button mThirdPlay1;
    private Button mThirdPlay2;
    private EditText mCameraRecord;
    private EditText mLoadCount;
    private EditText mLoopCounter;
    private EditText mUnpostedCount;

    private EditText mSSIDTextView;
    private EditText mSecondStorage;
    private EditText mSecondBattery;
    private EditText mSecondRecordTime;
    private EditText mSecondCameraMode;
    private EditText mSecondResolution;
    private EditText mSecondLens;
    private EditText mSecondGoProTime;
    private EditText mSecondDirection;
    private EditText mSecondRecordingStatus;
    private EditText mSecondServerHealth;
    private EditText mSecondCameraHealth;
    private EditText mSecondGpsLocOther;
    private EditText mSecondRecentDays;
    private EditText mSecondSSID;
    private EditText mThirdRecentFile;
    private EditText mPosAboveNorth;
    private EditText mPosAboveSouth;

    private VideoView mThirdVideoView;
    // endregion

    // region set default urls
    // ======================
    private ImageView mQrView;
    BatteryManager bm;
    private String serverUrlBase = "https://boatpath.example/skistream?NodeJS=NodeJS&phone=0";
    private String goProMediaList = "http://10.5.5.9:8080/gp/gpMediaList";
    private String serverCheckLoadedBase = "https://boatpath.example/skistream?AndroidGP=AndroidGP";
    private String serverCheckLoadedExt = "&FileGP=113GOPROGL012965.LRV";
    private String pictureUrl1 = "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/28.6-26.7mph(46-43).jpg";
    private String uploadPictureUrl = "https://boatpath.example/skistream";
    private String fileUrlBase = "http://10.5.5.9:8080/videos/DCIM/";
    private String fileUrlExt = "113GOPRO/GL012561.LRV";


    private String uploadFileUrl = "https://boatpath.example/skistream";
    // endregion

    // region initialize
    public File mediaStorageDirExt = null;
    public File mediaStorageDirInt = null;
    public File mediaStorageDirExtFile = null;
    public File mediaStorageDirIntFile = null;
    public File mediaStorageDirA[] = null;
    public File mediaStorageDirT[] = null;
    /**
     * The initial state of this flag is on.
     */
    boolean checkServer = true;
    boolean powerOffCamera = false;

    // endregion initialize


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The external dir is taken at index 0, and index 1 is replaced with a folder under the SD
        // root. This requires the returned array to have at least two entries.
        mediaStorageDirA = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
        mediaStorageDirA[1] = new File(getSD_Root().getAbsolutePath(), "DCIM");
        // A second call supplies the array for Documents. Its index 1 can then point somewhere
        // other than mediaStorageDirA[1], which points at DCIM.
        mediaStorageDirT = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
        mediaStorageDirT[1] = new File(getSD_Root().getAbsolutePath(), "Documents");
        mediaStorageDirExtFile = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool/test.txt");
        mediaStorageDirIntFile = new File(mediaStorageDirA[0].getAbsolutePath(), "MySkiTool/test.txt");
        //creates new Directory for storage
        mediaStorageDirExt = new File(mediaStorageDirA[1].getAbsolutePath(), "MySkiTool");
        mediaStorageDirInt = new File(mediaStorageDirA[0].getAbsolutePath(), "MySkiTool");
        // mkdir creates only the last path level, so the DCIM folder must already exist. Only the
        // external MySkiTool folder is created here, not the internal one.
        if (!mediaStorageDirExt.exists()) {
            mediaStorageDirExt.mkdir();
        }

        setContentView(R.layout.sample_main);

        bm = (BatteryManager) getSystemService(BATTERY_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(this);
        setContentView(R.layout.sample_main);
// Get references to the views from the layout
        mainview = findViewById(R.id.mainLayout);
        // Each page is inflated once and kept in a field, so switching pages with setContentView
        // reuses the same view objects. Text, colours and toggle labels therefore survive a page
        // switch. Because no parent is given, the root element's layout_ attributes are not
        // applied.
        secondview = (LinearLayout)inflater.inflate(R.layout.second_main, null);
        thirdview = (LinearLayout)inflater.inflate(R.layout.third_main, null);
        fourthview = (LinearLayout)inflater.inflate(R.layout.fourth_main, null);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        //Initialize mLocationManager
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The result is null if the device has no GPS provider.
        mProvider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);

        // Log text box for status messages.
        mDataText = (TextView) findViewById(R.id.data_text);
        mIntroText = (TextView) findViewById(R.id.intro_text);
        mStatusText = (TextView) findViewById(R.id.status_text);
        mImageView =  (ImageView) findViewById(R.id.imageView);

        mSSIDTextView = (EditText) findViewById(R.id.ssidName);
        mMainCameraType = (Spinner) findViewById(R.id.cameraType);

        mServer = (Button) findViewById(R.id.checkServer);

        //set scroll capability
        mDataText.setMovementMethod(new ScrollingMovementMethod());

        mCheckServer = (Button) findViewById(R.id.checkServer);

        mCheckServer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // This flag is shared with mCheckServer2 on the third page. Both buttons flip the
                // same value, but each updates only its own label and colour.
                checkServer = !checkServer;
                if (checkServer){
                    mCheckServer.setText("C-GoPro-On");
                    mCheckServer.setBackgroundColor(0xff00ff00);
                    mainview.invalidate();
                } else {
                    mCheckServer.setText("C-GoPro-Off");
                    mCheckServer.setBackgroundColor(0xffff0000);
                    mainview.invalidate();
                }
            }
        });

        mMainView1 = (Button) findViewById(R.id.mainView);
        // Colours are ARGB with full alpha: 0xff00ff00 is green for on or current, 0xffff0000 is
        // red for off, 0xff0000ff is blue and 0xffcccccc is grey.
        mMainView1.setBackgroundColor(0xff00ff00);
        mSecondView1 = (Button) findViewById(R.id.secondView);
        mThirdView1 = (Button) findViewById(R.id.thirdView);
        mFourthView1 = (Button) findViewById(R.id.fourthView);

        mSecondView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // This highlights a button that belongs to another page. The field is assigned
                // later in onCreate, but the listener can only run after onCreate has finished, so
                // the field is set by then.
                mSecondView2.setBackgroundColor(0xff00ff00);
                setContentView(secondview);
                secondview.invalidate();
            }
        });
        mThirdView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mThirdView3.setBackgroundColor(0xff00ff00);
                setContentView(thirdview);
                thirdview.invalidate();
            }
        });
        mFourthView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mFourthView4.setBackgroundColor(0xff00ff00);
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });

        mCameraOff = (Button) findViewById(R.id.cameraOff);
        mCameraOff.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // This listener only sets the flag. Nothing in this class clears it, and the red
                // colour stays until something else changes it.
                powerOffCamera = true;
                mCameraOff.setBackgroundColor(0xffff0000);
            }
        });

        mMainSkier = findViewById(R.id.skier);
        mMainSkier.setBackgroundColor(0xffcccccc);
        // Index 0 is the field name "Skier", which is the default selection until a choice is
        // made. The guest slots are at the end.
        String[] optionsS = {"Skier", "OliverMarsh" , "HugoMarsh" , "SimonVale" , "IrisVale" , "MilesOakden" , "VictorLindqvist" , "FelixBrandt" , "OwenHartley" , "SethCarrow" , "LeoValdane" , "MarkQuill" , "LauraQuill" , "JonasQuill" , "NinaThorne" , "PeterThorne" , "ClaraThorne" , "GrantWells" , "EmmaWells" , "IvanStroud" , "KarlMendel" , "LukeRowan" , "BorisAldane" , "HelenPrior" , "WadeRowan" , "Guest1" , "Guest2" , "Guest3" , "Guest4" , "Guest5" , "Guest6" , "Guest7" , "Guest8" , "Guest9" , "Guest10"};
        ArrayAdapter<String> adapterS = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsS);
        mMainSkier.setAdapter(adapterS);

        mMainRope = findViewById(R.id.rope);
        mMainRope.setBackgroundColor(0xffffff00);
        // As with the other spinners, index 0 holds the field name, so real rope choices start at
        // index 1.
        String[] optionsR = {"Rope","LL","15off","22off","28off","32off","35off","38off","39off","41off"};
        ArrayAdapter<String> adapterR = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsR);
        mMainRope.setAdapter(adapterR);

        mMainSpeed = findViewById(R.id.speed);
        mMainSpeed.setBackgroundColor(0xffcccccc);
        // Index 0 holds "Speed"; the speeds are listed from fastest to slowest.
        String[] optionsE = {"Speed","36mph","34mph","32mph","30mph","28mph","26mph","24mph","22mph","20mph"};
        ArrayAdapter<String> adapterE = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsE);
        mMainSpeed.setAdapter(adapterE);

        mMainFileType = findViewById(R.id.uploadType);
        mMainFileType.setBackgroundColor(0xffffff00);
        // There is no label entry here, so ".LRV" at index 0 is the default upload type.
        String[] optionsT = {".LRV",".JPG",".MP4"};
        ArrayAdapter<String> adapterT = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsT);
        mMainFileType.setAdapter(adapterT);

        mMainFileAge = findViewById(R.id.uploadAge);
        mMainFileAge.setBackgroundColor(0xffcccccc);
        // Age options mix hours and days; "1hrs" at index 0 is the default.
        String[] optionsE2 = {"1hrs", "8hrs", "24hrs","1Day","2Day","3Day","4Day","5Day"};
        ArrayAdapter<String> adapterE2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsE2);
        mMainFileAge.setAdapter(adapterE2);

        mMainFileSize = findViewById(R.id.uploadSize);
        mMainFileSize.setBackgroundColor(0xffffff00);
        // Size thresholds double at each step, from >1Meg to >32Meg.
        String[] optionsE3 = {">1Meg", ">2Meg", ">4Meg", ">8Meg", ">16Meg",">32Meg"};
        ArrayAdapter<String> adapterE3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsE3);
        mMainFileSize.setAdapter(adapterE3);

        //Main Camera Type
        mMainCameraType.setBackgroundColor(0xffffff00);
        // "Max" at index 0 is the default camera type.
        String[] optionsF5= {"Max", "Hero9", "Hero8", "Hero7"};
        ArrayAdapter<String> adapterF5 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, optionsF5);
        mMainCameraType.setAdapter(adapterF5);


        // ============================ secondPage
        // ======================
        setContentView(secondview);
        mSecondSSID = (EditText) findViewById(R.id.ssidName2);
        mLoadRecent = (Button) findViewById(R.id.loadRecent);
        mLoadRecent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Both the label and the colour follow the new value of the flag, so they always
                // agree after a click.
                loadRecent = !loadRecent;
                if (loadRecent){
                    mLoadRecent.setText("Load-Recent-On");
                    mLoadRecent.setBackgroundColor(0xff00ff00);
                    secondview.invalidate();
                } else {
                    mLoadRecent.setText("Load-Recent-Off");
                    mLoadRecent.setBackgroundColor(0xffff0000);
                    secondview.invalidate();
                }
            }
        });

        mMainView2 = (Button) findViewById(R.id.mainView);
        mSecondView2 = (Button) findViewById(R.id.secondView);
        mSecondView2.setBackgroundColor(0xff00ff00);
        mThirdView2 = (Button) findViewById(R.id.thirdView);
        mFourthView2 = (Button) findViewById(R.id.fourthView);

        mMainView2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mMainView1.setBackgroundColor(0xff00ff00);
                setContentView(mainview);
                mainview.invalidate();
            }
        });
        mThirdView2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mThirdView3.setBackgroundColor(0xff00ff00);
                setContentView(thirdview);
                thirdview.invalidate();
            }
        });
        mFourthView2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mFourthView4.setBackgroundColor(0xff00ff00);
                setContentView(fourthview);
                thirdview.invalidate();
            }
        });


        mSecondStorage = (EditText)  findViewById(R.id.storage);
        mSecondBattery = (EditText)  findViewById(R.id.battery);
        mSecondRecordTime = (EditText)  findViewById(R.id.recordTime);
        mSecondResolution = (EditText)  findViewById(R.id.resolution);
        mSecondCameraMode = (EditText)  findViewById(R.id.cameraMode);
        mSecondLens = (EditText)  findViewById(R.id.lens);
        mSecondGoProTime = (EditText)  findViewById(R.id.goProTime);
        mSecondRecentDays = (EditText)  findViewById(R.id.recentDays);
        // The label is built from recentDays once at start-up.
        mSecondRecentDays.setText("Recent: " + recentDays + " Days");

        mSecondServerHealth = (EditText)  findViewById(R.id.serverHealth);
        mSecondCameraHealth = (EditText)  findViewById(R.id.cameraHealth);
        mSecondDirection = (EditText)  findViewById(R.id.direction);
        mSecondRecordingStatus = (EditText)  findViewById(R.id.recordingStatus);
        mPosAboveNorth = (EditText)  findViewById(R.id.posAboveNorth);
        mPosAboveSouth = (EditText)  findViewById(R.id.posBelowSouth);

        mCameraRecord = (EditText)  findViewById(R.id.cameraRecord);
        mSecondGpsLocOther = (EditText)  findViewById(R.id.gpsLocationOther);


        mSecondFolderFiles = (Spinner) findViewById(R.id.folderFiles) ;

        mScanBT  = (Button) findViewById(R.id.scanBT);
        mSelectBT  = (Button) findViewById(R.id.selectBT);
        mEnableBT  = (Button) findViewById(R.id.enableBT);

        // ======================
        //Handle BT actions
        mScanBT.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mScanBT.setBackgroundColor(0xff00ff00);
                scanForBT();

            }
        });


        mDisplayFolder = (Button) findViewById(R.id.display);
        // ======================
        //Handle mDisplayFolder actions
        mDisplayFolder.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mDisplayFolder.setBackgroundColor(0xff0000ff);
                manageStorage("display", "");

            }
        });


        mCreateFolder= (Button) findViewById(R.id.create);
        // ======================
        //Handle mCreateFolder actions
        mCreateFolder.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mCreateFolder.setBackgroundColor(0xff0000ff);
                manageStorage("create", "");

            }
        });

        mRestart= (Button) findViewById(R.id.restart);
        mRestart.setBackgroundColor(0xff00ffff);
        // ======================
        //Handle mRestart actions
        mRestart.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mRestart.setBackgroundColor(0xffff0000);
                reboot();

            }
        });



        mPostLog = (Button) findViewById(R.id.postLog);
        // ======================
        //Handle mPostLog actions
        mPostLog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                postLog = !postLog;
                // mNetFragPostFile is created later in onCreate but is set by the time a click
                // arrives. Each click rewrites the log file name, its location and the flag on the
                // fragment, so that the fragment's state matches the button.
                mNetFragPostFile.fileNameLog = "LogFile.TXT";
                // The log location is looked up again on every click rather than cached.
                mNetFragPostFile.fileLOG =  new File(manageStorage("logLocation", ""));
                mNetFragPostFile.postLog = postLog;
                if (postLog){
                    mPostLog.setBackgroundColor(0xff00ff00);
                    logIntroText("Post Log: " + manageStorage("logLocation", ""));

                } else {
                    mPostLog.setBackgroundColor(0xffff0000);
                }

            }
        });
        mClearLog = (Button) findViewById(R.id.clearLog);
        mFlowActive = (Button) findViewById(R.id.flowActive);
        // ======================
        //Handle mClearLog actions
        mClearLog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mClearLog.setBackgroundColor(0xff00ff00);
                manageStorage("clearLog", "");
                // The clearLog flag is set after the storage call has run.
                clearLog = true;
            }
        });

        // ======================
        //Handle mFlowActive actions
        mFlowActive.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The toggle is logged before the flag changes, and the log is marked for clearing
                // in either direction.
                logIntroText("\nFlowActive manually toggled");
                flowActive = !flowActive;
                if (flowActive) {
                    mFlowActive.setBackgroundColor(0xff00ff00);
                } else {
                    mFlowActive.setBackgroundColor(0xffff0000);
                }
                clearLog = true;
            }
        });

        // ======================
        //Handle m2ndLoopInterval actions
        m2ndLoopInterval = (Button) findViewById(R.id.loopInterval);
        m2ndLoopInterval.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The interval steps by 3 and wraps only when it hits exactly 12. From 3 it cycles
                // 3, 6, 9, 3.
                loopInterval = loopInterval + 3;
                if (loopInterval == 12) loopInterval = 3;
                m2ndLoopInterval.setText("Loop-" + loopInterval + "sec");
            }
        });

        // ======================
        //Handle m2ndLogDetail actions
        m2ndLogDetail = (Button) findViewById(R.id.logStyle);
        m2ndLogDetail.setOnClickListener(new View.OnClickListener(){
            @Override

            public void onClick(View view){
                // Only the label changes here; no colour is set for the log style.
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
        m2ndCameraGps = (Button)findViewById(R.id.phoneGPS);
        m2ndCameraGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Green means the phone GPS flag is on and red means it is off.
                phoneGpsOn = !phoneGpsOn;
                if (phoneGpsOn) {
                    m2ndCameraGps.setBackgroundColor(0xff00ff00);
                } else {
                    m2ndCameraGps.setBackgroundColor(0xffff0000);
                }
            }
        });



        // ===================
        //Video Button Actions
        // ===================
        setContentView(thirdview);
        mMainView3 = (Button) findViewById(R.id.mainView);
        mSecondView3 = (Button) findViewById(R.id.secondView);
        mThirdView3 = (Button) findViewById(R.id.thirdView);
        mThirdView3.setBackgroundColor(0xff00ff00);
        mFourthView3 = (Button) findViewById(R.id.fourthView);
        mThirdVideoView = (VideoView) findViewById(R.id.playbackView); //VideoView
        mThirdVideoView.setMediaController(new MediaController(this));

        mMainView3.setOnClickListener (new View.OnClickListener (){
            public void onClick(View view){
                mMainView1.setBackgroundColor(0xff00ff00);
                setContentView(mainview);
                mainview.invalidate();
            }
        });
        mSecondView3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mSecondView2.setBackgroundColor(0xff00ff00);
                setContentView(secondview);
                secondview.invalidate();
            }
        });
        mFourthView3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mFourthView4.setBackgroundColor(0xff00ff00);
                setContentView(fourthview);
                fourthview.invalidate();
            }
        });

        // ======================
        mThirdRecentFiles = (Spinner) findViewById(R.id.recentFiles);
        mThirdRecentFile = (EditText)  findViewById(R.id.lastLoaded);

        mThirdPlay1 = (Button) findViewById(R.id.play1);
        // The application context is kept so it can outlive this activity instance.
        mContext = getApplicationContext();
        mThirdPlay1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                //Code to run when the recently recorded video button is clicked
                String filename = ((EditText)thirdview.findViewById(R.id.lastLoaded)).getText().toString();
                String srcPath = getExternalMySkiToolPath() + filename;
                setContentView(thirdview);
                // Only the path is loaded; start() is not called, so playback begins from the
                // media controller.
                mThirdVideoView.setVideoPath(srcPath);
                mThirdVideoView.requestFocus();
                thirdview.invalidate();
            }
        });

        mThirdPlay2 = (Button) findViewById(R.id.play2);
        mContext = getApplicationContext();
        mThirdPlay2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                //Plays the file selected in the recent files list, if it exists
                String filename = mThirdRecentFiles.getSelectedItem().toString();
                String srcPath = getExternalMySkiToolPath() + filename;
                setContentView(thirdview);
                logIntroText("\nPlay: " + srcPath);
                // The video is loaded and started only when manageStorage reports "exists".
                // Otherwise only the path is logged.
                if (manageStorage("exists", srcPath).equals("exists")){
                    logIntroText(" Which Exists");
                    mThirdVideoView.setVideoPath(srcPath);
                    mThirdVideoView.requestFocus();
                    mThirdVideoView.start();
                    thirdview.invalidate();
                }
            }
        });
        mForceWifi =  (Button) findViewById(R.id.forceWifi);
        mForceWifi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                forceWifi = !forceWifi;
                if (forceWifi){
                    mForceWifi.setText("F-WifiOn");
                    mForceWifi.setBackgroundColor(0xff00ff00);
                    thirdview.invalidate();
                } else {
                    mForceWifi.setText("F-WifiOff");
                    mForceWifi.setBackgroundColor(0xffff0000);
                    thirdview.invalidate();
                }
            }
        });


        // =====================
        // Handle mInitMedia actions
        mInitMedia = (Button)findViewById(R.id.initMedia);
        mInitMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initMedia = !initMedia;
                if (initMedia) {
                    mInitMedia.setText("InitMedia-On");
                    mInitMedia.setBackgroundColor(0xff00ff00);
                    thirdview.invalidate();
                } else {
                    mInitMedia.setText("InitMedia-Off");
                    mInitMedia.setBackgroundColor(0xffff0000);
                    thirdview.invalidate();
                }
            }
        });
        // =====================
        // Handle mServerConnect actions
        mServerConnect = (Button)findViewById(R.id.serverConnect);
        mServerConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serverConnect = !serverConnect;
                if (serverConnect) {
                    mServerConnect.setText("S-Connect-On");
                    mServerConnect.setBackgroundColor(0xff00ff00);
                    thirdview.invalidate();
                } else {
                    mServerConnect.setText("S-Connect-Off");
                    mServerConnect.setBackgroundColor(0xffff0000);
                    thirdview.invalidate();
                }
            }
        });
        // =====================
        // Handle mUpdateWiFi actions
        mUpdateWiFi = (Button)findViewById(R.id.updateWiFi);
        mUpdateWiFi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateWiFi = !updateWiFi;
                if (updateWiFi) {
                    mUpdateWiFi.setText("UpdateWiFi-On");
                    mUpdateWiFi.setBackgroundColor(0xff00ff00);
                    thirdview.invalidate();
                } else {
                    mUpdateWiFi.setText("UpdateWiFi-Off");
                    mUpdateWiFi.setBackgroundColor(0xffff0000);
                    thirdview.invalidate();
                }
            }
        });



        mTrickMode = (Button) findViewById(R.id.trickMode);
        //Handle mTrickMode actions
        mTrickMode.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                trickMode = !trickMode;
                if (trickMode){
                    mTrickMode.setText("TRICK-ON");
                    mTrickMode.setBackgroundColor(0xff00ff00);
                    thirdview.invalidate();
                } else {
                    mTrickMode.setText("Trick-OFF");
                    mTrickMode.setBackgroundColor(0xffff0000);
                    thirdview.invalidate();
                }
            }
        });

        mFuture3= (Button) findViewById(R.id.future3);
        mFuture3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // This button toggles postMobile; its label shows the current state.
                postMobile = !postMobile;
                if (postMobile){
                    mFuture3.setText("POSTMOBILE-ON");
                    mFuture3.setBackgroundColor(0xff00ff00);
                    thirdview.invalidate();
                } else {
                    mFuture3.setText("POSTMOBILE-OFF");
                    mFuture3.setBackgroundColor(0xffff0000);
                    thirdview.invalidate();
                }
            }
        });

        // ======================
        //set the number of recent days post/or down load
        mSetRecentDays = (Button) findViewById(R.id.setRecentDays);
        mSetRecentDays.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The number of days cycles from 1 to 10: 10 + 1 = 11 wraps back to 1.
                recentDays = recentDays + 1;
                if (recentDays == 11) recentDays = 1;
            }
        });

        mSetFileSize = (Button) findViewById(R.id.setFileSize);
        mSetFileSize.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The size steps by 100 and wraps on exactly 1100. From 500 it cycles 500, 600 …
                // 1000, 500.
                fileSize = fileSize + 100;
                if (fileSize == 1100) fileSize = 500;
            }
        });

        mCheckServer2 = (Button)findViewById(R.id.checkServer2);
        mCheckServer2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // This is the same flag as the main-page C-GoPro button. It flips the shared
                // value, not a separate one.
                checkServer = !checkServer;
                if (checkServer){
                    mCheckServer2.setText("C-GoPro-On");
                    mCheckServer2.setBackgroundColor(0xff00ff00);
                    thirdview.invalidate();
                } else {
                    mCheckServer2.setText("C-GoPro-Off");
                    mCheckServer2.setBackgroundColor(0xffff0000);
                    thirdview.invalidate();
                }
            }
        });

        mLoopCounter = (EditText)  findViewById(R.id.future4);
        mLoadCount = (EditText)  findViewById(R.id.future5);
        mUnpostedCount = (EditText)  findViewById(R.id.future6);

        // ============================endthirdPage
        // ======================
        setContentView(fourthview);
        mMainView4 = (Button) findViewById(R.id.mainView);
        mSecondView4 = (Button) findViewById(R.id.secondView);
        mThirdView4 = (Button) findViewById(R.id.thirdView);
        mFourthView4 = (Button) findViewById(R.id.fourthView);

        mMainView4.setOnClickListener (new View.OnClickListener (){
            public void onClick(View view){
                mMainView1.setBackgroundColor(0xff00ff00);
                setContentView(mainview);
                mainview.invalidate();
            }
        });
        mSecondView4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mSecondView2.setBackgroundColor(0xff00ff00);
                setContentView(secondview);
                secondview.invalidate();
            }
        });
        mThirdView4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                mThirdView3.setBackgroundColor(0xff00ff00);
                setContentView(thirdview);
                thirdview.invalidate();
            }
        });
        //qrButtons
        mQrView = (ImageView) findViewById(R.id.qrView);
        mQr30mph = (Button) findViewById(R.id.qr30mph);
        mQr28mph = (Button) findViewById(R.id.qr28mph);
        mQr26mph = (Button) findViewById(R.id.qr26mph);
        mQr24mph = (Button) findViewById(R.id.qr24mph);
        mQr22mph = (Button) findViewById(R.id.qr22mph);
        mQr20mph = (Button) findViewById(R.id.qr20mph);
        mQr18mph = (Button) findViewById(R.id.qr18mph);
        mQr16mph = (Button) findViewById(R.id.qr16mph);

        mQr30mph.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                setActiveQrButton(mQr30mph);
                // The picture fragment's URL is updated before it is triggered, so the load uses
                // the speed chosen on this button.
                updateFragmentUrl(mNetFragLoadPic, "https://boatpath.example/ski/NorCal%20Waterskiing/QRCodes/30.5-28.6mph(49-46).jpg", "");
                actOnFragment("LoadPic");
                // The fourth page is already showing; it is set again so the loaded picture is
                // drawn on that page.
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
        // The main page must be the content view when onCreate returns. Every page was shown in
        // turn above only so that its views could be found.
        setContentView(mainview);
        // ======================Start up code constructors

        // ======== ========
        //GoPro status
        mNetFragGetGpStatus = NetworkFragment.getInstance(getSupportFragmentManager(), "http://10.5.5.9/gp/gpControl/status");
        //get back gopro Media list

        mNetFragGetGpMedia = NetworkFragment.getInstance(getSupportFragmentManager(), goProMediaList);
        mNetFragGetGpMedia.mAppContext = getApplicationContext();
        // Fragments that return text are given returnType "String". The others here use "file",
        // "PostResponseFile", "PostResponse" and "Bitmap".
        mNetFragGetGpMedia.returnType = "String";

        //linking to the server
        mNetFragGetServer = NetworkFragment.getInstance(getSupportFragmentManager(), serverUrlBase);
        mNetFragGetServer.returnType = "String";

        // region start here
        // ======================
        //pull command
        mNetFragRelayGpComm = NetworkFragment.getInstance(getSupportFragmentManager(), "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001");
        mNetFragRelayGpComm.returnType = "String";

        // ======================
        //File Load from the GoPro
        mNetFragLoadFile = NetworkFragment.getInstance(getSupportFragmentManager(), fileUrlBase + fileUrlExt);
        // This fragment saves into files, so it gets the app context and the same storage array
        // that has the DCIM folder at index 1.
        mNetFragLoadFile.returnType = "file";
        mNetFragLoadFile.mAppContext = getApplicationContext();
        mNetFragLoadFile.mediaStorageDirA = mediaStorageDirA;

        // ======================
        //newGoProCheck
        mNetFragFilePostedCheck = NetworkFragment.getInstance(getSupportFragmentManager(), serverCheckLoadedBase + serverCheckLoadedExt);
        // The base and suffix are kept on the fragment separately from the combined URL passed at
        // creation.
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
        // This runs last, after every NetworkFragment field above has been assigned.
        initNetworkObjects();
    }



}
