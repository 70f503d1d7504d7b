package app.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornersTransformTest {

    private static Bitmap round(RoundedCornersTransform.CornerType type) {
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        return new RoundedCornersTransform(RuntimeEnvironment.getApplication(), 20, 0, type)
                .transform(new BitmapPoolAdapter(), source, 100, 100);
    }

    @Test
    public void roundsOnlyTheCornersOfItsType() {
        Bitmap all = round(RoundedCornersTransform.CornerType.ALL);
        assertEquals(0, Color.alpha(all.getPixel(0, 0)));
        assertEquals(0, Color.alpha(all.getPixel(99, 99)));
        assertEquals(Color.RED, all.getPixel(50, 50));

        Bitmap top = round(RoundedCornersTransform.CornerType.TOP);
        assertEquals(0, Color.alpha(top.getPixel(99, 0)));
        assertEquals(Color.RED, top.getPixel(0, 99));
        assertEquals(Color.RED, top.getPixel(99, 99));
    }

    @Test
    public void cacheKeyFollowsCornerType() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(new RoundedCornersTransform(app, 6, 0, RoundedCornersTransform.CornerType.ALL),
                new RoundedCornersTransform(app, 6, 0, RoundedCornersTransform.CornerType.ALL));
        assertNotEquals(new RoundedCornersTransform(app, 6, 0, RoundedCornersTransform.CornerType.ALL),
                new RoundedCornersTransform(app, 6, 0, RoundedCornersTransform.CornerType.TOP));
    }
}
