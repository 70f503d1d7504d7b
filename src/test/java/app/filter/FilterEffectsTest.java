package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

public class FilterEffectsTest {

    @Test
    public void colourEffectsOfAFilterShareOneRgbFilterAndKeepTheirOwnChannel() {
        FilterEffects.applyDefaults();
        Map<String, String> effects = new LinkedHashMap<>();
        effects.put("red", "0.5");
        effects.put("BLUE", "0.8");
        effects.put("glow", "2");

        assertEquals(Arrays.asList(RedFilter.getInstance(), BlueFilter.getInstance()), FilterEffects.applyEffects(effects));

        GPUImageRGBFilter rgb = (GPUImageRGBFilter) RedFilter.getInstance().value;
        assertSame(rgb, GreenFilter.getInstance().value);
        assertSame(rgb, BlueFilter.getInstance().value);
        assertEquals(0.5f, rgb.red, 0f);
        assertEquals(1f, rgb.green, 0f);
        assertEquals(0.8f, rgb.blue, 0f);
    }

    @Test(expected = NumberFormatException.class)
    public void aValueThatIsNotANumberAbortsTheFilter() {
        FilterEffects.applyEffects(Collections.singletonMap("contrast", "high"));
    }
}
