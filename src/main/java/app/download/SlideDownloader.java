package app.download;

import android.graphics.Bitmap;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.caching.interfaces.ICacheHandler;
import com.draviria.joyride.imageDownloader.Interfaces.ImageDownloadListener;

import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;

/**
 * Fetches a tutorial's slide images into the image cache as soon as it is made, one after the
 * other on the background pool. The listener hears the share done (0 to 100) after each image,
 * then that all are in, or the first failure; all on the main thread.
 */
public class SlideDownloader extends PriorityTask {
    public final List<String> slideUrls;
    public final ImageDownloadListener listener;

    public SlideDownloader(List<String> slideUrls, ImageDownloadListener listener) {
        super(Priority.MEDIUM);
        this.slideUrls = slideUrls;
        this.listener = listener;
        ThreadManager.getInstance().backgroundPool.execute(this);
    }

    @Override
    public void run() {
        ICacheHandler cache = AppManager.getInstance().getCacheHandler();
        int done = 0;
        for (String url : slideUrls) {
            if (!cache.doesImageExistsInCache(url)) {
                Bitmap bitmap = JoyrideUtils.downloadBitmap(url);
                if (bitmap == null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImagesDownloadFailed();
                        }
                    });
                    return;
                }
                cache.saveBitmapInCache(bitmap, url);
            }
            done++;
            final float percent = done * 100f / slideUrls.size();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onImagesDownloadUpdate(percent);
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onImagesDownloaded();
            }
        });
    }

    private void post(Runnable runnable) {
        ThreadManager.getInstance().mainExecutor.handler.post(runnable);
    }
}
