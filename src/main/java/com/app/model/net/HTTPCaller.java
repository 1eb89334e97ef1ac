/*
 * Sends the app's HTTP requests on a shared daemon thread pool and hands results back on the main
 * thread. The typed methods funnel into request, which runs execute on a pool thread, parses a 2xx
 * body with Gson and passes the object, or null, to deliver. The raw get, getSync and the download
 * methods share open, the timeout config and the common fields, and go straight to
 * HttpURLConnection. A request started under a non-empty tag or key sits in the running and
 * connections maps until it ends, which is what lets autoCancel reach it. Downloads are looked up
 * by URL in a separate map that holds each one's pause flag.
 */
package com.app.model.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.util.MLog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

/**
 * The app's HTTP client. Requests run on a background executor through HttpURLConnection; a JSON
 * answer is parsed with Gson into the class the caller names, and the callback gets it on the main
 * thread, or null when the request or the parse failed.
 * <p>
 * Callers build the URL themselves (RuntimeData.getURL plus their own query string). The common
 * fields (sid, dno, oaid ...) go with every request: appended to the query string of GET and
 * DELETE, added to the form of POST. POST sends a form (application/x-www-form-urlencoded);
 * postFile sends multipart/form-data, where a NameValuePair made with isFile true names a local
 * file to upload.
 */
public class HTTPCaller {

    /**
     * Created lazily by Instance(); instances made with newInstance are separate objects that do
     * not replace it.
     */
    private static HTTPCaller _instance = null;

    /**
     * Static, so every HTTPCaller, including those from newInstance, sends the same fields; every
     * read and write locks on this list.
     */
    private static final List<NameValuePair> commonFields = new ArrayList<>();

    /**
     * Daemon threads do not keep the JVM alive; a cached pool makes a thread per concurrent
     * request and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HTTPCaller");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Every callback, progress report and failure notice goes through this handler, so listeners
     * always run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Per instance; open multiplies its timeouts by 1000, so they are read as seconds.
     */
    private HttpConfig httpConfig = new HttpConfig();

    /** Running requests by tag or key, for autoCancel. */
    private final Map<String, Future<?>> running = new ConcurrentHashMap<>();
    /** Open connections by tag or key, so autoCancel can close a stream that blocks in a read. */
    private final Map<String, HttpURLConnection> connections = new ConcurrentHashMap<>();
    /** Downloads by url; downloadFilePause sets the flag and the download stops after its current chunk. */
    private final Map<String, boolean[]> downloads = new ConcurrentHashMap<>();

    /**
     * Returns the shared instance whose running and connections maps autoCancel uses, so cancel
     * through the same instance that started the request.
     */
    public static HTTPCaller Instance() {
        if (_instance == null) {
            _instance = new HTTPCaller();
        }
        return _instance;
    }

    /**
     * A caller of its own, e.g. with other timeouts (setHttpConfig). It shares the common fields.
     */
    public static HTTPCaller newInstance() {
        // Gets its own maps and executor handle on the shared pool, so a tag started here can only
        // be cancelled on this object.
        return new HTTPCaller();
    }

    public HTTPCaller setHttpConfig(HttpConfig httpConfig) {
        if (httpConfig != null) {
            this.httpConfig = httpConfig;
        }
        return this;
    }

    // ------------------------------------------------------------------ common fields

    /** Adds a field sent with every request; an existing field of that name keeps its value. */
    public void addCommonField(String name, String value) {
        // The scan and add happen under one lock, so two threads cannot both add the same name.
        synchronized (commonFields) {
            for (NameValuePair pair : commonFields) {
                if (pair.getName().equals(name)) {
                    return;
                }
            }
            // New fields go at the end, and getCommonFieldString keeps that order.
            commonFields.add(new NameValuePair(name, value));
        }
    }

