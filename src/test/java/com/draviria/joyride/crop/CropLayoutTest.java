package com.draviria.joyride.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropLayoutTest {

    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void cropHandsTheFramedPartOfThePhotoToTheListener() throws Exception {
        CropLayout layout = new CropLayout(RuntimeEnvironment.getApplication());
        AtomicReference<Bitmap> result = new AtomicReference<>();
        layout.addOnCropListener(new OnCropListener() {
            @Override
            public void onFailure(Exception exc) {
                throw new AssertionError(exc);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                result.set(bitmap);
            }
        });
        layout.setBitmap(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888));
        layOut(layout, 500, 500);
        layout.getViewTreeObserver().dispatchOnPreDraw();
        layOut(layout, 500, 500);
        assertTrue(layout.hasImage());

        layout.crop();
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The default frame covers 80% of each side of the layout.
        assertNotNull(result.get());
        assertEquals(400, result.get().getWidth());
        assertEquals(400, result.get().getHeight());
    }

    @Test
    public void nothingIsCroppedBeforeTheFrameIsLaidOut() throws Exception {
        CropLayout layout = new CropLayout(RuntimeEnvironment.getApplication());
        AtomicReference<Bitmap> result = new AtomicReference<>();
        layout.addOnCropListener(new OnCropListener() {
            @Override
            public void onFailure(Exception exc) {
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                result.set(bitmap);
            }
        });
        assertFalse(layout.hasImage());
        layout.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        layout.crop();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(result.get());
    }
}
