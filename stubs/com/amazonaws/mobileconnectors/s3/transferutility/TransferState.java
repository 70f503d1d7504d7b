// Stand-in for the AWS Android SDK (S3 uploads and Cognito, a cloud host; not served here): transfer states.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING,
    IN_PROGRESS,
    PART_COMPLETED,
    COMPLETED,
    CANCELED,
    FAILED,
    WAITING_FOR_NETWORK
}
