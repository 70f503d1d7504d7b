/*
 * Loads seven Typeface assets once into a map keyed 0 to 6 and serves them by key, loading them
 * first on any lookup.
 */
package app.support;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.ArrayMap;

import com.draviria.joyride.JoyrideApplication;

import java.util.Map;

public class FontCache {
  /**
   * Assigned only after all seven fonts are in the map, so any non-null value read through this
   * volatile field is complete.
   */
  public static volatile Map<Integer, Typeface> typefaces = null;

  public static void loadTypefaces() {
    if (null != typefaces) {
      return;
    }

    // A second null check inside the lock stops a thread that waited on the lock from loading the
    // fonts again.
    synchronized (FontCache.class) {
      if (null != typefaces) {
        return;
      }
      Map<Integer, Typeface> loaded = new ArrayMap<>();
      // JoyrideApplication.instance must be set before the first call.
      AssetManager am = JoyrideApplication.instance.getAssets();
      loaded.put(0, Typeface.createFromAsset(am, "fonts/GreycliffCF-Regular.otf"));
      loaded.put(1, Typeface.createFromAsset(am, "fonts/GreycliffCF-Bold.otf"));
      loaded.put(2, Typeface.createFromAsset(am, "fonts/GreycliffCF-DemiBold.otf"));
      loaded.put(3, Typeface.createFromAsset(am, "fonts/GreycliffCF-Medium.otf"));
      loaded.put(4, Typeface.createFromAsset(am, "fonts/GreycliffCF-ExtraBold.otf"));
      loaded.put(5, Typeface.createFromAsset(am, "fonts/GreycliffCF-BoldOblique.otf"));
      loaded.put(6, Typeface.createFromAsset(am, "fonts/GreycliffCF-Digital.otf"));
      typefaces = loaded;
    }
  }

  public static Typeface getTypeface(int font) {
    loadTypefaces();
    // A key outside 0 to 6 returns null.
    return typefaces.get(font);
  }
}
