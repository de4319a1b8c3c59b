package com.autonavi.xmgd.toolbox.gpscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.autonavi.xmgd.navigator.toc.StartRun;
import com.meltadex.mek.POI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Photos that the GPS camera saved with the map point: the explorer navigates to that point and deletes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageExplorerTest {

    @After
    public void endProcess() {
        StartRun.endProcess();
    }

    /** Saves a photo as the camera's picture callback does, with the map point in it. */
    private static File photoAt(int lon, int lat) {
        Bitmap picture = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return new File(PhotoFileManager.getInstance(RuntimeEnvironment.getApplication())
                .savePhoto(jpeg.toByteArray(), lon, lat));
    }

    private static void choose(ImageExplorer explorer, int action) {
        explorer.showDialog(0);
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getChildAt(action), action, action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two photos are listed and read as pictures; "navigate here" sends the map the second one's point on its road. */
    @Test
    public void navigateToThePointStoredInThePhoto() throws Exception {
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
        photoAt(116430000, 39930000);
        photoAt(116425000, 39925000);
        ImageExplorer explorer = Robolectric.buildActivity(ImageExplorer.class).setup().get();
        assertEquals(2, explorer.photoFiles.size());
        assertEquals(32, explorer.bitmaps.get(1).getWidth());
        explorer.currentIndex = explorer.photoFiles.indexOf(new File(explorer.photoFiles.get(0).getParent(), "2.jpg"));
        choose(explorer, 0);
        assertEquals("com.autonavi.xmgd.toc.action.setDest", shadowOf(explorer).getNextStartedActivity().getAction());
        POI dest = SearchManager.getInstance().getSelectedPoi();
        POI onRoad = new PoiController().getPoi(116425000, 39925000);
        assertEquals(onRoad.lLon, dest.lLon);
        assertEquals(onRoad.lLat, dest.lLat);
    }

    /** "Delete" removes the chosen photo and keeps the other. */
    @Test
    public void deleteRemovesThePhoto() throws Exception {
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
        File first = photoAt(116430000, 39930000);
        File second = photoAt(116425000, 39925000);
        ImageExplorer explorer = Robolectric.buildActivity(ImageExplorer.class).setup().get();
        explorer.currentIndex = explorer.photoFiles.indexOf(first);
        choose(explorer, 2);
        assertFalse(first.exists());
        assertEquals(Arrays.asList(second), explorer.photoFiles);
        // The next photo takes a free name and leaves the kept one.
        assertNotEquals(second, photoAt(116420000, 39920000));
    }

    /** Clearing deletes every photo and closes the explorer, also with no screen to go back to. */
    @Test
    public void clearDeletesAllPhotos() throws Exception {
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
        HistoryStack.getObject().clear();
        File photo = photoAt(116430000, 39930000);
        ImageExplorer explorer = Robolectric.buildActivity(ImageExplorer.class).setup().get();
        explorer.onOptionsItemSelected(new RoboMenuItem(0));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        assertTrue(explorer.isFinishing());
    }
}
