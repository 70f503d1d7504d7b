package app.overflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.support.ThrottledAction;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OverflowAdapterTest {

    @Test
    public void rowsShowTheirActionAndTapReportsThePosition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> tapped = new ArrayList<>();
        List<OverflowItem> items = Arrays.asList(
                new OverflowItem(ProfileActionType.MuteMyMic, null, 2),
                new OverflowItem(ProfileActionType.ReportAbuse, null, 2));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new OverflowAdapter(items, position -> {
            tapped.add(position);
            return Unit.INSTANCE;
        }, new ThrottledAction(500)));
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(400, 800));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 800);
        assertEquals(2, list.getChildCount());

        View mic = list.findViewHolderForAdapterPosition(0).itemView;
        View report = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mute My Mic", ((TextView) mic.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, mic.findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.INVISIBLE, report.findViewById(R.id.iv_icon).getVisibility());

        app.wallet.MoneyJobs.tap(report);
        app.wallet.MoneyJobs.tap(mic);
        assertEquals(Arrays.asList(1), tapped);
    }
}
