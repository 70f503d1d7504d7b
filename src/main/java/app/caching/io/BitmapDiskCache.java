package app.caching.io;

import android.graphics.Bitmap;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.support.Logger;

/**
 * Bitmaps kept as PNG files in a size-bounded LRU folder. Keys are any strings; the files are
 * named by the key's MD5.
 */
public class BitmapDiskCache {
    public DiskLruCache store;

    public BitmapDiskCache(File directory, long maxSize) {
        try {
            store = DiskLruCache.open(directory, 1, 1, maxSize);
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    public String toKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode() & 0x7fffffff);
        }
    }

    /** The cached file, or null when the key is not cached or the folder could not be opened. */
    public File getFile(String key) {
        if (store == null) {
            return null;
        }
        try {
            DiskLruCache.Value value = store.get(toKey(key));
            return value != null ? value.getFile(0) : null;
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }

    public void put(String key, Bitmap bitmap) {
        if (store == null || bitmap == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            editor = store.edit(toKey(key));
            if (editor == null) {
                return;
            }
            try (OutputStream out = new FileOutputStream(editor.getFile(0))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            editor.commit();
        } catch (IOException e) {
            Logger.logException(e);
            if (editor != null) {
                editor.abortUnlessCommitted();
            }
        }
    }
}
