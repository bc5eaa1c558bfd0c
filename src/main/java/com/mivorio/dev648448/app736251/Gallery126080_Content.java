/*
 * Shows the gallery's bundled asset photos in a swipeable pager and lets the user share the
 * current photo or set it as wallpaper. The inner adapter builds one PhotoViewerFragment per entry
 * of the photo_files array, pairing it with the title and caption at the same index. It keeps weak
 * references per position so the caption toggle can reach pages that are still alive. Caption
 * visibility is one activity-wide flag: it is saved and restored under "CaptionState" and pushed
 * into fragments on every page selection and scroll. The wallpaper action runs through a
 * storage-permission check, then exports the asset to public storage, registers it with MediaStore
 * and opens an "attach data" chooser. A receiver registered in onCreate and unregistered in
 * onDestroy shows a toast when a wallpaper change arrives while a direct set is pending.
 */
package com.mivorio.dev648448.app736251;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

// Photo display activity.
public class Gallery126080_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one checker is shared by every instance of this activity; checkAccess passes it
     * the literal "none".
     */
    private static MivorioActivity.AccessChecker accessChecker = new MivorioActivity.AccessChecker();
    /**
     * Created in onCreate; the menu, page and permission callbacks all assume onCreate has already
     * run.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int startIndex = -1;
    /**
     * When true, onCreate jumps to the page named by the "index_position" extra.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entries, the context
     * action and all of setPhotoAs.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isUnavailable();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared either on IOException
     * or by the receiver, so one toast follows each direct set.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled because that field is declared, and so initialized, earlier;
     * onCreate and onRestoreInstanceState then overwrite it.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Null until onCreate; it is assigned before the adapter is attached, so every fragment built
     * by getItem receives the created manager.
     */
    private AdManager adManager = null;

    /**
     * Page count is the length of photo_files; getItem indexes the titles and captions arrays with
     * the same position, so each must have at least as many entries or an
     * ArrayIndexOutOfBoundsException follows.
     */
    public final class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        /**
         * Maps position to the fragment last returned by instantiateItem; weak references let
         * destroyed fragments be collected, and an entry whose referent is gone reads back as
         * null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();


        public PhotoPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // Reads the resource array on each call rather than caching the count.
            return getResources().getStringArray(R.array.Gallery126080_photo_files).length;
        }

        @Override
        public final android.support.v4.app.Fragment getItem(int position) {
            android.support.v4.app.Fragment fragment = null;
            Resources resources = getResources();

            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery126080_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery126080_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery126080_photo_captions);

                if (files != null && titles != null && captions != null) {
                    // The asset path uses the same folder prefix as getPhotoPath; the fragment
                    // receives the caption flag current at creation, so newly built pages match
                    // the present toggle.
                    fragment = PhotoViewerFragment.newInstance(
                            "Gallery126080/gallery_736251_648448_126080/" + files[position],
                            titles[position],
                            captions[position],
                            captionsVisible,
                            adManager
                    );
                }
            }

            return fragment;
        }


        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position or builds one
            // through getItem; the cast assumes every item is a PhotoViewerFragment.
            Object fragment = super.instantiateItem(container, position);

            if (fragment != null) {
                PhotoViewerFragment photoViewer = (PhotoViewerFragment) fragment;

                WeakReference<Fragment> ref = fragmentRefs.get(position);
                // The old reference is cleared before being replaced, so anything still holding it
                // sees null.
                if (ref != null) ref.clear();
                fragmentRefs.put(position, new WeakReference<>(photoViewer));
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentRefs.get(position);
            // The key stays in the map with a cleared reference; the caption loop in
            // onOptionsItemSelected then reads null and skips that position.
            if (ref != null) ref.clear();
        }
    }


    // Shows a toast once a wallpaper set by this activity has been applied.
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The wallpaper-changed broadcast can come from any wallpaper change; only one that
            // arrives while this activity has a set pending produces a toast, and the flag is
            // reset so it shows once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery126080_activity_title);
    }
    

    @Override
    protected final boolean showsAds() {
        return true;
    }


    @Override
    protected final boolean checkAccess() {
        return accessChecker.hasAccess(this, "none");
    }
    

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }


    @Override
    protected final String getScreenTitle() {
        return "Photo";
    }


    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected final int getThemeId() {
        int themeId = super.getThemeId();

        // The two unpinned detail themes are swapped for their pinned counterparts; any other
        // theme id is returned unchanged.
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeId;
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeActivity();

        if (savedInstanceState != null) {
            // A recreated activity restores the toggle, defaulting to shown if the key is missing;
            // a fresh start uses captionsEnabled.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        // Must come before setAdapter, because getItem passes adManager to each fragment it
        // creates.
        adManager = AdManager.create(this);

        // Register for broadcasts of successful wallpaper changes.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        // 16 dp converted to pixels and truncated, e.g. 32 px at a density of 2.0.
        viewPager.setPageMargin((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics())));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (scrollToIntentIndex) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            int index = -1;
            if (extras != null) {
                // -1 marks a missing extra, so only an explicitly passed index moves the pager.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // Jumps without the scroll animation.
                viewPager.setCurrentItem(index, false);
            }
        }

        AdHelper.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleanup.
        unregisterReceiver(wallpaperReceiver);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(menu, view, contextMenuInfo);

        // Items are told apart by group id, not item id: both use id 0, with group Menu.FIRST for
        // wallpaper and Menu.FIRST + 2 for share.
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(Menu.FIRST, 0, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(Menu.FIRST + 2, 0, Menu.NONE, R.string.photo_context_menu_share);
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int current = viewPager.getCurrentItem();

        if (current != -1) {
            // Switches on the group ids given in onCreateContextMenu.
            switch (item.getGroupId()) {
                case Menu.FIRST:
                    handled = true;
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    break;
                // Group Menu.FIRST + 1 is consumed without any action; no item with this group is
                // added in onCreateContextMenu.
                case Menu.FIRST + 1:
                    handled = true;
                    break;
                case Menu.FIRST + 2:
                    handled = true;
                    if (shareEnabled) {
                        // createShareIntent returns null when sharing is off or the current index
                        // has no photo path, in which case nothing starts.
                        Intent shareIntent = createShareIntent(current);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
            }
        }

        // Groups not matched above fall through to the superclass.
        return handled ? true : super.onContextItemSelected(item);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case R.id.share:
                // Shares whichever page is current when the item is tapped.
                Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
                startActivity(shareIntent);
                handled = true;
                break;
            case R.id.set_as_wallpaper:
                // Wallpaper setting always starts with the permission check; the real work happens
                // in setPhotoAs once access is granted.
                ensureStoragePermission();
                handled = true;
                break;
            case R.id.captions:
                // Flips the shared flag; pages created later read it in getItem.
                captionsVisible = !captionsVisible;
                int current = viewPager.getCurrentItem();
                // The visible page is updated with captionsOnly set to true, while the off-screen
                // pages below get false.
                updateFragment(current, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Only fragments still reachable through their weak references are updated;
                    // collected or cleared ones are skipped and pick up the flag when rebuilt.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (ref != null) ? (PhotoViewerFragment) ref.get() : null;
                    if (i != current && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Items are removed after inflation, so the menu resource must declare both captions and
        // set_as_wallpaper.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Always show Share on the action bar.
        if (shareEnabled) {
            // Share is added in code under R.id.share, which is the id onOptionsItemSelected
            // switches on.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reapplies the same key onCreate already read, defaulting to shown, before the
            // superclass restores the rest.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        if (bundle != null) {
            // Written under "CaptionState", the key read by onCreate and onRestoreInstanceState.
            bundle.putBoolean("CaptionState", captionsVisible);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE_ACCESS:
                // A denied or cancelled request leaves an empty or non-granted result, and nothing
                // happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page current when the result arrives, which may differ from the
                    // page current when access was requested.
                    setPhotoAs(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Has three outcomes: if access is already granted the photo is processed at once; if a
     * rationale is due a dialog explains and asks; otherwise the system request is shown directly.
     */
    private void ensureStoragePermission() {
        // The rationale dialog's listener reads this field when the user taps OK, so it is set
        // before the dialog is built.
        permissionRequestCode = REQUEST_WRITE_EXTERNAL_STORAGE_ACCESS;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String rationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button requests the permission; cancel dismisses the
                        // dialog with no further effect.
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery126080_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(rationale)
                        .setPositiveButton(android.R.string.ok, onClickListener)
                        .setNegativeButton(android.R.string.cancel, onClickListener)
                        .create().show();
            } else {
                String[] permissions = new String[1];
                permissions[0] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                ActivityCompat.requestPermissions(this, permissions, REQUEST_WRITE_EXTERNAL_STORAGE_ACCESS);
            }
        } else {
            setPhotoAs(viewPager.getCurrentItem());
        }
    }


    /**
     * Exports the photo to external storage, finds or creates its MediaStore row, and offers an
     * "attach data" chooser. If nothing handles the chooser, it runs the WallpaperCompat fallback or
     * sets the wallpaper straight from the asset. Below API 9, when the chooser is not used, it
     * only sets the wallpaper directly.
     */
    private void setPhotoAs(int index) {
        // Only when the wallpaper option is enabled.
        if (wallpaperEnabled) {
            // The chooser route is taken on API 9 and above, or below it when
            // WallpaperCompat.useChooser() says so; otherwise the else branch sets the wallpaper
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useChooser()) {
                String photoPath = getPhotoPath(index);
                if (!photoPath.isEmpty()) {
                    // Each call copies the asset to a new file, because exportPhoto picks a name
                    // no existing file uses.
                    Uri photoUri = exportPhoto(index, wallpaperEnabled);
                    File photoFile = new File(photoUri.getPath());
                    String filePath = photoFile.getAbsolutePath();
                    Uri contentUri = null;
                    // Finds any existing MediaStore image row whose DATA column equals the
                    // exported path.
                    Cursor c = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, Media.DATA + "=? ", new String[]{filePath}, null);
                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(Media._ID));
                        contentUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (photoFile.exists()) {
                        // create the new content.
                        ContentValues values = new ContentValues();
                        values.put(Media.DATA, filePath);
                        // Only DATA is supplied; the row is inserted only when the exported file
                        // exists.
                        contentUri = this.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whichever branch produced the URI.
                    if (c != null) {
                        c.close();
                    }

                    // If no content URI was found or created, nothing further happens and no
                    // message is shown.
                    if (contentUri != null) {
                        // Ask the user which app to use for the set as operation.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        // The type is given both through setDataAndType and as a "mimeType" extra.
                        intent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Adds FLAG_ACTIVITY_NEW_TASK so the chooser and the app picked from it
                        // start in a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Analytics.trackEvent("Photo", "Set picture as", photoPath);
                        Analytics.trackEvent("Photo", "Set picture as");
                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // A WallpaperCompat fallback dialog takes priority; otherwise the
                            // asset is sent directly to WallpaperManager.
                            if (WallpaperCompat.hasFallbackDialog()) {
                                WallpaperCompat.showFallbackDialog(this);
                            } else {
                                // Try to set the wallpaper.
                                try {
                                    if (!photoPath.isEmpty()) {
                                        try {
                                            // Set before setStream so that the wallpaper-changed
                                            // broadcast that follows triggers the success toast.
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open(photoPath);
                                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                                            wpm.setStream(is);
                                            // The stream is closed only after setStream returns
                                            // normally.
                                            is.close();
                                            Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
                                            Analytics.trackEvent("Photo", "Set as wallpaper");
                                        } catch (IOException ie) {
                                            // Reset so that a later, unrelated wallpaper change
                                            // does not show the success toast.
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (java.lang.NullPointerException e2) {
                                }
                            }
                        }
                    }
                }
            } else {
                // Set the wallpaper.
                String photoPath = getPhotoPath(index);
                // Same direct path as the fallback above: stream the asset into WallpaperManager
                // and rely on the broadcast for the success toast.
                if (!photoPath.isEmpty()) {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(is);
                        is.close();
                        Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    
    /**
     * Builds an image/jpeg ACTION_SEND whose stream is a content URI naming the asset path under
     * the app's file-asset provider, e.g. file "a.jpg" gives
     * ".../Gallery126080/gallery_736251_648448_126080/a.jpg", and wraps it in a chooser. It
     * returns null when sharing is off or getPhotoPath returns an empty string.
     */
    private Intent createShareIntent(int index) {
        Intent intent = null;

        // If the share option is configured to show.
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            String photoPath = getPhotoPath(index);
            if (!photoPath.isEmpty()) {
                String uriString = "content://com.mivorio.dev648448.app736251.provider.FileAssetProvider/" + photoPath;
                Uri photoFileUri = Uri.parse(uriString);
                intent.putExtra(Intent.EXTRA_STREAM, photoFileUri);
            } else {
                intent = null;
            }
        }

        return (intent != null) ? Intent.createChooser(intent, getString(R.string.share_using)) : intent;
    }


    @Override
    public final void onPageScrollStateChanged(int state) {
    }


    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's activeView field each time a new page becomes selected.
        viewPager.activeView = null;

        // Sync the caption state of the selected page.
        updateFragment(position, captionsVisible, false);
    }


    /**
     * During a drag both the page at position and the one after it can be on screen, so both are
     * synced.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // Update the fragments to show/hide their overlays.
        updateFragment(position, captionsVisible, false);
        // At the last page position + 1 equals the count, and the range check in updateFragment
        // skips it.
        updateFragment(position + 1, captionsVisible, false);
    }


    /**
     * The fragment is fetched through instantiateItem, which returns the existing fragment or
     * builds one through getItem and also refreshes its fragmentRefs entry; positions outside 0 to
     * count - 1 are ignored.
     */
    private void updateFragment(int position, boolean visible, boolean captionsOnly) {
        // Look up the fragment for this position through the adapter.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment current = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);

            // Sync caption visibility.
            if (current != null) {
                current.setCaptionVisible(visible, captionsOnly);
            }
        }
    }


    /**
     * Returns an empty string for an index outside the array or a blank file entry, e.g. index 3
     * of a three-entry array; callers test isEmpty.
     */
    private String getPhotoPath(int index) {
        String path = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery126080_photo_files);
        if (index >= 0 && index < photoFiles.length) {
            if (!"".equals(photoFiles[index])) {
                path = "Gallery126080/gallery_736251_648448_126080/" + photoFiles[index];
            }
        }

        return path;
    }


    /**
     * Copies the asset in reads of at most 8192 bytes until read returns -1. Both streams are
     * closed in finally, and any IOException is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File destFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] data = new byte[1024 * 8];
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                int count = in.read(data);
                if (count != -1) {
                    out.write(data, 0, count);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    private Uri exportPhoto(int index, boolean isWallpaper) {
        String photoPath = getPhotoPath(index);

        if (!photoPath.isEmpty()) {
            Uri imageFileUri = Uri.parse(photoPath);
            if (imageFileUri != null) {
                File outputFile = null;
                String fileName = imageFileUri.getLastPathSegment();
                // The extension is taken from the last dot onward, so it includes the dot.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }

                File saveFolder;
                // API 8 and above use the public Pictures directory; older versions build a
                // Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Jaegers pasific war");
                } else {
                    saveFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Jaegers pasific war");
                }

                if (!saveFolder.exists()) {
                    saveFolder.mkdirs();
                }

                String destinationFile = saveFolder.getAbsolutePath();
                if (destinationFile != null) {
                    destinationFile = uniqueFileUri(destinationFile, fileName, fileExt);
                }

                Uri destinationFileUri = null;
                if (destinationFile != null) {
                    destinationFileUri = Uri.parse(destinationFile);
                    if (destinationFileUri != null) {
                        // getPath strips the scheme back off, leaving the filesystem path to
                        // write.
                        outputFile = new File(destinationFileUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(assetDescriptor, outputFile);

                        // Fire a media scan intent on the file so the Gallery app will see it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationFileUri);
                        sendBroadcast(scanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy removes the partial file and shows the wallpaper failure
                        // toast.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // Returned whether or not the copy succeeded; setPhotoAs checks that the file
                // exists before inserting a MediaStore row.
                return destinationFileUri;
            }
        }

        return null;
    }


    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int count = 0;

        while (file.exists()) {
            fileName = baseName + ++count + extension;
            file = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Set by ensureStoragePermission and read by the rationale dialog's OK handler.
     */
    private int permissionRequestCode;
    /**
     * The request code that onRequestPermissionsResult matches; other codes go to the superclass.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_ACCESS = 2;
}
