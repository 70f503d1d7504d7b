/*
 * Saves a shared video into the device's DCIM/Camera folder and announces it with a toast. share
 * stores the content and platform, then requestStoragePermission either proceeds at once or waits
 * for onPermissionGranted. downloadAndSave then copies a cached file directly, or downloads a
 * remote one while the downloader callbacks drive a progress bar, before handing the file to
 * copyToGallery. UI work is posted to the main executor's handler, and subclasses can override
 * showSavedToast to change what follows a save.
 */
package app.share.handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.downloads.IAssetDownloadEventListener;
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import app.alerts.FileUtils;
import app.concurrent.ThreadManager;
import app.download.AssetDownloader;
import retrofit2.Response;
import okhttp3.Request;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.share.SharePlatform;
import app.share.content.BaseShareContent;
import app.support.AppUtils;

public class SaveVideoHandler extends ShareTarget implements IAssetDownloadEventListener, UserPermissionStatusListener {
    /**
     * Both fields are set by share and read by downloadAndSave, so share has to run before any
     * save or permission callback.
     */
    public BaseShareContent shareData = null;
    public SharePlatform target = null;


    @Override
    public void share(BaseShareContent shareData, SharePlatform target) {
        this.shareData = shareData;
        this.target = target;
        requestStoragePermission();
    }

    public void requestStoragePermission() {
        // The listener is registered before the check so that a grant from the prompt can resume
        // the flow through onPermissionGranted.
        PermissionManager.getInstance().addListener(this, PermissionType.ExternalStorage);
        if (!PermissionManager.getInstance().checkPermission(PermissionType.ExternalStorage, false, false)) {
            HashMap<String, String> podMap = new HashMap<>();
            // The map tags the prompt with its source: "tikTok" when the target is
            // SharePlatform.TikTok, "saveVideo" otherwise.
            podMap.put("trigger_source", target == SharePlatform.TikTok ? "tikTok" : "saveVideo");
            podMap.put("buttonName", "Allow Storage");
            PermissionManager.getInstance().checkPermission(PermissionType.ExternalStorage, true, true, podMap);
        } else {
            downloadAndSave();
        }
    }

    public void showSavedToast() {
        // Posted to the main handler so the toast is created on the UI thread whichever thread
        // calls this.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(JoyrideApplication.instance, "Video Saved", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public final void downloadAndSave() {
        // The caption for the target is treated as the media location: a value without "http" is a
        // cache file name, and anything else is a remote URL.
        String media = shareData.getCaption(target);

        if (!media.contains("http")) {
            File file = FileUtils.getCacheFile(media);
            // Passes true so a local file replaces an existing gallery copy of the same name.
            copyToGallery(file, true);
            return;
        }

        Uri mediaUri = Uri.parse(media);
        String[] mediaUniquePath = media.split("/");
        // The cache name keeps everything after the last slash, query text included; a caption
        // ending in "/v/clip.mp4" gives "audition/share_clip.mp4".
        String filePath = "audition/share_" + mediaUniquePath[mediaUniquePath.length - 1];

        boolean fileExists = FileUtils.fileExists(filePath);
        // A previously downloaded copy is reused, and copyToGallery keeps any existing gallery
        // file instead of overwriting it.
        if (fileExists) {
            File file = FileUtils.getCacheFile(filePath);
            copyToGallery(file, false);
        } else {
            Uri localUri = FileUtils.getCacheFileUri(filePath);
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showProgressBar();
                }
            });
            // This handler is the download listener; the progress bar shown above is updated and
            // dismissed by the callbacks below.
            new AssetDownloader().download(mediaUri, localUri, this, AssetDownloader.DownloadPriority.High);
        }
    }


    @Override
    public boolean keepListeningForever() {
        return false;
    }

    @Override
    public void onAssetDownloadFailure(Throwable e, Uri remoteUri) {
        // Dismisses the progress bar and informs the user; nothing is saved and no retry is made.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissProgressBar();
                Toast.makeText(JoyrideApplication.instance, "could not download the video, please try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onAssetDownloadProgressUpdate(final float progress, Uri remoteUri) {
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.updateProgressBar(progress);
            }
        });
    }

    @Override
    public void onAssetDownloadSuccess(Uri remoteUri, Response downloadInfo, Request modelInfo) {

        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissProgressBar();
            }
        });

        // The file is built from the path of the Uri passed to this callback and copied without
        // overwriting an existing gallery copy.
        File file = new File(remoteUri.getPath());
        copyToGallery(file, false);
    }

    @Override
    public void onPermissionGranted(PermissionType type) {
        downloadAndSave();
    }

    @Override
    public void onPermissionDenied(PermissionType type) {
    }


    public final void copyToGallery(File sourceFile, boolean overrideIfExists) {
        // When the folder is absent it is created with mkdir; if it is then not writable the
        // method returns without copying or showing a toast.
        File destinationDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
        if (!destinationDir.exists()) {
            destinationDir.mkdir();
        }
        File destFile = destinationDir.canWrite() ? new File(destinationDir, sourceFile.getName()) : null;
        if (destFile == null) {
            return;
        }

        // An existing file of the same name counts as already saved: the toast is shown but
        // nothing is copied.
        if (destFile.exists() && !overrideIfExists) {
            showSavedToast();
            return;
        }
        // On any copy failure the method returns without the scan broadcast or the toast below.
        try (FileInputStream in = new FileInputStream(sourceFile);
             FileOutputStream out = new FileOutputStream(destFile)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            in.close();
            out.close();
        } catch (Exception ignore) {
            return;
        }

        // The media scanner broadcast lets gallery apps index the new file before the toast is
        // shown.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(destFile);
        mediaScanIntent.setData(contentUri);
        JoyrideApplication.instance.sendBroadcast(mediaScanIntent);
        showSavedToast();
    }

}
