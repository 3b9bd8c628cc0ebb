package com.mm.the_random_project;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store as an app in legacy storage (target SDK 28) sees it:
 * a row may name its file with _data. Robolectric's own FakeMediaProvider is scoped storage only
 * and refuses _data. Register it with Robolectric.setupContentProvider(LegacyMediaStore.class,
 * MediaStore.AUTHORITY).
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * Values in insert order. The row with id n is at index n - 1. Tests read this list directly.
     */
    final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // Ids start at 1, so the first insert returns …/1.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    ContentValues row(Uri uri) {
        // An id outside 1..rows.size() throws IndexOutOfBoundsException. So does a URI with no id,
        // since its parsed id is -1.
        return rows.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public String getType(Uri uri) {
        return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens the file named by the row's _data read-only, whatever mode is asked. A missing
        // file throws FileNotFoundException.
        return ParcelFileDescriptor.open(new File(row(uri).getAsString(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
