// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): a sink of SDK log lines.
package com.moengage.core.logger;

public interface LogAdapter {
    boolean isLoggable(int level, String tag);

    void log(int level, String tag, String message);
}
