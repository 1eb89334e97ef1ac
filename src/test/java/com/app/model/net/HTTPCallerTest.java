/*
 * Checks the app's HTTP caller and gif loader against real sockets under Robolectric. One test
 * posts to the URL RuntimeData builds from the test server's address and, at the same time, sends
 * a GET to a closed port. It then pumps the main looper until both callbacks have run: the good
 * answer is parsed and the failure is reported as null. The other test asks GifHelper for a gif at
 * a closed port and expects one failure callback and no memory-cache entry for that URL.
 */
package com.app.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.utils.GifHelper;
import com.brirorix.app.oledu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The Config swaps android.app.Application in for the manifest's application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HTTPCallerTest {

    @Test
    public void postToTheServerSettingParsesTheAnswerOnTheMainThread() throws Exception {
        // start returns the backend's base URL, and getURL must join it with the path unchanged.
        String server = TestBackend.start();
        String url = RuntimeData.getInstance().getURL("/api/users/detection");
        assertEquals(server + "/api/users/detection", url);

        final List<Object> results = new ArrayList<>();
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("type", "wifi"));
        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                // An assertion failure here is thrown out of idleMainLooper below, so the answer
                // must be delivered on the main looper and not on the worker thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                results.add(obj);
            }
        });
        // Nothing listens on port 1 of the loopback address, so this GET fails and the callback
        // gets null, which is recorded as failed.
        HTTPCaller.Instance().get(GeneralResultP.class, "http://127.0.0.1:1/nothing", new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                results.add(obj == null ? "failed" : obj);
            }
        });
        // The requests run on other threads, so the loop sleeps 20 ms at a time and drains the
        // main looper to run the posted callbacks, giving up after 10 s of real time.
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, results.size());
        // The two answers can arrive in either order, so the parsed answer is taken from whichever
        // slot holds a GeneralResultP.
        GeneralResultP answer = (GeneralResultP) (results.get(0) instanceof GeneralResultP ? results.get(0) : results.get(1));
        assertNotNull(answer);
        assertTrue(answer.isErrorNone());
        assertTrue(results.contains("failed"));
    }

    /** A gif whose download fails tells its listener, and a later request for it downloads again. */
    @Test
    public void aFailedGifDownloadIsReportedAndNotLeftPending() throws Exception {
        // Gets one entry per callback, so a second call of either kind would show up in the final
        // check.
        final List<String> results = new ArrayList<>();
        GifHelper.GifLoadListener listener = new GifHelper.GifLoadListener() {
            @Override
            public void loadSuccess(GifDrawable gifDrawable) {
                results.add("shown");
            }

            @Override
            public void loadFaild() {
                results.add("failed");
            }
        };
        String url = "http://127.0.0.1:1/emoji.gif";
        // A fresh GifImageView is the target, and the download fails because nothing listens on
        // port 1.
        GifHelper.displayImage(url, new GifImageView(RuntimeEnvironment.getApplication()), listener);
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // Exactly one failed entry is expected: no success and no duplicate failure.
        assertEquals("[failed]", results.toString());
        // No memory-cache entry is left for the URL, so a later request does not find one waiting.
        assertNull(GifHelper.memoryCache.get(url));
    }
}
