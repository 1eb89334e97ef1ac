/*
 * Drives the group-creation screen end to end for signed-in user 7. It first opens the rules panel
 * with the top-right view and closes it, then walks the avatar through a camera intent and a crop
 * intent, faking each result by writing the expected file and calling receiveResult. After the
 * name and introduction are typed and confirm is tapped, the screen must finish and
 * GroupMainActivity must start next. The IM conversation g61 must then hold a group-chat message.
 * Order matters: each getNextStartedActivity consumes the intent started by the tap or result just
 * before it.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.id;
import static com.app.hx.ChatScreens.next;
import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.yuewangame.CreateGroupActivity;
import com.app.yuewangame.GroupMainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creating a group shows the rules, takes a photo for the group (camera, crop), posts the name and introduction (join by review by default) and opens the new group's chat. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {
    @Test
    public void createsAGroupAndOpensItsChat() throws Exception {
        signIn(7, "阿星");
        CreateGroupActivity create = open(CreateGroupActivity.class, null);
        tap(view(create, "view_top_right"));
        // The rules panel must contain the three-groups-per-user limit; the whole screen's text is
        // the failure message, so a mismatch shows what was rendered.
        assertTrue(texts(create), texts(view(create, "layout_explain")).contains("每位用户最多创建3个群"));
        tap(view(create, "layout_explain"));

        // Both permissions are granted before the avatar tap, so the camera choice below can start
        // an activity that this test reads as the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(view(create, "imgView_avatar"));
        // The camera button sits in the latest popup window's content view rather than in the
        // activity, so it is looked up through the application shadow by resource name.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id("btn_camera_pop_camera")));
        Intent camera = shadowOf(create).getNextStartedActivity();
        // The screen itself picks where the photo goes; with no camera running, the test writes
        // the image to that path.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            // A blank 40 by 40 bitmap compressed as JPEG at quality 90 gives the screen a readable
            // image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data answers the camera intent; the next started activity is then
        // taken as the crop request.
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(create).getNextStartedActivity();
        // The crop intent names its output file in the new_path extra; copying the photo there
        // plays the part of the crop tool's output.
        File cropped = new File(crop.getStringExtra("new_path"));
        Files.copy(new File(photo.getPath()).toPath(), cropped.toPath());
        // The crop result carries the cropped file's URI as its data, after which the avatar
        // ImageView must hold a drawable.
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        assertNotNull(((ImageView) view(create, "imgView_avatar")).getDrawable());

        ((EditText) view(create, "edt_name")).setText("狼人杀夜谈");
        ((EditText) view(create, "edit_introduce")).setText("每晚十点开局");
        tap(view(create, "txt_confirm"));
        assertTrue(create.isFinishing());

        next(GroupMainActivity.class);
        // g61 is the IM id expected for the new group; its last message must be a group-chat
        // message.
        EMConversation tips = EMClient.getInstance().chatManager().getConversation("g61", EMConversation.EMConversationType.GroupChat);
        assertEquals(EMMessage.ChatType.GroupChat, tips.getLastMessage().getChatType());
    }
}
