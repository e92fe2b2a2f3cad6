/*
 * Robolectric tests of the home screen. They cover launching through the manifest's launcher
 * intent, the permission dialog, the more-apps strip, the exit dialog, the menu and the banners,
 * each online and offline. Online runs go through launchOnline, which serves three app lists on
 * loopback, installs one listed package and waits for MainActivity.fetchPhase to equal 3, so the
 * lists in AppConfig are filled before any assertion. goOffline clears the active network, and
 * later launches in the same test see that state.
 */
package com.midevex.friendscollagemaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.midevex.friendscollagemaker.utils.AppConfig;
import com.midevex.friendscollagemaker.utils.AppInfo;
import com.smaato.soma.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends TestSupport {

    MainActivity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Confirms that the manifest's launcher is MainActivity before building it from that
        // intent.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    MainActivity launchOnline() throws Exception {
        // The popular list supplies the four apps of the exit dialog. The high and latest lists
        // both contain com.installed.app, which is installed next, so the app has to filter it
        // out.
        serveAppLists(appXml("com.pop.one", "com.pop.two", "com.pop.three", "com.pop.four"),
                appXml("com.installed.app", "com.high.two", "com.high.three"),
                appXml("com.installed.app", "com.latest.two"));
        installPackage("com.installed.app");
        grantPermissions();
        MainActivity activity = launch();
        // waitFor idles the main looper between checks, so results the fetch posts to the main
        // thread are delivered while waiting; it fails after 15 s.
        waitFor(() -> MainActivity.fetchPhase == 3);
        return activity;
    }

    static ArrayList<String> names(ArrayList<AppInfo> apps) {
        ArrayList<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getAppName());
        }
        return names;
    }

    @Test
    public void startShowsHomeScreenAndFinishesWhenPermissionsAreDenied() {
        goOffline();
        MainActivity activity = launch();
        // Shows that the manifest's Application class was created.
        assertTrue(app() instanceof Myapplication);
        assertEquals("Friends Collage Maker", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainColleageLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainAlbumLayout).getVisibility());
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(denied).getMessage().toString().startsWith("If you reject permission"));
        assertFalse(activity.isFinishing());
        // The negative button of the permission dialog finishes the activity once the looper has
        // run.
        denied.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // After the reset, a null latest dialog proves the second launch, with permissions
        // granted, shows none.
        ShadowAlertDialog.reset();
        grantPermissions();
        activity = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreAppsStripShowsUninstalledAppsAndDropsNewlyInstalledOnes() throws Exception {
        MainActivity activity = launchOnline();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreAppLayout).getVisibility());
        // The latest list minus the installed package leaves only com.latest.two.
        assertEquals(Collections.singletonList("com.latest.two"), names(AppConfig.lastAppsList));
        RecyclerView strip = activity.findViewById(R.id.app_recyclerview);
        // The strip shows the high list minus the installed package, com.high.two then
        // com.high.three.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("com.high.two", ((TextView) strip.getChildAt(0).findViewById(R.id.textView)).getText().toString());

        tap(strip, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.high.three", opened.getDataString());

        // After com.high.three is installed, calling onActivityResult makes the activity filter
        // its lists again, so both AppConfig.appsList and the strip shrink to one entry.
        installPackage("com.high.three");
        activity.onActivityResult(143, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("com.high.two"), names(AppConfig.appsList));
        assertEquals(1, strip.getAdapter().getItemCount());
    }

    @Test
    public void backShowsExitDialogOnlineAndFinishesOffline() throws Exception {
        MainActivity activity = launchOnline();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The exit dialog's four text views show the popular list in order.
        int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        String[] popular = {"com.pop.one", "com.pop.two", "com.pop.three", "com.pop.four"};
        for (int i = 0; i < 4; i++) {
            assertEquals(popular[i], ((TextView) exit.findViewById(texts[i])).getText().toString());
        }
        exit.findViewById(R.id.thirdImage).performClick();
        assertEquals("market://details?id=com.pop.three", shadowOf(activity).getNextStartedActivity().getDataString());
        // Cancel closes the dialog without finishing; the exit button then finishes the activity.
        exit.findViewById(R.id.cancelImage).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(activity.isFinishing());

        // Offline, back finishes immediately with no dialog.
        goOffline();
        activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensMarketOnlineAndNoInternetDialogOffline() throws Exception {
        MainActivity activity = launchOnline();
        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals("market://search?q=pub:Sample+Soft", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_like);
        assertEquals("market://details?id=com.midevex.friendscollagemaker", shadowOf(activity).getNextStartedActivity().getDataString());

        goOffline();
        activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_like);
        // Offline, the like item opens nothing and shows the no-connection dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Sorry No Internet Connection please try again later",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void bannersShowWithTheirSettingsOnlineOnly() throws Exception {
        // An empty media list lets GalleryActivity run its query and get no rows.
        MediaProvider.register(new ArrayList<>());
        int[][] screens = {{R.id.banner_lay, R.id.banner, R.integer.Banner_Main_AdSpace_id},
                {R.id.banner_lay_Frame, R.id.banner_frame, R.integer.Banner_Frame_AdSpace_id},
                {R.id.banner_lay_galleryLayout, R.id.banner_Gallery, R.integer.Banner_Galery_AdSpace_id}};
        // The first pass runs online; the goOffline call at the end of it makes the second pass
        // run offline.
        for (boolean online : new boolean[]{true, false}) {
            Activity[] activities = {online ? launchOnline() : launch(),
                    Robolectric.buildActivity(Frames.class).setup().get(),
                    Robolectric.buildActivity(GalleryActivity.class).setup().get()};
            for (int i = 0; i < 3; i++) {
                // Banner containers are visible online and GONE offline; settings are checked only
                // online.
                assertEquals(online ? View.VISIBLE : View.GONE, activities[i].findViewById(screens[i][0]).getVisibility());
                if (online) {
                    BannerView banner = activities[i].findViewById(screens[i][1]);
                    // Each banner's publisher id and adspace id must come from the integer
                    // resources listed in screens.
                    assertEquals(app().getResources().getInteger(R.integer.Publisher_id), banner.getAdSettings().getPublisherId());
                    assertEquals(app().getResources().getInteger(screens[i][2]), banner.getAdSettings().getAdspaceId());
                }
            }
            goOffline();
        }
    }
}
