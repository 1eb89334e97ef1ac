// Stand-in for the Aliyun OSS SDK (uploads to Aliyun's object storage): a plain stand-in. See OSSClient.
package com.alibaba.sdk.android.oss.common.auth;

/** Would fetch temporary credentials from the app server's URL; the stand-in needs none. */
public class OSSAuthCredentialsProvider {
    private final String authServerUrl;

    public OSSAuthCredentialsProvider(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }
}
