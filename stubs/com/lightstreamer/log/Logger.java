// Stand-in for the Lightstreamer Android client (com.lightstreamer:ls-android-client, not served here): the logger the client writes to.
package com.lightstreamer.log;

public interface Logger {
    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    boolean isFatalEnabled();

    void debug(String message);

    void debug(String message, Throwable cause);

    void info(String message);

    void info(String message, Throwable cause);

    void warn(String message);

    void warn(String message, Throwable cause);

    void error(String message);

    void error(String message, Throwable cause);

    void fatal(String message);

    void fatal(String message, Throwable cause);
}
