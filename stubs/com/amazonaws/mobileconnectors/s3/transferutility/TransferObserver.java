// Stand-in for the AWS Android SDK (S3 uploads and Cognito, a cloud host; not served here): watches one transfer.
// No S3 host is reachable here, so every transfer ends FAILED; the listener hears it on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {
    private final int id;
    private TransferState state = TransferState.WAITING;

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public TransferState getState() {
        return state;
    }

    public void setTransferListener(final TransferListener listener) {
        state = TransferState.FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(id, TransferState.FAILED);
            }
        });
    }
}
