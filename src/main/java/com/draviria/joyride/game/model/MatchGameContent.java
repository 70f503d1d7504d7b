/*
 * Describes one match's word asset: a target word with its id, extra keywords, and asset version,
 * checksum and status. It also caches a Filter. getAllWords and prepare both build the keyword
 * list with the target word added last. getFilter turns the asset fields and
 * shouldAddDefaultAudioCommands into a Filter, which subclasses can switch off. It reuses the
 * cached filter while its asset version still matches. Otherwise it builds a new one and registers
 * it with the shared FilterManager store.
 */
package com.draviria.joyride.game.model;

import android.text.TextUtils;

import app.filter.store.FilterManager;
import com.draviria.joyride.filter.Filter;

import java.util.ArrayList;
import java.util.List;

public class MatchGameContent extends BaseGameContent {

    public String checkSum;
    public String assetVersion;
    public Filter filter;
    public int assetStatus;
    public boolean renderAtSource;
    public List<String> keywords;

    public String getTargetWord() {
        return targetWord;
    }

    public void setAssetStatus(int localAssetStatus) {
        this.assetStatus = localAssetStatus;
    }

    public String getTargetWordId() {
        return targetWordId;
    }

    public void setAssetVersion(String assetVersion) {
        this.assetVersion = assetVersion;
    }

    public String targetWordId;
    public String targetWord;

    public List<String> allWords;

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String md5) {
        this.checkSum = md5;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;

    }

    // The asset id combines targetWordId and assetVersion, so each version gets its own id.
    public String getAssetId() {
        // A null or empty version returns the bare id. For example, id "42" gives "42", while
        // version "3" gives "42_3".
        if (TextUtils.isEmpty(assetVersion)) {
            return targetWordId;
        }
        return targetWordId + "_" + assetVersion;
    }

    public void setTargetWord(String targetWord) {
        this.targetWord = targetWord;
    }

    public void setTargetWordId(String targetWordId) {
        this.targetWordId = targetWordId;
    }

    /**
     * Builds a fresh list on each call and neither reads nor updates the allWords field. For
     * example, keywords [a, b] with target t give [a, b, t]. A null keywords list gives just [t].
     */
    public List<String> getAllWords() {
        List<String> words;
        if (keywords != null) {
            //Using the copy constructor
            words = new ArrayList<String>(keywords);
        } else {
            words = new ArrayList<String>();
        }
        // The target word is appended even when it is null or already among the keywords, so
        // duplicates are kept.
        words.add(targetWord);

        return words;
    }

    public void setAllWords(List<String> allWords) {
        this.allWords = allWords;
    }

    /**
     * Fields that are optional.
     */
    public static boolean propertyIsOptional(String propertyName) {
        boolean propertyIsOptional = false;
        // The match ignores case, and only "allWords" counts as optional. A null name throws
        // NullPointerException.
        if (propertyName.equalsIgnoreCase("allWords")) {
            propertyIsOptional = true;
        }
        return propertyIsOptional;
    }

    public boolean shouldAddDefaultAudioCommands() {
        return true;
    }

    /**
     * Stores the same keywords-plus-target list as getAllWords into the allWords field. That field
     * stays null until this method or setAllWords is called.
     */
    public void prepare() {
        List<String> words;
        if (keywords != null) {
            //Using the copy constructor
            words = new ArrayList<String>(keywords);
        } else {
            words = new ArrayList<String>();
        }
        words.add(targetWord);
        allWords = words;

    }

    public int getAssetStatus() {
        return assetStatus;
    }

    public boolean isRenderAtSource() {
        return renderAtSource;
    }

    public void setRenderAtSource(boolean renderAtSource) {
        this.renderAtSource = renderAtSource;
    }

    public String getAssetVersion() {
        return assetVersion;
    }

    /**
     * Reuses the current filter when its asset version matches; otherwise creates a new filter
     * and registers it with the filter manager.
     */
    public Filter getFilter() {
        // When reusing the cached filter, only its audio flag is refreshed. It keeps the target
        // word id and asset status it was built with.
        if (filter != null && isSameVersion(filter.getAssetVersion())) {
            this.filter.setShouldAddDefaultAudioCommands(shouldAddDefaultAudioCommands());
        } else {
            filter = new Filter(targetWordId, assetVersion, assetStatus, shouldAddDefaultAudioCommands());
            // The new filter is put into the shared store under its filter id, so other code can
            // look it up there.
            FilterManager.getInstance().filterStore.filtersById.put(filter.getFilterId(), filter);
        }
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Null and empty versions count as equal, and non-empty versions are compared ignoring case.
     * So "V2" matches "v2", null matches "", and "" does not match "2".
     */
    private boolean isSameVersion(String assetVersion) {
        if (TextUtils.isEmpty(assetVersion) && TextUtils.isEmpty(this.assetVersion)) {
            return true;
        } else if (TextUtils.isEmpty(assetVersion)) {
            return false;
        } else if (TextUtils.isEmpty(this.assetVersion)) {
            return false;
        } else {
            return this.assetVersion.equalsIgnoreCase(assetVersion);
        }
    }

    /**
     * The match id is the inherited gameContentId, so this getter and its setter share that field
     * with the base class.
     */
    public long getMatchId() {
        return gameContentId;
    }

    public void setMatchId(long gameContentId) {
        this.gameContentId = gameContentId;
    }
}
