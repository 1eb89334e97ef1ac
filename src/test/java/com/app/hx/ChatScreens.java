package com.app.hx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.controller.BaseControllerFactory;
import com.app.hx.main.HXHelper;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.GroupMainActivity;
import com.app.yuewangame.SysnotifyActivity;
import com.brirorix.app.oledu.TestBackend;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/** What the chat tests do: sign in to the app and the IM service, open a screen, wait, read, tap. */
final class ChatScreens {
    private ChatScreens() {
    }

    /**
     * Signs in a user of this id as the login answer would, starts the IM service as MainApplication
     * does and logs in to it as MainActivity does.
     */
    static UserDetailP signIn(int id, String nickname) {
        TestBackend.start();
        RuntimeData.getInstance().setSid("1001s13800138000");
        UserDetailP user = new UserDetailP();
        user.setId(id);
        user.setNickname(nickname);
        user.setIm_password("im" + id);
        BaseControllerFactory.getUserController().setCurrentLocalUser(user);
        HashMap<String, Object> activitys = new HashMap<>();
        activitys.put("CHAT_ACTIVITY", ChatActivity.class);
        activitys.put("CHAT_ACTIVITY_GROUP", GroupMainActivity.class);
        activitys.put("CHAT_ACTIVITY_SYSTEM", SysnotifyActivity.class);
        HXHelper.getInstance().init(RuntimeEnvironment.getApplication(), activitys);
        final boolean[] done = new boolean[2];
        HXHelper.getInstance().loginHX("" + id, user.getIm_password(), new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
                done[1] = true;
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        settle();
        if (!done[0] || !EMClient.getInstance().isLoggedInBefore()) {
            throw new AssertionError("IM login failed");
        }
        return user;
    }

    /** Starts a screen the way the app's goTo does: the form travels as the "param" extra. */
    static <T extends Activity> T open(Class<T> type, Form form) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (form != null) {
            intent.putExtra("param", form);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next screen the app started, created and shown. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

    /** Runs the main looper (a bounded while at a time) until the backend's answers have come in. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The text of the latest toast (the app's own toasts carry a view of their own). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() != null ? texts(toast.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.brirorix.app.oledu");
    }

    static View view(Activity activity, String name) {
        return activity.getWindow().getDecorView().findViewById(id(name));
    }

    static void tap(View view) {
        view.performClick();
        settle();
    }

    /** Lays out a list so that its rows exist. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Every text the screen shows (visible views only), with its lists laid out. */
    static String texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    static String texts(View root) {
        layout(root);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
