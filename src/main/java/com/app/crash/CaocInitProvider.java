/*
 * Uses a ContentProvider purely for its onCreate, which Android calls when the provider is created
 * at process start, to install the crash handler with the application context. All data operations
 * are empty stubs that report no rows and no results.
 */
package com.app.crash;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CaocInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Install the Error Handler
        CustomActivityOnCrash.install(getContext());
        // The return value reports whether the provider loaded. Since this provider serves no
        // data, it returns false.
        return false;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Like update, this reports zero affected rows; query, insert and getType return null.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
