/*
 * Checks MainActivity's rules directly against the activity built by Phone.start(), with a fresh
 * SD card and location permissions in each test. Position tests feed GPS fixes through the shadow
 * LocationManager and tick the main looper so the 1-second loop can act, then read fields such as
 * lake, boatPos and processRecordOn. Parsing tests call the activity's methods with hand-built
 * camera JSON, server replies and folder pages, and read results from public fields or, through
 * Phone.field, from private ones.
 */
package com.example.android.networkconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the app rests on: lake and course position, location updates, camera status per type, server fields, folder links, the next file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTwoVolumeContextImpl.class)
public class RulesTest {
    /**
     * Key 40 has the form CameraStub.statusJson builds: year mod 100, month, day, hour, minute and
     * second as percent-encoded hex bytes, so 1a, 0c, 10, 0e, 1e and 05 come back as
     * GpTime2=26/12/16-14:30:5.
     */
    static final String STATUS = "{\"status\":{\"2\":\"1\",\"8\":\"1\",\"30\":\"Cam\",\"35\":\"150\",\"40\":\"%1a%0c%10%0e%1e%05\","
            + "\"54\":\"900\",\"57\":\"1797465257\"},\"settings\":{\"128\":\"17\",\"2\":\"7\",\"121\":\"6\",\"135\":\"100\",\"122\":\"20\",\"143\":\"1\"}}";
    Phone phone;
    MainActivity activity;

    @Before
    public void startApp() {
        phone = new Phone();
        // Android reports this string when the SSID is not known, so the phone is on no named
        // network.
        phone.wifi("<unknown ssid>");
        activity = phone.start();
        // Set only after setup() has already run the activity's create, start and resume.
        activity.checkServer = false;
    }

    @Test
    public void theClosestCourseLinePicksTheLake() {
        // Each pair is a point on the course of the lake at the same index in lakes; tick(3) gives
        // the loop three runs to act on the fix.
        double[][] courses = {{38.4342, -121.38947}, {38.67217, -121.44180}, {43.02985, -88.48743}, {38.89281, -121.44272},
                {38.88945, -121.48285}, {38.67206, -121.44277}};
        String[] lakes = {"Shortline", "Lake3", "Stillwater", "RedwoodShores", "LiquidZone", "Lake2"};
        for (int i = 0; i < lakes.length; i++) {
            phone.locate(courses[i][0], courses[i][1], 15f);
            phone.tick(3);
            assertEquals(lakes[i], activity.lake);
        }
        // 0.001 degree of longitude east of Shortline's north 55 mark is about 285 feet at 38.4 degrees north.
        assertEquals(285, activity.distGpsLine(38.435895, -121.3883819, 0), 5);
    }

    @Test
    public void gpsFixesNeedFineLocationAndStopWhileTheAppIsAway() {
        // A fix while paused leaves lake at Shortline, its value before any fix; the same fix
        // after resume switches it.
        phone.controller.pause();
        phone.locate(38.89281, -121.44272, 15f);
        assertEquals("Shortline", activity.lake);
        phone.controller.resume();
        phone.locate(38.89281, -121.44272, 15f);
        assertEquals("RedwoodShores", activity.lake);

        // With fine location denied, a pause and resume re-register the listener, and the
        // Shortline fix is then ignored.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        phone.controller.pause().resume();
        phone.locate(38.4342, -121.38947, 15f);
        assertEquals("RedwoodShores", activity.lake);
    }

    @Test
    public void aFolderPageCutOffInsideALinkStillGivesItsLinks() throws Exception {
        // One-element arrays let the lambda and the test share values; the thread with a 5-second
        // join keeps a parse that never returns from hanging the test, and links[0] stays null
        // then.
        String[] links = {null};
        Thread reading = new Thread(() -> links[0] = activity.processGoProFiles("<a href=\"113GOPRO/GX010001.MP4\">1</a><a href=\"113GOPRO/GX01"));
        reading.setDaemon(true);
        reading.start();
        reading.join(5000);
        assertEquals("113GOPRO/GX010001.MP4\n", links[0]);
    }

    @Test
    public void theBoatsPlaceOnTheCourseHeadingNorth() {
        // Fixes step north along one longitude; each latitude maps to the place at the same index.
        double[] latitudes = {38.4310, 38.4325, 38.4335, 38.4345, 38.4362, 38.4375};
        String[] places = {"SouthDrop", "SNPreGate", "SNMidCourse", "SNPreGateExit", "SNPreGateExitToDrop", "NorthDrop"};
        for (int i = 0; i < places.length; i++) {
            phone.locate(latitudes[i], -121.38945, 15f);
            phone.tick(3);
            assertEquals(places[i], activity.boatPos);
        }
        // At 5 m/s past the north end, the same stretch is NorthDropSlow; locate already idles the
        // looper.
        phone.locate(38.4380, -121.38945, 5f);
        assertEquals("NorthDropSlow", activity.boatPos);
    }

    @Test
    public void recordOnNeedsSpeedAndAClearedCourse() {
        phone.locate(38.4370, -121.38945, 15f);
        phone.tick(3);
        // A fix inside the course below speed keeps recording off.
        phone.locate(38.4360, -121.38945, 4f);   // in course but slow
        assertFalse(activity.processRecordOn);
        assertTrue(activity.processRecordOff);
        phone.tick(3);
        phone.locate(38.4350, -121.38945, 15f);
        assertTrue(activity.processRecordOn);
    }

