/*
 * Reads the device's audio library from MediaStore into Music beans and loads album covers through
 * the albumart content URI. Small helpers format play times, report whether a song's file is ready
 * to play, and check whether any activity handles the audio effect control panel intent. No state
 * is kept between calls.
 */
package com.app.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.Music;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MusicUtils {
    /**
     * Both placeholders are bound to 0, so a row passes only when size and duration are present
     * and non-negative; in SQL a NULL compared with 0 is not true, so such rows are dropped.
     */
    private static final String SELECTION = "_size >= ? AND duration >= ?";

    public static String formatTime(long time) {
        return SystemUtils.formatTime("mm:ss", time);
    }

    public static Uri getMediaStoreAlbumCoverUri(long albumId) {
        // The album id becomes the last path segment of the albumart URI, so id 42 yields a URI
        // ending in /42.
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public static boolean getMuicState(Music music) {
        // A missing file gives false whatever the type; an existing file counts when its type is 0
        // or its download is complete.
        if (!new File(music.getFile_url()).exists()) {
            return false;
        }
        return music.getType() == 0 || music.getState() == Music.STATE_DOWNLOAD_COMPLETE;
    }

    public static boolean isAudioControlPanelAvailable(Context context) {
        return isIntentAvailable(context, new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL"));
    }

    private static boolean isIntentAvailable(Context context, Intent intent) {
        // A null result means no activity handles the intent.
        return context.getPackageManager().resolveActivity(intent, PackageManager.GET_RESOLVED_FILTER) != null;
    }

    public static Bitmap loadCoverFromMediaStore(long albumId, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri mediaStoreAlbumCoverUri = getMediaStoreAlbumCoverUri(albumId);
        InputStream inputStream;
        try {
            inputStream = contentResolver.openInputStream(mediaStoreAlbumCoverUri);
        } catch (FileNotFoundException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    @NonNull
    public static List<Music> scanMusic(Context context) {
        List<Music> list = new ArrayList<>();
        // Rows come sorted by title_key, the MediaStore sort key for titles.
        Cursor query = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "is_music", "title", "artist", "album", "album_id", "_data", "_display_name", "_size", "duration"}, SELECTION, new String[]{String.valueOf(0L), String.valueOf(0L)}, "title_key");
        // A null cursor yields an empty list rather than null, which matches the @NonNull return.
        if (query == null) {
            return list;
        }
        while (query.moveToNext()) {
            int isMusic = query.getInt(query.getColumnIndex("is_music"));
            // When SystemUtils.isFlyme() is true every row is kept, even rows not flagged as
            // music.
            if (SystemUtils.isFlyme() || isMusic != 0) {
                // The long id is cast to int, so values beyond the int range wrap.
                int id = (int) query.getLong(query.getColumnIndex("_id"));
                String title = query.getString(query.getColumnIndex("title"));
                String artist = query.getString(query.getColumnIndex("artist"));
                // Album and display name are read but their values are dropped.
                query.getString(query.getColumnIndex("album"));
                long albumId = query.getLong(query.getColumnIndex("album_id"));
                long duration = query.getLong(query.getColumnIndex("duration"));
                String path = query.getString(query.getColumnIndex("_data"));
                query.getString(query.getColumnIndex("_display_name"));
                long size = query.getLong(query.getColumnIndex("_size"));
                Music music = new Music();
                music.setId(id);
                music.setAlbumId(albumId);
                music.setDuration(duration);
                music.setFile_url(path);
                music.setFile_local_url(path);
                music.setName(title);
                music.setSinger_name(artist);
                // Integer division by 1024 twice rounds down to whole MiB: 5,000,000 bytes gives
                // "4MB", and files under 1 MiB give "0MB".
                music.setFile_size((size / 1024 / 1024) + "MB");
                list.add(music);
            }
        }
        query.close();
        return list;
    }
}
