/*
 * Taps the album action, chooses the album entry in the popup menu and answers the resulting
 * ACTION_PICK with a PNG written to the cache directory. After the result is delivered and the
 * looper settles, the test checks that the last message to 42 is an image pointing at that file
 * and that the chat draws it. The pick intent is taken from the shadow before receiveResult,
 * because the result is matched to that intent.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.id;
import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.app.form.MessageChatForm;
import com.app.yuewangame.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A photo picked from the album (the chat's picture menu) is reported (/api/chats, multipart), sent as an image message and shown in the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatImageTest {
    @Test
    public void sendsAPickedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted up front, so the album path does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "42";
        form.toNickName = "小月";
        ChatActivity chat = open(ChatActivity.class, form);

        tap(view(chat, "iv_action_album"));
        // The menu is a PopupWindow, outside the activity's view tree, so its button is found
        // through the popup's own content view.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(id("btn_camera_pop_album")));
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        // A solid blue 40 by 30 bitmap gives a pixel colour the test can recognise once the image
        // is shown.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless and ignores the quality argument, so the blue is written exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file back as the picked data, as a gallery app would, to the activity that
        // made the pick request.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();

        EMMessage last = EMClient.getInstance().chatManager().getConversation("42", EMConversation.EMConversationType.Chat).getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, last.getType());
        // The image body keeps the picked file's absolute path as its local URL.
        assertEquals(photo.getAbsolutePath(), ((EMImageMessageBody) last.getBody()).getLocalUrl());
        assertEquals(EMMessage.Status.SUCCESS, last.status());
        texts(chat);
        ImageView shown = (ImageView) view(chat, "img_chat_img");
        // Pixel (1,1) of the shown drawable being blue proves the row displays the picked photo
        // itself.
        assertEquals(Color.BLUE, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(1, 1));
    }
}
