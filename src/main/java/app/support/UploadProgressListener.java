/*
 * Turns S3 TransferUtility upload states into a single IResponseListener result. Completion
 * reports the file's public URL, built from a fixed CDN prefix plus the object key. Cancel and
 * failure report a message with no throwable, and intermediate states and progress are ignored.
 */
package app.support;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.draviria.joyride.network.interfaces.IResponseListener;

public final class UploadProgressListener implements TransferListener {
    public final IResponseListener callback;
    public final String key;

    public UploadProgressListener(IResponseListener callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void onStateChanged(int id, TransferState transferState) {
        switch (transferState) {
            case COMPLETED:
                StringBuilder stringBuilder = new StringBuilder();
                // The key is appended unescaped, so a key containing spaces yields a URL
                // containing spaces.
                stringBuilder.append("https://cdn.example/");
                stringBuilder.append(UploadProgressListener.this.key);
                callback.success(stringBuilder.toString());
                return;
            case WAITING:
            case WAITING_FOR_NETWORK:
            case IN_PROGRESS:
            case PART_COMPLETED:
                return;
            case CANCELED:
                callback.failure(null, "Upload Cancelled");
                return;
            case FAILED:
                callback.failure(null, "Upload Failed");
                return;
            default:
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
    }

    @Override
    public void onError(int id, Exception e) {
        // Errors pass the exception and its message, which may be null.
        callback.failure(e, e.getMessage());
    }
}
