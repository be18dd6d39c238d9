package com.example.android.networkconnect;

import android.location.Location;
import android.location.LocationListener;
import android.net.wifi.ScanResult;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that turns GPS fixes into camera record on/off decisions and holds four NetworkFragment
 * instances, one per kind of request.
 */
public class MainActivity extends FragmentActivity implements DownloadCallback {

    // NetworkFragment used to send relay commands to the camera
    private NetworkFragment mNetFragRelayGpComm;
    //and to get the list of files from the server
    private NetworkFragment mNetFragGetServer;
    //and to get a file to post to the server
    private NetworkFragment mNetFragPostFile;
    //and to check if the file was posted to the server
    private NetworkFragment mNetFragFilePostedCheck;

    private EditText mSecondSSID;
    private EditText mSecondGpsLocOther;
    private EditText mSecondDirection;
    private EditText mCameraRecord;
    private EditText mPosAboveNorth;
    private EditText mPosAboveSouth;

    /**
     * Field default; the record branches below build their own shutter URLs in locals and do not
     * read this field.
     */
    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";  //camera mode change command
    boolean mDownloading = false;
    boolean trickMode = false; //lower triggers
    boolean recordingStatus = false; //true if the phone thinks the camera is recording
    boolean phoneGpsOn = true;
    boolean phoneRecordOnSent = false; //true when camera told to record
    boolean phoneRecordOffSent = false; //true when camera told to not record (record off)
    boolean phoneRecordOffResetSent = false; //true when camera told to not record (record off reset)
    boolean phoneRecordCleared = false; //true once the boat is clear of the course
    /**
     * While true, the listener only sets processRecordOn/processRecordOff and recordMessage; no
     * shutter command is sent from the listener and the sent flags stay untouched.
     */
    boolean synchronizedRecord = true; //true for turning on/off without the server connection check

    boolean processRecordOn = false; //true when boat is in course and has enough speed
    boolean processRecordOff = false; //true when boat is not in course or not fast enough
    String recordMessage = "";
    float locationSpeed = 0.0F;
    private Location priorLocation;

    private float recordOnSpeed;

    //housekeeping for gettting list of media from the camera and marking selected files
    final int FOLDER = 0;
    /**
     * Column indices for one media-list entry; code that fills or reads those entries must use the
     * same order.
     */
    final int FILENAME = 1;
    final int FILEDATE = 2;
    final int FILESIZE = 3;
    final int LOADSTATUS = 4;
    final int POSTSTATUS = 5;

    //settings for getting list of files
    int recentDays = 1;
    int fileSize = 500;

    private String TAG = MainActivity.class.getSimpleName();

    //housekeeping for camera data
    private String[] camType = {"Max", "Hero8", "Hero10"};
    /**
     * Indices into camType; keep them in step with that array's order.
     */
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
    /**
     * Row indices into cameraInfo; adding a camera means a new row here and a new constant at the
     * matching index.
     */
    final int GEORGE2 = 1;
    final int RYAN = 2;
    final int BRIAN = 3;
    final int STEVE1 = 4;
    final int STEVE2 = 5;
    final int CSR01 = 6;
    final int SHORT01 = 7;
    final int SHORT02 = 8;
    final int SHORT03 = 9;
    //camera subscript number for 2d dimension
    final int CAM_NAME = 0;
    /**
     * Column indices into each cameraInfo row; every row must hold all four columns in this order.
     */
    final int CAM_TYPE = 1;
    final int CAM_PASS = 2;
    final int CAM_CODE = 3;

    private String cameraType = ""; //camera type name
    private String cameraName = ""; //camera name from wifi SSID
    private String cameraCode = "";
    private String batteryLevel = "";
    private String ssid = "BlankStart"; //last SSID, to check if a new SSID is detected
    private List<ScanResult> scanResults = new ArrayList<>(); //full list of wifi data
    private String scanList = ""; //list built from the wifi scan

    //lakes
    final int SHORTLINE = 0;
    /**
     * Lake subscripts index every *_A coordinate array, so a new lake needs an entry at the same
     * index in all eight arrays plus another comparison block in onLocationChanged.
     */
    final int LAKE3 = 1;
    final int STILLWATER = 2;
    final int RWS = 3;
    final int LZ = 4;
    final int LAKE2 = 5;
    String lake = "Shortline"; //placeholder for current lake
    String boatPos = "";

    //Shortline (SL) is first in gps numbering and is subscript = 0

