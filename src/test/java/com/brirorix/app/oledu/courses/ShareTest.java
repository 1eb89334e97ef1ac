/*
 * Drives a course's share sheet and then a group-buy page against the test backend, checking
 * toasts, the clipboard and dialog views. Both parts start from the router's openWeex; settle()
 * lets the pending work finish, and next() then returns the screen that was started. No WeChat is
 * installed under Robolectric, so both WeChat buttons end in the same not-installed toast.
 */
package com.brirorix.app.oledu.courses;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.controller.BaseControllerFactory;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.activity.SpellBuyCourseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A course's share sheet (/kapi/shares/detail): WeChat is not installed here, copying the link
 * fills the clipboard; a group-buy (app://shares/spell_course, /kapi/shares/spell_course), its WeChat invite and QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @BeforeClass
    public static void server() {
        // Runs once before the class's tests, so every request the app makes in this class goes to
        // the same local backend.
        TestBackend.start();
    }

    @Test
    public void shareSheetAndGroupBuy() {
        Screens.device();
        Screens.logIn();
        // Opening the route only starts the course screen, so settle() and next() are needed
        // before any view can be read.
        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://courses/detail?id=7");
        settle();
        CourseActivity course = next(CourseActivity.class);
        tap(course, "imgView_classroom_share");
        Dialog sheet = lastDialog();
        // The dialog's whole text is also the assertion message, so a failure prints everything
        // the share sheet showed.
        assertTrue(texts(sheet.getWindow().getDecorView()), texts(sheet.getWindow().getDecorView()).contains("分享赚5元"));
        tap(sheet.findViewById(Screens.id("tv_wechat")));
        assertEquals("请先安装微信", lastToast());
        tap(sheet.findViewById(Screens.id("tv_copy_link")));
        assertEquals("已复制到剪切板", lastToast());
        ClipboardManager clipboard = (ClipboardManager) course.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the backend host followed by the course path, and its id 7 matches
        // the id in the route opened above.
        assertEquals("http://127.0.0.1/m/courses/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://shares/spell_course?course_id=8");
        settle();
        SpellBuyCourseActivity spell = next(SpellBuyCourseActivity.class);
        String shown = texts(spell);
        assertTrue(shown, shown.contains("演讲进阶"));
        assertTrue(shown, shown.contains("¥49"));
        assertTrue(shown, shown.contains("还差1人即可拼课成功"));
        tap(spell, "txt_spell_wechat");
        assertEquals("请先安装微信", lastToast());
        tap(spell, "txt_spell_er_code");
        ImageView code = lastDialog().findViewById(Screens.id("img_qrcode"));
        // The cast requires the QR view to hold a bitmap, and the width of 2 ties that bitmap to
        // the image the test data yields for this group buy.
        assertEquals(2, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
    }
}
