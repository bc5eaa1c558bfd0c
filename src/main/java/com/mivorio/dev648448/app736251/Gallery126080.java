/*
 * Shows a grid of bundled photos read from one asset folder, opens a content screen for a tapped
 * photo, and offers set-as-wallpaper and share actions from a long-press context menu. Sharing
 * passes a FileAssetProvider content URI for the asset. Setting a wallpaper first needs
 * write-storage permission: pendingPosition and permissionRequestCode carry the chosen photo
 * across the permission request, and applyPhoto then either streams the asset straight to
 * WallpaperManager or copies it into the public Pictures folder, finds or adds its MediaStore row
 * and launches an ACTION_ATTACH_DATA chooser. wallpaperSetPending links a direct wallpaper change
 * to the broadcast receiver registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev648448.app736251;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery126080 extends MivorioActivity {

    /**
     * Static, so a single checker is shared by every instance of this activity.
     */
    private static MivorioActivity.AccessChecker accessChecker = new MivorioActivity.AccessChecker();

    /**
     * Copies the asset at this position into a subfolder of the public Pictures directory and
     * returns its file URI, or null when the asset name is empty or no output file could be made.
     * For a wallpaper the name becomes "wallpaper" with the asset's extension, so "photo_03.jpg"
     * is saved as "wallpaper.jpg", or as "wallpaper1.jpg" if that file already exists.
     */
    private Uri exportPhotoUri(int position, boolean isWallpaper) {
        Uri outputUri = null;
        String name;
        String ext;
        String assetName = getPhotoAssetPath(position);
        if(!assetName.isEmpty()) {
            // Parse asset file name and extension
            Uri uri = Uri.parse(assetName);
            if(uri != null) {

                name = uri.getLastPathSegment(); // Last segment of the uri
                ext = name.substring(name.lastIndexOf(".")); // Extension

                if(isWallpaper) {
                    if ((name != null) && !"".equals(name)) {
                        ext = name.substring(name.lastIndexOf(".")); // Extension
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else if ((name == null) || "".equals(name)) {
                    name = "image";
                    ext = ".jpg";
                }

                File storageDir = null;
                // Older releases lack getExternalStoragePublicDirectory, so the same Pictures
                // subfolder is built by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Jaegers pasific war");
                } else {
                    storageDir = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures"
                                    + File.separator + "Jaegers pasific war");
                }
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
                String folder = storageDir.getAbsolutePath();


                String url = null;
                if (folder != null) {
                    url = buildUniqueFileUrl(folder, name, ext);
                }

                File outputFile = null;
                if(url != null) {
                    outputUri = Uri.parse(url);
                    if(outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        AssetFileDescriptor originalFile = getResources().getAssets().openFd(assetName);
                        copyStream(originalFile, outputFile);
                        // Asks the media scanner to index the new file, which is what lets
                        // applyPhoto find it in MediaStore.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy removes the partial file, but outputUri is already set and
                        // is still returned, so callers check the file and MediaStore before using
                        // it.
                        outputFile.delete();
                        Toast.makeText(Gallery126080.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return outputUri;
    }

    /**
     * Returns the asset path for a grid position, or "" when the array entry is empty; callers
     * test isEmpty() to skip. Positions come from the adapter, which reads a different array, so
     * the two arrays are expected to line up by index.
     */
    private String getPhotoAssetPath(int position) {
        String filename = getResources().getStringArray(R.array.Gallery126080_photo_files)[position];

        String assetName = "";
        if(filename != "") {
            assetName = "Gallery126080/gallery_736251_648448_126080/" + filename;
        }
        return assetName;
    }

    private static String buildUniqueFileUrl(String folder, String name, String ext) {
        int num = 0;
        File f = new File(folder, name + ext);
        while (f.exists()) {
            num++;
            f = new File(folder, name + num + ext);
        }
        return "file://" + folder + File.separator + f.getName();
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes the input and then the output in
     * finally; IO errors are logged and rethrown so exportPhotoUri's handler deletes the file and
     * shows the failure toast.
     */
    private static void copyStream(AssetFileDescriptor input, File output) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(input.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(output));
            int len = 0;
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    protected final boolean showsAds() { return false; }

    @Override
    public final String[] getActivityClasses() {
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery126080_activity_title);
    }

    @Override
    protected final boolean checkAccess() {
        // Access is checked with the fixed key "none".
        return accessChecker.hasAccess(this, "none");
    }

    @Override
    protected final void setLayout() { setContentView(R.layout.photo_index_main); }

    /**
     * Binds each entry of the index array to a square thumbnail cell and wires the click and
     * context-menu handlers; the array is read from the activity's resources when the adapter is
     * constructed.
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter {

        private Context context;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        String[] photoFiles = getResources().getStringArray(R.array.Gallery126080_photo_index_files);

        public PhotoGridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if(viewHolder != null && viewHolder.thumbnail != null) {
                // Thumbnails come from the same asset folder that getPhotoAssetPath uses, but are
                // named by the index array.
                String photoFilePath = "Gallery126080/gallery_736251_648448_126080/" + photoFiles[position];
                ImageView thumbnailView = viewHolder.thumbnail;
                ImageLoadTarget loadTarget = new ImageLoadTarget(thumbnailView, photoFilePath);

                // The view is tagged with its path before the load request, and the tag is cleared
                // only when loadDrawable hands back a drawable at once.
                thumbnailView.setTag(photoFilePath);

                BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(photoFilePath, loadTarget);
                if (bitmapDrawable != null) {
                    // Already loaded, so no pending load is tagged on the view
                    thumbnailView.setImageDrawable(bitmapDrawable);
                    thumbnailView.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v);
        }

        /**
         * Reads the activity's hasWallpaperSupport, canShare and cellSize, so it must be created
         * after onCreate has computed cellSize.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            public PhotoViewHolder(View convertView) {
                super(convertView);

                convertView.setOnClickListener(this);
                // The context menu is attached only when at least one of its two actions is
                // available, so a long press offers nothing otherwise.
                if (hasWallpaperSupport || canShare) {
                    convertView.setOnCreateContextMenuListener(this);
                }
                thumbnail = convertView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square cellSize by cellSize cell, so the grid columns fill the
                    // screen width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
                }
            }

            @Override
            public final void onClick(View view) {
                int position = this.getAdapterPosition();
                try {
                    // Launch corresponding content activity
                    Class<?> contentClass = Class.forName("com.mivorio.dev648448.app736251.Gallery126080_Content");
                    Intent contentIntent = new Intent(Gallery126080.this, contentClass);
                    contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The tapped position travels as the "index_position" extra for the content
                    // screen to read.
                    contentIntent.putExtra("index_position", position);
                    NavigationHelper.startActivity(Gallery126080.this, contentIntent);
                } catch(ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                // Create context menu
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (hasWallpaperSupport) {
                    // The item id carries the adapter position and the group id carries the action
                    // (Menu.FIRST to set as wallpaper, Menu.FIRST + 2 to share);
                    // onContextItemSelected decodes both.
                    menu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(Menu.FIRST + 2, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Reacts to the system wallpaper-changed broadcast, but shows the success toast only while
     * wallpaperSetPending is set, then clears it so a single change shows a single toast and
     * changes made elsewhere show none.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in once.
     */
    int themeId = -1;
    PhotoGridAdapter photoAdapter;
    protected RecyclerView recyclerView = null;
    protected RecyclerView.LayoutManager layoutManager;
    private int initialIndex = -1;
    /**
     * Evaluated when the activity object is constructed and read by the view holders and the
     * context-menu handlers.
     */
    private boolean hasWallpaperSupport = !WallpaperSupport.isUnavailable();
    private boolean canShare = true;
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Both are computed in onCreate from the display size before the adapter is created; they stay
     * 0 if the layout has no recycler.
     */
    private int cellSize = 0;
    private int columnCount = 0;
    /**
     * VERTICAL selects the grid layout and its spacing decoration in onCreate.
     */
    private int layoutMode = LinearLayout.VERTICAL;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean result = true;
        // The item id is the grid position stored by onCreateContextMenu, not a menu resource id.
        int position = menuItem.getItemId();
        if (position != -1) {
            switch(menuItem.getGroupId()) {
                case Menu.FIRST: {// Set photo as wallpaper
                    if(hasWallpaperSupport) {
                        // The request code and position are stored before asking for permission,
                        // so onRequestPermissionsResult can resume with the same photo once access
                        // is granted.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                // Only the positive button starts the permission request; cancel
                                // leaves pendingPosition set but nothing acts on it.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery126080.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener);
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // Permission is already held, so the wallpaper step runs at once.
                            applyPhoto(pendingPosition);
                        }
                    }
                    break;
                }
                case Menu.FIRST + 1: {
                    break;
                }
                case Menu.FIRST + 2: {// Share photo
                    if (canShare) {
                        Intent shareChooser = null;
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String assetName = getPhotoAssetPath(position);
                        if (!assetName.isEmpty()) {
                            // The URI is the provider authority followed by the asset path, and
                            // FileAssetProvider strips the leading slash to recover the asset
                            // name; the receiving app streams the asset straight from the APK, so
                            // no file is written.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app736251.provider.FileAssetProvider/" + assetName));
                            shareChooser = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }

                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                }
                default: {
                    result = super.onContextItemSelected(menuItem);
                }
            }
        } else {
            result = super.onContextItemSelected(menuItem);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the rest of setup and paired with the unregister in onDestroy.
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        if(themeId == -1) { themeId = ThemeHelper.getThemeId(this); }

        initializeActivity();

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
            // Determine optimal cell size and column count.
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // The cell starts at a third of the shorter side and is then stretched to fill the
            // width. With a 1000 by 1920 display it starts at 333, 1000/333 gives 3 columns, 3 is
            // below 3.003 so a 4th is added, and the cell becomes 1000/4 = 250.
            cellSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / cellSize;
            if (columnCount < (double) display.getWidth() / cellSize) {
                columnCount += 1;
            }
            cellSize = display.getWidth() / columnCount;


            recyclerView.setHasFixedSize(true);
            switch(layoutMode) {
                case LinearLayout.HORIZONTAL: {
                    layoutManager = new LinearLayoutManager(this);
                } break;
                case LinearLayout.VERTICAL: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                } break;
                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoGridAdapter(this);

            // Spacing is added only in grid mode, matching the GridLayoutManager chosen above.
            if(layoutMode == LinearLayout.VERTICAL) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.showBanner(this, adLayout, AdSettings.Placement.CONTENT);
    }

    /**
     * Photo awaiting the permission result; set in onContextItemSelected and read by
     * onRequestPermissionsResult.
     */
    private int pendingPosition;
    /**
     * Set to 2 before a wallpaper permission request, matching the case handled in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Applies the photo at a grid position as wallpaper; it does nothing when wallpaper support is
     * missing or the asset name is empty.
     */
    private void applyPhoto(int position) {
        Uri applyUri = null;

        if (hasWallpaperSupport) {
            // Below Gingerbread, and when no chooser is wanted, the asset bytes go straight to
            // WallpaperManager with no file export.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useChooser()) {
                // Set the asset directly as wallpaper
                String wallpaperAssetName = getPhotoAssetPath(position);
                if (!wallpaperAssetName.isEmpty()) {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds it and shows the success toast; it is reset if the write fails.
                        wallpaperSetPending = true;
                        InputStream wallpaper = getResources().getAssets().open(wallpaperAssetName);
                        WallpaperManager.getInstance(Gallery126080.this).setStream(wallpaper);
                        wallpaper.close();
                        Analytics.trackEvent("Photo", "Set as wallpaper", wallpaperAssetName);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(Gallery126080.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String assetName = getPhotoAssetPath(position);
                if(!assetName.isEmpty()) {
                    // hasWallpaperSupport is true on this path, so the export is always named
                    // "wallpaper" plus the asset's extension.
                    Uri fileUri = exportPhotoUri(position, hasWallpaperSupport);
                    File file = new File(fileUri.getPath());
                    String filePath = file.getAbsolutePath();

                    // Get image ID
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        applyUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        // If the scanner has not indexed the file yet, a row is added by hand; the
                        // result has the form EXTERNAL_CONTENT_URI/id, just as the lookup branch
                        // builds.
                        applyUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Open chooser to set as/for
                    if(applyUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user choose a "set as"
                        // target such as a wallpaper or contact app.
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(applyUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK keeps the chosen app in a task of its own.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Analytics.trackEvent("Photo", "Set picture as", assetName);
                        Analytics.trackEvent("Photo", "Set picture as");

                        try {
                            startActivity(chooserIntent);
                        } catch(ActivityNotFoundException e) {
                            // With no activity to take the chooser, either the compatibility
                            // dialog is shown or the asset is streamed directly as wallpaper,
                            // using the same pending-flag handling as the direct branch above.
                            if (WallpaperCompat.hasFallbackDialog()) {
                                WallpaperCompat.showFallbackDialog(Gallery126080.this);
                            } else {
                                // No chooser available, set the asset directly as wallpaper
                                try {
                                    if (!assetName.isEmpty()) {
                                        try {
                                            wallpaperSetPending = true;
                                            InputStream wallpaper = getResources().getAssets().open(assetName);
                                            WallpaperManager.getInstance(Gallery126080.this).setStream(wallpaper);
                                            wallpaper.close();
                                            Analytics.trackEvent("Photo", "Set as wallpaper", assetName);
                                            Analytics.trackEvent("Photo", "Set as wallpaper");
                                        } catch (IOException e2) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(Gallery126080.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the wallpaper request made in onContextItemSelected; only the first result
            // is checked because a single permission was requested.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyPhoto(pendingPosition);
                }
                break;
            }
            default: {
                // Any other request code goes to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }
}
