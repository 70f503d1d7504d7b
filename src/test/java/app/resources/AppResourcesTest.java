package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.animation.AnimationUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.PopupMenu;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;

import app.ViewIds;
import notification.click.ResourceIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void idsHeldAsNumbersArePinned() {
        assertEquals(2131296256, R.id.ALT);
        assertEquals(2131298827, R.id.zoom);
        assertEquals(ViewIds.action_bar, R.id.action_bar);
        assertEquals(ResourceIds.action_bar, androidx.appcompat.R.id.action_bar);
        assertEquals(2131298774, R.id.viewpager);
        assertEquals(2131298776, R.id.vp_audition_entries);
        assertEquals("gs_theme_loop", res.getResourceEntryName(2131755032));
        assertEquals("raw", res.getResourceTypeName(2131755032));
    }

    @Test
    public void stringsTakeTheArgumentsTheCodePasses() {
        assertEquals("Show Question 3", res.getString(R.string.show_question_btn_text, 3));
        assertEquals("Top 5 Winners", res.getString(R.string.audition_winner_title, 5));
        assertEquals("Follow Ann", res.getString(R.string.suggested_friend_follow, "Ann"));
        assertEquals(3, res.getStringArray(R.array.host_show_intro_description).length);
        TypedArray ids = res.obtainTypedArray(R.array.subscriber_view_ids);
        assertEquals(ViewIds.subscriber_1, ids.getResourceId(0, 0));
        ids.recycle();
    }

    @Test
    public void drawablesHaveTheKindsTheCodeCasts() {
        LayerDrawable layers = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.leaderboard_profile_background).mutate();
        assertTrue(layers.findDrawableByLayerId(R.id.gradientDrawable) instanceof GradientDrawable);
        LayerDrawable progress = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.progress_drawable_rookie);
        assertTrue(progress.findDrawableByLayerId(R.id.background) instanceof GradientDrawable);
        assertTrue(ContextCompat.getDrawable(context, R.drawable.transition_grey_to_green) instanceof TransitionDrawable);
        assertTrue(ContextCompat.getDrawable(context, R.drawable.freeze_transition_oval_blue_pink) instanceof TransitionDrawable);
        assertTrue(ContextCompat.getDrawable(context, R.drawable.mm_bg_animation_list) instanceof AnimationDrawable);
        assertNotNull(ContextCompat.getDrawable(context, R.drawable.ic_heart_red));
        assertNotNull(ContextCompat.getDrawable(context, R.mipmap.ic_launcher));
        assertTrue(res.getIdentifier("iv_key_yellow", "drawable", context.getPackageName()) != 0);
    }

    @Test
    public void animationsMenusRawAndAssetsLoad() throws Exception {
        assertNotNull(AnimationUtils.loadAnimation(context, R.anim.slide_in_alpha_top));
        assertNotNull(android.animation.AnimatorInflater.loadAnimator(context, R.animator.flip_half_horizontal));
        PopupMenu popup = new PopupMenu(context, new FrameLayout(context));
        Menu menu = popup.getMenu();
        new MenuInflater(context).inflate(R.menu.navigation, menu);
        assertNotNull(menu.findItem(R.id.lp_shows));
        try (InputStream in = res.openRawResource(R.raw.containing_bad_words)) {
            assertTrue(in.read() >= 0);
        }
        try (InputStream in = context.getAssets().open("Eliminated.json")) {
            assertTrue(in.read() >= 0);
        }
        assertNotNull(Typeface.createFromAsset(context.getAssets(), "fonts/GreycliffCF-Bold.otf"));
        assertEquals(false, res.getBoolean(R.bool.isTablet));
    }
}
