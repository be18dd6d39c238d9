package com.example.android.networkconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.Spinner;
import java.io.File;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the app does through the boat's camera and the club's server, with their stand-ins from stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTwoVolumeContextImpl.class, PhoneNetwork.HostNetwork.class, PhoneNetwork.Answering.class})
public class CameraAndServerTest {
    Phone phone;
    MainActivity activity;

    @Before
    public void startStandInsAndApp() throws Exception {
        phone = new Phone();
        phone.standIns();
        phone.wifi("GrcMax01");
        activity = phone.start();
    }

    @After
    public void stopStandIns() throws Exception {
        phone.closeStandIns();
    }

    @Test
    public void cameraStatusShowsOnTheSecondPage() {
        phone.click(R.id.secondView);
        phone.waitFor("camera status", 10, () -> phone.text(R.id.battery).equals("Battery: FullFull"));
        assertEquals("Video", phone.text(R.id.cameraMode));
        assertEquals("1080", phone.text(R.id.resolution));
        assertEquals("Lens: WideLinear", phone.text(R.id.lens));
        assertEquals("SD: 31250000", phone.text(R.id.storage));
        assertEquals("Rec minutes:90", phone.text(R.id.recordTime));
        assertEquals("NotRecording", phone.text(R.id.recordingStatus));
        assertTrue(phone.camera.requests.contains("GET :80/gp/gpControl/status"));
    }

    @Test
    public void serverReportSetsSpinnersAndRelaysItsCommands() throws Exception {
        phone.waitFor("server report", 10, () -> ((Spinner) activity.findViewById(R.id.skier)).getSelectedItem().equals("OliverMarsh"));
        assertEquals("34mph", ((Spinner) activity.findViewById(R.id.speed)).getSelectedItem());
        assertEquals("28off", ((Spinner) activity.findViewById(R.id.rope)).getSelectedItem());
        Map<String, String> report = phone.server.reports.get(0);
        assertEquals("GrcMax01", report.get("WiFi"));
        assertEquals("Video", report.get("CameraMode"));
        assertEquals("Code01!!HMX", report.get("Camera"));

        setServerCommand("http://10.5.5.9/gp/gpControl/command/set_mode?p=1002");
        phone.waitFor("relayed command", 10, () -> phone.camera.requests.contains("GET :80/gp/gpControl/command/set_mode?{p=1002}"));
        setServerCommand("phoneGpsOff");
        phone.waitFor("phone GPS off", 10, () -> !activity.phoneGpsOn);
        setServerCommand("phoneGpsOn");
        phone.waitFor("phone GPS on", 10, () -> activity.phoneGpsOn);
    }

    @Test
    public void withoutACameraTheServerIsToldEveryThirdTick() {
        phone.wifi("HomeWiFi");
        phone.tick(1);
        phone.waitFor("report", 10, () -> phone.server.reports.size() == 1);
        assertEquals("HomeWiFi", phone.server.reports.get(0).get("WiFi"));
        phone.waitFor("second report", 10, () -> phone.server.reports.size() == 2);
        assertEquals(0, phone.camera.requests.size());
        assertTrue(activity.loopCounter >= 4);
    }

    @Test
    public void aRecentClipIsLoadedFromTheCameraAndPosted() throws Exception {
        File clip = phone.camera.addClip();
        phone.click(R.id.thirdView);
        phone.click(R.id.future3);   // POSTMOBILE on
        phone.click(R.id.secondView);
        phone.click(R.id.postLog);   // the log goes along
        File upload = new File(phone.server.uploads, "Code01!!HMX113GOPROGL012561.MP4");
        phone.waitFor("clip posted", 20, upload::exists);
        File loaded = new File(phone.myskitool(), "Code01!!HMX113GOPROGL012561.MP4");
        assertEquals(new File(clip.getParent(), "GL012561.LRV").length(), loaded.length());
        String text = Phone.read(new File(phone.sd, "Documents/MySkiTool/Code01!!HMX113GOPROGL012561.TXT"));
        assertTrue(text, text.contains("Filename:[Code01!!HMX113GOPROGL012561.MP4]") && text.contains("GoProName:[OliverMarsh]"));
        assertTrue(new File(phone.server.uploads, "Code01!!HMX113GOPROGL012561.TXT").exists());
        assertTrue(new File(phone.server.uploads, "LogFile.TXT").exists());
        phone.waitFor("row posted", 10, () -> "posted".equals(activity.recentFiles[0][5]));
        assertEquals("GX012561.MP4", activity.recentFiles[0][1]);
        assertEquals(null, activity.recentFiles[1][0]);
        phone.click(R.id.thirdView);
        assertEquals("Code01!!HMX113GOPROGL012561.MP4", ((Spinner) activity.findViewById(R.id.recentFiles)).getItemAtPosition(0));
    }

