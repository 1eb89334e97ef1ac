/*
 * Edits the nickname on the profile screen and saves it with the top-right button. A blank name
 * and an 11-character name are refused with toasts, and a valid name is saved and the screen
 * finishes. The same EditText is reused for all three tries, and each tap checks whatever text it
 * holds at that moment.
 */
package com.brirorix.app.oledu.me;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.PersonalProfileActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile (app://users/profile) loads /kapi/users/detail and saves through /kapi/users/update. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void nicknameChecksThenSave() {
        Screens.device();
        Screens.logIn();
        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        settle();
        EditText nickname = (EditText) view(profile, "edit_nickname");
        assertEquals("学习者", nickname.getText().toString());

        // Two spaces are refused as empty, so the empty check treats whitespace as nothing.
        nickname.setText("  ");
        tap(profile, "btn_top_right");
        assertEquals("昵称不能为空", lastToast());

        // Eleven characters, one more than the limit of 10 that the toast states.
        nickname.setText("一二三四五六七八九十一");
        tap(profile, "btn_top_right");
        assertEquals("昵称不可超过10个字符", lastToast());

        nickname.setText("新名字");
        tap(profile, "btn_top_right");
        // Only a name that passed both checks finishes the screen, so isFinishing shows the save
        // went through.
        assertTrue(profile.isFinishing());
    }
}
