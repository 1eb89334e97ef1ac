/*
 * Static helpers shared by the order and skill tests to drive Robolectric screens. open and next
 * build and show an activity and then settle, which idles the main looper repeatedly with short
 * sleeps so work finished on other threads has time to post back; tap and confirm also settle
 * after clicking. Views are found by resource name through id, texts flattens the visible text of
 * a view tree for assertions, and itemWith climbs from a matching text up to its list row. signIn
 * sets the shared RuntimeData session and the current local user, so tests call it before opening
 * a screen.
 */
package com.jalvirio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.UserDetailP;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the order and skill tests do with the screens: open one with its form, wait, read, tap. */
final class OrderScreens {
    private OrderScreens() {
    }

    /** Signs in a user of the given id and real-name state, as the login answer would. */
    static UserDetailP signIn(int id, int idCardAuth) {
        RuntimeData.getInstance().setSid("1001s13800138000");
        UserDetailP user = new UserDetailP();
        user.setId(id);
        user.setNickname("阿星");
        user.setId_card_auth(idCardAuth);
        BaseControllerFactory.getUserController().setCurrentLocalUser(user);
        return user;
    }

    /** Starts a screen the way the app's goTo does: the form travels as the "param" extra. */
    static <T extends Activity> T open(Class<T> type, Form form) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null form leaves the "param" extra out entirely; the rating and skill-page tests rely
        // on this to reach their no-form toasts.
        if (form != null) {
            intent.putExtra("param", form);
        }
        // setup() takes the activity through create, start, resume and visible; settle then gives
        // the first requests time to answer before the test reads the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next screen the app started, created and shown. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started intents queue in the shadow application. This drains any that name another class
        // or no component, so earlier unrelated starts are discarded; the first matching one is
        // built, and an empty queue gives an AssertionError.
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start");
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the backend's answers have come in. */
    static void settle() {
        // Forty rounds of idling with a 25 ms sleep each give about 1000 ms of wall time for
        // answers to arrive. An interrupt returns at once and skips the final idle, which
        // otherwise runs whatever the last sleep let in.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static int id(String name) {
        // Names are resolved against the app package's id resources; an unknown name gives 0
        // rather than throwing.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.brirorix.app.oledu");
    }

    static View view(Activity activity, String name) {
        return activity.getWindow().getDecorView().findViewById(id(name));
    }

    static void tap(View view) {
        // performClick runs the click listener at once; the settle after it lets any requests the
        // click started answer before the caller checks anything.
        view.performClick();
        settle();
    }

    static void tap(Activity activity, String name) {
        tap(view(activity, name));
    }

    /** The laid-out view of a list's row. */
    static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        // An exact 1080x1920 measure and layout forces the recycler to bind its visible rows, so a
        // holder exists for them. A position beyond the laid-out rows fails with the adapter's
        // item count in the message.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + recycler.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** The row or cell of a list or grid that shows the text. */
    static View itemWith(View root, String text) {
        // find returns the first visible TextView whose whole text equals the given text,
        // depth-first; a partial match does not count.
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // The loop climbs until the next parent is an AdapterView or a RecyclerView, so the result
        // is that list's row or cell. With no such ancestor it climbs to the top of the tree.
        while (found.getParent() instanceof View && !(found.getParent() instanceof android.widget.AdapterView) && !(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text) {
        // A hidden or gone view ends the search of its whole subtree, so only what a user could
        // see can match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with a custom view gives the texts collected from that view, and a plain toast
        // gives its text. The result is null when no toast was shown.
        return toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    static Dialog lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts; a dismissed latest dialog gives null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the sure button of the app's common confirm dialog. */
    static void confirm() {
        Dialog dialog = lastDialog();
        if (dialog == null) {
            throw new AssertionError("no dialog");
        }
        // The sure button is looked up inside the dialog itself, and tap settles so whatever the
        // confirmation starts has answered.
        tap(dialog.findViewById(id("btn_sure_event")));
    }

    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a user sees, in layout order. */
    static String texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Joining with " | " keeps the pieces apart, so assertions can check several texts with
        // contains.
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // A null or non-visible view skips its whole subtree, matching what find treats as unseen.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString().trim();
            // An empty EditText contributes its hint in parentheses, so input prompts still appear
            // in the collected text.
            if (shown.isEmpty() && view instanceof EditText && ((EditText) view).getHint() != null) {
                shown = "(" + ((EditText) view).getHint() + ")";
            }
            if (!shown.isEmpty()) {
                // Newlines become spaces, so one shown text stays one piece of the joined string.
                texts.add(shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
