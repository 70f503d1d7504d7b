package com.draviria.joyride.crop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ViewIds;
import app.createshow.JobSteps;
import app.profile.dialog.ImageCropDialog;
import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** J12: a picked photo is cropped in the profile picture editor and handed back as the new picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPhotoJobTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().useForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resetApp() throws Exception {
        JobSteps.resetApp();
    }

    @Test
    public void pickedPhotoIsCroppedToTheFrame() throws Exception {
        JobSteps.signIn(backend, "2025550191", "Zoe|::|Kim");
        AppCompatActivity activity = JobSteps.host();
        File photo = new File(activity.getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // as SelfieDialogFragment does with the gallery's answer
        ImageCropDialog dialog = ImageCropDialog.FACTORY.newInstance(Uri.fromFile(photo));
        Bitmap[] cropped = new Bitmap[1];
        dialog.onCropped = bitmap -> cropped[0] = bitmap;
        dialog.show(activity.getSupportFragmentManager(), "Image_Crop");
        JobSteps.idleUntil(() -> dialog.getView() != null
                && ((CropLayout) dialog.getView().findViewById(ViewIds.crop_view)).hasImage(), 10000);
        // the editor is laid out and drawn with the picked photo in its frame
        JobSteps.idleUntil(() -> false, 1000);
        View editor = dialog.getView();
        app.wallet.MoneyJobs.tap(editor.findViewById(ViewIds.btnSetProfile));
        JobSteps.idleUntil(() -> cropped[0] != null, 10000);

        assertNotNull(cropped[0]);
        assertTrue(cropped[0].getWidth() > 0 && cropped[0].getWidth() <= 600 && cropped[0].getHeight() <= 400);
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}