    double[] north55lat_A = new double[]{38.4358950, 38.67377595486135, 43.03146, 38.892733, 38.889496, 38.673564999999996};
    double[] northGatelat_A = new double[]{38.4354010, 38.67325557296199, 43.031060000000004, 38.89276, 38.88948, 38.673045};
    double[] southGatelat_A = new double[]{38.4330670, 38.6710808443342, 43.028639999999996, 38.892881, 38.889413, 38.670977, -0.0001};
    double[] south55lat_A = new double[]{38.4325730, 38.67056306603615, 43.02824, 38.892885, 38.889398, 38.670559, -0.0002};
    double[] north55lon_A = new double[]{-121.3893819, -121.44066626271776, -88.487927, -121.440595, -121.480722, -121.441804};
    double[] northGatelon_A = new double[]{-121.38940900, -121.44100690326961, -88.47927, -121.441227, -121.481354, -121.442144};
    double[] south55lon_A = new double[]{-121.3895562, -121.44292535326876, -88.48694, -121.444843, -121.484971, -121.44374};
    double[] southGatelon_A = new double[]{-121.3895320, -121.4425894065828, -88.48694, -121.444211, -121.484337, -121.444078};
    //default Shortline
    double north55lat = 38.4358950;
    double north55lon = -121.3902000;
    double northGatelat = 38.4354010;
    double northGatelon = -121.38940875765124;
    double south55lat = 38.4325730;
    double south55lon = -121.3895500;
    double southGatelat = 38.4330670;
    double southGatelon = 0.0;

    /**
     * Starting values only; the re-arm blocks in onLocationChanged overwrite the triggers once a
     * fix lands beyond both 55 marks on one side.
     */
    double northLatTrigger = 38.4358950;
    double southLatTrigger = 38.4325730;
    double dock55LonTrigger = -121.3902000;
    double far55LonTrigger = -121.3895500;
    double triggerLatOffset = 0.0;
    double triggerLatOffsetPost = 0.0;
    double triggerLonOffset = 0.0;
    double triggerLonOffsetPost = 0.0;
    /**
     * 1/3600 degree is one arc-second; this start value is replaced on every fix by a fraction of
     * the gate spacing.
     */
    double courseClearedOffset = 1.0 / 3600.0;

    /**
     * Picks the closest lake, works out the boat's position on the course and turns camera recording on or off.
     */
    private final LocationListener mGpslistener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // called when the listener is notified with a location update from the GPS
            double locationLat = location.getLatitude();
            double locationLon = location.getLongitude();
            // On the first fix the prior location is the fix itself, so both direction flags are
            // false and the S/W branch is taken.
            if(priorLocation==null){priorLocation=location;}
            double priorLat = priorLocation.getLatitude();
            double priorLon = priorLocation.getLongitude();
            // True when latitude fell since the last fix, i.e. moving south; directionEW is true
            // when longitude rose, i.e. moving east.
            boolean directionNS = (priorLat>locationLat)?true:false;
            boolean directionEW = (priorLon<locationLon)?true:false;
            priorLocation=location;

            // Stillwater is the starting candidate; each later check needs a strictly smaller
            // distance, so on a tie the earlier lake is kept.
            int lakeSubscript=STILLWATER;
            lake="Stillwater"; //assume Stillwater
            //find closest lake
            double closestLake=distGps(location.getLatitude(), location.getLongitude(), northGatelat_A[STILLWATER], northGatelon_A[STILLWATER], STILLWATER);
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
            // RWS and LZ are laid out east-west, so for them every course test below compares
            // longitude instead of latitude.
            boolean lakeTypeNS=(lakeSubscript==RWS||lakeSubscript==LZ)?false:true; //north south is true
            if(lakeTypeNS) { //north south lake
                // Zone sizes scale with the gap between the two gates. For Shortline that gap is
                // 38.4354010 - 38.4330670 = 0.002334 degrees, giving a cleared offset of about
                // 0.000856 (0.000315 in trick mode).
                courseClearedOffset = (northGatelat-southGatelat)*0.3667953667953668;
                if(trickMode){courseClearedOffset = (northGatelat-southGatelat)*0.13513513513513514;}
            }else{ //east west lake
                courseClearedOffset = (northGatelon-southGatelon)*0.3667953667953668;
                if(trickMode){courseClearedOffset = (northGatelon-southGatelon)*0.13513513513513514;}
            }
            //gate zone offsets before and after each gate
            double gateLatOffsetBefore=(northGatelat-southGatelat)*0.46332046332046334;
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
                beforeNorthGateOffset= locationLat>northGatelat+1.5*gateLatOffsetBefore;
                afterNorthGateOffset= locationLat<northGatelat-0.5*gateLatOffsetAfter;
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

