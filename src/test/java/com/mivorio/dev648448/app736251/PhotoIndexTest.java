/*
 * Exercises the photo index screen, Gallery126080. The grid must hold a cell for each entry of the
 * photo file array and load every thumbnail. A tap must start the viewer at that position, and a
 * cell's long-press menu must share the photo and export it for use as wallpaper. The wallpaper
 * test registers LegacyMediaStore so that the export's media-store insert succeeds, then checks
 * both the written file and the inserted path.
 */
package com.mivorio.dev648448.app736251;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    @Test
    public void indexShowsEveryThumbnailAndATapOpensThatPhoto() throws Exception {
        Gallery126080 activity = Robolectric.buildActivity(Gallery126080.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The expected count comes from the same resource array the screen lists, so adding photos
        // needs no change here.
        int count = activity.getResources().getStringArray(R.array.Gallery126080_photo_index_files).length;

        assertEquals(count, grid.getAdapter().getItemCount());
        // Requires every cell to be laid out at once, so the whole index must fit the test screen.
        assertEquals(count, grid.getChildCount());
        // Thumbnails arrive asynchronously from ImageLoader, so the check is retried until every
        // cell's thumbnail has a drawable.
        TestSupport.waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
            }
            return true;
        });

        // The third cell must open the viewer with index_position 2, its adapter position.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery126080_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesAndSetsThePhotoAsWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LegacyMediaStore media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        Gallery126080 activity = Robolectric.buildActivity(Gallery126080.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Building the menu straight from the cell yields the two items the screen registers: item
        // 0 exports for wallpaper and item 1 shares.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        grid.getChildAt(1).createContextMenu(menu);
        assertEquals(2, menu.size());

        activity.onContextItemSelected(menu.getItem(1));
        // Sharing goes through a chooser; the wrapped ACTION_SEND must point at photo_02.jpg, the
        // file shown by the cell at position 1.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(TestSupport.PROVIDER + TestSupport.FOLDER + "photo_02.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.onContextItemSelected(menu.getItem(0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The wallpaper path copies the asset into the album folder under Pictures and inserts it
        // into the media store. It then offers the resulting content Uri, id 1, to an
        // ACTION_ATTACH_DATA chooser.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Jaegers pasific war");
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
        assertEquals(new File(folder, "wallpaper.jpg").getAbsolutePath(), media.paths.get(0));
        byte[] photo = TestSupport.asset(app, TestSupport.FOLDER + "photo_02.jpg");
        // The copy must match the asset byte for byte.
        assertArrayEquals(photo, TestSupport.readAll(new FileInputStream(new File(folder, "wallpaper.jpg"))));

        // A second export never overwrites the first.
        activity.onContextItemSelected(menu.getItem(0));
        // The second copy is written as wallpaper1.jpg and holds the same bytes.
        assertArrayEquals(photo, TestSupport.readAll(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
    }
}
