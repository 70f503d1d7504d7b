/*
 * Gathers memory readings. matchInFile runs /system/bin/cat on a path and scans its output for a
 * regular expression within a character horizon; it returns the first match, or null when nothing
 * matches or an IOException occurs. getAppMemoryUsageKb finds, through ActivityManager, the
 * running process whose name equals the app's package name and returns its total PSS. It returns 0
 * when any step along the way yields nothing.
 */
package app.device.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Debug;

import com.draviria.joyride.JoyrideApplication;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.regex.MatchResult;

import kotlin.jvm.internal.Intrinsics;

public final class MemoryStatusUtil {
    /**
     * Both patterns follow the /proc/meminfo line format and capture the number in group 1, and
     * the trailing \n requires the line to end after "kB". For example, "MemTotal:   3801004 kB\n"
     * gives group(1) = "3801004".
     */
    public final String totalMemoryPattern = "MemTotal[\\s]*:[\\s]*(\\d+)[\\s]*kB\n";
    public final String availableMemoryPattern = "MemAvailable[\\s]*:[\\s]*(\\d+)[\\s]*kB\n";


    /**
     * Reads the file through cat and returns the first match of the pattern within the horizon, or null.
     */
    public final MatchResult matchInFile(String path, String pattern, int horizon) {
        MatchResult matchResult = null;
        try {
            // cat runs as a child process, and its stdout feeds the Scanner.
            Process start = new ProcessBuilder("/system/bin/cat", path).start();
            Intrinsics.checkExpressionValueIsNotNull((Object) start, "ProcessBuilder(\"/system/\u2026at\", pSystemFile).start()");
            Scanner scanner = new Scanner(start.getInputStream());
            try {
                // Scanner treats a horizon of 0 as unbounded, so the search then reads the whole
                // output; a positive horizon limits how many characters are examined.
                if (scanner.findWithinHorizon(pattern, horizon) != null) {
                    MatchResult match = scanner.match();
                    if (match != null) {
                        matchResult = match;
                    }
                }
            } finally {
                // Runs even if scanning throws, so the stream is closed and the child process is
                // destroyed. Only IOException is swallowed below; other exceptions propagate to
                // the caller.
                scanner.close();
                start.destroy();
            }
        } catch (IOException e) {
        }
        return matchResult;
    }

    /**
     * Returns the total PSS of this app's process in kB, or 0 when it cannot be determined.
     */
    public final int getAppMemoryUsageKb() {
        // If the static application instance is not yet set, the method returns 0.
        Context context = JoyrideApplication.instance;
        int i = 0;
        if (context != null) {
            // "activity" is the value of Context.ACTIVITY_SERVICE; any non-ActivityManager result
            // is treated as absent.
            Object systemService = context.getSystemService("activity");
            if (!(systemService instanceof ActivityManager)) {
                systemService = null;
            }
            Integer totalPss = null;
            ActivityManager activityManager = (ActivityManager) systemService;
            if (activityManager != null) {
                Iterable iterable = activityManager.getRunningAppProcesses();
                if (iterable != null) {
                    Iterator it = iterable.iterator();
                    Object process;
                    // Linear search that keeps the first process whose name equals the package
                    // name; if none matches, process ends as null and the result is 0.
                    while (true) {
                        if (!it.hasNext()) {
                            process = null;
                            break;
                        }
                        process = it.next();
                        if (Intrinsics.areEqual((Object) ((RunningAppProcessInfo) process).processName, (Object) context.getPackageName())) {
                            break;
                        }
                    }
                    RunningAppProcessInfo runningAppProcessInfo = (RunningAppProcessInfo) process;
                    if (runningAppProcessInfo != null) {
                        Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{runningAppProcessInfo.pid});
                        if (processMemoryInfo != null) {
                            Debug.MemoryInfo first;
                            // A non-null but empty result array throws NoSuchElementException
                            // rather than returning 0.
                            if (true ^ (processMemoryInfo.length == 0)) {
                                first = processMemoryInfo[0];
                            } else {
                                throw new NoSuchElementException("Array is empty.");
                            }
                            if (first != null) {
                                // getTotalPss reports kilobytes, which is the unit this method
                                // returns.
                                totalPss = Integer.valueOf(first.getTotalPss());
                            }
                        }
                    }
                }
            }
            if (totalPss != null) {
                i = totalPss.intValue();
            }
        }
        return i;
    }
}
