// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK logger that fans lines out to adapters.
package com.moengage.core.logger;

public interface Printer {
    void i(String message, Throwable throwable);

    void d(String message, Throwable throwable);

    void w(String message, Throwable throwable);

    void e(String message, Throwable throwable);

    void v(String message, Throwable throwable);

    void f(String message, Throwable throwable);

    void log(int level, String tag, String message, Throwable throwable);

    void addAdapter(LogAdapter adapter);

    void removeAdapter(LogAdapter adapter);

    void clearAllAdapters();

    void setTag(String tag);
}
