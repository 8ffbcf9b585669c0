package com.zenlera.remote.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenlera.remote.R;
import com.zenlera.remote.main.HuRemoteAppMainActivity;
import com.zenlera.remote.settings.HuRemoteSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays the host for tests and the start: launches the app's activities as Android does and
 * follows the ones they start.
 */
public final class AppRunner {

    /** The controller of each activity launched here, to take it through its lifecycle. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<Activity, ActivityController<?>>();

    private AppRunner() {
    }

    /** What Android's runtime gives every app and Robolectric leaves out. */
    public static void hostProperties() {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Phone)");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the phone's Wi-Fi network connected or not (no network at all by default). */
    public static void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        if (connected) {
            shadowOf(cm).setActiveNetworkInfo(wifi);
        }
    }

    /** Starts the launcher activity the manifest names, as the home screen does. */
    public static Activity launchFromHome() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        if (info == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launch(main);
    }

    /** Starts an activity of the manifest by its intent, as Android does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(app(), cls));
    }

    /** Leaves the activity for another screen and comes back to it, as Android does. */
    public static void leaveAndComeBack(Activity activity) {
        leaveAndComeBack(activity, 0);
    }

    /** The same, staying away for the given time, while the main looper runs. */
    public static void leaveAndComeBack(Activity activity, long awayMillis) {
        ActivityController<?> controller = CONTROLLERS.get(activity);
        controller.pause().stop();
        idle(awayMillis);
        controller.restart().start().resume();
        idle(0);
    }

    /** The next activity the app asked Android to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Lets the main looper run for the given time, then starts the activities the app asked for,
     * in order, and returns the last one (null when none was asked for).
     */
    public static Activity runAndFollow(long millis) {
        idle(millis);
        Activity last = null;
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            last = launch(next);
            idle(0);
        }
        return last;
    }

    /** Runs the main looper's due messages, after advancing its clock by millis. */
    public static void idle(long millis) {
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits (really) for a worker thread's message to reach the main looper, then runs it. */
    public static void awaitMain(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        idle(0);
    }

    /**
     * Keeps HuRemoteSettings in the app's data folder, as HuRemoteAppMainActivity does, and
     * returns them.
     */
    public static HuRemoteSettings settings() {
        HuRemoteAppMainActivity.APP_DATA_DIR = app().getDir("data", Context.MODE_PRIVATE).getPath();
        return HuRemoteSettings.getInstance();
    }

    /** Stores a paired box, as picking it in the device list does. */
    public static void pair(String ip, String udn, String hmxCap, String productName, String friendlyName) {
        HuRemoteSettings s = settings();
        s.setValue("IP", ip);
        s.setValue("UDN", udn);
        s.setValue("HMXCAP_TYPE", hmxCap);
        s.setValue("PRODUCT_NAME", productName);
        s.setValue("FREINDLY_NAME", friendlyName);
        s.setValue("DEMO_MODE", "false");
        s.setValue("WIZARD_COMPLETE", "true");
    }

    /**
     * Opens a remote's device list with the given view, as a user does, and picks the one box
     * listed. The first opening starts the discovery; the list is closed and opened again once a
     * box stand-in of an earlier test that has stopped is gone from the discovery (after three
     * search rounds of two seconds).
     */
    public static void pickTheListedBox(View opener) {
        opener.performClick();
        awaitMain(8000);
        ShadowDialog.getLatestDialog().cancel();
        opener.performClick();
        idle(0);
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        if (rows.getAdapter().getCount() != 1) {
            throw new AssertionError("boxes listed: " + rows.getAdapter().getCount());
        }
        rows.performItemClick(null, 0, 0);
        idle(0);
    }

    /**
     * Draws the activity's window into a PNG in the screenshots folder (the test class needs
     * GraphicsMode NATIVE) and returns the file.
     */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        idle(0);
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