    /** Sets a field sent with every request, adding it when it is not there yet. */
    public void updateCommonField(String name, String value) {
        synchronized (commonFields) {
            for (NameValuePair pair : commonFields) {
                if (pair.getName().equals(name)) {
                    // The pair is changed in place, so the field keeps its position in the query
                    // string.
                    pair.setValue(value);
                    return;
                }
            }
            commonFields.add(new NameValuePair(name, value));
        }
    }

    /** A copy of the common fields. */
    public List<NameValuePair> getCommonField() {
        synchronized (commonFields) {
            // Fresh pairs are made so callers can change the list or its pairs without touching
            // the shared fields.
            List<NameValuePair> list = new ArrayList<>();
            for (NameValuePair pair : commonFields) {
                list.add(new NameValuePair(pair.getName(), pair.getValue()));
            }
            return list;
        }
    }

    /** The common fields as a query string without "?": "sid=..&dno=..". */
    public String getCommonFieldString() {
        // For example, fields sid=a b and dno=7 give "sid=a+b&dno=7", because URLEncoder turns a
        // space into "+".
        return encodePairs(getCommonField());
    }

    // ------------------------------------------------------------------ typed requests

    public <T> void get(Class<T> cls, String url, RequestDataCallback<T> callback) {
        request(cls, null, "GET", url, null, null, null, callback);
    }

    /**
     * Same as get(cls, url, callback); the callers' flag does not change how the request is sent.
     */
    public <T> void get(Class<T> cls, String url, RequestDataCallback<T> callback, boolean flag) {
        request(cls, null, "GET", url, null, null, null, callback);
    }

    public <T> void get(Class<T> cls, String tag, String url, Header[] headers, RequestDataCallback<T> callback) {
        request(cls, tag, "GET", url, headers, null, null, callback);
    }

    public <T> void post(Class<T> cls, String url, List<NameValuePair> pairs, RequestDataCallback<T> callback) {
        request(cls, null, "POST", url, null, pairs, null, callback);
    }

    /**
     * Same as post(cls, url, pairs, callback); the callers' flag does not change how the request is
     * sent.
     */
    public <T> void post(Class<T> cls, String url, List<NameValuePair> pairs, RequestDataCallback<T> callback,
                         boolean flag) {
        request(cls, null, "POST", url, null, pairs, null, callback);
    }

    public <T> void post(Class<T> cls, String tag, String url, Header[] headers, List<NameValuePair> pairs,
                         RequestDataCallback<T> callback) {
        request(cls, tag, "POST", url, headers, pairs, null, callback);
    }

    /** Multipart POST: pairs made with isFile true are uploaded as files. */
    public <T> void postFile(Class<T> cls, String url, List<NameValuePair> pairs, RequestDataCallback<T> callback) {
        request(cls, null, "MULTIPART", url, null, pairs, null, callback);
    }

    /**
     * Multipart POST with one more file part, fileName, holding data. The callers' flag does not
     * change how the request is sent.
     */
    public <T> void postFile(Class<T> cls, String url, List<NameValuePair> pairs, String fileName, byte[] data,
                             RequestDataCallback<T> callback, boolean flag) {
        Object[] extra = new Object[]{fileName, data};
        request(cls, null, "MULTIPART", url, null, pairs, extra, callback);
    }

    public <T> void delete(Class<T> cls, String tag, String url, Header[] headers, RequestDataCallback<T> callback) {
        request(cls, tag, "DELETE", url, headers, null, null, callback);
    }

