// Stand-in for the AWS Android SDK (S3 uploads and Cognito, a cloud host; not served here): its logging interface.
package com.amazonaws.logging;

public interface Log {
    void debug(Object message);
}
