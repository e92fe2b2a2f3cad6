/*
 * Base class for the Robolectric tests. serveAppLists starts a JDK HttpServer on a free loopback
 * port and points MainActivity's three list URLs at it. tearDown stops that server and resets
 * Glide after each test. The other helpers act on Robolectric shadows: granting permissions,
 * dropping the network, installing packages, tapping RecyclerView items and idling the main
 * looper. MediaProvider, registered under the MediaStore authority, answers image queries with
 * rows the test supplies.
 */
package com.midevex.friendscollagemaker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.GlideReset;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the loopback server of the app lists, a stand-in media provider, taps and waits. */
public class TestSupport {
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Set only by serveAppLists; it stays null in tests that serve nothing, which is why tearDown
     * checks it.
     */
    HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server at once and frees its port for the next test.
            server.stop(0);
        }
        GlideReset.tearDown();
    }

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String appXml(String... packages) {
        StringBuilder xml = new StringBuilder("<apps>");
        for (String pkg : packages) {
            xml.append("<app><name>").append(pkg).append("</name><url>market://details?id=").append(pkg)
                    .append("</url><image>http://127.0.0.1:1/").append(pkg).append(".png</image></app>");
        }
        return xml.append("</apps>").toString();
    }

    /** Serves the popular, high and latest app lists on loopback and points MainActivity's URLs at them. */
    void serveAppLists(String popular, String high, String latest) throws IOException {
        // Port 0 lets the system pick a free port, which is read back on the next line to build
        // the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String[][] lists = {{"/popular.xml", popular}, {"/high.xml", high}, {"/latest.xml", latest}};
        for (String[] list : lists) {
            // Each context replies with its own list; the header carries the exact byte length of
            // the UTF-8 body.
            server.createContext(list[0], exchange -> {
                byte[] body = list[1].getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        // The static URLs are overwritten and not restored, so they keep pointing here until the
        // next call.
        MainActivity.popularAppsUrl = base + "/popular.xml";
        MainActivity.highAppsUrl = base + "/high.xml";
        MainActivity.latestAppsUrl = base + "/latest.xml";
    }

    void grantPermissions() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    void goOffline() {
        // With a null active network, NetworkChecker.isConnectingToInternet returns false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    void installPackage(String packageName) {
        // packageName is set on both objects, so lookups by package name find the installed entry.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Each round runs the main looper's pending tasks, so results posted from background
            // threads are delivered; the sleep gives those threads time to run.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A finger's tap on the item at position, as the RecyclerView's touch listener sees it. */
    static void tap(RecyclerView recyclerView, int position) {
        // Scrolling first gives the item a view, since findViewByPosition returns null for
        // positions that are not laid out.
        recyclerView.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the RecyclerView, which is the frame
        // dispatchTouchEvent expects, so this is the item's centre.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart, well under the long-press timeout, so
        // GestureDetector sees a single tap and ItemClickListener calls onClick.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Writes a 40 x 30 PNG filled with one colour and returns its file.
     */
    File writePng(File dir, String name, int color) throws IOException {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Stands in for the device's media provider: the images the test adds, in date order when asked for it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows of {path, date as Long}; register replaces them.
         */
        static final List<Object[]> images = new ArrayList<>();
        /**
         * The last cursor handed out, kept so tests can check that the caller closed it.
         */
        static Cursor lastCursor;

        static void register(List<Object[]> pathsAndDates) {
            images.clear();
            images.addAll(pathsAndDates);
            // Registering under MediaStore.AUTHORITY sends the app's MediaStore queries to this
            // class.
            Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Sorting a copy leaves the registered order intact for later queries.
            List<Object[]> rows = new ArrayList<>(images);
            // Only this exact sort string reorders rows by date, newest first; any other sortOrder
            // keeps the registration order.
            if ((MediaStore.Images.Media.DATE_TAKEN + " DESC").equals(sortOrder)) {
                rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
            }
            // Column names come from the caller's projection, and each row gives two values, the
            // path and "Camera"; MatrixCursor rejects a row whose length differs from the
            // projection's.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(new Object[]{row[0], "Camera"});
            }
            return lastCursor = cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
