/*
 * Drives the avatar change end to end on Robolectric against the test backend. A logged-in user
 * taps the avatar, picks the album entry from the popup, and gets back a PNG written to the cache.
 * The profile screen passes the PNG's path to CropBaseActivity, which writes a JPEG to the path it
 * was given in "new_path". That JPEG goes back to the profile, which shows it. A second test
 * checks that the crop screen closes when its permission request returns empty.
 */
package com.app.activity;

import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.app.controller.impl.UserControllerImpl;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.brirorix.app.oledu.activity.PersonalProfileActivity;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The profile's avatar: a picked photo goes through CropBaseActivity, and the screen gets the cropped JPEG. */
@RunWith(RobolectricTestRunner.class)
public class CropPhotoTest {
    @BeforeClass
    public static void server() {
        // Runs once for the class, so both tests share one backend.
        TestBackend.start();
    }

    @Test
    public void aPickedPhotoIsCroppedAndTheCroppedFileComesBack() throws Exception {
        // The sid and the current local user must be set before the profile is built, because the
        // screen reads them while it is being set up.
        RuntimeData.getInstance().setSid("9010s13800138000");
        UserDetailP me = new UserDetailP();
        me.setId(9010);
        me.setNickname("裁剪者");
        UserControllerImpl.getInstance().setCurrentLocalUser(me);
        Application app = RuntimeEnvironment.getApplication();
        // Storage and camera are granted up front, so the album path runs without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        settle();
        tap(profile, "image_avatar");
        // The tap opens a PopupWindow, and the shadow returns the most recent one; the album
        // button is found inside its content view.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(id("btn_camera_pop_album")));

        // Choosing the album does not open a picker in this runtime. It only records an
        // ACTION_PICK intent, which the test answers itself below.
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(app.getCacheDir(), "picked.png");
        // A solid 400×300 red bitmap is a real, decodable image, so the crop screen has something
        // to load.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file is delivered as a file URI, as a picker would return it; the profile
        // turns it into the crop intent's "path" extra.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent cropIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(CropBaseActivity.class.getName(), cropIntent.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), cropIntent.getStringExtra("path"));
        CropBaseActivity crop = Robolectric.buildActivity(CropBaseActivity.class, cropIntent).setup().get();
        // Sleeps in real time. Unlike settle(), this also lets threads other than the main looper
        // move on before the screen is settled and its confirm button tapped.
        Thread.sleep(1200);
        settle();
        tap(crop, "btn_top_right");
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        String path = cropped.getData().getPath();
        // The result URI's path must equal the "new_path" extra, so the crop screen writes where
        // the caller asked.
        assertEquals(cropIntent.getStringExtra("new_path"), path);
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the cropped file is a JPEG whatever the
        // PNG input was.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap written = BitmapFactory.decodeFile(path);

        shadowOf(profile).receiveResult(cropIntent, Activity.RESULT_OK, cropped);
        settle();
        ImageView avatar = (ImageView) view(profile, "image_avatar");
        assertNotNull(avatar.getDrawable());
        // The avatar's drawable has the decoded crop's width, so the view shows that file at its
        // own size.
        assertEquals(written.getWidth(), avatar.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void anInterruptedStorageRequestClosesTheCropScreen() {
        CropBaseActivity crop = Robolectric.buildActivity(CropBaseActivity.class, new Intent()).setup().get();
        // Android delivers empty permission and result arrays when a request is interrupted; with
        // request code 200 the screen must treat that as a refusal and finish.
        crop.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertTrue(crop.isFinishing());
    }
}
