// Stand-in for the Aliyun OSS SDK (uploads to Aliyun's object storage): a plain stand-in. See OSSClient.
package com.alibaba.sdk.android.oss;

/** Network settings of a client; nothing goes over the network here, so they are not used. */
public class ClientConfiguration {
    public void setConnectionTimeout(int millis) {
    }

    public void setSocketTimeout(int millis) {
    }

    public void setMaxConcurrentRequest(int count) {
    }

    public void setMaxErrorRetry(int count) {
    }
}
