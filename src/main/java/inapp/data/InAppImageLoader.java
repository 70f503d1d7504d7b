/*
 * Loads in-app campaign images and GIFs and caches downloads on disk per campaign. getImage sends
 * http or https URLs to saveImage and treats any other string as a drawable resource name.
 * saveImage and getGifFile name the cached file after the MD5 hex of the URL, inside a directory
 * named by the campaign id. They reuse that file when it exists and otherwise download and store
 * it. Most failures are logged and returned as null.
 */
package inapp.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.battle.analytics.JoyrideUtils;
import app.engage.core.AttributeUtils;
import app.engage.core.FileManager;
import app.engage.core.Log;

public class InAppImageLoader {

    public FileManager fileManager;

    public InAppImageLoader(Context context) {
        fileManager = new FileManager(context);
    }

    @Nullable
    public Bitmap getImage(Context context, String url, String campaignId) {
        try {
            // The scheme check is case-sensitive, so a URL with an upper-case scheme falls through
            // to the drawable lookup and yields null unless a drawable has that exact name.
            boolean isHttpsOrHttpUrl = url.startsWith("https://") || url.startsWith("http://");
            if (isHttpsOrHttpUrl) {
                return saveImage(url, campaignId);
            } else {
                int requestedResourceId = context.getResources()
                        .getIdentifier(url, "drawable", context.getPackageName());
                // getIdentifier returns 0 when no drawable of that name exists, and that case
                // gives null.
                return requestedResourceId != 0
                        ? BitmapFactory.decodeResource(context.getResources(), requestedResourceId)
                        : null;
            }
        } catch (Exception e) {
            Log.logger.e("InAppImageManager getImageFromUrl() : ", e);
            return null;
        }
    }

    public final Bitmap saveImage(String imageUrl, String campaignId)
            throws NoSuchAlgorithmException {
        String hashed = md5Hash(imageUrl);
        // A cache hit decodes the stored file with no network access; the same URL under a
        // different campaign id misses the cache and is downloaded again.
        if (fileManager.doesFileExist(campaignId, hashed)) {
            String filePath = fileManager.getFilePath(campaignId, hashed);
            return BitmapFactory.decodeFile(filePath);
        } else {
            Bitmap image = JoyrideUtils.downloadBitmap(imageUrl);
            // A null bitmap returns early, before any directory is created or file is written.
            if (image == null) {
                return null;
            }
            if (!fileManager.directoryExists(campaignId)) {
                fileManager.createDirectory(campaignId);
            }
            // Cache the downloaded image as a PNG inside the campaign's directory.
            FileOutputStream stream = null;
            try {
                // If opening or writing the file fails, the error is only logged and the
                // downloaded bitmap is still returned to the caller.
                stream = new FileOutputStream(fileManager.getBaseFolderPath() + "/" + campaignId + "/" + hashed);
                image.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (Exception e) {
                Log.logger.e("MoEFileManager saveImageFile() : ", e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.logger.e("MoEFileManager saveImageFile() : ", e);
                    }
                }
            }
            return image;
        }
    }

    public final String md5Hash(final String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset, so for non-ASCII URLs the hash, and with it
        // the cache file name, depend on that charset.
        digest.update(text.getBytes());
        return AttributeUtils.toHexString(digest.digest());
    }

    @Nullable
    public File getGifFile(String url, String campaignId) {
        try {
            // The .gif suffix keeps GIF entries apart from the PNG file that saveImage writes for
            // the same URL, which has no suffix.
            String hashed = md5Hash(url) + ".gif";
            if (fileManager.doesFileExist(campaignId, hashed)) {
                return fileManager.getFile(campaignId, hashed);
            } else {
                InputStream inputStream = FirebasePerfUrlConnection.openStream(new URL(url));
                return fileManager.saveFile(campaignId, hashed, inputStream);
            }
        } catch (Exception e) {
            Log.logger.e("InAppImageManager getGifFromUrl() : ", e);
            return null;
        }
    }

}
