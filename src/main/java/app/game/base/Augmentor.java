/*
 * Holds one game's overlay assets as seventeen typed lists and ties them to a filter through
 * gameName. mergeWith folds another augmentor's lists into this one by concatenation, so a
 * combined set can be built from several sources. reset drops every list and uninitializes the
 * filter that FilterManager returns for gameName. The flags are written only by the constructor
 * and reset.
 */
package app.game.base;

import android.util.Log;
import com.draviria.joyride.filter.Filter;

import java.util.LinkedList;
import java.util.List;

import app.filter.store.FilterManager;
import app.overlay.asset.AnchorAsset;
import app.overlay.asset.AnimatedImageAsset;
import app.overlay.asset.AnimatedPropAsset;
import app.overlay.asset.AssetBase;
import app.overlay.asset.BasicAnimatedAsset;
import app.overlay.asset.ContextAsset;
import app.overlay.asset.CoordinateAnchorAsset;
import app.overlay.asset.CountedContextAsset;
import app.overlay.asset.EmptyAsset;
import app.overlay.asset.ImageAsset;
import app.overlay.asset.LoopingAsset;
import app.overlay.asset.ModelAsset;
import app.overlay.asset.ModelCountedAsset;
import app.overlay.asset.PlainAsset;
import app.overlay.asset.SoundEffectPlayer;
import app.overlay.asset.WrappedCountedAsset;
import app.filter.FilterEffect;
import app.support.Logger;

public class Augmentor {
    /**
     * Doubles as the filter id looked up in FilterManager during reset.
     */
    public String gameName;
    public boolean augmented;
    public boolean enabled;
    public boolean released;
    /** Set once the filter's assets have been prepared for an overlay. */
    public boolean prepared;

    // Asset lists by category; mergeWith concatenates them with another augmentor's lists
    public List<PlainAsset> badges;
    public List<AnimatedImageAsset> sounds;
    public List<ImageAsset> hints;
    public List<SoundEffectPlayer> themes;
    public List<WrappedCountedAsset> tips;
    public List<BasicAnimatedAsset> skins;
    public List<EmptyAsset> videos;
    public List<FilterEffect> images;
    public List<AnchorAsset> texts;
    public List<LoopingAsset> tokens;
    public List<AnimatedPropAsset> tags;
    public List<AssetBase> labels;
    public List<ContextAsset> categories;
    public List<ModelAsset> questions;
    public List<CountedContextAsset> prompts;
    public List<ModelCountedAsset> rounds;
    public List<CoordinateAnchorAsset> answers;

    /**
     * Starts augmented but neither enabled nor released; every asset list stays null until
     * mergeWith or a direct assignment fills it.
     */
    public Augmentor(String gameName) {
        this.gameName = gameName;
        this.released = false;
        this.enabled = false;
        this.augmented = true;
    }

    /**
     * Nulls all seventeen lists and clears released, while enabled, augmented and prepared keep
     * their values. mergeWith still works afterwards because concatLists treats null lists as
     * empty.
     */
    public void reset() {
        this.categories = null;
        this.questions = null;
        this.prompts = null;
        this.rounds = null;
        this.answers = null;
        this.images = null;
        this.hints = null;
        this.sounds = null;
        this.videos = null;
        this.texts = null;
        this.tips = null;
        this.badges = null;
        this.themes = null;
        this.skins = null;
        this.tokens = null;
        this.tags = null;
        this.labels = null;
        this.released = false;

        // Uninitialize the filter
        Filter filter = FilterManager.getInstance().getFilterById(this.gameName);
        // FilterManager may have no filter registered under this name, so a null result just skips
        // the uninitialize call.
        if (filter != null) {
            filter.uninitialize();
        }
    }

    /**
     * Leaves gameName null and every flag false.
     */
    public Augmentor() {
    }

    public void applyTags(List<String> tags) {
    }

    /**
     * Each category becomes this list followed by the other's, always as a new LinkedList, so
     * every field is non-null afterwards even when both sides were null. For example, hints [a]
     * merged with [b, a] gives [a, b, a], because duplicates are kept.
     */
    public void mergeWith(Augmentor augmentor) {
        try {
            this.categories = (List<ContextAsset>) concatLists(this.categories, augmentor.categories);
            this.questions = (List<ModelAsset>) concatLists(this.questions, augmentor.questions);
            this.prompts = (List<CountedContextAsset>) concatLists(this.prompts, augmentor.prompts);
            this.rounds = (List<ModelCountedAsset>) concatLists(this.rounds, augmentor.rounds);
            this.answers = (List<CoordinateAnchorAsset>) concatLists(this.answers, augmentor.answers);
            this.images = (List<FilterEffect>) concatLists(this.images, augmentor.images);
            this.hints = (List<ImageAsset>) concatLists(this.hints, augmentor.hints);
            this.sounds = (List<AnimatedImageAsset>) concatLists(this.sounds, augmentor.sounds);
            this.videos = (List<EmptyAsset>) concatLists(this.videos, augmentor.videos);
            this.texts = (List<AnchorAsset>) concatLists(this.texts, augmentor.texts);
            this.tips = (List<WrappedCountedAsset>) concatLists(this.tips, augmentor.tips);
            this.badges = (List<PlainAsset>) concatLists(this.badges, augmentor.badges);
            this.themes = (List<SoundEffectPlayer>) concatLists(this.themes, augmentor.themes);
            this.skins = (List<BasicAnimatedAsset>) concatLists(this.skins, augmentor.skins);
            this.tokens = (List<LoopingAsset>) concatLists(this.tokens, augmentor.tokens);
            this.tags = (List<AnimatedPropAsset>) concatLists(this.tags, augmentor.tags);
            this.labels = (List<AssetBase>) concatLists(this.labels, augmentor.labels);
        } catch (Exception e) {
            // A null argument throws on the first dereference, before any field is assigned, so
            // this augmentor is left unchanged and only the warning is logged.
            Logger.log(Log.WARN, "Augmentor", "Warn: creating augmentor with some or the other asset category missing");
        }
    }

    /**
     * Raw types let one helper serve all seventeen categories, and the callers cast the result
     * back. The inputs are only read, and their elements are shared by reference rather than
     * copied.
     */
    public List concatLists(List first, List second) {
        List combined = new LinkedList();
        // A null or empty input adds nothing, so two nulls yield an empty list rather than null.
        if (first != null && first.size() > 0) {
            combined.addAll(first);
        }
        if (second != null && second.size() > 0) {
            combined.addAll(second);
        }
        return combined;
    }

    public String getGameName() {
        return gameName;
    }
}
