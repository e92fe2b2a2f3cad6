/*
 * Robolectric tests that walk the collage flow end to end. They choose a frame, pick gallery
 * photos within the selection limit, lay the photos onto the frame and save a PNG, then check the
 * album lists it. Every test starts offline with permissions granted. The screens pass data
 * through static fields (Frames.selectedPosition, AppConfig.selectionLimit,
 * GalleryActivity.selectedImages), so each test sets the ones it depends on itself. Photos are
 * small solid-colour PNGs from writePng, and the gallery finds them through MediaProvider.
 */
package com.midevex.friendscollagemaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.midevex.friendscollagemaker.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollageTest extends TestSupport {

    @Before
    public void offlineWithPermissions() {
        // Offline, the screens keep their banners hidden, and granted permissions keep the denial
        // dialog from appearing.
        goOffline();
        grantPermissions();
    }

    /** Taps a home screen button and opens the activity that it starts. */
    <T extends Activity> T openFromHome(int button, Class<T> expected) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Checks that the button starts the expected class before building it, so wrong wiring
        // fails here rather than later.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, so it gets the same extras the app would
        // pass.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The toolbar's navigation icon is an ImageButton child, so clicking each ImageButton child
     * fires the listener set with setNavigationOnClickListener.
     */
    static void clickNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void tappingAFrameSetsTheLimitAndOpensTheGallery() {
        Frames frames = openFromHome(R.id.mainColleageLayout, Frames.class);
        RecyclerView grid = frames.findViewById(R.id.card_recycler);
        assertEquals(15, grid.getAdapter().getItemCount());

        // Frame 13 leaves the limit at 2 and opens the gallery; frame 14 is then stored as
        // selectedPosition and raises the limit to 3.
        tap(grid, 13);
        assertEquals(2, AppConfig.selectionLimit);
        assertEquals(GalleryActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
        tap(grid, 14);
        assertEquals(14, Frames.selectedPosition);
        assertEquals(3, AppConfig.selectionLimit);

        clickNavigation(frames.findViewById(R.id.toolbar_frame));
        assertTrue(frames.isFinishing());
    }

    @Test
    public void galleryListsNewestFirstAndSelectsUpToTheLimit() throws Exception {
        File dir = app().getCacheDir();
        String a = writePng(dir, "a.png", Color.RED).getPath();
        String b = writePng(dir, "b.png", Color.GREEN).getPath();
        String c = writePng(dir, "c.png", Color.BLUE).getPath();
        // Dates 1000, 3000 and 2000 make b the newest and a the oldest, so a newest-first gallery
        // is b, c, a.
        MediaProvider.register(Arrays.asList(new Object[]{a, 1000L}, new Object[]{b, 3000L}, new Object[]{c, 2000L}));
        AppConfig.selectionLimit = 2;
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Idling runs the posted work, so the gallery list is filled before the assertions.
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(b, c, a), gallery.imagePaths);
        // The gallery must close the cursor once it has read the rows.
        assertTrue(MediaProvider.lastCursor.isClosed());

        RecyclerView grid = gallery.findViewById(R.id.galleryImage_recyclerview);
        RecyclerView selected = gallery.findViewById(R.id.selctedImage_recyclerview);
        // Positions 0 and 2 are b and a; the selection keeps the order of the taps.
        tap(grid, 0);
        tap(grid, 2);
        assertEquals(Arrays.asList(b, a), GalleryActivity.selectedImages);
        // A third tap at limit 2 is refused with a toast, and the selection stays at two.
        tap(grid, 1);
        assertEquals("You have reached the maximum limit of images", ShadowToast.getTextOfLatestToast());
        assertEquals(2, GalleryActivity.selectedImages.size());

        // Removing the first selected cell drops b and leaves a.
        selected.getChildAt(0).findViewById(R.id.imgGalleryItemCancle).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(a), GalleryActivity.selectedImages);
        gallery.findViewById(R.id.btnGotoEdit).performClick();
        // With one of two images chosen, the edit button reports how many are missing instead of
        // opening the editor.
        assertEquals("Please select 1 more Images ", ShadowToast.getTextOfLatestToast());
        selected.getChildAt(0).findViewById(R.id.imgGalleryItemCancle).performClick();
        gallery.findViewById(R.id.btnGotoEdit).performClick();
        assertEquals("Please select images", ShadowToast.getTextOfLatestToast());

        // Taps c and then b to reach the limit again; the edit button then starts EditingActivity
        // and finishes the gallery.
        tap(grid, 1);
        tap(grid, 0);
        gallery.findViewById(R.id.btnGotoEdit).performClick();
        assertEquals(EditingActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void editingShowsThePhotosOnTheFrameAndSavesThemAsPng() throws Exception {
        File dir = app().getCacheDir();
        GalleryActivity.selectedImages.clear();
        GalleryActivity.selectedImages.add(writePng(dir, "a.png", Color.RED).getPath());
        GalleryActivity.selectedImages.add(writePng(dir, "b.png", Color.GREEN).getPath());
        // Index 3 should show the fourth frame drawable, frame_4, as the collage background.
        Frames.selectedPosition = 3;
        EditingActivity editing = Robolectric.buildActivity(EditingActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        LinearLayout collage = editing.findViewById(R.id.collageLayout);
        assertEquals(R.drawable.frame_4, shadowOf(collage.getBackground()).getCreatedFromResId());
        assertEquals(2, collage.getChildCount());
        // A positive width proves layout has run, and equal widths show the weighted split between
        // the two photos.
        assertTrue(collage.getChildAt(0).getWidth() > 0);
        assertEquals(collage.getChildAt(0).getWidth(), collage.getChildAt(1).getWidth());

        editing.findViewById(R.id.btnSave).performClick();
        File[] saved = AlbumsActivity.albumDir(editing).listFiles();
        // Exactly one file is expected in the album folder: the one Save just wrote.
        assertEquals(1, saved.length);
        assertEquals("Saved " + saved[0].getName(), ShadowToast.getTextOfLatestToast());
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved PNG matches the collage's pixel size, because saveCollage sizes its bitmap
        // from the layout.
        assertEquals(collage.getWidth(), png.getWidth());
        assertEquals(collage.getHeight(), png.getHeight());
    }

    @Test
    public void albumListsTheSavedPngsNewestFirst() throws Exception {
        File album = AlbumsActivity.albumDir(app());
        // Dated 60 s in the past, so the collage saved next sorts ahead of it however fast the
        // test runs.
        writePng(album, "old.png", Color.RED).setLastModified(System.currentTimeMillis() - 60000);
        // A non-PNG file that the album must skip; the expected count of 2 is old.png plus the new
        // save.
        new File(album, "notes.txt").createNewFile();
        GalleryActivity.selectedImages.clear();
        GalleryActivity.selectedImages.add(writePng(app().getCacheDir(), "a.png", Color.GREEN).getPath());
        Robolectric.buildActivity(EditingActivity.class).setup().get().findViewById(R.id.btnSave).performClick();
        // The saved file's name is recovered from the toast by dropping its "Saved " prefix.
        String saved = ShadowToast.getTextOfLatestToast().substring("Saved ".length());

        AlbumsActivity albums = openFromHome(R.id.mainAlbumLayout, AlbumsActivity.class);
        RecyclerView grid = albums.findViewById(R.id.album_recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The newest save comes first.
        assertEquals(new File(album, saved).getPath(), albums.imagePaths.get(0));
    }
}
