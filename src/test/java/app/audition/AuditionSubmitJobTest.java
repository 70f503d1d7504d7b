package app.audition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import app.audition.camera.DynamicCameraFragment;
import app.createshow.JobSteps;
import backend.AuditionRoutes;

import com.draviria.joyride.R;
import com.draviria.joyride.audition.audition_creation.view.customView.RecorderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J20: on the recording screen a user records a take of the audition's game and submits it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuditionSubmitJobTest extends app.social.SignedInAppTest {

    private DynamicCameraFragment camera;

    @Test
    public void userRecordsATakeAndSubmitsIt() throws Exception {
        AppCompatActivity activity = openCameraWithGameLoaded();
        DynamicCameraFragment camera = this.camera;
        RecorderView recorder = camera.getView().findViewById(R.id.recorder);
        app.wallet.MoneyJobs.tap(recorder.recordStart);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the camera delivers frames while the take runs; the take stops by itself after its 2 seconds
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(360, 640, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File thumbnail = app.alerts.FileUtils.getCacheFile("auditions/record-thumbnail.jpeg");
        thumbnail.delete();
        JobSteps.idleUntil(() -> camera.controller != null && camera.controller.recording, 10000);
        assertTrue("the take started", camera.controller.recording);
        // frames are composed on the recorder's own thread: the clock waits for the first one (the thumbnail)
        for (long end = System.currentTimeMillis() + 30000; camera.controller.recorder.thumbnail == null && System.currentTimeMillis() < end; ) {
            app.stream.stats.CameraCapturer.getInstance().onBitmapCaptured(frame);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("a frame of the take was composed", camera.controller.recorder.thumbnail);
        giveInputSurface();
        JobSteps.idleUntil(() -> {
            app.stream.stats.CameraCapturer.getInstance().onBitmapCaptured(frame);
            return !camera.controller.recording;
        }, 20000);
        assertTrue("the take stopped and its thumbnail was saved", !camera.controller.recording && thumbnail.exists());
        assertTrue(app.alerts.FileUtils.getCacheFile("auditions/recording.mp4").exists());

        // the muxer posts VideoRecordingDone once both encoders have drained and released
        endVideoStream();
        JobSteps.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("audition_preview") != null
                && activity.getSupportFragmentManager().findFragmentByTag("audition_preview").getView().findViewById(R.id.tv_submit).getHeight() > 0, 5000);
        androidx.fragment.app.DialogFragment preview = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("audition_preview");
        assertNotNull(JobSteps.describe(activity), preview);
        // the preview's "You're a Star!" reads on its white window, and "Post" on its button
        android.widget.TextView title = preview.getView().findViewById(R.id.tv_submission_title);
        android.widget.TextView post = preview.getView().findViewById(R.id.tv_submit);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(title.getCurrentTextColor(), android.graphics.Color.WHITE) > 3);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(post.getCurrentTextColor(),
                ((android.graphics.drawable.ColorDrawable) post.getBackground()).getColor()) > 3);
        app.wallet.MoneyJobs.tap(preview.getView().findViewById(R.id.tv_submit));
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

    /** The user speaks as the take starts, before the camera's first frame: that sound is in the take's file. */
    @Test
    public void aTakesFirstSoundIsInItsFile() throws Exception {
        java.util.concurrent.atomic.AtomicInteger reads = new java.util.concurrent.atomic.AtomicInteger();
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int size, boolean blocking) {
                int read = Math.min(size, buffer.remaining());
                for (int i = 0; i < read; i++) {
                    buffer.put(reads.get() == 0 ? (byte) 'K' : 0);
                }
                reads.incrementAndGet();
                return read;
            }
        });
        openCameraWithGameLoaded();
        DynamicCameraFragment camera = this.camera;
        app.wallet.MoneyJobs.tap(((RecorderView) camera.getView().findViewById(R.id.recorder)).recordStart);
        JobSteps.idleUntil(() -> camera.controller != null && camera.controller.recording && reads.get() > 0, 10000);
        // only then does the camera deliver the take's frames, until the take stops by itself
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(360, 640, android.graphics.Bitmap.Config.ARGB_8888);
        JobSteps.idleUntil(() -> {
            app.stream.stats.CameraCapturer.getInstance().onBitmapCaptured(frame);
            giveInputSurface();
            return !camera.controller.recording;
        }, 20000);
        endVideoStream();
        byte[] take = java.nio.file.Files.readAllBytes(app.alerts.FileUtils.getCacheFile("auditions/recording.mp4").toPath());
        assertTrue(new String(take, java.nio.charset.StandardCharsets.ISO_8859_1).contains("K".repeat(64)));
    }

    /**
     * A step that fails mid-take leaves the take running: it stops as leaving the screen stops it. On a
     * device the video codec ends its input surface's stream after a stop; Robolectric's never does, and
     * the recorder's thread would drain it for the rest of the process: its end is queued here.
     */
    @After
    public void endTake() throws Exception {
        if (camera != null && camera.controller != null && camera.controller.recording) {
            giveInputSurface();
            camera.controller.stopRecording(false);
            // the capture loop's pending snapshot is handed over, and the loop sees the stop
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        endVideoStream();
        org.robolectric.shadows.ShadowAudioRecord.clearSource();
        // a rerun starts the app afresh: a startup sync left unfinished does not hold off its own
        app.social.SignedInApp.reset();
    }

    /** Opens the audition's recording screen with its web game loaded, ready for a take. */
    private AppCompatActivity openCameraWithGameLoaded() throws Exception {
        AppCompatActivity activity = AuditionRecordJobTest.openCamera("2025550183", 2);
        camera = (DynamicCameraFragment) activity.getSupportFragmentManager().findFragmentByTag("CreateAuditionFragment");
        // the device draws with OpenGL ES 2
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // the audition's web game reports that it has loaded, as its page does
        android.webkit.WebView game = camera.getView().findViewById(R.id.game_web_view);
        ((app.game.webview.GameWebViewHandler.JsBridge) shadowOf(game).getJavascriptInterface("jsInterfaceName"))
                .updateGameStateToWebView("loaded", "0");
        return activity;
    }

    /** Robolectric's codec makes no input surface, a device's does: the recorder's EGL core is given one to release. */
    private void giveInputSurface() {
        app.media.encode.VideoEncoder encoder = camera.controller.recorder.encoder;
        if (encoder != null && encoder.eglCore != null && encoder.eglCore.inputSurface == null) {
            encoder.eglCore = new app.media.encode.VideoEncoder.EglCore(new android.view.Surface(new android.graphics.SurfaceTexture(0)));
        }
    }

    /** Queues the end of the video codec's stream until the recorder's thread has drained and released it. */
    private void endVideoStream() throws Exception {
        app.media.encode.VideoEncoder encoder = camera == null || camera.controller == null ? null : camera.controller.recorder.encoder;
        for (long end = System.currentTimeMillis() + 10000; encoder != null && encoder.codec != null && System.currentTimeMillis() < end; ) {
            try {
                int index = encoder.codec.dequeueInputBuffer(0);
                if (index >= 0) {
                    encoder.codec.queueInputBuffer(index, 0, 0, 0, android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            } catch (IllegalStateException | NullPointerException released) {
                // released by the recorder's thread meanwhile
            }
            Thread.sleep(100);
        }
    }
}