    @Test
    public void statusIsReadPerCameraType() {
        // One STATUS is read per camera type: Hero8 leaves VideoStab empty, Hero10 leaves
        // VideoLens empty and drops GpTime, Hero7 gives an empty string here.
        String max = activity.processGoProSettings("Max", STATUS);
        assertTrue(max, max.startsWith("&WiFi=Cam&RemainSD=900&Battery=LowLow&CameraMode=Photo&Recording=Recording&RemainVideo=2"
                + "&VideoResolution=1440&VideoLens=Narrow&VideoStab=ONE&PhotoLens=Max SuperView&GpTime=1797465257&GpTime2=26/12/16-14:30:5"
                + "&CameraDirection=Rear"));
        assertTrue(activity.recordingStatus);
        String hero8 = activity.processGoProSettings("Hero8", STATUS);
        assertTrue(hero8, hero8.contains("&VideoLens=Narrow&VideoStab=&PhotoLens=Max SuperView&GpTime=1797465257&GpTime2=26/12/16-14:30:5"));
        String hero10 = activity.processGoProSettings("Hero10", STATUS);
        assertTrue(hero10, hero10.contains("&VideoResolution=1440&VideoLens=&VideoStab=ONE&PhotoLens=Max SuperView&GpTime2=20"));
        assertFalse(hero10.contains("&GpTime="));
        assertEquals("", activity.processGoProSettings("Hero7", STATUS));
        assertEquals("&WiFi=Cam", activity.processGoProSettingsHero78("{\"status\":{\"30\":\"Cam\"},\"settings\":{}}"));
    }

    @Test
    public void serverFieldsAreReadByKeyAndOnlyCameraCommandsAreRelayed() {
        // message is an out parameter; commands and values are the activity's private key and
        // value arrays.
        String[] commands = phone.field("serverCommands");
        String[] values = phone.field("serverValues");
        String[] message = {""};
        assertFalse(activity.processServer_isRelay("GoProName:[]GoProSpeed:[5]GoProRope:[22off]GoProCommand:[http://elsewhere.example/gp/gpControl/x]",
                message, commands, values));
        assertEquals("Skier", activity.serverValue("GoProName:"));
        assertEquals("", activity.serverValue("GoProSpeed:"));
        assertEquals("22off", activity.serverValue("GoProRope:"));

        String shutter = "http://10.5.5.9/gp/gpControl/command/shutter?p=1";
        assertTrue(activity.processServer_isRelay("GoProCommand:[" + shutter + "]", message, commands, values));
        // A relayed command becomes the URL of the relay fragment.
        NetworkFragment relay = phone.field("mNetFragRelayGpComm");
        assertEquals(shutter, relay.mUrlString);

        // phoneGpsOff and phoneGpsOn switch the phone's GPS flag.
        activity.processServer_isRelay("GoProCommand:[phoneGpsOff]", message, commands, values);
        assertFalse(activity.phoneGpsOn);
        activity.processServer_isRelay("GoProCommand:[phoneGpsOn]", message, commands, values);
        assertTrue(activity.phoneGpsOn);
        assertEquals("true", activity.extractValue("FileStatus:", "FileStatus:[true]"));
        assertEquals("NothingFound", activity.extractValue("FileStatus:", "Not found"));
    }

    @Test
    public void theNextFileIsTheFirstRecentUnloadedOneNotOnThePhone() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // mod is in seconds: the JPG, the two-day-old clip and the 600 MB clip stay out of
        // recentFiles, and GX010004.MP4 gives its proxy name, 113GOPRO plus GL010004.LRV.
        String list = "{\"media\":[{\"d\":\"113GOPRO\",\"fs\":["
                + "{\"n\":\"GOPR0001.JPG\",\"mod\":\"" + now + "\",\"s\":\"10\"},"
                + "{\"n\":\"GX010002.MP4\",\"mod\":\"" + (now - 2 * 86400) + "\",\"s\":\"10\"},"
                + "{\"n\":\"GX010003.MP4\",\"mod\":\"" + now + "\",\"s\":\"600000000\"},"
                + "{\"n\":\"GX010004.MP4\",\"mod\":\"" + now + "\",\"s\":\"10\"},"
                + "{\"n\":\"GX010005.MP4\",\"mod\":\"" + now + "\",\"s\":\"10\"}]}]}";
        String[] file = {""};
        int[] index = {0};
        activity.processGoProMediaList(list, file, index);
        assertEquals("GX010004.MP4", activity.recentFiles[0][1]);
        assertEquals("GX010005.MP4", activity.recentFiles[1][1]);
        assertEquals(null, activity.recentFiles[2][0]);
        assertEquals(0, index[0]);
        assertEquals("113GOPROGL010004.LRV", file[0]);

        // With the proxy and its .TXT on the phone, file 0 is skipped and index moves to 1.
        Phone.write(new File(phone.myskitool(), "113GOPROGL010004.LRV"), "on the phone");
        Phone.write(new File(phone.myskitool(), "113GOPROGL010004.TXT"), "on the phone");
        activity.processGoProMediaList(list, file, index);
        assertEquals(1, index[0]);
        assertEquals(null, activity.recentFiles[2][0]);

        // A loaded file waiting to post gives -1 until postMobile is set.
        activity.recentFiles[1][4] = "loaded";
        activity.recentFiles[1][5] = "postLater";
        activity.processGoProMediaList(list, file, index);
        assertEquals(-1, index[0]);
        activity.postMobile = true;
        activity.processGoProMediaList(list, file, index);
        assertEquals(1, index[0]);

        activity.recentFiles[1][5] = "posted";
        index[0] = -1;
        // An empty list makes the choice from recentFiles alone: posted gives -1, unposted gives
        // 1.
        activity.processGoProMediaRecentList("", file, index);
        assertEquals(-1, index[0]);
        activity.recentFiles[1][5] = "unposted";
        activity.processGoProMediaRecentList("", file, index);
        assertEquals(1, index[0]);
    }
}
