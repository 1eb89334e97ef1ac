/*
 * A shared, lazily created loader of album cover thumbnails. init stores the application context.
 * loadThumbnail then looks up the song's album id in an in-memory LRU cache and, on a miss,
 * fetches the cover through MusicUtils, shrinks it and caches it. init must run before
 * loadThumbnail, which otherwise returns null.
 */
package com.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.app.model.protocol.bean.Music;

/**
 * Loads the album cover thumbnails of local songs from the media store, keeping the recent ones
 * in memory.
 */
public class CoverLoader {

    private static final int THUMBNAIL_SIZE = 200;
    private static CoverLoader instance;

    private Context context;
    /**
     * The limit is in bytes because sizeOf returns each bitmap's byte count. At 4 bytes per pixel
     * a 200x200 thumbnail takes 160000 bytes, so about 26 fit before the least recently used are
     * dropped.
     */
    private final LruCache<Long, Bitmap> cache = new LruCache<Long, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(Long key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static CoverLoader getInstance() {
        if (instance == null) {
            synchronized (CoverLoader.class) {
                if (instance == null) {
                    instance = new CoverLoader();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept rather than the one passed in, so the singleton does not
        // hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /** The song's album cover scaled to a thumbnail, or null when its album has none. */
    public Bitmap loadThumbnail(Music music) {
        if (music == null || context == null) {
            return null;
        }
        // The cache is keyed by album, so all songs of one album share a thumbnail.
        long albumId = music.getAlbumId();
        Bitmap bitmap = cache.get(albumId);
        if (bitmap != null) {
            return bitmap;
        }
        Bitmap cover = MusicUtils.loadCoverFromMediaStore(albumId, context);
        // A missing cover is not cached, so it is looked up again on the next call.
        if (cover == null) {
            return null;
        }
        // The scale fits the longer side to 200 and never enlarges: an 800x600 cover becomes
        // 200x150, while a 150x100 one keeps its size.
        float scale = Math.min(1f, THUMBNAIL_SIZE / (float) Math.max(cover.getWidth(), cover.getHeight()));
        bitmap = Bitmap.createScaledBitmap(cover, Math.max(1, (int) (cover.getWidth() * scale)),
                Math.max(1, (int) (cover.getHeight() * scale)), true);
        cache.put(albumId, bitmap);
        return bitmap;
    }
}
