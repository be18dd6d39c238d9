package com.example.android.networkconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.VideoView;
import java.io.File;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** What the app does on its own: start, pages, settings, storage, log, video, phone media, Bluetooth, restart. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTwoVolumeContextImpl.class)
public class MainActivityTest {
    static final int GREEN = 0xff00ff00;
    static final int RED = 0xffff0000;
    Phone phone;
    MainActivity activity;

    @Before
    public void startApp() {
        phone = new Phone();
        activity = phone.start();
    }

    @Test
    public void startBuildsPagesFillsSpinnersRegistersCallbacksAndTicks() {
        assertNotNull(activity.findViewById(R.id.mainLayout));
        assertEquals(35, ((Spinner) activity.findViewById(R.id.skier)).getCount());
        assertEquals(4, ((Spinner) activity.findViewById(R.id.cameraType)).getCount());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertFalse(shadowOf(cm).getNetworkCallbacks().isEmpty());

        phone.tick(3);
        assertEquals(3, activity.loopCounter);
        assertTrue(phone.text(R.id.intro_text).contains("Restart, count: 2/3 v:08-22-23:10:00pm bat:"));
        assertTrue(phone.text(R.id.intro_text).contains("bat:80% temp:28.5C"));
        phone.click(R.id.thirdView);
        assertEquals("3", phone.text(R.id.future4));
        phone.controller.pause().stop().destroy();
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void withoutAnSdCardTheAppKeepsItsFilesOnThePhonesOwnStorage() throws Exception {
        phone.controller.pause().stop().destroy();
        ShadowEnvironment.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File own = ShadowEnvironment.addExternalDir("emulated/0");
        new File(own, "Documents").mkdirs();
        new File(own, "DCIM").mkdirs();
        activity = phone.start();
        phone.tick(1);
        assertTrue(Phone.read(new File(own, "Documents/MySkiTool/Log/LogFile.TXT")).contains("onCreate App instance"));
        phone.click(R.id.secondView);
        phone.click(R.id.create);
        assertTrue(new File(own, "DCIM/MySkiTool").isDirectory());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-420dpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageButtonsAndMenuSwitchPagesAndMarkTheirButton() {
        phone.click(R.id.secondView);
        assertNotNull(activity.findViewById(R.id.ssidName2));
        assertEquals(GREEN, Phone.color(activity.findViewById(R.id.secondView)));
        assertEachControlScrollsOnScreen(activity.getWindow().getDecorView());
        phone.click(R.id.thirdView);
        assertNotNull(activity.findViewById(R.id.playbackView));
        assertEquals(GREEN, Phone.color(activity.findViewById(R.id.thirdView)));
        assertEachControlScrollsOnScreen(activity.getWindow().getDecorView());
        phone.click(R.id.fourthView);
        assertNotNull(activity.findViewById(R.id.qrView));
        assertEquals(GREEN, Phone.color(activity.findViewById(R.id.fourthView)));
        assertEachControlScrollsOnScreen(activity.getWindow().getDecorView());
        phone.click(R.id.mainView);
        assertNotNull(activity.findViewById(R.id.intro_text));
        assertEachControlScrollsOnScreen(activity.getWindow().getDecorView());

        shadowOf(activity).clickMenuItem(R.id.second_view);
        assertNotNull(activity.findViewById(R.id.ssidName2));
        shadowOf(activity).clickMenuItem(R.id.main_view);
        assertNotNull(activity.findViewById(R.id.mainLayout));
    }

    /** Each button and spinner of the page on show, top to bottom, can be brought wholly onto the phone's screen. */
    void assertEachControlScrollsOnScreen(View view) {
        if (view instanceof Button || view instanceof Spinner) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            int screen = activity.getWindow().getDecorView().getHeight();
            assertTrue(activity.getResources().getResourceEntryName(view.getId()) + " at " + at[1] + " of " + screen,
                    view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= screen);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertEachControlScrollsOnScreen(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void settingsTogglesFlipTheirFlagAndLabel() {
        phone.click(R.id.checkServer);
        assertFalse(activity.checkServer);
        assertEquals("C-GoPro-Off", phone.text(R.id.checkServer));

        phone.click(R.id.secondView);
        phone.click(R.id.loadRecent);
        assertTrue(activity.loadRecent);
        assertEquals("Load-Recent-On", phone.text(R.id.loadRecent));
        phone.click(R.id.postLog);
        assertTrue(activity.postLog);
        assertEquals(GREEN, Phone.color(activity.findViewById(R.id.postLog)));
        phone.click(R.id.flowActive);
        assertTrue(activity.flowActive);
        phone.click(R.id.logStyle);
        assertEquals("Verbose-Log", phone.text(R.id.logStyle));
        phone.click(R.id.phoneGPS);
        assertFalse(activity.phoneGpsOn);
        assertEquals(RED, Phone.color(activity.findViewById(R.id.phoneGPS)));
        phone.click(R.id.loopInterval);
        assertEquals("Loop-6sec", phone.text(R.id.loopInterval));

        phone.click(R.id.thirdView);
        phone.click(R.id.checkServer2);
        assertTrue(activity.checkServer);
        phone.click(R.id.forceWifi);
        assertEquals("F-WifiOn", phone.text(R.id.forceWifi));
        phone.click(R.id.initMedia);
        assertEquals("InitMedia-On", phone.text(R.id.initMedia));
        phone.click(R.id.serverConnect);
        assertEquals("S-Connect-Off", phone.text(R.id.serverConnect));
        phone.click(R.id.updateWiFi);
        assertEquals("UpdateWiFi-On", phone.text(R.id.updateWiFi));
        phone.click(R.id.trickMode);
        assertEquals("TRICK-ON", phone.text(R.id.trickMode));
        phone.click(R.id.future3);
        assertTrue(activity.postMobile);
        assertEquals("POSTMOBILE-ON", phone.text(R.id.future3));
        phone.click(R.id.setRecentDays);
        phone.click(R.id.setFileSize);
        phone.tick(1);
        assertEquals("Days-2", phone.text(R.id.setRecentDays));
        assertEquals("Size-600M", phone.text(R.id.setFileSize));
    }

    @Test
    public void theLoopFollowsTheSettings() {
        phone.click(R.id.secondView);
        phone.click(R.id.loopInterval);   // 6 s
        phone.tick(7);
        assertEquals(2, count(log(), "Flow Restart"));

        phone.click(R.id.loopInterval);   // 9 s
        phone.click(R.id.loopInterval);   // 12 wraps to 3
        assertEquals("Loop-3sec", phone.text(R.id.loopInterval));
        phone.click(R.id.mainView);
        phone.click(R.id.checkServer);    // no flows while off
        String before = log();
        phone.tick(6);
        assertEquals(count(before, "Flow Restart"), count(log(), "Flow Restart"));
    }

    @Test
    public void storageToolsCreateDisplayListAndClear() throws Exception {
        Phone.write(new File(phone.myskitool(), "Code01!!HMX100GOPROGL010001.MP4"), "clip");
        Phone.write(new File(phone.myskitool(), "notes.TXT"), "text");
        phone.click(R.id.secondView);
        phone.click(R.id.create);
        assertTrue(new File(phone.myskitool(), "test-10-30-22.TXT").exists());

        phone.click(R.id.display);
        phone.click(R.id.thirdView);
        Spinner recent = activity.findViewById(R.id.recentFiles);
        assertEquals(1, recent.getCount());
        assertEquals("Code01!!HMX100GOPROGL010001.MP4", recent.getItemAtPosition(0));

        phone.click(R.id.initMedia);
        phone.tick(1);
        phone.click(R.id.mainView);
        String status = phone.text(R.id.status_text);
        assertTrue(status, status.contains("Length of files in folder: 3"));
        assertTrue(status, status.contains("notes.TXT"));

        assertTrue(Phone.read(phone.logFile()).contains("onCreate App instance"));
        phone.click(R.id.secondView);
        phone.click(R.id.clearLog);
        assertEquals("CLEARED LOG", Phone.read(phone.logFile()));
    }

    @Test
    public void logShowsNewestFirstAndAppendsToTheSdCardFile() throws Exception {
        activity.logIntroText("\nfirst");
        activity.logIntroText("\nsecond");
        assertTrue(phone.text(R.id.intro_text).startsWith("\nsecond\nfirst"));
        String file = Phone.read(phone.logFile());
        assertTrue(file.indexOf(": \nfirst") < file.indexOf(": \nsecond"));
        activity.logIntroText("only the file noview");
        assertFalse(phone.text(R.id.intro_text).contains("noview"));
        assertTrue(Phone.read(phone.logFile()).contains("only the file noview"));
    }

    @Test
    public void playButtonsHandTheFileToTheVideoView() throws Exception {
        File clip = Phone.write(new File(phone.myskitool(), "Code01!!HMX100GOPROGL010002.MP4"), "clip");
        phone.click(R.id.secondView);
        phone.click(R.id.display);
        phone.click(R.id.thirdView);
        VideoView video = activity.findViewById(R.id.playbackView);
        ShadowVideoView shadow = shadowOf(video);

        phone.click(R.id.play2);
        assertEquals(clip.getPath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        ((android.widget.EditText) activity.findViewById(R.id.lastLoaded)).setText("other.MP4");
        phone.click(R.id.play1);
        assertEquals(new File(phone.myskitool(), "other.MP4").getPath(), shadow.getVideoPath());
    }

    @Test
    public void loadRecentAddsThePhonesRecentSmallMp4s() throws Exception {
        Phone.delete(phone.myskitool());
        phone.click(R.id.secondView);
        phone.click(R.id.loadRecent);   // the MySkiTool folder is gone
        phone.tick(1);
        assertEquals(null, activity.recentFiles[0][0]);
        Phone.write(new File(phone.myskitool(), "Code01!!HMX100GOPROGX010003.MP4"), "clip");
        File old = Phone.write(new File(phone.myskitool(), "Code01!!HMX100GOPROGX010004.MP4"), "old clip");
        old.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        Phone.write(new File(phone.myskitool(), "Code01!!HMX100GOPROGX010005.LRV"), "proxy");
        phone.click(R.id.loadRecent);
        phone.tick(1);
        assertFalse(activity.loadRecent);
        assertEquals("Code01!!HMX100GOPRO", activity.recentFiles[0][0]);
        assertEquals("GX010003.MP4", activity.recentFiles[0][1]);
        assertEquals("loaded", activity.recentFiles[0][4]);
        assertEquals("unposted", activity.recentFiles[0][5]);
        assertEquals(null, activity.recentFiles[1][0]);

        phone.click(R.id.thirdView);
        assertEquals("Tot:1", phone.text(R.id.future5));
        assertEquals("UnPosted:1", phone.text(R.id.future6));
        assertEquals("Code01!!HMX100GOPROGL010003.MP4", ((Spinner) activity.findViewById(R.id.recentFiles)).getItemAtPosition(0));
    }

    @Test
    public void scanBtLogsThePairedDevices() {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        phone.click(R.id.secondView);
        phone.click(R.id.scanBT);
        phone.click(R.id.mainView);
        assertTrue(phone.text(R.id.intro_text).contains("Address: 00:11:22:33:44:55"));
    }

    @Test
    public void restartButtonRelaunchesTheApp() {
        phone.click(R.id.secondView);
        phone.click(R.id.restart);
        assertRelaunched();
    }

    @Test
    public void aServerRequestStuckThirtyTimesRelaunchesTheApp() {
        NetworkFragment server = phone.field("mNetFragGetServer");
        server.mDownloading = true;
        phone.tick(90);
        assertEquals(null, phone.relaunch());
        phone.tick(3);
        assertFalse(server.mDownloading);
        assertRelaunched();
    }

    private void assertRelaunched() {
        Intent next = phone.relaunch();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private String log() {
        try {
            return Phone.read(phone.logFile());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }
}
