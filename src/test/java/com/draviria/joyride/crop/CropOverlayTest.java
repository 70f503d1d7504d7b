package com.draviria.joyride.crop;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropOverlayTest {

    /** Keeps what was drawn instead of drawing it. */
    static class RecordingCanvas extends Canvas {
        final List<RectF> rects = new ArrayList<>();
        final List<float[]> lines = new ArrayList<>();
        final List<float[]> circles = new ArrayList<>();

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects.add(new RectF(left, top, right, bottom));
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines.add(new float[] {startX, startY, stopX, stopY});
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(new float[] {cx, cy, radius});
        }
    }

    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void rectangleCutoutAndGridAreCentredWhateverTheFramePosition() {
        RectangleCropOverlay overlay = new RectangleCropOverlay(RuntimeEnvironment.getApplication(), null, 0, null);
        layOut(overlay, 500, 400);
        overlay.setFrame(new RectF(0, 0, 300, 150));
        RecordingCanvas canvas = new RecordingCanvas();

        overlay.onDraw(canvas);

        // background, then the cutout
        assertEquals(new RectF(0, 0, 500, 400), canvas.rects.get(0));
        assertEquals(new RectF(100, 125, 400, 275), canvas.rects.get(1));
        assertEquals(8, canvas.lines.size());
        assertEquals(175f, canvas.lines.get(1)[1], 0.01f);
        assertEquals(225f, canvas.lines.get(2)[1], 0.01f);
        assertEquals(200f, canvas.lines.get(5)[0], 0.01f);
        assertEquals(300f, canvas.lines.get(6)[0], 0.01f);
    }

    @Test
    public void circleCutoutUsesTheLargerFrameSideAsDiameter() {
        CircleCropOverlay overlay = new CircleCropOverlay(RuntimeEnvironment.getApplication(), null, 0, null);
        layOut(overlay, 500, 400);
        overlay.setFrame(new RectF(10, 10, 190, 130));
        RecordingCanvas canvas = new RecordingCanvas();

        overlay.drawCutout(canvas, new Paint());

        assertEquals(1, canvas.circles.size());
        assertEquals(250f, canvas.circles.get(0)[0], 0.01f);
        assertEquals(200f, canvas.circles.get(0)[1], 0.01f);
        assertEquals(90f, canvas.circles.get(0)[2], 0.01f);
    }

    @Test
    public void nothingIsCutOutBeforeTheFrameIsKnown() {
        RectangleCropOverlay overlay = new RectangleCropOverlay(RuntimeEnvironment.getApplication(), null, 0, null);
        layOut(overlay, 500, 400);
        RecordingCanvas canvas = new RecordingCanvas();

        overlay.onDraw(canvas);

        assertEquals(1, canvas.rects.size());
        assertEquals(0, canvas.lines.size());
    }
}
