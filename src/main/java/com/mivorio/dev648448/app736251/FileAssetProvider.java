/*
 * Serves the app's bundled assets through content URIs, with the URI path minus its leading slash
 * used as the asset name. The AssetManager is captured in onCreate, and query and both open
 * methods depend on it. query answers metadata with a single-row cursor: display name, the size
 * when it can be measured, a fixed JPEG type and a data column. openAssetFile and
 * openTypedAssetFile hand back an AssetFileDescriptor for the asset, while openFile, insert,
 * delete and update do nothing. The gallery activity builds its share URIs against this provider.
 */
package com.mivorio.dev648448.app736251;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Formats a string resource with the URI to build the exception text, reaching resources
     * through the application singleton instead of the provider's own context.
     */
    private static String fileNotFoundMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Assigned in onCreate; every asset lookup in query and the open methods goes through it, so
     * none of them work before onCreate has run.
     */
    private AssetManager assetManager;

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, whatever the asset's real format, and query repeats the same
        // value in its MIME column.
        return "image/jpeg";
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Drops the leading slash, so the path "/Gallery/x.jpg" becomes the asset name
        // "Gallery/x.jpg"; TextUtils.isEmpty also treats a null path as empty, giving a null asset
        // name.
        String assetId = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        long length = 0;
        if(assetId != null) {
            try {
                // The descriptor is opened only to read its length and is closed at once; an asset
                // that cannot be opened this way leaves length at 0, which drops the size column
                // below.
                AssetFileDescriptor fd = assetManager.openFd(assetId);
                if(fd != null) {
                    length = fd.getLength();
                    fd.close();
                }
            } catch(IOException e) {
                // Asset not found
            }
        }

        // The size column is only reported when the asset length is known
        String[] columns = length == 0 ? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(columns);

        if(length == 0) {
            // Values must line up with the three-column array chosen above; the last path segment,
            // such as "x.jpg", fills both the display name and the data column.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            // Four values here, with the measured length in second place to match
            // OpenableColumns.SIZE in the four-column array.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Always null, so clients get data only through openAssetFile or openTypedAssetFile.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Same path-to-asset mapping as query; an empty path fails with FileNotFoundException
        // before the asset manager is touched.
        String assetId = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if(assetId == null) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
        try {
            // The caller receives and owns this descriptor and is responsible for closing it.
            return assetManager.openFd(assetId);
        } catch(IOException e) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }

    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        // The requested mimeType and opts are ignored; the result is the same descriptor
        // openAssetFile would return.
        String assetId = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if(assetId == null) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
        try {
            return assetManager.openFd(assetId);
        } catch(IOException e) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
    }
}
