/*
 * Robolectric tests for the grid screen Gallery126080 and the viewer Gallery126080_Content. They
 * cover sharing and set-as from the options and context menus, the storage-permission rationale
 * flow, the direct wallpaper fallback and its toast, the hiding of wallpaper items when wallpapers
 * are unsupported, and the content provider that serves bundled assets. Each test starts from
 * setUp, which resets Glide and registers LegacyMediaStore. The helpers build a menu the way a
 * long-press would and read the launched chooser's inner intent.
 */
package com.mivorio.dev648448.app736251;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
        // Registers LegacyMediaStore under the media store authority so the code under test
        // reaches it through the resolver.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * setup() drives the activity through its full lifecycle; the "index_position" extra picks the
     * start page, and position 3 shows photo_04.jpg, so positions count from zero.
     */
    private static Gallery126080_Content viewer(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery126080_Content.class);
        intent.putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery126080_Content.class, intent).setup().get();
    }

    /**
     * Fills a fresh menu from the view's own context-menu handling so its items can be counted or
     * passed to onContextItemSelected.
     */
    private static ContextMenuBuilder contextMenu(Activity activity, View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        return menu;
    }

    private static ContextMenuBuilder pageMenu(Gallery126080_Content activity) {
        // Uses the context menu of the fragment view for the pager's current page, not the
        // activity's root view.
        return contextMenu(activity, activity.pagerAdapter.fragmentRefs.get(activity.viewPager.getCurrentItem()).get().getView());
    }

    private static Intent chosen(Activity activity) {
        // Each call takes one started activity off the queue and unwraps the chooser's inner
        // intent, so calls must follow the launch order.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void viewerSharesAndSetsAsFromBothMenus() throws Exception {
        // Granting write access up front skips the rationale dialog and goes straight to the
        // action.
        shadowOf(app).grantPermissions(WRITE);
        Gallery126080_Content activity = viewer(3);
        Uri photo = Uri.parse(TestSupport.PROVIDER + TestSupport.FOLDER + "photo_04.jpg");

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The page menu holds set-as at index 0 and share at index 1.
        ContextMenuBuilder menu = pageMenu(activity);
        assertEquals(2, menu.size());
        activity.onContextItemSelected(menu.getItem(1));
        assertEquals(photo, chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM));

        // Set-as copies the photo into this folder. The first copy is wallpaper.jpg and the second
        // is wallpaper1.jpg, so a repeat writes a new name instead of overwriting.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Jaegers pasific war");
        byte[] bytes = TestSupport.asset(app, TestSupport.FOLDER + "photo_04.jpg");
        activity.onContextItemSelected(menu.getItem(0));
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(activity).getAction());
        assertArrayEquals(bytes, TestSupport.readAll(new FileInputStream(new File(folder, "wallpaper.jpg"))));
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(activity).getAction());
        assertArrayEquals(bytes, TestSupport.readAll(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
    }

    @Test
    public void setAsAsksForStorageFirstOnBothScreens() {
        // With the rationale flag set, both screens show a dialog before asking for the
        // permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery126080 index = Robolectric.buildActivity(Gallery126080.class).setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        Gallery126080_Content viewer = viewer(0);
        // setAs[i] pairs with screens[i]: item 0 of the first grid cell's context menu, and the
        // viewer's options item.
        Runnable[] setAs = {
                () -> index.onContextItemSelected(contextMenu(index, grid.getChildAt(0)).getItem(0)),
                () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper)};
        Activity[] screens = {index, viewer};

        for (int i = 0; i < 2; i++) {
            Activity screen = screens[i];
            setAs[i].run();
            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            // Declining the rationale must not lead to any permission request.
            rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(screen).getLastRequestedPermission());

            setAs[i].run();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Accepting the rationale requests the permission with request code 2.
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
            // Cleared so that the denied result is checked against only what it would start.
            shadowOf(screen).clearNextStartedActivities();
            screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(screen).getNextStartedActivity());

            // A granted result picks up the pending set-as and launches the chooser.
            screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(Intent.ACTION_ATTACH_DATA, chosen(screen).getAction());
        }
    }

    @Test
    public void setsTheWallpaperDirectlyWhenNoActivityTakesTheChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Makes startActivity fail when no activity resolves the intent, so the chooser cannot
        // open and the code sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery126080_Content activity = viewer(0);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A wallpaper-change broadcast before any set-as must not show a toast.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two broadcasts after one set-as give a single success toast, so only the first change
        // counts.
        app.sendBroadcast(changed);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperItemsAreAbsentWithoutWallpaperSupport() {
        // With wallpapers unsupported, the options item is gone and the context menus on both
        // screens drop to the one share item.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery126080_Content activity = viewer(0);
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertEquals(1, pageMenu(activity).size());

        Gallery126080 index = Robolectric.buildActivity(Gallery126080.class).setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        assertEquals(1, contextMenu(index, grid.getChildAt(0)).size());
    }

    @Test
    public void providerServesBundledPhotosAndRefusesMissingOnes() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        String asset = TestSupport.FOLDER + "photo_01.jpg";
        byte[] bytes = TestSupport.asset(app, asset);
        Uri uri = Uri.parse(TestSupport.PROVIDER + asset);

        // The MIME type and the DISPLAY_NAME, SIZE and MIME_TYPE columns must describe the asset;
        // SIZE equals the asset's byte length.
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo_01.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(bytes, TestSupport.readAll(fd.createInputStream()));
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(bytes, TestSupport.readAll(fd.createInputStream()));
        }

        // For a missing asset the query still returns a cursor, but without a SIZE column, so
        // getColumnIndex gives -1.
        Uri missing = Uri.parse(TestSupport.PROVIDER + TestSupport.FOLDER + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        // Opening a missing asset throws FileNotFoundException, with the unable_to_open_file
        // string formatted with the URI as its message.
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail("missing asset opened");
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