    @Test
    public void withoutPostMobileALoadedClipWaitsForLater() throws Exception {
        phone.camera.addClip();
        phone.waitFor("clip loaded", 20, () -> "postLater".equals(activity.recentFiles[0][5]));
        assertTrue(new File(phone.myskitool(), "Code01!!HMX113GOPROGL012561.MP4").exists());
        assertEquals(0, phone.server.uploads.list().length);
        phone.click(R.id.thirdView);
        Spinner recent = activity.findViewById(R.id.recentFiles);
        phone.waitFor("recent files list", 10, () -> recent.getCount() == 1);
        assertEquals("Code01!!HMX113GOPROGL012561.MP4", recent.getItemAtPosition(0));
    }

    @Test
    public void aClipTheServerHoldsIsMarkedPostedWithoutLoadingIt() throws Exception {
        phone.camera.addClip();
        Phone.write(new File(phone.server.uploads, "Code01!!HMX113GOPROGL012561.MP4"), "posted by another boat");
        phone.click(R.id.thirdView);
        phone.waitFor("counts", 20, () -> phone.text(R.id.future5).equals("Tot:1") && phone.text(R.id.future6).equals("UnPosted:0"));
        assertEquals("posted", activity.recentFiles[0][5]);
        assertFalse(phone.camera.requests.toString().contains("GL012561.LRV"));
        assertFalse(new File(phone.myskitool(), "Code01!!HMX113GOPROGL012561.MP4").exists());
    }

    @Test
    public void gpsFixesThroughTheCourseTurnRecordingOnAndOff() {
        fix(38.4370);   // north of the course, heading south
        fix(38.4360);   // past the north trigger: in course
        phone.waitFor("recording on", 10, phone.camera::recording);
        phone.click(R.id.secondView);
        assertEquals("Lake: Shortline", phone.text(R.id.ssidName2));
        assertEquals(0xFFFF0000, Phone.color(activity.findViewById(R.id.posAboveNorth)));
        assertEquals(0xFF00FF00, Phone.color(activity.findViewById(R.id.posBelowSouth)));
        fix(38.4345);
        assertTrue(phone.camera.recording());
        fix(38.4327);   // past the south trigger: out of course
        phone.waitFor("recording off", 10, () -> !phone.camera.recording());
        assertTrue(new File(phone.camera.dcim, "113GOPRO/GX012561.MP4").exists());
        assertEquals("NSPreGateExitToDrop", phone.text(R.id.direction));
    }

    @Test
    public void cameraOffSendsTheCameraToSleep() {
        phone.click(R.id.cameraOff);
        phone.waitFor("camera asleep", 5, () -> phone.camera.asleep);
        assertEquals(0xFFCCCCCC, Phone.color(activity.findViewById(R.id.cameraOff)));
    }

    @Test
    public void postFileMenuUploadsTheLog() throws Exception {
        phone.click(R.id.checkServer);   // no flows meanwhile
        phone.click(R.id.secondView);
        phone.click(R.id.postLog);
        shadowOf(activity).clickMenuItem(R.id.post_file);
        File upload = new File(phone.server.uploads, "LogFile.TXT");
        phone.waitFor("log uploaded", 10, upload::exists);
        assertTrue(Phone.read(upload).contains("onCreate App instance"));
    }

    @Test
    public void qrButtonsShowAndSaveTheServersPicture() {
        phone.click(R.id.checkServer);
        phone.click(R.id.fourthView);
        phone.click(R.id.qr30mph);
        ImageView qr = activity.findViewById(R.id.qrView);
        phone.waitFor("picture shown", 10, () -> qr.getDrawable() != null);
        assertTrue(phone.server.requests.contains("GET :443/ski/NorCal Waterskiing/QRCodes/30.5-28.6mph(49-46).jpg"));
        assertTrue(new File(phone.myskitool(), "Test.PNG").exists());
        assertEquals("PostResponseFile", ((NetworkFragment) phone.field("mNetFragPostFile")).returnType);
        assertEquals(0xFF00FF00, Phone.color(activity.findViewById(R.id.qr30mph)));
    }

