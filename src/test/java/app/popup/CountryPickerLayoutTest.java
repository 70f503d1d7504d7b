package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryPickerLayoutTest {

    @Test
    public void countryPickerLayoutHoldsItsListAndTitleUnderThePinnedIds() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_countries, null);

        assertEquals(ViewIds.rv_countries, R.id.rv_countries);
        assertTrue(root.findViewById(ViewIds.rv_countries) instanceof RecyclerView);
        assertTrue(root.findViewById(ViewIds.tv_title) instanceof TextView);
    }
}
