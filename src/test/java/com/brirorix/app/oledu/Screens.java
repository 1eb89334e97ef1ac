/*
 * Gathers the static helpers that the tests and StartProgram share to drive screens under
 * Robolectric. Most actions end in settle, which runs the main looper while real time passes so
 * the backend's answers can be handled; tap, item and next all rely on it. Views are found by
 * resource id name through id and view. The texts helpers turn a view tree into one line of
 * visible text, used in assertions and in the printed start. Toasts, dialogs and started
 * activities are read from Robolectric's shadows, which record them for the whole process.
 */
package com.brirorix.app.oledu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.service.PlayerSeivice;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests and the start do with the app's screens: wait for the backend's answers, read the
 * texts a screen shows, tap a view by its id name, open the screen an Intent names.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * The host behaves as a device does where Robolectric's defaults differ: a media player called
     * in the wrong state reports an error to its listener (the guide starts its videos so), and
     * binding to the app's playback service creates it first (BIND_AUTO_CREATE), as MainActivity
     * expects. Each test is a new process of the app: no device activation and no session yet
     * (the host keeps the app's singletons from one test to the next).
     */
    public static void device() {
        // Both values live on the RuntimeData singleton, so they must be reset here before any
        // screen reads them.
        RuntimeData.getInstance().setSid("");
        RuntimeData.getInstance().setAct(false);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Application app = RuntimeEnvironment.getApplication();
        PlayerSeivice service = Robolectric.setupService(PlayerSeivice.class);
        // The binder of the service created above is registered for its component, so a
        // bindService call from the app receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerSeivice.class), service.onBind(null));
    }

    /** Logs the test user in through the app's own password login (/api/users/login). */
    public static void logIn() {
        // The callback passed is a bare RequestDataCallback, so nothing here reads the reply;
        // settle waits until the login has been handled.
        BaseControllerFactory.getUserController().loginUser("13800138000", "123456", new RequestDataCallback<UserDetailP>());
        settle();
    }

    /**
     * Runs the main looper until the backend's answers have come in and nothing more is queued,
     * letting the host's clock run as long (animations, delayed tasks).
     */
    public static void settle() {
        // 30 rounds, each moving the looper clock 30 ms and sleeping 30 ms of real time, give
        // about 900 ms on both clocks. The final idle then runs whatever is due at the clock's new
        // time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static int id(String name) {
        // Names are looked up among the id resources of the app's package; getIdentifier returns 0
        // for an unknown name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.brirorix.app.oledu");
    }

    public static View view(Activity activity, String name) {
        return activity.getWindow().getDecorView().findViewById(id(name));
    }

    /** Taps the view and waits for what it sets off. */
    public static void tap(View view) {
        view.performClick();
        settle();
    }

    public static void tap(Activity activity, String name) {
        tap(view(activity, name));
    }

    /** The view of a list's row, laid out. */
    public static View item(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        // A RecyclerView lays out only the rows in view, so the list is scrolled to the position
        // and settle lets layout run before the holder is asked for.
        recycler.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + recycler.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** The texts of the last toast, whether plain or with the app's own view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast given its own view is read through the texts of that view; otherwise the
        // shadow's recorded text is used.
        return toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    public static Dialog lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and later dismissed can still be the latest one recorded, so
        // only a dialog still showing is returned, else null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The Intent of the next screen the app started, which must be the named one; not opened here. */
    public static Intent started(String className) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Taking the Intent removes it from the queue. A null Intent, one without a component or
        // one for another class all fail with the Intent printed.
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(className)) {
            throw new AssertionError("expected " + className + " to start, got " + intent);
        }
        return intent;
    }

    /** The next screen the app started, created and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The texts a user sees, in layout order; of a ViewPager only the page on screen. */
    public static String texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return String.join(" | ", texts);
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Where the pager lays out the page it shows. */
    private static int pageLeft(ViewPager pager) {
        // With width 1080, no padding, margin 0 and current item 2, the shown page starts at 2 ×
        // 1080 = 2160; only children at that left edge count as on screen.
        int pageWidth = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        return pager.getPaddingLeft() + (pageWidth + pager.getPageMargin()) * pager.getCurrentItem();
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            // An empty EditText shows its hint in parentheses, and checkable buttons get a [x] or
            // [ ] mark, so asserted strings carry both.
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (view instanceof CompoundButton) {
                shown = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + shown;
            }
            if (!shown.isEmpty()) {
                // Texts that are empty after trimming are left out, and line breaks become spaces
                // so each view stays inside one segment of the ' | '-joined line.
                texts.add(shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (group instanceof ViewPager && child.getLeft() != pageLeft((ViewPager) group)) {
                    continue;
                }
                collect(child, texts);
            }
        }
    }
}
