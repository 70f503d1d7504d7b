// Stand-in for the AWS Android SDK (S3 uploads and Cognito, a cloud host; not served here): an object's metadata.
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
