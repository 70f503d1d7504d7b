// Stand-in for a Firebase Crashlytics internal log sink (not served here; no public name, named by what it does).
package com.google.firebase.crashlytics.internal;

public interface LogSink {
    void log(String message);
}
