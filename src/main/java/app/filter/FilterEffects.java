/*
 * Maps effect names to singleton FilterEffect wrappers and drives them in bulk. getFilter resolves
 * an EffectType to its singleton and creates it on first use. initAll forces every singleton to be
 * built, applyDefaults writes 1 or 0 into each, and applyEffects parses a name-to-value map and
 * applies the matching effects. Shadow and Highlight take their filter from one highlight/shadow
 * holder, and Red, Green and Blue take theirs from one RGB holder, so applying one member of such
 * a group writes into a filter the others also hold.
 */
package app.filter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FilterEffects {

    public enum EffectType {
        /**
         * effectName is the key applyEffects matches against, ignoring case, so "contrast" and
         * "CONTRAST" both select Contrast.
         */
        Brightness("Brightness"),
        Contrast("Contrast"),
        Shadow("Shadow"),
        Highlight("Highlight"),
        Saturation("Saturation"),
        Sharpness("Sharpness"),
        Sepia("Sepia"),
        Hue("Hue"),
        Red("Red"),
        Green("Green"),
        Blue("Blue");

        public String effectName;

        EffectType(String effectName){
            this.effectName = effectName;
        }
    }

    /**
     * Every enum constant has a case, so the result is non-null for any non-null type; a null type
     * throws from the switch itself.
     */
    public static FilterEffect getFilter(EffectType type){
        FilterEffect filterEffect = null;
        switch(type) {
            case Brightness:
                filterEffect = BrightnessFilter.getInstance();
                break;
            case Contrast:
                filterEffect = ContrastFilter.getInstance();
                break;
            case Shadow:
                filterEffect = ShadowFilter.getInstance();
                break;
            case Highlight:
                filterEffect = HighlightFilter.getInstance();
                break;
            case Saturation:
                filterEffect = SaturationFilter.getInstance();
                break;
            case Sharpness:
                filterEffect = SharpnessFilter.getInstance();
                break;
            case Sepia:
                filterEffect = SepiaFilter.getInstance();
                break;
            case Hue:
                filterEffect = HueFilter.getInstance();
                break;
            case Red:
                filterEffect = RedFilter.getInstance();
                break;
            case Green:
                filterEffect = GreenFilter.getInstance();
                break;
            case Blue:
                filterEffect = BlueFilter.getInstance();
                break;
        }

        return filterEffect;
    }

    /**
     * Calls getFilter only to construct each singleton, which in turn runs initFilter and builds
     * the underlying GPUImage filter.
     */
    public static void initAll(){
        for (EffectType type : EffectType.values()) {
            FilterEffect filterEffect = getFilter(type);
        }
    }

    /**
     * Contrast, the three colour channels, Highlight and Saturation get 1; Brightness, Shadow,
     * Sharpness, Sepia and Hue stay at 0.
     */
    public static void applyDefaults(){
        for (EffectType type : EffectType.values()) {
            float defaultValue = 0F;
            switch(type){
                case Contrast:
                case Red:
                case Green:
                case Blue:
                case Highlight:
                case Saturation:
                    defaultValue = 1F;
                    break;
            }
            FilterEffect effect = getFilter(type);
            effect.apply(defaultValue);
        }
    }

    public static List<FilterEffect> applyEffects(Map<String, String> effects){
        List<FilterEffect> filters = new LinkedList<>();
        if(effects == null) {
            return filters;
        }
        // Keys that match no effect name are skipped without error. The list follows the map's key
        // iteration order, and each matching key adds its own wrapper even when wrappers share one
        // filter.
        for( String key: effects.keySet()){
            EffectType effectItem = null;

            for (EffectType type : EffectType.values()) {
                if (type.effectName.equalsIgnoreCase(key)){
                    effectItem = type;
                    break;
                }
            }

            if(effectItem != null) {
                // Float.valueOf throws on a non-numeric or null value, which ends the call with
                // earlier keys already applied; for example {"Hue": "90"} applies 90.0 to
                // HueFilter.
                float value = Float.valueOf(effects.get(key));
                FilterEffect effect = getFilter(effectItem);
                effect.apply(value);
                filters.add(effect);
            }
        }
        return filters;
    }
}
