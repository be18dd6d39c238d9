package com.example.android.networkconnect;

import android.os.Looper;
import android.view.View;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The start command (see README): the camera and server stand-ins from stubs/, and the app under
 * Robolectric as Android starts it, on a phone with an SD card, on the camera's Wi-Fi (-Dssid,
 * default GrcMax01) and with mobile data. Buttons named in -Dclick (view ids, comma separated) are
 * pressed first; with -Dcourse=true the boat runs through Shortline's course halfway through. The
 * app runs for -Dseconds (default 30) and its log is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTwoVolumeContextImpl.class, PhoneNetwork.HostNetwork.class, PhoneNetwork.Answering.class})
public class RunApp {
    @Test
    public void run() throws Exception {
        File stubs = new File(System.getProperty("stubs.dir"));
        File run = new File(stubs.getParentFile(), "target/stand-ins");
        Phone phone = new Phone();
        phone.standIns(run, new File(stubs, "server-state.txt"));
        File[] clips = new File(phone.camera.dcim, "113GOPRO").listFiles();
        if (clips == null || clips.length == 0) {
            phone.camera.addClip();
        }
        phone.wifi(System.getProperty("ssid", "GrcMax01"));
        MainActivity activity = phone.start();
        for (String name : System.getProperty("click", "").split(",")) {
            if (!name.isEmpty()) {
                click(phone, R.id.class.getField(name).getInt(null));
            }
        }
        int seconds = Integer.getInteger("seconds", 30);
        for (int tenth = 0; tenth < seconds * 10; tenth++) {
            if (Boolean.getBoolean("course") && tenth == seconds * 5) {
                for (double latitude : new double[]{38.4370, 38.4360, 38.4345, 38.4327}) {
                    phone.locate(latitude, -121.38945, 15f);
                    live(30);
                }
            }
            live(1);
        }
        System.out.println(Phone.read(phone.logFile()));
        System.out.println("Camera requests: " + phone.camera.requests + "\nServer requests: " + phone.server.requests
                + "\nUploads: " + String.join(", ", phone.server.uploads.list()));
        activity.finish();
        phone.closeStandIns();
    }

    // Presses the button on whichever page holds it.
    private static void click(Phone phone, int id) {
        for (String page : new String[]{"mainview", "secondview", "thirdview", "fourthview"}) {
            View view = ((View) phone.field(page)).findViewById(id);
            if (view != null) {
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no such button: " + id);
    }

    // Tenths of a second of the phone's life, in step with the clock.
    private static void live(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
