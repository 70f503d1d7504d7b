// Stand-in for the AWS Android SDK (S3 uploads and Cognito, a cloud host; not served here): the S3 client.
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

public class AmazonS3Client {
    private final CognitoCachingCredentialsProvider credentialsProvider;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }
}
