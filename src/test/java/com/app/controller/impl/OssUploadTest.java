package com.app.controller.impl;

import static com.brirorix.app.oledu.Screens.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.bean.OssUploadConfig;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Core job 11: with the upload config from the server (statusCode 200, bucket, endpoint) OssServiceControl
 * builds its client, and postFile stores the file under the config's path with a generated name, reporting
 * progress up to 100 (the OSS stand-in keeps the object in the app's files).
 */
@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aFileIsUploadedUnderTheConfigsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.logIn();
        final OssConfigP[] config = new OssConfigP[1];
        BaseControllerFactory.getUserController().getOssCinfig(new RequestDataCallback<OssConfigP>() {
            @Override
            public void dataCallback(OssConfigP p) {
                config[0] = p;
            }
        });
        settle();
        assertNotNull(config[0]);
        OssServiceControl.getInstance().initOss(app, config[0]);

        // a recorded clip, as on the device's storage (/storage/emulated/0/DCIM/...): no dot before its extension
        File video = new File(Files.createTempDirectory("DCIM").toFile(), "clip.mp4");
        byte[] bytes = "a short clip".getBytes(StandardCharsets.UTF_8);
        Files.write(video.toPath(), bytes);
        OssUploadConfig upload = new OssUploadConfig();
        upload.setFilePath("feeds/video/");
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        OssServiceControl.getInstance().postFile("video", video.getAbsolutePath(), upload, new OssServiceControl.UploadLisetener() {
            @Override
            public void uploadProgress(int percent) {
                progress.add(percent);
            }
        });
        File stored = new File(app.getFilesDir(), "oss/oledu-media/feeds/video");
        for (int i = 0; i < 20 && (progress.isEmpty() || progress.get(progress.size() - 1) < 100); i++) {
            settle();
        }
        assertEquals(100, (int) progress.get(progress.size() - 1));
        File[] files = stored.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("[0-9a-f]{32}\\.mp4"));
        assertArrayEquals(bytes, Files.readAllBytes(files[0].toPath()));
    }
}
