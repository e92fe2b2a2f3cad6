/*
 * Renders the first screen as a launch would, to look at rather than to assert on. It loads the
 * launcher activity class by name from the manifest intent, waits for the list fetches to finish,
 * and draws the window's decor view into a bitmap. NATIVE graphics mode makes Robolectric draw
 * real pixels, so the saved PNG shows the screen.
 */
package com.midevex.friendscollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host: the Application, then the manifest's launcher activity, with the
 * permissions granted and the more-apps lists served on loopback; saves the screen to target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends TestSupport {
    @Test
    public void start() throws Exception {
        serveAppLists(appXml("com.pop.one", "com.pop.two", "com.pop.three", "com.pop.four"),
                appXml("com.example.puzzle", "com.example.notes", "com.example.radio"), appXml("com.example.maps"));
        grantPermissions();
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        // Waiting lets the more-apps strip fill before the screen is drawn.
        waitFor(() -> MainActivity.fetchPhase == 3);
        View screen = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done during setup; createBitmap needs both
        // sides to be positive.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