    private <T> void request(final Class<T> cls, final String tag, final String method, final String url,
                             final Header[] headers, final List<NameValuePair> pairs, final Object[] extraFile,
                             final RequestDataCallback<T> callback) {
        // An empty tag counts as none: the request is then untracked and autoCancel cannot reach
        // it.
        final String key = TextUtils.isEmpty(tag) ? null : tag;
        // Runs on a pool thread; the caller returns at once and hears the result only through the
        // callback.
        Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    byte[] body = execute(key, method, url, headers, pairs, extraFile);
                    if (body != null) {
                        String text = new String(body, "UTF-8");
                        if (MLog.debug) {
                            MLog.i("Http", method + " " + url + " -> " + text);
                        }
                        // The JSON is mapped onto cls; an empty body makes Gson return null, which
                        // the callback receives just like a failure.
                        result = gson.fromJson(text, cls);
                    }
                } catch (Exception e) {
                    MLog.e("Http", method + " " + url + " failed: " + e);
                    result = null;
                } finally {
                    // Removed before delivery, so by the time the callback runs, the tag is free
                    // to reuse.
                    if (key != null) {
                        running.remove(key);
                    }
                }
                // Called after the finally, so the callback hears success, failure or an exception
                // exactly once.
                deliver(callback, result);
            }
        });
        // The future is stored only after submit returns, so autoCancel on a tag just used can
        // still find it.
        if (key != null) {
            running.put(key, future);
        }
    }

    private <T> void deliver(final RequestDataCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        // Posting keeps callbacks off the pool thread; a null callback ends the request without
        // any post.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.dataCallback(result);
            }
        });
    }

    /**
     * Sends one request on the calling thread and returns the body of a 2xx answer, or null.
     */
    private byte[] execute(String key, String method, String url, Header[] headers, List<NameValuePair> pairs,
                           Object[] extraFile) throws IOException {
        String target = url;
        // GET and DELETE have no body, so the common fields go in the query string; POST and
        // multipart carry them in the body below.
        if ("GET".equals(method) || "DELETE".equals(method)) {
            target = appendQuery(url, getCommonFieldString());
        }
        // Registered before any write, so autoCancel can disconnect even while the body is being
        // uploaded.
        HttpURLConnection conn = open(target, headers);
        if (key != null) {
            connections.put(key, conn);
        }
        try {
            if ("GET".equals(method) || "DELETE".equals(method)) {
                conn.setRequestMethod(method);
            } else if ("POST".equals(method)) {
                // The caller's pairs come first, and a common field is added only when the caller
                // gave no value of that name.
                List<NameValuePair> all = withCommon(pairs);
                byte[] form = encodePairs(all).getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(form);
                os.close();
            } else {
                // The time in milliseconds makes the boundary differ between requests; it must not
                // appear inside any part's data.
                String boundary = "----HTTPCaller" + System.currentTimeMillis();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream os = conn.getOutputStream();
                writeMultipart(os, boundary, withCommon(pairs), extraFile);
                os.close();
            }
            // Sends the request and waits for the status; timeouts and I/O errors throw here, and
            // request turns them into a null result.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                MLog.e("Http", method + " " + url + " status " + code);
                return null;
            }
            InputStream is = conn.getInputStream();
            byte[] body = readAll(is);
            is.close();
            return body;
        } finally {
            if (key != null) {
                connections.remove(key);
            }
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String url, Header[] headers) throws IOException {
        // The URL is escaped first because callers append raw query text, which the URL
        // constructor and the server could otherwise reject.
        HttpURLConnection conn = (HttpURLConnection) new URL(escapeUnsafe(url)).openConnection();
        // For example, a connectTimeout of 15 becomes 15000 ms.
        conn.setConnectTimeout(httpConfig.connectTimeout * 1000);
        conn.setReadTimeout(httpConfig.readTimeout * 1000);
        conn.setUseCaches(false);
        if (headers != null) {
            for (Header header : headers) {
                if (header != null && header.getName() != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }
        }
        return conn;
    }

    /** Callers append query text as it is: characters a URL cannot carry go as UTF-8 %XX escapes. */
    private static String escapeUnsafe(String url) {
        StringBuilder sb = new StringBuilder();
        // Works on the UTF-8 bytes, so a character such as "é" (bytes C3 A9) becomes "%C3%A9".
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            // Spaces, control bytes, non-ASCII bytes and the listed marks are escaped; "%", "?",
            // "&" and "=" are left alone, so text that is already escaped and the query structure
            // pass unchanged.
            if (c > 0x7e || c <= 0x20 || c == '"' || c == '<' || c == '>' || c == '|' || c == '^' || c == '`' || c == '{' || c == '}' || c == '\\') {
                sb.append('%').append(String.format("%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private List<NameValuePair> withCommon(List<NameValuePair> pairs) {
        List<NameValuePair> all = new ArrayList<>();
        if (pairs != null) {
            // The caller's pairs are copied first, so on a duplicate name the caller's value wins;
            // for example, pairs sid=x with common sid=s send sid=x.
            all.addAll(pairs);
        }
        // Works on a copy, so it does not hold the commonFields lock while scanning.
        for (NameValuePair common : getCommonField()) {
            boolean present = false;
            for (NameValuePair pair : all) {
                if (pair != null && common.getName().equals(pair.getName())) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                all.add(common);
            }
        }
        return all;
    }

    private void writeMultipart(OutputStream os, String boundary, List<NameValuePair> pairs, Object[] extraFile)
            throws IOException {
        // Parts are written in list order, caller pairs first and common fields after them.
        for (NameValuePair pair : pairs) {
            if (pair == null || pair.getName() == null) {
                continue;
            }
            if (pair.isFile()) {
                if (TextUtils.isEmpty(pair.getValue())) {
                    continue;
                }
                File file = new File(pair.getValue());
                if (!file.exists()) {
                    MLog.w("Http", "postFile: no file " + pair.getValue());
                    continue;
                }
                // The whole file is read into memory before writing; the local file name becomes
                // the part's filename.
                writeFilePart(os, boundary, pair.getName(), file.getName(), readFile(file));
            } else {
                os.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
                os.write(("Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n\r\n")
                        .getBytes("UTF-8"));
                os.write((pair.getValue() == null ? "" : pair.getValue()).getBytes("UTF-8"));
                os.write("\r\n".getBytes("UTF-8"));
            }
        }
        // extraFile is {fileName, data}; the name serves as both field name and filename, and no
        // part is written when data is null.
        if (extraFile != null && extraFile[1] != null) {
            String name = (String) extraFile[0];
            writeFilePart(os, boundary, name, name, (byte[]) extraFile[1]);
        }
        // The closing boundary with the trailing "--" ends the body; without it the server cannot
        // tell where the last part stops.
        os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    private void writeFilePart(OutputStream os, String boundary, String name, String fileName, byte[] data)
            throws IOException {
        os.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
        os.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n")
                .getBytes("UTF-8"));
        os.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
        // Raw bytes go out as they are, with the generic octet-stream type.
        os.write(data);
        os.write("\r\n".getBytes("UTF-8"));
    }

    // ------------------------------------------------------------------ raw requests

    /** GET whose answer goes to handler (on the background thread). */
    public void get(String url, Header[] headers, HttpResponseHandler handler) {
        get(null, url, headers, handler, false);
    }

    /**
     * GET under key, so that autoCancel(key) can stop it. With a streaming handler the open body
     * goes to handler.onStream, for a connection that stays open. The last flag does not change how
     * the request is sent.
     */
    public void get(final String key, final String url, final Header[] headers, final HttpResponseHandler handler,
                    boolean flag) {
        Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // Common fields are appended to the query as in execute; the raw path has its
                    // own connection handling because it must expose the stream and the error
                    // body.
                    conn = open(appendQuery(url, getCommonFieldString()), headers);
                    if (handler != null && handler.isStream()) {
                        // A read timeout of 0 waits forever, so a long-lived stream that stays
                        // quiet is not cut off.
                        conn.setReadTimeout(0);
                    }
                    if (key != null) {
                        connections.put(key, conn);
                    }
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        // The error body, when the server sent one, is handed to onFailure
                        // together with the status code.
                        InputStream es = conn.getErrorStream();
                        byte[] error = es == null ? null : readAll(es);
                        if (handler != null) handler.onFailure(code, error);
                        return;
                    }
                    InputStream is = conn.getInputStream();
                    if (handler != null && handler.isStream()) {
                        // The stream is closed and the connection dropped right after onStream
                        // returns, so the handler must finish reading inside that call.
                        handler.onStream(code, is);
                    } else {
                        byte[] body = readAll(is);
                        if (handler != null) handler.onSuccess(code, responseHeaders(conn), body);
                    }
                    // An exception here still reaches onFailure(0, null); code 0 marks a failure
                    // with no HTTP status.
                    is.close();
                } catch (Exception e) {
                    MLog.e("Http", "GET " + url + " failed: " + e);
                    if (handler != null) handler.onFailure(0, null);
                } finally {
                    if (key != null) {
                        running.remove(key);
                        connections.remove(key);
                    }
                    if (conn != null) conn.disconnect();
                }
            }
        });
        if (key != null) {
            running.put(key, future);
        }
    }

    /** Stops the request started under key (tag), closing its connection. */
    public void autoCancel(String key) {
        if (key == null) return;
        // Disconnecting first makes a read that blocks on the socket throw, which an interrupt
        // alone would not.
        HttpURLConnection conn = connections.remove(key);
        if (conn != null) {
            conn.disconnect();
        }
        // cancel(true) also interrupts the pool thread, and removes a request that is still queued
        // and not yet running.
        Future<?> future = running.remove(key);
        if (future != null) {
            future.cancel(true);
        }
    }

    /** GET on the calling thread; the body of a 2xx answer, or null. */
    public byte[] getSync(String url, Header[] headers) {
        try {
            // Runs on the caller's thread with no key, so it blocks until done and cannot be
            // cancelled.
            return execute(null, "GET", url, headers, null, null);
        } catch (Exception e) {
            MLog.e("Http", "GET " + url + " failed: " + e);
            return null;
        }
    }

    // ------------------------------------------------------------------ downloads

    /** Downloads url into the file dstPath, reporting progress on the main thread. */
    public void downloadFile(String url, String dstPath, ProgressUIListener listener) {
        download(url, dstPath, null, listener, null);
    }

    /** As downloadFile; a failed download (a non-2xx answer or an error) goes to failure.onFailure on the main thread. */
    public void downloadFile(String url, String dstPath, ProgressUIListener listener, HttpResponseHandler failure) {
        download(url, dstPath, null, listener, failure);
    }

    /**
     * Downloads the byte range ("bytes=N-" or "N-") of url and appends it to dstPath, to resume a
     * paused download.
     */
    public void downloadFileWithRange(String url, String dstPath, String range, ProgressUIListener listener) {
        download(url, dstPath, range, listener, null);
    }

    /** Stops the download of url after its current chunk; the file keeps what has arrived. */
    public void downloadFilePause(String url) {
        boolean[] paused = downloads.get(url);
        if (paused != null) {
            paused[0] = true;
        }
    }

    private void download(final String url, final String dstPath, final String range,
                          final ProgressUIListener listener, final HttpResponseHandler failure) {
        // A one-element array is the pause flag shared by downloadFilePause and the loop below;
        // the map holds one entry per URL, so a new download of the same URL replaces the old
        // flag.
        final boolean[] paused = new boolean[]{false};
        downloads.put(url, paused);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url, null);
                    long offset = 0;
                    // For example, range "1024-" becomes header "bytes=1024-", and the text before
                    // the dash gives offset 1024.
                    if (!TextUtils.isEmpty(range)) {
                        String value = range.startsWith("bytes=") ? range : "bytes=" + range;
                        conn.setRequestProperty("Range", value);
                        String start = value.substring("bytes=".length());
                        int dash = start.indexOf('-');
                        // The starting byte is where writing resumes in the local file.
                        offset = Long.parseLong((dash >= 0 ? start.substring(0, dash) : start).trim());
                    }
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        MLog.e("Http", "download " + url + " status " + code);
                        downloadFailed(failure, code);
                        return;
                    }
                    // A 200 means the server ignored the range and sent the whole file, so writing
                    // starts again at byte 0.
                    if (code != HttpURLConnection.HTTP_PARTIAL) {
                        offset = 0;
                    }
                    // The total counts the bytes already held: a content length of 2048 resumed at
                    // 1024 gives a total of 3072, or -1 when the length is unknown.
                    final long total = conn.getContentLength() < 0 ? -1 : conn.getContentLength() + offset;
                    File dst = new File(dstPath);
                    if (dst.getParentFile() != null) {
                        dst.getParentFile().mkdirs();
                    }
                    RandomAccessFile out = new RandomAccessFile(dst, "rw");
                    // Cuts the file to the offset first, so bytes past it from an earlier attempt
                    // do not survive the new write.
                    out.setLength(offset);
                    out.seek(offset);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onUIProgressStart(total);
                        }
                    });
                    InputStream is = conn.getInputStream();
                    byte[] buf = new byte[8192];
                    long done = offset;
                    long startTime = System.currentTimeMillis();
                    int n;
                    // Each read of up to 8192 bytes is written, then reported; the fraction stays
                    // 0 when the total is unknown.
                    while ((n = is.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        final long now = done;
                        long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
                        // The speed is bytes of this session per millisecond; elapsed is at least
                        // 1 so the division never hits zero.
                        final float speed = (float) (done - offset) / elapsed;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onUIProgressChanged(now, total,
                                            total > 0 ? (float) now / total : 0f, speed);
                                }
                            }
                        });
                        // Checked after a chunk is written and reported, so a pause keeps every
                        // byte received so far, and a later range request can resume from the
                        // file's length.
                        if (paused[0]) {
                            break;
                        }
                    }
                    is.close();
                    out.close();
                    // A paused download gets no finish event, which tells the listener it is
                    // incomplete.
                    if (!paused[0]) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onUIProgressFinish();
                            }
                        });
                    }
                } catch (Exception e) {
                    MLog.e("Http", "download " + url + " failed: " + e);
                    // Errors, including a bad range number, are reported with code 0 because no
                    // usable status exists.
                    downloadFailed(failure, 0);
                } finally {
                    // Dropping the entry makes a later downloadFilePause for this URL do nothing.
                    downloads.remove(url);
                    if (conn != null) conn.disconnect();
                }
            }
        });
    }

    private void downloadFailed(final HttpResponseHandler failure, final int statusCode) {
        if (failure != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    failure.onFailure(statusCode, null);
                }
            });
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    // ------------------------------------------------------------------ helpers

    private static Header[] responseHeaders(HttpURLConnection conn) {
        List<Header> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            // HttpURLConnection reports the status line under a null key; it is skipped because it
            // is not a header.
            if (entry.getKey() == null) continue;
            for (String value : entry.getValue()) {
                list.add(new Header(entry.getKey(), value));
            }
        }
        return list.toArray(new Header[0]);
    }

    private static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(query)) return url;
        // For example, "/a?x=1" with "sid=s" gives "/a?x=1&sid=s", and "/a" gives "/a?sid=s".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encodePairs(List<NameValuePair> pairs) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (pair == null || pair.getName() == null) continue;
            if (sb.length() > 0) sb.append('&');
            // Names and values are both URL-encoded; a null value is sent as empty, e.g. "k=".
            sb.append(encode(pair.getName())).append('=')
                    .append(encode(pair.getValue() == null ? "" : pair.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // UTF-8 is always supported by Java, so the fallback to raw text is not expected to
            // run.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads until end of stream, so the whole body is held in memory; this suits API answers,
        // while downloads stream to disk instead.
        while ((n = is.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static byte[] readFile(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        try {
            // The stream is closed in finally, so a read error does not leave the file open.
            return readAll(fis);
        } finally {
            fis.close();
        }
    }
}
