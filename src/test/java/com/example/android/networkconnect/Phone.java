package com.example.android.networkconnect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plays the phone for the tests: a second storage volume (the SD card) with DCIM and Documents,
 * mounted storage and a battery broadcast; then starts MainActivity as Android starts it.
 */
class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    final File sd;
    MainActivity activity;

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

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Lets the activity's 1-second loop run the given number of ticks (results of requests included). */
    void tick(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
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
