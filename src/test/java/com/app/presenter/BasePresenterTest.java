/*
 * Builds FirstLauncherPresenter over a view whose methods only record their names in calls, then
 * drives checkCallbackData through three cases. The position of each entry in calls shows which
 * view method each case picked. The order of the cases matters, since the network is switched off
 * midway and stays off for the error case.
 */
package com.app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.brirorix.app.oledu.iview.IFirstLauncherView;
import com.brirorix.app.oledu.presenter.FirstLauncherPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * checkCallbackData, inherited through BasePresenter by the app's FirstLauncherPresenter: a missing answer is a
 * failed request while the network is up and "no network" when it is down; an error without a page
 * to open is left to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePresenterTest {

    @Test
    public void checkCallbackDataRoutesMissingAnswersAndPlainErrors() {
        Application app = RuntimeEnvironment.getApplication();
        // The application context is set on RuntimeData before the presenter is built, so anything
        // the presenter looks up through it has one.
        RuntimeData.getInstance().setContext(app);
        final List<String> calls = new ArrayList<>();
        // Every view method appends a tag, so calls records the exact order in which the presenter
        // called the view.
        FirstLauncherPresenter presenter = new FirstLauncherPresenter(new IFirstLauncherView() {
            public void showToast(int resId) { calls.add("showToast"); }
            public void startRequestData() { calls.add("startRequestData"); }
            public void requestDataFinish() { calls.add("requestDataFinish"); }
            public void requestDataFail(String message) { calls.add("requestDataFail:" + message); }
            public void showToast(String message) { calls.add("showToast:" + message); }
            public void netUnable() { calls.add("netUnable"); }
            public void netUnablePrompt() { calls.add("netUnablePrompt"); }
        });

        // The network is up by default here; a null answer returns false and calls requestDataFail
        // with an empty message, giving "requestDataFail:".
        assertFalse(presenter.checkCallbackData(null, true));
        assertEquals("requestDataFail:", calls.get(0));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline from here on.
        shadowOf(cm).setActiveNetworkInfo(null);
        // With the network down, the second argument picks the reaction: true gives netUnable and
        // false gives netUnablePrompt, in that order in calls.
        assertFalse(presenter.checkCallbackData(null, true));
        assertFalse(presenter.checkCallbackData(null, false));
        assertEquals("netUnable", calls.get(1));
        assertEquals("netUnablePrompt", calls.get(2));

        // An answer with error -1 and a reason is still counted as received, so the result is
        // true.
        GeneralResultP error = new GeneralResultP();
        error.setError(-1);
        error.setError_reason("bad input");
        assertTrue(presenter.checkCallbackData(error, true));
        // calls stays at three entries, so this error case made no view call at all.
        assertEquals(3, calls.size());
    }
}
