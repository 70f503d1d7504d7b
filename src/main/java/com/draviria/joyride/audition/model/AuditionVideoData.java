/*
 * A video section model whose getVideoUrls flattens all link lists in snapData.gameShowExtraData
 * into one list.
 */
package com.draviria.joyride.audition.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuditionVideoData {
    public String title;
    public String text;
    public String ctaText;
    public int index;
    public SnapData snapData;

    /**
     * Links follow the map's iteration order. A null snapData, a null map or a null list value
     * throws NullPointerException.
     */
    public List<VideoLink> getVideoUrls() {
        List<VideoLink> links = new ArrayList<>();
        for( List<VideoLink> url : snapData.gameShowExtraData.values()) {
            links .addAll(url);
        }
        return links;
    }

    public class SnapData {
        public String assetId;
        public Map<String, List<VideoLink>> gameShowExtraData;
    }
}
