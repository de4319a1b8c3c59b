package com.autonavi.xmgd.toolbox.gpscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;

import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.autonavi.xmgd.navigator.toc.StartRun;
import com.meltadex.mek.POI;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Photos that the GPS camera saved with the map point: the explorer navigates to that point and deletes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageExplorerTest {

    @After
    public void endProcess() {
        StartRun.endProcess();
    }

    private static ImageExplorer openWithPhotoAt(int lon, int lat) throws Exception {
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Bitmap picture = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String saved = PhotoFileManager.getInstance(RuntimeEnvironment.getApplication())
                .savePhoto(jpeg.toByteArray(), lon, lat);
        ImageExplorer explorer = Robolectric.buildActivity(ImageExplorer.class).setup().get();
        assertEquals(new File(saved), explorer.photoFiles.get(0));
        return explorer;
    }

    private static void choose(ImageExplorer explorer, int action) {
        explorer.showDialog(0);
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getChildAt(action), action, action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Navigate here" sends the map the point stored in the photo; the photo still reads as a picture. */
    @Test
    public void navigateToThePointStoredInThePhoto() throws Exception {
        ImageExplorer explorer = openWithPhotoAt(116425000, 39925000);
        assertEquals(32, explorer.bitmaps.get(0).getWidth());
        choose(explorer, 0);
        assertEquals("com.autonavi.xmgd.toc.action.setDest", shadowOf(explorer).getNextStartedActivity().getAction());
        // The destination is the photo's point on its road.
        POI dest = SearchManager.getInstance().getSelectedPoi();
        POI onRoad = new PoiController().getPoi(116425000, 39925000);
        assertEquals(onRoad.lLon, dest.lLon);
        assertEquals(onRoad.lLat, dest.lLat);
    }

    /** "Delete" removes the photo file. */
    @Test
    public void deleteRemovesThePhoto() throws Exception {
        ImageExplorer explorer = openWithPhotoAt(116430000, 39930000);
        File photo = explorer.photoFiles.get(0);
        choose(explorer, 2);
        assertFalse(photo.exists());
    }
}
