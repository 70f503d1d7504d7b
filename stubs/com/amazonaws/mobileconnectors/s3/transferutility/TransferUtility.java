// Stand-in for the AWS Android SDK (S3 uploads and Cognito, a cloud host; not served here): the transfer utility.
// No S3 host is reachable here: an upload copies the file into a local store, files/s3/<bucket>/<key>.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferUtility {
    private static final ExecutorService TRANSFERS = Executors.newSingleThreadExecutor();

    private final AmazonS3Client s3;
    private final Context context;

    private int nextId = 1;

    public TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
        this.context = context;
    }

    public synchronized TransferObserver upload(final String bucket, final String key, final File file,
                                                com.amazonaws.services.s3.model.ObjectMetadata metadata) {
        final TransferObserver observer = new TransferObserver(nextId++);
        TRANSFERS.execute(new Runnable() {
            @Override
            public void run() {
                observer.changed(TransferState.IN_PROGRESS);
                File stored = new File(context.getFilesDir(), "s3/" + bucket + "/" + key);
                stored.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(stored)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    observer.changed(TransferState.COMPLETED);
                } catch (IOException e) {
                    stored.delete();
                    observer.changed(TransferState.FAILED);
                }
            }
        });
        return observer;
    }
}
