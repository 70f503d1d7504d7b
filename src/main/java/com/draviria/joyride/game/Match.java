/*
 * Describes one word-guessing round: the target word and its id, related keywords, and an asset
 * version and status used to build a Filter. prepare builds allWords as the keywords followed by
 * the target word. The four-argument constructor calls prepare, but an instance made with the
 * no-argument constructor must have prepare called before allWords is used. getFilter creates a
 * Filter on demand, registers it in the FilterManager store by its id, and reuses it while its
 * version still matches assetVersion.
 */
package com.draviria.joyride.game;

import android.text.TextUtils;

import com.draviria.joyride.filter.Filter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.filter.store.FilterManager;

public class Match {
    public String targetWord;
    public String targetWordId;
    public String assetVersion;
    public List<String> keywords;
    public transient Filter filter;
    public int assetStatus;
    public String checkSum;

    public boolean renderAtSource;
    public transient List<String> allWords;

    public Match() {
    }

    private List<String> getAllWords() {
        return Collections.unmodifiableList(allWords);
    }

    /**
     * For example, id "w1" with version "3" gives "w1_3"; an empty or null version gives just
     * "w1".
     */
    public String getAssetId() {
        if (TextUtils.isEmpty(assetVersion)) return targetWordId;
        return targetWordId + "_" + assetVersion;
    }

    public Filter getFilter() {
        // A new Filter replaces the cached one when there is none or its version differs from
        // assetVersion. The new Filter is also put into the shared store, replacing any entry
        // under the same id.
        if (filter == null || !isSameVersion(filter.getAssetVersion())) {
            filter = new Filter(targetWordId, assetVersion, assetStatus, shouldAddDefaultAudioCommands());
            FilterManager.getInstance().filterStore.filtersById.put(filter.getFilterId(), filter);
        } else {
            filter.setShouldAddDefaultAudioCommands(shouldAddDefaultAudioCommands());
        }
        return filter;
    }

    public boolean shouldAddDefaultAudioCommands() {
        return true;
    }

    /**
     * Compare filter versions
     */
    public boolean isSameVersion(String filterVersion) {
        // Null and empty count as equal here. So a null assetVersion matches only an empty or null
        // filterVersion, and otherwise case is ignored, e.g. "V2" matches "v2".
        if (TextUtils.isEmpty(filterVersion) && TextUtils.isEmpty(assetVersion)) return true;
        if (assetVersion == null) return false;
        return assetVersion.equalsIgnoreCase(filterVersion);
    }

    public void prepare() {
        // Copies keywords so that adding the target word leaves the caller's list unchanged;
        // keywords must not be null here.
        allWords = new LinkedList<>(keywords);
        allWords.add(targetWord);
    }
    /**
     * @param keywords The keywords for the target word.
     */
    public Match(List<String> keywords) {
        // Empty target word and id, with assetStatus -1.
        this("", "", keywords, -1);
    }

    /**
     * Constructor
     *
     * @param keywords       The keywords for the target word.
     */
    public Match(String targetWord, String targetWordId, List<String> keywords, int assetStatus) {
        this.targetWord = targetWord;
        this.targetWordId = targetWordId;
        this.keywords = keywords;
        this.assetStatus = assetStatus;
        prepare();
    }
}
