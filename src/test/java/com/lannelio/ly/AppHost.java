/*
 * Runs under Robolectric in native graphics mode, so real pixels are drawn. When no ly.base_url
 * property is given, it starts a BackendServer with port 0 and publishes its URL through that
 * property before building the activity. It then launches the launcher activity through its full
 * setup lifecycle and lets queued main-looper work run. Last, it renders the decor view to a PNG
 * and walks the view tree for visible text.
 */
package com.lannelio.ly;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubbackend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here (README: start command; not one of the tests): starts the back-end stand-in
 * unless ly.base_url is given, launches the manifest's MAIN/LAUNCHER activity as a device would,
 * writes target/start-screen.png and prints the screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        // The property is set before the activity is built, so anything that reads ly.base_url
        // during launch sees it.
        if (System.getProperty("ly.base_url") == null) {
            BackendServer server = new BackendServer(0, "1.0", null);
            server.start();
            System.setProperty("ly.base_url", server.getBaseUrl());
        }
        System.out.println("back end: " + System.getProperty("ly.base_url"));
        // Resolves the manifest's MAIN/LAUNCHER entry; getLaunchIntentForPackage returns null when
        // the package has none.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so the decor view is laid
        // out with a real size.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs tasks already queued on the main looper, such as posted UI updates, before
        // capturing; work still running on other threads is not awaited.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out decor size; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launch.getComponent().getShortClassName() + " -> target/start-screen.png");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden branches print
        // nothing; empty texts are skipped too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
