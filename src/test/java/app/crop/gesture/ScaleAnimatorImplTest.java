package app.crop.gesture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleAnimatorImplTest {

    @Test
    public void aPinchBeyondTheLimitsEasesBackIntoRangeWhenReleased() {
        View photo = new View(RuntimeEnvironment.getApplication());
        ScaleAnimatorImpl animator = new ScaleAnimatorImpl(photo, 2f);

        animator.scale(3f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(3f, photo.getScaleX(), 0.01f);

        animator.adjust();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);

        animator.scale(0.25f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        animator.adjust();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1f, photo.getScaleX(), 0.01f);
    }
}
