/*
 * Walks the app from LauncherActivity to MainActivity's tabs on a 360 x 740 dp screen, pressing
 * every control with real touch events instead of click calls. The current field holds the
 * activity being driven and is moved on with Screens.next after each screen change. touch() first
 * looks in the last dialog and then in current. It checks that the view is shown, sized and wholly
 * on screen, and uses toucher() to prove that nothing clickable covers its centre. It then
 * dispatches a down and an up there through the window's root view.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.yuewangame.LoginRegistActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.GuideActivity;
import com.brirorix.app.oledu.activity.LauncherActivity;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * On a phone of 360 x 740 dp, the way in from the start is walked by touch: consent, permission notice, guide,
 * sign-in, the main screen's sign-in dialogs and its four tabs. Each control is touched at its centre through its
 * window, so it must have a size, lie on the screen and be the view that takes the touch there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest {
    /**
     * The activity that touch() falls back to when the control is not in a dialog. It must be
     * reassigned after each screen change, or touches would look in the old screen.
     */
    private Activity current;

    @Test
    public void theWayInFromTheStartIsTouchedOnAPhone() {
        // The backend is started inside the test, since this class has no @BeforeClass.
        TestBackend.start();
        Screens.device();
        current = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        settle();
        touch("btn_agree");
        touch("tv_submit");
        // The launcher's permission request is answered by hand: grant the permissions the shadow
        // recorded, then report the result. new int[n] is all zeros, which is PERMISSION_GRANTED
        // for every entry.
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        shadowOf(current.getApplication()).grantPermissions(request.requestedPermissions);
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        settle();
        current = Screens.next(GuideActivity.class);
        touch("ivVolume");
        // Four presses go through the four guide pages; the last one leaves the guide for the
        // login hub.
        for (int page = 0; page < 4; page++) {
            touch("tvNextStep");
        }
        current = Screens.next(ThirdAuthActivity.class);
        touch("txt_third_tag");
        touch("txt_phone_login");
        current = Screens.next(LoginRegistActivity.class);
        ((EditText) Screens.view(current, "edt_login_phone")).setText("13800138000");
        ((EditText) Screens.view(current, "edt_login_password")).setText("123456");
        touch("btn_login");
        current = Screens.next(MainActivity.class);
        // Two confirm dialogs come up in turn on the main screen. Each press finds the one on top
        // through Screens.lastDialog.
        touch("tvConfirmBtn");
        touch("tvConfirmBtn");
        for (String tab : new String[]{"tv_person", "tv_moment", "tv_msg", "tv_home"}) {
            touch(tab);
            // This proves only that the page area is visible after each tab, not which fragment it
            // holds.
            assertTrue(tab + " shows its page", Screens.view(current, "main_container").isShown());
        }
    }

    /** Touches the control in the window it shows in (the dialog on top, or the screen). */
    private void touch(String name) {
        // A dialog's own view is preferred. With no dialog, or a dialog lacking the view, the
        // lookup falls to the activity.
        Dialog dialog = Screens.lastDialog();
        View view = dialog != null ? dialog.getWindow().getDecorView().findViewById(id(name)) : null;
        // A view that is found but hidden, as in a dismissed dialog, also sends the lookup to the
        // activity.
        if (view == null || !view.isShown()) {
            view = Screens.view(current, name);
        }
        assertNotNull(name, view);
        assertTrue(name + " is shown", view.isShown());
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] screen = new int[2];
        view.getLocationOnScreen(screen);
        // A zero size would mean the view was never laid out, and its centre would then be its
        // corner.
        assertTrue(name + " has a size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        // The whole view must fall within 0..360 by 0..740. For example, a view 100 wide at x 300
        // ends at 400 and fails.
        assertTrue(name + " lies on the screen at " + screen[0] + "," + screen[1], screen[0] >= 0 && screen[1] >= 0
                && screen[0] + view.getWidth() <= 360 && screen[1] + view.getHeight() <= 740);
        // The centre is taken in window coordinates, because the event goes to the window's root.
        // For example, a 200 x 48 view at 80,600 is touched at 180,624.
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        // The point must reach this exact view. A clickable sibling drawn over it, or a layout
        // shift, would fail here before any event is sent.
        assertEquals(name + " takes the touch at its centre", view, toucher(window, x, y, view));
        long time = SystemClock.uptimeMillis();
        // The down and the up are sent at the same point, 50 ms apart, so the view sees one tap.
        // settle() follows.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The view that takes a touch at (x, y): the topmost clickable one there, or the target if it lies inside it. */
    private static View toucher(View view, int x, int y, View target) {
        // Views that are invisible or gone take no touch, and neither do any of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched from last to first, because later children are drawn on top
            // and get the touch first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                // The bounds are half-open. A point on a child's right or bottom edge is outside
                // it, so a 48-wide child at x 0 holds x 0..47.
                if (x >= at[0] && x < at[0] + child.getWidth() && y >= at[1] && y < at[1] + child.getHeight()) {
                    // A child that holds the point but returns null lets the search go on to lower
                    // siblings, and finally to the group itself.
                    View found = toucher(child, x, y, target);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        // Deeper matches win over their parents, so a clickable parent never hides the target
        // inside it. The target counts even if it is not clickable. The group is returned only
        // when no child under the point gave a result.
        return view == target || view.isClickable() ? view : null;
    }
}