            System.out.print(" bn55:"+beforeNorth55+" bs55:"+beforeSouth55+" aNG:"+afterNorthGate+" aSG:"+afterSouthGate+" ");
            // Entered when latitude fell on a north-south lake or longitude rose on an east-west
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
                    boatPos="NSPreGateExit";
                }else if(beforeNorthGateOffset){
                    boatPos="NSDropToPreGate";
                }else if(afterNorthGateOffset&&beforeNorthGateExitOffset){
                    boatPos="NSMidCourse";
                }else if(afterNorthGateExitOffset){
                    boatPos="NSPreGateExitToDrop";
                }else{boatPos="NA";} //unknown
            }else{ //facing S/W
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
            mSecondDirection.setText(boatPos);

            String message=""+boatPos;
            // getSpeed() is in metres per second; multiplying by 3600/1609.34 gives mph, so 10 m/s
            // shows as about 22.4 mph.
            message+="Speed(mph):"+location.getSpeed()*3600.0f/1609.34f+" "+locationLat+" "+locationLon;
            // The 6.1 threshold is compared directly against the raw metres-per-second value.
            if(location.getSpeed()<6.1){boatPos+="Slow";}
            mSecondGpsLocOther.setText(message);
            // 12.5 mph is about 5.59 m/s; trick mode lowers the minimum to 8.5 mph, about 3.80
            // m/s.
            boolean speedAboveMin=location.getSpeed()*3600.0f/1609.0f>12.5f?true:false;
            if(trickMode){
                speedAboveMin=location.getSpeed()*3600.0f/1609.0f>8.5f?true:false;
            }
            boolean aboveNorthLat = locationLat>north55lat?true:false;
            boolean aboveSouthLat = locationLat>south55lat?true:false;
            boolean aboveNorthLon = locationLon>north55lon?true:false;
            boolean aboveSouthLon = locationLon>south55lon?true:false;

            // Shortline example: the 55 marks are 0.003322 degrees apart, so the trigger offset is
            // about 0.000243 (0.000495 in trick mode).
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

            // Once the boat is beyond both 55 marks on one side, the triggers are placed for a run
            // from that side and record-on is re-armed.
            if(aboveNorthLat&&aboveSouthLat){ //at start
                northLatTrigger=north55lat+triggerLatOffset;
                southLatTrigger=southGatelat-triggerLatOffsetPost;
                phoneRecordOnSent=false; //enable record on trigger
            }
            if(!aboveNorthLat&&!aboveSouthLat){ //at finish
                northLatTrigger=northGatelat+triggerLatOffsetPost;
                southLatTrigger=south55lat-triggerLatOffset;
                phoneRecordOnSent=false; //enable record on trigger
            }
            // The longitude re-arm blocks run for every lake, not only east-west ones, so they can
            // also clear phoneRecordOnSent on a north-south lake.
            if(aboveNorthLon&&aboveSouthLon){ //at dock
                dock55LonTrigger=north55lon+triggerLonOffset;
                far55LonTrigger=southGatelon-triggerLonOffsetPost;
                phoneRecordOnSent=false; //enable record on trigger
            }
            if(!aboveNorthLon&&!aboveSouthLon){ //at far
                dock55LonTrigger=northGatelon+triggerLonOffsetPost;
                far55LonTrigger=south55lon-triggerLonOffset;
                phoneRecordOnSent=false; //enable record on trigger
            }

            // Both triggers come from the last re-arm. When their values bracket the fix, exactly
            // one comparison is true, and the XOR below treats that as in course.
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
                // The boat must pass beyond either gate by courseClearedOffset before the next
                // record-on is allowed outside trick mode.
                if(locationLat>northGatelat+courseClearedOffset||locationLat<southGatelat-courseClearedOffset){
                    phoneRecordCleared=true;
                }
            }else{
                if(locationLon>northGatelon+courseClearedOffset||locationLon<southGatelon-courseClearedOffset){
                    phoneRecordCleared=true;
                }
            }

            if(aboveNorthTrigger){
                // ARGB colours: green means the fix is above that trigger, red means it is below.
                mPosAboveNorth.setBackgroundColor(0xFF00FF00);
                if(lakeTypeNS){mPosAboveNorth.setText(" N> "+north55lat);}else{mPosAboveNorth.setText(" E> "+north55lon);}
            }else{
                mPosAboveNorth.setBackgroundColor(0xFFFF0000);
                if(lakeTypeNS){mPosAboveNorth.setText(" N< "+north55lat);}else{mPosAboveNorth.setText(" E< "+north55lon);}
            }
            if(aboveSouthTrigger){
                mPosAboveSouth.setBackgroundColor(0xFF00FF00);
                if(lakeTypeNS){mPosAboveSouth.setText(" N> "+south55lat);}else{mPosAboveSouth.setText(" E> "+south55lon);}
            }else{
                mPosAboveSouth.setBackgroundColor(0xFFFF0000);
                if(lakeTypeNS){mPosAboveSouth.setText(" N< "+south55lat);}else{mPosAboveSouth.setText(" E< "+south55lon);}
            }

            //if gps is enabled for triggering, else assume camera controls
            if(phoneGpsOn){
                if(aboveNorthTrigger^aboveSouthTrigger){ //in course
                    // Record-on needs four things: no recording in progress, no earlier on-command
                    // since the last re-arm, the course cleared since then (or trick mode), and
                    // enough speed.
                    if(!recordingStatus&&!phoneRecordOnSent&&(phoneRecordCleared||trickMode)){
                        if(speedAboveMin){
                            // Outside synchronized mode, the command is held back while any server
                            // fragment is busy, and the same test is repeated on the next fix.
                            if(!synchronizedRecord&&(mNetFragGetServer.mDownloading||mNetFragPostFile.mDownloading||mNetFragFilePostedCheck.mDownloading)){
                                //server connection is active, try next time
                                logIntroText("\nWant to 'Record on', but  not SynchronizedRecord and server connection active, try next time ");
                            }else{
                                locationSpeed=location.getSpeed()*3600.0f/1609.34f;
                                processRecordOn=true;
                                processRecordOff=false;
                                recordMessage="\nRecord On, In Course, Speed(mph):"+locationSpeed;
                                if(!synchronizedRecord){
                                    mCameraRecord.setBackgroundColor(0xFF00FF00);
                                    String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=1";
                                    updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                                    mNetFragRelayGpComm.mDoContinue=false;
                                    if(isCameraConnected()){
                                        logIntroText(recordMessage);
                                        actOnFragment("Relay");
                                    }else{
                                        // Yellow marks a record-on that was not sent because the
                                        // camera is not connected. The sent flags below are still
                                        // set, so no retry happens until the next re-arm.
                                        mCameraRecord.setBackgroundColor(0xFFFFFF00);
                                    }
                                    phoneRecordOnSent=true;
                                    phoneRecordCleared=false;
                                    phoneRecordOffSent=false;
                                    phoneRecordOffResetSent=false;
                                }
                                // Kept in m/s as the reference for the speed-drop test below. It
                                // is stored even in synchronized mode.
                                recordOnSpeed=location.getSpeed();
                            }
                        }else{
                            processRecordOn=false;
                            processRecordOff=true;
                            logIntroText("\nWant to 'Record on', but speed is not above min:"+location.getSpeed()*3600.0f/1609.34f);
                        }
                    }
                    // Outside trick mode this fires when speed falls below 70% of the record-on
                    // speed; from 15 m/s that is below 10.5 m/s. While recordOnSpeed is still 0 it
                    // cannot fire. In trick mode it fires once speed falls below the 8.5 mph
                    // minimum.
                    if(((!trickMode&&location.getSpeed()<recordOnSpeed*0.7f)||(trickMode&&!speedAboveMin))&&!phoneRecordOffResetSent&&(synchronizedRecord||!(mNetFragGetServer.mDownloading||mNetFragPostFile.mDownloading||mNetFragFilePostedCheck.mDownloading))){
                        locationSpeed=location.getSpeed()*3600.0f/1609.34f;
                        processRecordOn=false;
                        processRecordOff=true;
                        recordMessage="\nRecord Off, Speed Drop to:"+locationSpeed;
                        if(!synchronizedRecord){
                            mCameraRecord.setBackgroundColor(0xFFFF0000);
                            String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=0";
                            updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                            mNetFragRelayGpComm.mDoContinue=false;
                            if(isCameraConnected()){
                                logIntroText(recordMessage);
                                actOnFragment("Relay");
                            }else{
                                // Magenta marks a record-off that was not sent because the camera
                                // is not connected.
                                mCameraRecord.setBackgroundColor(0xFFFF00FF);
                            }
                            phoneRecordOffResetSent=true;
                        }
                    }
                }else if(recordingStatus||phoneRecordOnSent){ //recording, should now turn off recording
                    boolean phoneRecordOffSentBad=phoneRecordOffSent;
                    if(!synchronizedRecord&&(mNetFragGetServer.mDownloading||mNetFragPostFile.mDownloading||mNetFragFilePostedCheck.mDownloading)){
                        //server connection is active, try next time
                        logIntroText("\nWant to 'Record Off', but server connection active, try next time ");
                    }else{
                        locationSpeed=location.getSpeed()*3600.0f/1609.34f;
                        processRecordOn=false;
                        processRecordOff=true;
                        recordMessage="\nRecord Off, Outside Course, Speed:"+locationSpeed;
                        if(!synchronizedRecord){
                            mCameraRecord.setBackgroundColor(0xFFFF0000);
                            String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=0";
                            updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                            mNetFragRelayGpComm.mDoContinue=false;
                            if(isCameraConnected()){
                                logIntroText("\nRecord Off: End of course, was still recording");
                                actOnFragment("Relay");
                            }else{
                                mCameraRecord.setBackgroundColor(0xFFFF00FF);
                            }
                        }
                        // Set in both modes once the busy check passes, even when the camera was
                        // not reached.
                        phoneRecordOffSent=true;
                    }
                }
            }
        }
    };
}
