/*
 * Tests the profile editor's photo wall, the first page of view_edit_pager, where cell 0 starts
 * the photo picker and later cells open album photos. The delete test seeds the logged-in user
 * with albums 3301 and 3302, opens cell 1, confirms the deletion and reads the result the preview
 * sets when back is pressed. The upload test grants storage permission, taps cell 0, feeds the
 * picker result with one file and reads the Http log for a multipart upload followed by a reload
 * of the user's details.
 */
package com.app.imagePicker;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.app.controller.BaseControllerFactory;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewDelActivity;
import com.app.model.protocol.bean.AlbumB;
import com.app.util.MLog;
import com.app.yuewangame.EditProfileActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A photo of one's album (the profile editor's photo wall) opens the preview with delete; deleting
 * asks first, sends DELETE /api/albums with the photo's id and hands the rest back to the editor.
 * Photos picked from the wall's add cell are uploaded to the album.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDeleteTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aPreviewedPhotoIsDeleted() {
        Screens.device();
        Screens.logIn();
        // The albums are set on the local user before the editor is built, so the wall is filled
        // from them at setup.
        BaseControllerFactory.getUserController().getCurrentLocalUser().setAlbums(Arrays.asList(album("3301"), album("3302")));
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        settle();
        ViewPager pager = (ViewPager) view(editor, "view_edit_pager");
        GridView wall = (GridView) pager.getChildAt(0);
        // Cell 1 is the first photo, album 3301; cell 0 is the picker cell used in the next test.
        wall.performItemClick(wall.getChildAt(1), 1, wall.getItemIdAtPosition(1));
        ImagePreviewDelActivity preview = next(ImagePreviewDelActivity.class);
        // "1/2" means the first of the two photos.
        assertTrue(texts(preview), texts(preview).contains("编辑相册1/2"));

        tap(preview, "btn_del");
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) Screens.lastDialog();
        assertTrue(texts(ask.getWindow().getDecorView()), texts(ask.getWindow().getDecorView()).contains("要删除这张照片吗？"));
        // The positive button of the confirmation dialog performs the delete.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("照片3301已删除", lastToast());
        // After the delete one photo remains, so the counter reads 1/1.
        assertTrue(texts(preview), texts(preview).contains("编辑相册1/1"));

        preview.onBackPressed();
        assertEquals(1005, shadowOf(preview).getResultCode());
        List<ImageItem> rest = (ArrayList<ImageItem>) shadowOf(preview).getResultIntent().getSerializableExtra("data");
        assertEquals(1, rest.size());
        // The remaining item's position holds the album id 3302, not a list index.
        assertEquals(3302, rest.get(0).getPosition());
    }

    /** Photos picked from the add cell of the wall are uploaded (POST /api/albums), and the album is loaded again. */
    @Test
    public void pickedPhotosAreUploaded() throws Exception {
        Screens.device();
        Screens.logIn();
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        settle();
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView wall = (GridView) ((ViewPager) view(editor, "view_edit_pager")).getChildAt(0);
        // Cell 0 starts MultiImageSelectorActivity for a result instead of opening a preview.
        wall.performItemClick(wall.getChildAt(0), 0, wall.getItemIdAtPosition(0));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());

        File photo = new File(editor.getFilesDir(), "beach.jpg");
        // The file only needs to exist at the picked path; its bytes are plain text.
        Files.write(photo.toPath(), "a photo".getBytes(StandardCharsets.UTF_8));
        ImageItem picked = new ImageItem();
        picked.setPath(photo.getPath());
        // The picked items go back under the key extra_result_items as an ArrayList.
        Intent result = new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(picked)));
        MLog.debug = true;
        // Debug logging is switched on and the log cleared, so the Http tag holds only the
        // requests this result causes.
        ShadowLog.clear();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, result);
        settle();
        String http = ShadowLog.getLogsForTag("Http").toString();
        // TestBackend.start() is concatenated into the expected line as the backend's base
        // address.
        assertTrue(http, http.contains("MULTIPART " + TestBackend.start() + "/api/albums"));
        // The details request must appear after the album upload; if it were missing, indexOf
        // would give -1 and the check would fail.
        assertTrue(http, http.indexOf("/api/users/detail") > http.indexOf("/api/albums"));
    }

    /**
     * Builds an album entry whose image URL is on the loopback address and ends in the id.
     */
    private static AlbumB album(String id) {
        AlbumB album = new AlbumB();
        album.setId(id);
        album.setImage_url("http://127.0.0.1/albums/" + id + ".jpg");
        return album;
    }
}
