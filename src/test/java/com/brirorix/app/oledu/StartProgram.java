package com.brirorix.app.oledu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.brirorix.app.oledu.activity.LauncherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The program's start (./start): the backend stand-in, then the app under Robolectric from
 * MainApplication and LauncherActivity, following the screens it opens as a user would (agree,
 * allow, next, log in, the four tabs) and printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    static PrintStream out;
    private final Set<Dialog> seenDialogs = new HashSet<>();
    private final Set<Object> answered = new HashSet<>();
    private int toasts;

    @BeforeClass
    public static void server() throws Exception {
        out = new PrintStream(new FileOutputStream("target/start.txt"), true, "UTF-8");
        out.println("backend stand-in: " + TestBackend.start());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        out.println("application: " + app.getClass().getName());
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        screen(activity);
        for (int step = 0; step < 40 && activity != null; step++) {
            act(activity);
            settle();
            printNew(activity);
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
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            if (click(dialog.getWindow().getDecorView(), "btn_agree") || click(dialog.getWindow().getDecorView(), "tv_submit")) {
                return;
            }
        }
        switch (activity.getClass().getSimpleName()) {
            case "GuideActivity":
                click(activity.getWindow().getDecorView(), "tvNextStep");
                break;
            case "ThirdAuthActivity":
                click(activity.getWindow().getDecorView(), "btn_login");
                break;
            case "LoginbindMobileActivity":
                View root = activity.getWindow().getDecorView();
                EditText phone = root.findViewById(id("edt_bind_phone"));
                if (phone.length() == 0) {
                    phone.setText("13800138000");
                    click(root, "txt_get_code");
                    ((EditText) root.findViewById(id("edt_bind_code"))).setText("1234");
                    out.println("  > phone 13800138000, code 1234");
                } else {
                    click(root, "btn_bind_submit");
                }
                break;
            default:
                break;
        }
    }

    /** MainActivity: each tab in turn. */
    private void tabs(Activity main) {
        for (String tab : new String[]{"tv_home", "tv_person", "tv_moment", "tv_msg"}) {
            click(main.getWindow().getDecorView(), tab);
            settle();
            Activity top = main;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                out.println("  (opens " + next.getComponent().getShortClassName() + ")");
            }
            out.println("[MainActivity / " + tab + "]");
            out.println("  " + texts(top.findViewById(id("main_container"))));
            printNew(top);
        }
    }

    private void screen(Activity activity) {
        settle();
        out.println("[" + activity.getClass().getSimpleName() + "]");
        out.println("  " + texts(activity.getWindow().getDecorView()));
        printNew(activity);
    }

    /** Dialogs and toasts that appeared since the last look. */
    private void printNew(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && seenDialogs.add(dialog)) {
                out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast toast = shown.get(toasts);
            String text = ShadowToast.getTextOfLatestToast();
            if (toast.getView() != null) {
                text = texts(toast.getView());
            }
            out.println("  toast: " + text);
        }
    }

    private boolean click(View root, String name) {
        View view = root.findViewById(id(name));
        if (view == null || !view.isShown()) {
            return false;
        }
        out.println("  > tap " + name + describe(view));
        view.performClick();
        return true;
    }

    private static String describe(View view) {
        return view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.brirorix.app.oledu");
    }

    /** The texts a user sees, in layout order; of a ViewPager only the page on screen. */
    static String texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (view instanceof CompoundButton) {
                shown = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + shown;
            }
            if (!shown.isEmpty()) {
                texts.add(shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (group instanceof ViewPager && child.getLeft() != group.getScrollX()) {
                    continue;
                }
                collect(child, texts);
            }
        }
    }

    /** Runs the main looper until the backend's answers have come in and nothing more is queued. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
