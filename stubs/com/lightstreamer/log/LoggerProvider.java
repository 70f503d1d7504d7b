// Stand-in for the Lightstreamer Android client (com.lightstreamer:ls-android-client, not served here): hands out the client's loggers.
package com.lightstreamer.log;

public interface LoggerProvider {
    Logger getLogger(String category);
}
