/*
 * Runs TTRewordAdManager on a bare Activity. TTAdManagerHolder.init must come first, with the app
 * context, and the callback records each event in order. A load with a filled TTAdForm for which
 * no ad arrives must end in exactly one onAdError and no onAdClose.
 */
package com.app.ad.csj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain Application replaces the app's own, so only TTAdManagerHolder.init sets up ad state
 * here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTRewordAdManagerTest {

    @Test
    public void aRewardVideoThatNeverComesEndsInTheErrorCallback() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TTAdManagerHolder.init(activity.getApplicationContext());
        final List<String> events = new ArrayList<>();
        TTRewordAdManager manager = new TTRewordAdManager(activity, new TTRewordAdManager.OnRewordAdCallBack() {
            @Override
            public void onAdError(String msg) {
                events.add("error");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        TTAdForm form = new TTAdForm();
        form.codeId = "945000000";
        form.name = "金币";
        form.amount = 10;
        form.userId = "7";
        manager.loadAdAndShow(form);
        // Runs the main-looper work queued by the load, where the error callback is delivered.
        ShadowLooper.idleMainLooper();

        // Exactly one event, so the failure is reported once and not followed by a close.
        assertEquals(1, events.size());
        assertEquals("error", events.get(0));
    }
}
