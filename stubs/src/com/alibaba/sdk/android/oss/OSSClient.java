// Stand-in for the Aliyun OSS SDK (uploads to Aliyun's object storage, not reachable here): a
// plain stand-in. An upload "stores" the file by copying it to
// <app files>/oss/<bucket>/<object key>, on a background thread, reporting progress as it copies
// and then success (ETag: MD5 of the bytes), or failure with a ClientException when the file
// cannot be read. The server callback the real service would make is not made.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    /**
     * Uploads run one at a time on a single daemon thread here. The SDK runs several at once, up
     * to its configured maximum.
     */
    private static final ExecutorService uploads = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "oss-stand-in");
        t.setDaemon(true);
        return t;
    });

    private final File root;

    /**
     * The endpoint, credentials and configuration are ignored here. The SDK client sends requests
     * to the endpoint, signed with the provider's credentials.
     */
    public OSSClient(Context context, String endpoint, OSSAuthCredentialsProvider credentialProvider, ClientConfiguration conf) {
        this.root = new File(context.getFilesDir(), "oss");
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        uploads.execute(() -> {
            PutObjectResult result;
            try {
                result = store(request);
            } catch (IOException | NoSuchAlgorithmException e) {
                if (callback != null) {
                    callback.onFailure(request, new ClientException("upload failed: " + e.getMessage(), e), null);
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(request, result);
            }
        });
    }

    private PutObjectResult store(PutObjectRequest request) throws IOException, NoSuchAlgorithmException {
        File source = new File(request.getUploadFilePath());
        File target = new File(new File(root, request.getBucketName()), request.getObjectKey());
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        long total = source.length();
        long done = 0;
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                md5.update(buffer, 0, n);
                done += n;
                if (progress != null && total > 0) {
                    progress.onProgress(request, done, total);
                }
            }
        }
        StringBuilder eTag = new StringBuilder();
        for (byte b : md5.digest()) {
            eTag.append(String.format("%02X", b));
        }
        // The request id is a random UUID here, not one issued by the service as in the SDK.
        return new PutObjectResult(eTag.toString(), UUID.randomUUID().toString());
    }
}
