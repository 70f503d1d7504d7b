/*
 * Plain holder for a show configuration with an optional threshold section, whose nested types
 * carry texts, a daily count and a first/from/to number triple. It has no constructors or methods,
 * so its fields start as null or false until set.
 */
package com.draviria.joyride.broadcaster.model;

public class CreateShowConfiguration {
    public boolean enabled;
    public Integer id;
    public String identifier;
    public boolean isCash;
    public Integer startTier;
    public String titleText;
    public Integer userReq;
    public Integer dailyCount;
    public String descriptionText;
    public BPThresholdConfiguration bpThresholdConfiguration;

    public static class BPThresholdConfiguration {
        public String identifier;
        public String titleText;
        public BPThresholdRandomnessConfig randomnessConfig;
        public String descriptionText;
        public Integer dailyCount;
    }

    public static class BPThresholdRandomnessConfig {
        public Integer first;
        public Integer consecutiveFrom;
        public Integer consecutiveTo;
    }
}
