// Stand-in for the Adjust SDK (attribution host, not rebuilt here): log levels.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
