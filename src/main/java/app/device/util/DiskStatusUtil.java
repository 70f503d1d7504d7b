/*
 * Measures disk space by opening a StatFs on each of three paths and summing available or total
 * bytes, then converting the sum to KB as an int. A path that StatFs rejects with
 * IllegalArgumentException counts as 0 bytes after its stack trace is printed, so one bad path
 * does not fail the whole sum.
 */
package app.device.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

public final class DiskStatusUtil {

    /**
     * 사용 가능한 디스크 공간을 KB 단위로 반환
     */
    public final int getFreeDiskSpaceKb() {

        Iterable paths = getStoragePaths();
        // collectionSizeOrDefault returns the list's size, here 3, and falls back to 10 only for
        // non-collection iterables.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(paths, 10));
        Iterator iterator = paths.iterator();
        while (iterator.hasNext()) {
            long j;
            StatFs statFs;
            try {
                statFs = new StatFs((String) iterator.next());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                statFs = null;
            }
            if (statFs != null) {
                j = statFs.getAvailableBytes();
            } else {
                j = 0;
            }
            arrayList.add(j);
        }
        // The sum is taken as a long, then integer-divided by 1024 and narrowed to int. For
        // example, three paths with 2,097,152 bytes each give 6,291,456 / 1024 = 6144; a sum above
        // Integer.MAX_VALUE KB wraps when cast.
        return (int) (CollectionsKt.sumOfLong(arrayList) / 1024);
    }

    /**
     * 디스크의 전체 공간을 KB 단위로 반환
     */
    public final int getTotalDiskSpaceKb() {
        long j;
        Iterable paths = getStoragePaths();
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(paths, 10));
        Iterator iterator = paths.iterator();
        while (iterator.hasNext()) {
            StatFs statFs;
            try {
                statFs = new StatFs((String) iterator.next());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                statFs = null;
            }
            if (statFs != null) {
                j = statFs.getTotalBytes();
            } else {
                j = 0;
            }
            arrayList.add(j);
        }
        // Same conversion as the free-space sum, applied to the total bytes of each path.
        return (int) (CollectionsKt.sumOfLong(arrayList) / 1024);
    }

    /**
     * Returns a fresh list each call: data directory, root (system) directory, then "/".
     */
    public final List<String> getStoragePaths() {
        return CollectionsKt.listOf(Environment.getDataDirectory().getPath(), Environment.getRootDirectory().getPath(), "/");
    }
}