    @Test
    public void menuRequestsReachTheCameraAndTheServer() throws Exception {
        phone.camera.addClip();
        shadowOf(activity).clickMenuItem(R.id.server_loop);
        assertFalse(activity.checkServer);
        menu(R.id.load_file, phone.camera.requests, "GET :8080/videos/DCIM/113GOPRO/GL012561.LRV");
        phone.waitFor("file saved", 5, () -> new File(phone.myskitool(), "GL012561.LRV").exists());
        menu(R.id.load_pic, phone.server.requests, "GET :443/ski/NorCal Waterskiing/QRCodes/28.6-26.7mph(46-43).jpg");
        menu(R.id.check_ifLoaded, phone.server.requests, "GET :443/skistream?{AndroidGP=AndroidGP, FileGP=");
        menu(R.id.relay_command, phone.camera.requests, "GET :80/gp/gpControl/command/set_mode?{p=1001}");
        menu(R.id.fetch_actionP, phone.camera.requests, "GET :8080/videos/DCIM/113GOPRO/");
        phone.waitFor("links shown", 5, () -> phone.text(R.id.data_text).contains("/videos/DCIM/113GOPRO/GX012561.MP4\n"));
        menu(R.id.fetch_actionPS, phone.camera.requests, "GET :80/gp/gpControl/status");
        menu(R.id.check_recent, phone.camera.requests, "GET :8080/gp/gpMediaList");
        phone.server.reports.clear();
        shadowOf(activity).clickMenuItem(R.id.fetch_actionS);
        phone.waitFor("server report", 10, () -> !phone.server.reports.isEmpty());
        phone.settle();
        menu(R.id.post_file, phone.server.requests, "POST :443/skistream");
    }

    @Test
    public void requestsRunOnTheNetworkTheirCallbackNames() {
        phone.click(R.id.thirdView);
        phone.click(R.id.forceWifi);
        phone.waitFor("server report", 10, () -> !phone.server.reports.isEmpty());
        NetworkFragment status = phone.field("mNetFragGetGpStatus");
        NetworkFragment server = phone.field("mNetFragGetServer");
        assertEquals("StringWifi", status.returnType);
        assertEquals(String.valueOf(PhoneNetwork.WIFI), status.mNetwork.toString());
        assertEquals("StringMobile", server.returnType);
        assertEquals(String.valueOf(PhoneNetwork.MOBILE), server.mNetwork.toString());
    }

    @Test
    public void aCameraThatDoesNotAnswerStopsTheFlow() throws Exception {
        phone.camera.close();
        phone.tick(1);
        phone.settle();
        phone.click(R.id.secondView);
        assertEquals("Issue Settings", phone.text(R.id.cameraHealth));
        assertFalse(activity.flowActive);
        assertTrue(phone.server.reports.isEmpty());
    }

    @Test
    public void aRefusedUploadMarksTheClipPostError() throws Exception {
        phone.camera.addClip();
        Phone.delete(phone.server.uploads);
        Phone.write(phone.server.uploads, "not a folder");
        phone.click(R.id.thirdView);
        phone.click(R.id.future3);
        phone.waitFor("post refused", 20, () -> "postError".equals(activity.recentFiles[0][5]));
    }

    // Picks the menu item and waits for a new request that starts so at the stand-in, then for the app's chain to end.
    private void menu(int item, List<String> requests, String request) {
        int before = count(requests, request);
        shadowOf(activity).clickMenuItem(item);
        phone.waitFor(request, 10, () -> count(requests, request) > before);
        phone.settle();
    }

    private static int count(List<String> requests, String request) {
        synchronized (requests) {
            return (int) requests.stream().filter(r -> r.startsWith(request)).count();
        }
    }

    // A fix on Shortline's course line at 15 m/s, then three seconds of the app's loop.
    private void fix(double latitude) {
        phone.locate(latitude, -121.38945, 15f);
        phone.tick(3);
    }

    private void setServerCommand(String command) throws Exception {
        String state = Phone.read(phone.server.stateFile);
        Phone.write(phone.server.stateFile, state.replaceAll("GoProCommand:.*", "GoProCommand: " + command));
    }
}
