/*
 * Runs the app from its launcher as a user would and records everything each screen shows in
 * target/start.txt. start opens LauncherActivity, then repeats act, settle and printNew for up to
 * 40 steps. At each step it builds the activity the app asks to start, and it stops once
 * MainActivity is reached, where tabs confirms its dialogs and visits each tab. act answers a new
 * permission request first, else an agree or submit button of a showing dialog, else the screen's
 * own control. printNew and the two sets keep each dialog, permission request and toast from being
 * handled or printed twice.
 */
package com.brirorix.app.oledu;

import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirorix.app.oledu.activity.LauncherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The program's start (./start): the backend stand-in, then the app under Robolectric from
 * MainApplication and LauncherActivity, following the screens it opens as a user would (agree,
 * allow, next, log in, the four tabs) and printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    private static PrintStream out;
    private final Set<Dialog> seenDialogs = new HashSet<>();
    /**
     * Permission requests already allowed. The shadow keeps returning the last request, so without
     * this set the same one would be answered on every step.
     */
    private final Set<Object> answered = new HashSet<>();
    /**
     * Number of toasts already printed, compared with the shadow's running count.
     */
    private int toasts;

    @BeforeClass
    public static void server() throws Exception {
        // Autoflush is on, so each line reaches the file even if the run stops midway; the target
        // directory must already exist.
        out = new PrintStream(new FileOutputStream("target/start.txt"), true, "UTF-8");
        out.println("backend stand-in: " + TestBackend.start());
    }

    @Test
    public void start() throws Exception {
        Screens.device();
        Application app = RuntimeEnvironment.getApplication();
        out.println("application: " + app.getClass().getName());
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        screen(activity);
        // The 40 steps bound the walk if a screen never leads on, for example when none of the
        // known buttons appears.
        for (int step = 0; step < 40; step++) {
            act(activity);
            settle();
            printNew();
            // Each step follows at most one started activity, and act then works on the newly
            // built one.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                screen(activity);
                if (type.getSimpleName().equals("MainActivity")) {
                    tabs(activity);
                    break;
                }
            }
        }
        out.close();
    }

    /** What a user does on each screen of the start. */
    private void act(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && answered.add(request)) {
            out.println("  permission request: " + String.join(", ", request.requestedPermissions) + " > allow");
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // The new int array is all zeros, which Android reads as PERMISSION_GRANTED for every
            // permission.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            return;
        }
        Dialog dialog = Screens.lastDialog();
        // Dialog buttons are tried before the screen's own controls, and a successful tap ends
        // this step so settle can show its effect.
        if (dialog != null && (click(dialog.getWindow().getDecorView(), "btn_agree") || click(dialog.getWindow().getDecorView(), "tv_submit"))) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        switch (activity.getClass().getSimpleName()) {
            case "GuideActivity":
                out.println("  " + texts(root));
                click(root, "tvNextStep");
                break;
            case "ThirdAuthActivity":
                if (!click(root, "txt_phone_login")) {
                    click(root, "txt_third_tag");
                }
                break;
            case "LoginRegistActivity":
                EditText phone = root.findViewById(id("edt_login_phone"));
                // The login screen takes two steps. The first fills the empty phone and password
                // fields; the next finds the phone filled and taps btn_login.
                if (phone.length() == 0) {
                    phone.setText("13800138000");
                    ((EditText) root.findViewById(id("edt_login_password"))).setText("123456");
                    out.println("  > type phone 13800138000, password 123456");
                } else {
                    click(root, "btn_login");
                }
                break;
            default:
                break;
        }
    }

    /** MainActivity: today's sign-in and its prize, then each tab in turn. */
    private void tabs(Activity main) {
        // Two rounds let a second dialog, opened after the first is confirmed, be confirmed too.
        for (int i = 0; i < 2; i++) {
            Dialog dialog = Screens.lastDialog();
            if (dialog != null && click(dialog.getWindow().getDecorView(), "tvConfirmBtn")) {
                settle();
                printNew();
            }
        }
        for (String tab : new String[]{"tv_person", "tv_moment", "tv_msg", "tv_home"}) {
            click(main.getWindow().getDecorView(), tab);
            settle();
            Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
            // A tab that opens another activity is only reported; the walk stays on MainActivity
            // and prints its container.
            if (next != null && next.getComponent() != null) {
                out.println("  (opens " + next.getComponent().getShortClassName() + ")");
            }
            out.println("[MainActivity, tab " + ((TextView) main.findViewById(id(tab))).getText() + "]");
            out.println("  " + texts(main.findViewById(id("main_container"))));
            printNew();
        }
    }

    private void screen(Activity activity) {
        settle();
        out.println("[" + activity.getClass().getSimpleName() + "]");
        out.println("  " + texts(activity.getWindow().getDecorView()));
        printNew();
    }

    /** Dialogs and toasts that appeared since the last look. */
    private void printNew() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs not printed before are printed, since the shadow keeps every
            // dialog ever shown.
            if (dialog.isShowing() && seenDialogs.add(dialog)) {
                out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("  toast: " + Screens.lastToast());
        }
    }

    private boolean click(View root, String name) {
        View view = root.findViewById(id(name));
        // isShown is false when the view or any ancestor is not visible or the view is detached.
        // Hidden buttons are therefore not tapped, and act moves on to its next choice.
        if (view == null || !view.isShown()) {
            return false;
        }
        out.println("  > tap " + name + (view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : ""));
        view.performClick();
        return true;
    }
}
