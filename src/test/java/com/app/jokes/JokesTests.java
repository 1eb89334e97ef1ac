/*
 * Shared helpers for the jokes tests. login puts a session id and a current local user in place
 * before any screen reads them. open builds an activity with its form under the param extra, runs
 * it through setup and settles. waitFor polls a screen's text for answers that need more than one
 * settle. withText and inRow find views by the text they show, so a test can reach a button in the
 * same list row as a given title.
 */
package com.app.jokes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.controller.impl.UserControllerImpl;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.UserDetailP;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;

/**
 * What the jokes tests share: a logged-in user (a session id and the local user the feed screens
 * read), as the login screens would leave them; opening a screen with its form the way the app's
 * router passes it; finding a shown text's row.
 */
final class JokesTests {
    /**
     * The user id that login sets; the session id string begins with the same digits.
     */
    static final int ME = 9010;

    private JokesTests() {
    }

    /**
     * Sets the session id first, then makes the user built here, with id ME, id-card auth 1 and
     * level 1, the controller's current local user. It returns that same user object to the
     * caller.
     */
    static UserDetailP login() {
        RuntimeData.getInstance().setSid("9010s13800138000");
        UserDetailP me = new UserDetailP();
        me.setId(ME);
        me.setNickname("笑点新人");
        me.setMobile("13800138000");
        me.setId_card_auth(1);
        me.setLevel(1);
        UserControllerImpl.getInstance().setCurrentLocalUser(me);
        return me;
    }

    /** The screen, opened with its form under "param" as the router passes it. */
    static <T extends Activity> T open(Class<T> type, Form form) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With a null form no extra is added at all, so the screen sees no param key rather than
        // one holding null.
        if (form != null) {
            intent.putExtra("param", form);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Waits (up to 10 s) until the screen shows text, for answers that take longer than a settle; returns what it shows. */
    static String waitFor(Activity activity, String text) {
        String shown = texts(activity);
        // Polls at most 20 more times. If the text never shows, the last text is returned anyway,
        // so the caller's assertion fails and reports that text as its message.
        for (int i = 0; i < 20 && !shown.contains(text); i++) {
            settle();
            shown = texts(activity);
        }
        return shown;
    }

    /** The first shown TextView under root whose text contains text. */
    static TextView withText(View root, String text) {
        // Checks the root itself before its children and the children in index order, depth first,
        // so the first match in that order wins. Matching uses contains, so a title followed by
        // its body also matches a search for the title.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view named name in the row (or header) that shows text. */
    static View inRow(View root, String text, String name) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Starts at the matched text view and widens by one ancestor on each step, so the nearest
        // enclosing row that holds a view with this id wins over rows farther out. The loop stops
        // at a view whose parent is not a View, so the topmost view is never searched itself, and
        // the method then throws.
        while (view.getParent() instanceof View) {
            View found = view.findViewById(id(name));
            if (found != null) {
                return found;
            }
            view = (View) view.getParent();
        }
        throw new AssertionError("no " + name + " near " + text);
    }
}
