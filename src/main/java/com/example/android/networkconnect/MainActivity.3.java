package com.example.android.networkconnect;

import android.graphics.Color;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;

public class MainActivity extends FragmentActivity implements DownloadCallback {

    // NetworkFragment used to relay commands to the camera.
    private NetworkFragment mNetFragRelayGpComm;
    private EditText mCameraRecord;

    /**
     * Commands to Relay the GoPRO camera to start or stop record and
     * check record state from the camera
     */
    private String relayCommand = "http://10.5.5.9/gp/gpControl/command/set_mode?p=1001";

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
    boolean phoneRecordOffSent = false;
    boolean phoneRecordOffResetSent = false;
    boolean phoneRecordCleared = false;

    /**
     * Used to indicate button hit that effects the record function to be
     * processed.
     */
    boolean processRecordOn = false;
    boolean processRecordOff = false;

    double[] north55lat_A;
    double[] south55lat_A;
    double[] north55lon_A;
    double[] south55lon_A;

    /**
     * Received a request to power on or off the Camera Record
     *
     * @param recordType    - string with what request is to occur ("RecordOn" or "RecordOff")
     * @param recordMessage - text logged when the command is sent
     */
    public void processRecordRequest(String recordType, String recordMessage) {

        // A null recordType throws NullPointerException here; any value other than "RecordOn" or
        // "RecordOff" does nothing.
        switch (recordType) {
            case "RecordOn": {
                mCameraRecord.setBackgroundColor(Color.GREEN);
                // Shutter on command
                String relayCommand = "http://10.5.5.9/gp/gpControl/command/shutter?p=1";
                // The shutter URL is staged on the fragment before the connection check, so it is
                // in place even when nothing is sent.
                updateFragmentUrl(mNetFragRelayGpComm, relayCommand, "");
                mNetFragRelayGpComm.mDoContinue = false;
                if (isCameraConnected()) {
                    logIntroText(recordMessage);
                    // The pending flag is cleared only when the command actually goes out, so an
                    // unconnected request stays pending.
                    processRecordOn = false;
                    actOnFragment("Relay"); // send the command
                } else {
                    mCameraRecord.setBackgroundColor(Color.YELLOW);
                }
                // The phone-side state flags change whether or not the command was sent, so they
                // track what was commanded.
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
                // Only the reset flag is set for RecordOff; the other state flags keep their
                // values.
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
        // The longitude difference is scaled by the cosine of the mean latitude in radians.
        double distInFt = Math.sqrt(Math.pow((Lat1 - Lat2) * latFtPer, 2) +
                Math.pow((Lon1 - Lon2) * lonFtPer * Math.cos((Lat1 + Lat2) * (Math.PI / 180.0) / 2.0), 2));

        return distGpsLine(Lat1, Lon1, index);
    }

    // Calculate the off course distance between a point and the course line
    // The line is defined by two points, y is north/south and x is east/west
    public double distGpsLine(double lat1, double long1, int index) {
        double x1, x2, y1, y2;
        // index must be valid in all four course arrays, and they must be filled before this call.
        x1 = north55lon_A[index];
        y1 = north55lat_A[index];
        x2 = south55lon_A[index];
        y2 = south55lat_A[index];
        double xp, yp;                   // Station's coordinates
        yp = lat1;
        xp = long1;
        if (Math.abs(xp - long1) > 0.1 || Math.abs(yp - lat1) > 0.1) {
            return 100000;
        }
        // If both course points coincide, a and b are 0 and the division yields NaN.
        double a = x2 - x1;
        double b = y2 - y1;
        // Point-to-line distance, converted to feet
        double dFeet = Math.abs(a * (y1 - yp) - (x1 - xp) * b) * 364500 / Math.sqrt(a * a + b * b);
        return dFeet;
    }
}
