/*
 * Opens skill authentication with a BaseForm of type 1. The two screens it starts for a photo and
 * a voice are answered by hand through ShadowActivity.receiveResult. The photo tap's result
 * carries an ImageItem list under "extra_result_items". The voice tap must start the recorder
 * activity and is answered with "voice_path" and "voice_duration". Both paths point to real temp
 * files, and submitting must start SKillAuthResultActivity and finish this screen.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.next;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.settle;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static com.jalvirio.OrderScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.form.BaseForm;
import com.app.imagePicker.bean.ImageItem;
import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.SKillAuthResultActivity;
import com.jalvirio.activity.SkillsAuthActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Skill authentication takes a photo and a recorded voice and sends them with the form. */
@RunWith(RobolectricTestRunner.class)
public class SkillsAuthTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aPhotoAndAVoiceAreSentAndTheReviewNoticeFollows() throws Exception {
        signIn(7, 1);
        BaseForm form = new BaseForm();
        form.type = 1;
        form.title = "王者荣耀";
        SkillsAuthActivity auth = open(SkillsAuthActivity.class, form);
        assertTrue(texts(auth), texts(auth).contains("王者荣耀"));
        ShadowActivity shadow = shadowOf(auth);

        // A temporary file with a few bytes gives the image list a path that exists on disk.
        File photo = File.createTempFile("surface", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        tap(auth, "img_take_photo");
        // getNextStartedActivityForResult gives the request the tap just made; receiveResult needs
        // that same intent so the answer reaches the request it belongs to.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(new ImageItem(photo.getPath()));
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", images));

        File voice = File.createTempFile("voice", ".aac");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        tap(auth, "tv_recorder_voice");
        Intent recorder = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.app.jokes.activity.RecorderJockActivity", recorder.getComponent().getClassName());
        shadow.receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("voice_path", voice.getPath()).putExtra("voice_duration", 12));
        // receiveResult does not run the looper, so settle runs anything the voice result posted
        // before the audio layout's visibility is checked.
        settle();
        assertEquals(View.VISIBLE, view(auth, "layout_audio").getVisibility());

        ((EditText) view(auth, "edt_introduce")).setText("国服打野，带你上分");
        // The introduction is typed before submit, so the form goes out with the photo, the voice
        // and the text.
        tap(auth, "btn_submit");
        // next throws unless the result screen was started; this screen must also be finishing
        // after the submit.
        next(SKillAuthResultActivity.class);
        assertTrue(auth.isFinishing());
    }
}
