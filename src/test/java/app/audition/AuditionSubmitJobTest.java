package app.audition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import app.audition.camera.DynamicCameraFragment;
import app.createshow.JobSteps;
import app.createshow.JobStepsTest;
import backend.AuditionRoutes;

import com.draviria.joyride.R;
import com.draviria.joyride.audition.audition_creation.view.customView.RecorderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: on the recording screen a user records a take of the audition's game and submits it. */
@RunWith(RobolectricTestRunner.class)
public class AuditionSubmitJobTest extends JobStepsTest {

    @Test
    public void userRecordsATakeAndSubmitsIt() throws Exception {
        AppCompatActivity activity = AuditionRecordJobTest.openCamera("2025550183", 2);
        DynamicCameraFragment camera = (DynamicCameraFragment) activity.getSupportFragmentManager().findFragmentByTag("CreateAuditionFragment");
        // the device draws with OpenGL ES 2
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // the audition's web game reports that it has loaded, as its page does
        android.webkit.WebView game = camera.getView().findViewById(R.id.game_web_view);
        ((app.game.webview.GameWebViewHandler.JsBridge) shadowOf(game).getJavascriptInterface("jsInterfaceName"))
                .updateGameStateToWebView("loaded", "0");
        RecorderView recorder = camera.getView().findViewById(R.id.recorder);
        tap(recorder.recordStart);
        // the camera delivers frames while the take runs; the take stops by itself after its 2 seconds
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(360, 640, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File thumbnail = app.alerts.FileUtils.getCacheFile("auditions/record-thumbnail.jpeg");
        thumbnail.delete();
        JobSteps.idleUntil(() -> camera.controller != null && camera.controller.recording, 10000);
        assertTrue("the take started", camera.controller.recording);
        // frames are composed on the recorder's own thread: the clock waits for the first one
        for (long end = System.currentTimeMillis() + 10000; camera.controller.recorder.frameCount == 0 && System.currentTimeMillis() < end; ) {
            app.stream.stats.CameraCapturer.getInstance().onBitmapCaptured(frame);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JobSteps.idleUntil(() -> {
            app.stream.stats.CameraCapturer.getInstance().onBitmapCaptured(frame);
            return !camera.controller.recording;
        }, 20000);
        assertTrue("the take stopped and its thumbnail was saved", !camera.controller.recording && thumbnail.exists());
        assertTrue(app.alerts.FileUtils.getCacheFile("auditions/recording.mp4").exists());

        // the muxer posts this once both encoders have drained and released; under Robolectric the
        // video codec never ends its input surface's stream, so the step is taken here
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.adjust.request.Notification.VideoRecordingDone());
        JobSteps.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("audition_preview") != null, 5000);
        androidx.fragment.app.DialogFragment preview = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("audition_preview");
        assertNotNull(JobSteps.describe(activity), preview);
        preview.getView().findViewById(R.id.tv_submit).performClick();
        AuditionRoutes auditions = backend.area(AuditionRoutes.class);
        JobSteps.idleUntil(() -> !auditions.entries.isEmpty(), 10000);

        // the take and its thumbnail were uploaded, and the entry names them
        assertEquals(1, auditions.entries.size());
        com.google.gson.JsonObject entry = auditions.entries.values().iterator().next();
        assertEquals(8, entry.get("auditionId").getAsLong());
        assertTrue(entry.toString(), entry.get("videoUrl").getAsString().endsWith(".mp4"));
        assertTrue(entry.toString(), entry.get("thumbnail").getAsString().endsWith(".jpg"));
        JobSteps.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("audition_preview") == null, 3000);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("audition_preview") == null);
    }

    /** A finger's press and release on the view. */
    private static void tap(android.view.View view) throws Exception {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
