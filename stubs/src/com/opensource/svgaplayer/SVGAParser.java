// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which Maven Central does not serve: reads
// an SVGA animation in the background and hands it to the ParseCompletion on the main thread. It reads
// the two SVGA file forms: 2.x (a zlib-compressed protocol-buffer movie with PNG pictures) and 1.x (a
// zip holding movie.spec, a JSON movie, and the PNG pictures).
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Ignores context; the real parser uses it to find its disk cache and to open assets.
     */
    public SVGAParser(Context context) {
    }

    /** Downloads the animation at url, then reads it. */
    public void parse(final URL url, final ParseCompletion callback) {
        // Downloads on every call; the real parser can answer a URL it has seen before from its
        // cache.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        deliver(decode(readAll(in)), callback);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    deliver(null, callback);
                }
            }
        });
    }

    /**
     * cacheKey is ignored, so every stream is decoded anew; the real parser keeps decoded results
     * under it.
     */
    public void parse(final InputStream inputStream, String cacheKey, final ParseCompletion callback, final boolean closeInputStream) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(decode(readAll(inputStream)), callback);
                } catch (Exception e) {
                    deliver(null, callback);
                } finally {
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                            // already closed
                        }
                    }
                }
            }
        });
    }

    private static void runInBackground(Runnable task) {
        Thread thread = new Thread(task, "SVGAParser");
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver(final SVGAVideoEntity entity, final ParseCompletion callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (entity != null) {
                    callback.onComplete(entity);
                } else {
                    callback.onError();
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static SVGAVideoEntity decode(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            return decodeZip(data);
        }
        return decodeProto(inflate(data));
    }

    private static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new IOException("truncated SVGA data");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    // ---- 2.x: protocol buffers (MovieEntity) ----

    private static SVGAVideoEntity decodeProto(byte[] bytes) throws IOException {
        SVGAVideoEntity entity = new SVGAVideoEntity();
        ProtoReader movie = new ProtoReader(bytes, 0, bytes.length);
        while (movie.next()) {
            switch (movie.field) {
                case 2: { // params
                    ProtoReader params = movie.message();
                    while (params.next()) {
                        if (params.field == 1) entity.viewBoxWidth = params.float32();
                        else if (params.field == 2) entity.viewBoxHeight = params.float32();
                        else if (params.field == 3) entity.fps = (int) params.varint();
                        else if (params.field == 4) entity.frames = (int) params.varint();
                        else params.skip();
                    }
                    break;
                }
                case 3: { // images: map<string, bytes>
                    ProtoReader image = movie.message();
                    String key = null;
                    byte[] png = null;
                    while (image.next()) {
                        if (image.field == 1) key = image.string();
                        else if (image.field == 2) png = image.bytes();
                        else image.skip();
                    }
                    if (key != null && png != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                        if (bitmap != null) {
                            entity.images.put(key, bitmap);
                        }
                    }
                    break;
                }
                case 4: { // sprites
                    ProtoReader spriteReader = movie.message();
                    SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
                    while (spriteReader.next()) {
                        if (spriteReader.field == 1) sprite.imageKey = spriteReader.string();
                        else if (spriteReader.field == 2) sprite.frames.add(readFrame(spriteReader.message()));
                        else spriteReader.skip();
                    }
                    entity.sprites.add(sprite);
                    break;
                }
                // Everything else in the movie is skipped, audio among it, so no sound plays; the
                // real library plays an animation's audio.
                default:
                    movie.skip();
            }
        }
        return entity;
    }

    private static SVGAVideoEntity.Frame readFrame(ProtoReader reader) throws IOException {
        SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
        while (reader.next()) {
            if (reader.field == 1) {
                frame.alpha = reader.float32();
            } else if (reader.field == 2) {
                ProtoReader layout = reader.message();
                float x = 0, y = 0, w = 0, h = 0;
                while (layout.next()) {
                    if (layout.field == 1) x = layout.float32();
                    else if (layout.field == 2) y = layout.float32();
                    else if (layout.field == 3) w = layout.float32();
                    else if (layout.field == 4) h = layout.float32();
                    else layout.skip();
                }
                frame.layout.set(x, y, x + w, y + h);
            } else if (reader.field == 3) {
                ProtoReader t = reader.message();
                float a = 1, b = 0, c = 0, d = 1, tx = 0, ty = 0;
                while (t.next()) {
                    switch (t.field) {
                        case 1: a = t.float32(); break;
                        case 2: b = t.float32(); break;
                        case 3: c = t.float32(); break;
                        case 4: d = t.float32(); break;
                        case 5: tx = t.float32(); break;
                        case 6: ty = t.float32(); break;
                        default: t.skip();
                    }
                }
                frame.transform.setValues(new float[]{a, c, tx, b, d, ty, 0, 0, 1});
            } else {
                // A frame's clip path and vector shapes are skipped here; the real parser reads
                // both and draws the shapes.
                reader.skip();
            }
        }
        return frame;
    }

    /** Reads the wire format of protocol buffers, one field at a time. */
    private static final class ProtoReader {
        private final byte[] buf;
        private int pos;
        private final int end;
        int field;
        private int wireType;

        ProtoReader(byte[] buf, int start, int end) {
            this.buf = buf;
            this.pos = start;
            this.end = end;
        }

        boolean next() throws IOException {
            if (pos >= end) {
                return false;
            }
            long key = varint();
            field = (int) (key >>> 3);
            wireType = (int) (key & 7);
            return true;
        }

        long varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IOException("truncated varint");
                }
                byte b = buf[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("malformed varint");
        }

        float float32() throws IOException {
            if (wireType != 5 || pos + 4 > end) {
                throw new IOException("not a float");
            }
            int bits = (buf[pos] & 0xFF) | (buf[pos + 1] & 0xFF) << 8 | (buf[pos + 2] & 0xFF) << 16 | (buf[pos + 3] & 0xFF) << 24;
            pos += 4;
            return Float.intBitsToFloat(bits);
        }

        private int length() throws IOException {
            if (wireType != 2) {
                throw new IOException("not length-delimited");
            }
            int length = (int) varint();
            if (length < 0 || pos + length > end) {
                throw new IOException("bad length");
            }
            return length;
        }

        ProtoReader message() throws IOException {
            int length = length();
            ProtoReader reader = new ProtoReader(buf, pos, pos + length);
            pos += length;
            return reader;
        }

        byte[] bytes() throws IOException {
            int length = length();
            byte[] out = new byte[length];
            System.arraycopy(buf, pos, out, 0, length);
            pos += length;
            return out;
        }

        String string() throws IOException {
            return new String(bytes(), StandardCharsets.UTF_8);
        }

        void skip() throws IOException {
            switch (wireType) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: {
                    int length = length();
                    pos += length;
                    break;
                }
                case 5: pos += 4; break;
                default: throw new IOException("unknown wire type " + wireType);
            }
        }
    }

    // ---- 1.x: zip with movie.spec ----

    private static SVGAVideoEntity decodeZip(byte[] data) throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    String name = entry.getName();
                    files.put(name.substring(name.lastIndexOf('/') + 1), readAll(zip));
                }
            }
        }
        byte[] spec = files.get("movie.spec");
        if (spec == null) {
            throw new IOException("no movie.spec");
        }
        JSONObject json = new JSONObject(new String(spec, StandardCharsets.UTF_8));
        SVGAVideoEntity entity = new SVGAVideoEntity();
        JSONObject movie = json.getJSONObject("movie");
        JSONObject viewBox = movie.optJSONObject("viewBox");
        if (viewBox != null) {
            entity.viewBoxWidth = (float) viewBox.optDouble("width", 0);
            entity.viewBoxHeight = (float) viewBox.optDouble("height", 0);
        }
        entity.fps = movie.optInt("fps", 20);
        entity.frames = movie.optInt("frames", 0);
        JSONObject images = json.optJSONObject("images");
        if (images != null) {
            Iterator<String> keys = images.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                byte[] png = files.get(images.getString(key) + ".png");
                if (png != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                    if (bitmap != null) {
                        entity.images.put(key, bitmap);
                    }
                }
            }
        }
        JSONArray sprites = json.optJSONArray("sprites");
        for (int i = 0; sprites != null && i < sprites.length(); i++) {
            JSONObject spriteJson = sprites.getJSONObject(i);
            SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
            sprite.imageKey = spriteJson.optString("imageKey");
            JSONArray frames = spriteJson.optJSONArray("frames");
            for (int j = 0; frames != null && j < frames.length(); j++) {
                JSONObject frameJson = frames.getJSONObject(j);
                SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                // As in the 2.x reader, only alpha, layout and transform are taken; the frame's
                // clip path and shapes are left out.
                frame.alpha = (float) frameJson.optDouble("alpha", 0);
                JSONObject layout = frameJson.optJSONObject("layout");
                if (layout != null) {
                    float x = (float) layout.optDouble("x", 0);
                    float y = (float) layout.optDouble("y", 0);
                    frame.layout.set(x, y, x + (float) layout.optDouble("width", 0), y + (float) layout.optDouble("height", 0));
                }
                JSONObject t = frameJson.optJSONObject("transform");
                if (t != null) {
                    frame.transform.setValues(new float[]{
                            (float) t.optDouble("a", 1), (float) t.optDouble("c", 0), (float) t.optDouble("tx", 0),
                            (float) t.optDouble("b", 0), (float) t.optDouble("d", 1), (float) t.optDouble("ty", 0),
                            0, 0, 1});
                }
                sprite.frames.add(frame);
            }
            entity.sprites.add(sprite);
        }
        return entity;
    }
}
