package com.example.android.networkconnect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import stubs.CameraStub;
import stubs.ServerStub;

/**
 * Plays the phone for the tests: a second storage volume (the SD card) with DCIM and Documents,
 * mounted storage and a battery broadcast; then starts MainActivity as Android starts it.
 */
class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    final File sd;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    CameraStub camera;
    ServerStub server;

    Phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("emulated/0");
        sd = ShadowEnvironment.addExternalDir("sdcard1");
        delete(sd);
        new File(sd, "DCIM").mkdirs();
        new File(sd, "Documents").mkdirs();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 285));
    }

    /** The camera and the club's server, fresh, with the server's instructions in a copy of stubs/server-state.txt. */
    void standIns() throws Exception {
        File run = new File(System.getProperty("java.io.tmpdir"), "stand-ins");
        delete(run);
        File state = write(new File(run, "server-state.txt"), read(new File(System.getProperty("stubs.dir"), "server-state.txt")));
        standIns(run, state);
    }

    /** The camera (its media under run/camera) and the club's server (uploads under run/uploads, instructions in state). */
    void standIns(File run, File state) throws Exception {
        camera = new CameraStub(Integer.getInteger("http.proxyPort"), new File(run, "camera"), "GrcMax01", 12561);
        server = new ServerStub(Integer.getInteger("https.proxyPort"), state, new File(run, "uploads"),
                new File(System.getProperty("stubs.dir"), "content"));
    }

    void closeStandIns() throws IOException {
        camera.close();
        server.close();
    }

    /** Joins the Wi-Fi network of that name, and lets the app use location. */
    void wifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Lets the app run (loop ticks and requests) until the condition holds; fails after the given seconds of the loop. */
    void waitFor(String what, int seconds, BooleanSupplier condition) {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            String log;
            try {
                log = read(logFile());
            } catch (IOException e) {
                log = e.toString();
            }
            throw new AssertionError("not reached: " + what + "\nApp log:\n" + log.substring(Math.max(0, log.length() - 4000)));
        }
    }

    /** Lets the app run until no request has been running for half a second of its loop. */
    void settle() {
        int[] quiet = {0};
        waitFor("no request running", 30, () -> {
            boolean busy = activity.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(fragment -> fragment instanceof NetworkFragment && ((NetworkFragment) fragment).mDownloading);
            quiet[0] = busy ? 0 : quiet[0] + 1;
            return quiet[0] > 5;
        });
    }

    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        return activity;
    }

    /** Lets the activity's 1-second loop run the given number of ticks (results of requests included). */
    void tick(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** One GPS fix of the phone, at that speed in m/s. */
    void locate(double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setAccuracy(3f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the page on show (the page buttons lead to the other pages). */
    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started whose class is MainActivity, or null. */
    Intent relaunch() {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    File myskitool() {
        return new File(sd, "DCIM/MySkiTool");
    }

    File logFile() {
        return new File(sd, "Documents/MySkiTool/Log/LogFile.TXT");
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @SuppressWarnings("unchecked")
    <T> T field(String name) {
        try {
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int color(View view) {
        return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
    }
}
