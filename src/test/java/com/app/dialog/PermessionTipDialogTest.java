/*
 * Shows PermessionTipDialog in a bare FragmentActivity under a plain Application, so only the
 * dialog's own layout and strings are involved. It checks that the submit text comes from
 * peq_app_start_submit and that one click runs the listener exactly once while the dialog stays
 * showing.
 */
package com.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brirorix.app.oledu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermessionTipDialogTest {

    @Test
    public void submitRunsTheListenerFromTheAppsOwnLayout() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PermessionTipDialog dialog = new PermessionTipDialog();
        // A one-element array, so the lambda can count the clicks.
        final int[] clicks = {0};
        dialog.setListerner(() -> clicks[0]++);
        dialog.show(activity.getSupportFragmentManager(), "peqDialog");
        // Runs the fragment transaction, so the dialog exists before it is read.
        ShadowLooper.idleMainLooper();

        TextView submit = dialog.getDialog().findViewById(R.id.tv_submit);
        assertEquals(activity.getString(R.string.peq_app_start_submit), submit.getText().toString());
        submit.performClick();
        assertEquals(1, clicks[0]);
        // Submitting does not dismiss the dialog.
        assertTrue(dialog.getDialog().isShowing());
    }
}
