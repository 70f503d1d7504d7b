package app.support;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.ArrayMap;

import com.draviria.joyride.JoyrideApplication;

import java.util.Map;

/**
 * Keys 0 to 6 select the GreycliffCF weights loaded below; getTypeface returns null for any other
 * key.
 */
public class FontCache {
  public static Map<Integer, Typeface> typefaces = null;

  /**
   * Returns at once when the map already exists. Needs JoyrideApplication.instance, and a missing
   * asset file makes createFromAsset throw.
   */
  public static void loadTypefaces() {
    if (null != typefaces) {
      return;
    }

    synchronized (FontCache.class) {
      typefaces = new ArrayMap<>();
      AssetManager am = JoyrideApplication.instance.getAssets();
      typefaces.put(0, Typeface.createFromAsset(am, "fonts/GreycliffCF-Regular.otf"));
      typefaces.put(1, Typeface.createFromAsset(am, "fonts/GreycliffCF-Bold.otf"));
      typefaces.put(2, Typeface.createFromAsset(am, "fonts/GreycliffCF-DemiBold.otf"));
      typefaces.put(3, Typeface.createFromAsset(am, "fonts/GreycliffCF-Medium.otf"));
      typefaces.put(4, Typeface.createFromAsset(am, "fonts/GreycliffCF-ExtraBold.otf"));
      typefaces.put(5, Typeface.createFromAsset(am, "fonts/GreycliffCF-BoldOblique.otf"));
      typefaces.put(6, Typeface.createFromAsset(am, "fonts/GreycliffCF-Digital.otf"));
    }
  }

  public static Typeface getTypeface(int font) {
    loadTypefaces();
    return typefaces.get(font);
  }
}
