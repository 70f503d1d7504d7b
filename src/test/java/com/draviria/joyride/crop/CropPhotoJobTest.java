package com.draviria.joyride.crop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import app.ViewIds;
import app.createshow.JobSteps;
import app.language.select.SettingsReferralTest;
import app.settings.NavigationScreen;
import app.profile.dialog.ImageCropDialog;
import app.profile.dialog.SelfieDialogFragment;
import app.social.SignedInApp;
import app.social.SignedInAppTest;

import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J12: a picked photo is cropped in the profile picture editor and handed back as the new picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPhotoJobTest extends SignedInAppTest {

    @Test
    public void pickedPhotoIsCroppedToTheFrame() throws Exception {
        // storage allowed in the system's settings
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, SignedInApp.newUser(backend, "2025550191", "Zoe"));
        File photo = new File(launchpad.getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // settings, Edit Profile, the picture popup's gallery button; the gallery answers with the picked photo
        SettingsReferralTest.openRow(launchpad, NavigationScreen.Editprofile);
        SelfieDialogFragment picture = SignedInApp.await(() -> (SelfieDialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Upload Dialog Fragment"));
        app.wallet.MoneyJobs.tap(picture.requireView().findViewById(ViewIds.container_btn_gallery));
        Intent chooser = SignedInApp.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        shadowOf(launchpad).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageCropDialog dialog = SignedInApp.await(() -> (ImageCropDialog) picture.getChildFragmentManager().findFragmentByTag("Image_Crop"));
        Bitmap[] cropped = new Bitmap[1];
        androidx.core.util.Consumer<Bitmap> handedBack = dialog.onCropped;
        dialog.onCropped = bitmap -> handedBack.accept(cropped[0] = bitmap);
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
