// Stand-in for the Aliyun OSS SDK (uploads to Aliyun's object storage): a plain stand-in. See OSSClient.
package com.alibaba.sdk.android.oss;

/** A failure on this side, such as a file that cannot be read. */
public class ClientException extends Exception {
    /**
     * This is the only constructor here, unlike the SDK's class, which has several more.
     */
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
