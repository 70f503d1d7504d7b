// Stand-in for the AWS Android SDK (S3 uploads and Cognito, a cloud host; not served here): the transfer utility.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

public class TransferUtility {
    private final AmazonS3Client s3;
    private final Context context;

    private int nextId = 1;

    public TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
        this.context = context;
    }

    public synchronized TransferObserver upload(String bucket, String key, java.io.File file,
                                                com.amazonaws.services.s3.model.ObjectMetadata metadata) {
        return new TransferObserver(nextId++);
    }
}
