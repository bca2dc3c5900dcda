/*
 * Exposes bundled asset files through a read-only content provider. The URI path, minus its
 * leading slash, is looked up in the app's AssetManager, both when a descriptor is opened and when
 * metadata is queried. Every URI is reported as a JPEG image whatever the asset holds. Open
 * failures are turned into FileNotFoundException carrying a localized message that names the URI.
 * Insert, delete and update change nothing.
 */
package com.mivorio.dev518376.app501087;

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

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves files from the app's assets folder.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate and used by every open and query call.
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    /**
     * Formats the unable_to_open_file string with the URI, so each open failure names the URI that
     * was requested.
     */
    private static String createOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so the URI path "/images/a.jpg" becomes the asset path
        // "images/a.jpg".
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        } else {
            try {
                return assets.openFd(assetPath);
            } catch (IOException e) {
                throw new FileNotFoundException(createOpenErrorMessage(uri));
            }
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Handled the same way as openAssetFile; the MIME filter and options are not consulted.
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        } else {
            try {
                return assets.openFd(assetPath);
            } catch (IOException e) {
                throw new FileNotFoundException(createOpenErrorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String assetPath = uri.getPath().substring(1);
        long size = 0;
        if (assetPath != null) {
            try {
                // The descriptor is opened only to read its length and is closed straight away.
                AssetFileDescriptor assetFileDescriptor = assets.openFd(assetPath);
                if (assetFileDescriptor != null) {
                    size = assetFileDescriptor.getLength();
                    assetFileDescriptor.close();
                }
            } catch (IOException e) {
                // Don't do anything, we'll use 0 for the size
            }
        }

        String[] queryColumns;
        // A size of 0 means the asset is empty or could not be opened, and then the SIZE column is
        // left out entirely.
        if (size == 0) {
            queryColumns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA,
            };
        } else {
            queryColumns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA,
            };
        }

        MatrixCursor cursor = new MatrixCursor(queryColumns);
        cursor.addRow(size == 0 ? new Object[]{
                        uri.getLastPathSegment(),
                        "image/jpeg",
                        uri.getLastPathSegment(),
                } : new Object[]{
                        uri.getLastPathSegment(),
                        size,
                        "image/jpeg",
                        uri.getLastPathSegment(),
                }
        );

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Matches the MIME type that query reports for every asset.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only, so no row is ever created.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports that zero rows were removed.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports that zero rows were changed.
        return 0;
    }
}
