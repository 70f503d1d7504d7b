package app.countrypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntroPagerAdapterTest {

    // J03: the intro carousel never ends; page 4 of three pages is the second page again.
    @Test
    public void pagesLoopOverTheRealPages() {
        Application context = RuntimeEnvironment.getApplication();
        List<Drawable> images = Arrays.asList(new ColorDrawable(1), new ColorDrawable(2), new ColorDrawable(3));
        IntroPagerAdapter adapter = new IntroPagerAdapter(context, images, Arrays.asList("Play", "Win", "Chat"));
        FrameLayout container = new FrameLayout(context);

        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        View page = (View) adapter.instantiateItem(container, 4);

        assertEquals("Win", ((TextView) page.findViewById(ViewIds.bottom_text)).getText().toString());
        assertSame(images.get(1), ((ImageView) page.findViewById(ViewIds.image)).getDrawable());
        assertSame(container, page.getParent());
    }
}
