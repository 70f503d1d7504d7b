/*
 * Contract for a bitmap cache keyed by string id: check presence, read, store, and remove one
 * entry or a list of entries.
 */
package com.draviria.joyride.caching.interfaces;

import android.graphics.Bitmap;

import java.util.List;

public interface ICacheHandler {
    boolean doesImageExistsInCache(String id);

    Bitmap getBitmapFromCache(String id);

    void saveBitmapInCache(Bitmap bitmap, String id);

    void removeEntryFromCache(String id);

    void removeEntryFromCache(List<String> files);
}
