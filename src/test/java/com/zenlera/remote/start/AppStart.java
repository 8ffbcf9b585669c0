package com.zenlera.remote.start;

import android.app.Activity;

import com.zenlera.remote.testsupport.AppRunner;
import com.zenlera.remote.testsupport.Box;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.PrintStream;

/**
 * The README's start (not one of the tests): Robolectric plays the phone, on Wi-Fi, with the
 * set-top box stand-in answering on this machine. The launcher activity is started as Android
 * starts it, the activities it opens are followed, and the screen reached is left in
 * target/start/screen.png, the app's log in target/start/app.log. -Dstart.box sets the box's
 * X_HMXCAP (RCUTYPE_LIME by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("start.dir", "target/start"));
        dir.mkdirs();
        try (PrintStream log = new PrintStream(new File(dir, "app.log"), "UTF-8");
             Box box = new Box(System.getProperty("start.box", "RCUTYPE_LIME"))) {
            ShadowLog.stream = log;
            AppRunner.hostProperties();
            AppRunner.setWifi(true);
            Activity screen = AppRunner.launchFromHome();
            for (Activity next = AppRunner.runAndFollow(3000); next != null; next = AppRunner.runAndFollow(3000)) {
                screen = next;
            }
            File shot = AppRunner.screenshot(screen, "screen");
            File target = new File(dir, "screen.png");
            target.delete();
            shot.renameTo(target);
            System.out.println("start reached " + screen.getClass().getName() + ", screenshot " + target);
        }
    }
}
