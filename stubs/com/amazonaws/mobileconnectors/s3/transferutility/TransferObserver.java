// Stand-in for the AWS Android SDK (S3 uploads and Cognito, a cloud host; not served here): watches one transfer.
// The listener hears each state of the transfer on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {
    private final int id;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(final TransferListener listener) {
        this.listener = listener;
    }

    void changed(final TransferState state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(id, state);
                }
            }
        });
    }
}
