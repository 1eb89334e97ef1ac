/*
 * Holds a storage configuration reply on top of BaseProtocol. It carries an integer status code
 * plus bucket and endpoint strings, each read and written through a plain getter and setter.
 */
package com.app.model.protocol;

public class OssConfigP extends BaseProtocol {
    private int statusCode;
    private String bucket;
    private String endpoint;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
