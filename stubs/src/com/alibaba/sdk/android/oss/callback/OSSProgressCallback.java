// Stand-in for the Aliyun OSS SDK (uploads to Aliyun's object storage): a plain stand-in. See OSSClient.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
