/*
 * Uploads a local file to an Alibaba Cloud OSS bucket through one shared instance that holds the
 * client and the bucket name. initOss must run first with a config whose status code is 200. It
 * stores the bucket and builds the OSS client, whose credential provider fetches temporary STS
 * credentials from the app's config endpoint. postFile then names the object from an MD5 of the
 * current user id plus a timestamp and the original extension. It attaches server-callback
 * parameters and the caller's field value, uploads asynchronously and reports percent progress to
 * the listener.
 */
package com.app.controller.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.app.controller.BaseControllerFactory;
import com.app.download.MD5;
import com.app.model.RuntimeData;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.bean.OssUploadConfig;

import java.util.HashMap;

public class OssServiceControl {

    /**
     * Created lazily on the first getInstance call and returned on every later call, so the client
     * and bucket set by initOss are seen by every postFile caller.
     */
    private static OssServiceControl instance;
    private boolean init = false;
    /**
     * Stays null until initOss gets a 200 config; postFile returns at once while it is null, so
     * uploads before init are silently skipped.
     */
    private OSS oss = null;
    /**
     * Copied from the config in initOss and used as the target bucket of each PutObjectRequest.
     */
    private String bucketName = "";


    public static OssServiceControl getInstance() {
        if (instance == null) {
            instance = new OssServiceControl();
        }
        return instance;
    }


    /**
     * Calling this again with a 200 config replaces both the bucket and the client; a non-200
     * config leaves any earlier client in place.
     */
    public void initOss(Context context, final OssConfigP config){

        if(config.getStatusCode()!=200){
            return;
        }

        bucketName = config.getBucket();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // The common fields are joined with "&" when the URL already has a query string and with
        // "?" otherwise. For example, ".../sts_oss_config?v=1" becomes ".../sts_oss_config?v=1&"
        // plus the fields.
        String que = "";
        String url = RuntimeData.getInstance().getURL("/ali_yun/sts_oss_config");
        if(url.contains("?")){
            que = url + "&" + RuntimeData.getInstance().getCommonFieldString();
        }else{
            que = url + "?" + RuntimeData.getInstance().getCommonFieldString();
        }

        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(que);

        // The application context is passed so the client does not keep hold of whatever context
        // the caller gave.
        oss = new OSSClient(context.getApplicationContext(), config.getEndpoint(), credentialProvider, conf);

    }




    public void postFile(final String xFiled,final String filePath, final OssUploadConfig config , final UploadLisetener lisetener){

        if(oss==null){
            return;
        }


        // The extension runs from the last "." in the path to the end. For example, "clip.mp4"
        // gives ".mp4" and "a.b.jpg" gives ".jpg".
        String fileType = filePath.substring(filePath.lastIndexOf("."),filePath.length());
        // The object name is made unique per user and millisecond. For example, user id 42 at time
        // 123 hashes the string "42123".
        String md5 = MD5.getMD5(""+ BaseControllerFactory.getUserController().getCurrentLocalUser().getId()+ System.currentTimeMillis());
        String fileName = md5 + fileType;

        // The config's file path acts as the object key prefix, so it has to end with its own
        // separator if one is wanted.
        final String objectName = config.getFilePath()+fileName;

        PutObjectRequest put = new PutObjectRequest(bucketName, objectName, filePath);


        // After the upload, OSS posts to callbackUrl with the given body type and body template.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl",config.getCallbackUrl());
                put("callbackBodyType",config.getCallbackBodyType());
                put("callbackBody",config.getCallbackBody());
            }
        });
        // Custom callback variables must start with "x:"; this one carries xFiled to the server
        // callback.
        put.setCallbackVars(new HashMap<String, String>() {
            {
                put("x:filed",xFiled);
            }
        });

// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // The multiplication happens in long before the division, so small fractions do
                // not truncate to 0. For example, 512 of 2048 bytes gives 51200/2048 = 25.
                lisetener.uploadProgress((int) ((currentSize*100)/totalSize));
            }
        });

        // The upload runs on the SDK's threads. The listener only receives progress, and
        // completion and failure are only logged.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }



    /**
     * Receives upload progress as a whole percent from 0 to 100.
     */
    public interface UploadLisetener{
        void uploadProgress(int progress);
    }


}
