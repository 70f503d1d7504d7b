/*
 * Models one downloadable filter and builds its Augmentor from the filter's asset files.
 * updateAugmentor first runs updateCurrentAugmentor on each sub filter, then on this filter. That
 * method gathers AssetDataModels either from imageList or from the downloaded folder, and queues a
 * download when the files are absent. It then passes the models to
 * initializeAugmentorWithDatamodelList. That step sorts the models by z order and turns each one
 * into an asset object chosen by its art type. It groups them into lists indexed by AssetCategory
 * ordinal and merges the result into this filter's augmentor and into any parentAugmentor. The
 * augmentor's released flag marks that the build has run, and imageList swaps are synchronized on
 * the instance.
 */
package com.draviria.joyride.filter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.assets.AssetDataModel;
import com.draviria.joyride.models.assets.AssetDataModelCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import app.adjust.request.Notification.AugmentorUpdated;
import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.download.AssetInfo;
import app.game.base.Augmentor;
import app.game.base.GameManager;
import app.overlay.asset.AnchorAsset;
import app.overlay.asset.AnimatedImageAsset;
import app.overlay.asset.AnimatedPropAsset;
import app.overlay.asset.AssetBase;
import app.overlay.asset.AssetCategory;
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
import app.filter.FilterEffects;
import app.pixel.PixelFilterManager;
import k.a.a.speech.AudioTriggerManager;
import app.alerts.FileUtils;
import app.overlay.OverlayManager;
import app.filter.store.FilterManager;
import app.support.Logger;

/**
 * Instances sort by filterId, so a null filterId on either side makes compareTo throw.
 */
public class Filter implements Comparable<Filter> {

    /**
     * File extensions that populateImageList keeps, matched against the lowercased extension. The
     * extension includes the leading dot, as the ".efc" checks elsewhere show. The list is static,
     * so every instance shares it.
     */
    public static List<String> effectNameList = Arrays.asList(".fmf", ".efc", ".txt");

    public String checkSum;

    public String filterId;

    public String filterName;

    public String filterPackName;

    public List<String> imageList;

    /**
     * When set and the augmentor is enabled, populateImageList keeps only the file whose name
     * equals this value, ignoring case.
     */
    public transient String uniqueAsset;

    /**
     * A value of 1 makes updateCurrentAugmentor read assets from imageList, and any other value
     * goes through the download state. A negative value skips the augmentor update in the
     * constructor. The value is also passed to AssetInfo.packingFromValue and, as "not zero", to
     * loadFilterMap.
     */
    public int assetStatus;

    public String assetVersion;

    //AssetInfo corresponding to this Filter
    public transient AssetInfo asset;

    /**
     * Tags checked by isGiftType and isVideoOrVimojiType; a null or empty list counts as video.
     */
    public List<String> filterType;

    /**
     * Receives the merged assets; its released flag stops updateCurrentAugmentor from rebuilding
     * the lists on later calls.
     */
    public transient Augmentor augmentor;

    /**
     * Set by the parent's setSubFilterList, and non-null only for sub filters. When set, trigger
     * words are not started, default effects are not applied, and each build is also merged into
     * it.
     */
    public transient Augmentor parentAugmentor;

    /**
     * Each sub filter is updated before this filter in updateAugmentor, and is reset and
     * uninitialized with it.
     */
    public transient List<Filter> subFilterList;

    public transient boolean shouldAddDefaultAudioCommands;

    /**
     * Raw map returned by FilterManager.loadFilterMap; only its "effects" entry is read, by
     * reInitEffects.
     */
    public transient Map effectsDictionary;

    /**
     * leStart, leEnd and leStatus are only read and written by accessors and copied by copy().
     */
    public Date leEnd;

    public Date leStart;

    public boolean leStatus;

    /**
     * Replaced with new lists on each build that gets past the empty-input check, and again by
     * uninitialize. copy() shares these list objects rather than duplicating them.
     */
    public transient List<ImageAsset> frames;
    public transient List<AnimatedImageAsset> frameAnimations;

    /**
     * Base name of the ".efc" file found among the assets, or filterId when none is found; it
     * selects the map loaded by loadFilterMap.
     */
    public transient String effectFileName;


    /**
     * Uses an empty image list and a filterType of just "video". With assetStatus 1 the empty
     * image list yields no data models, so the augmentor stays unbuilt.
     */
    public Filter(String filterId, String assetVersion, int assetStatus, boolean shouldAddDefaultAudioCommands) {
       this(filterId, assetVersion, new LinkedList<String>(), new LinkedList<String>() {{
                                        add("video");
                                    }}
                            , assetStatus, shouldAddDefaultAudioCommands);

    }

    /**
     * Leaves augmentor null, so it must be assigned, as copy() does, before any method that reads
     * it is called.
     */
    public Filter() {}

    /**
     * Stores the fields and creates an Augmentor keyed by filterId. It then builds the augmentor
     * right away unless assetStatus is negative. No sub filters exist yet, so only this filter's
     * own assets are read.
     */
    public Filter(String filterId, String assetVersion, List<String> imageList, List<String> filterType, int assetStatus, boolean shouldAddDefaultAudioCommands) {
        super();
        this.filterId = filterId;
        this.assetVersion = assetVersion;
        this.assetStatus = assetStatus;
        this.shouldAddDefaultAudioCommands = shouldAddDefaultAudioCommands;
        // Must exist before updateAugmentor runs, since that path reads augmentor.released and
        // augmentor.enabled.
        this.augmentor = new Augmentor(filterId);

        //image list is only kept for asset status 1
        if(assetStatus == 1) {
            this.imageList = imageList;
        }
        this.filterType = filterType;

        //update augmentor only for a non-negative asset status
        if(assetStatus >= 0) {
            updateAugmentor();
        }
    }

    @Override
    public int compareTo(@NonNull Filter filter) {
        // Plain String ordering. For example, "a10" sorts before "a9".
        return this.filterId.compareTo(filter.filterId);
    }

    /**
     * Returns null when the flag is off or the app parameter is "default"; otherwise it returns
     * one AudioCommand model per command. For example, "hi:fx1::bye:fx2" splits on "::" into two
     * commands. These give models "audiocommand1" (trigger "hi", target "fx1", z MAX_VALUE-1) and
     * "audiocommand2" (z MAX_VALUE-2). A command with no ':' makes get(1) throw
     * IndexOutOfBoundsException, and an empty parameter yields an empty list.
     */
    private List<AssetDataModel> dataModelListWithAudioCommands() {
        if(!shouldAddDefaultAudioCommands){
            return null;
        }

        String audioCommands = AppParamModel.getInstance().getBasicAudioCommandsForFilter();
        if("default".equalsIgnoreCase(audioCommands)) {
            return null;
        }

        //commands are separated by "::", trigger word and target filter by ":"
        List<String> commandList = Arrays.asList(TextUtils.split(audioCommands, "::"));
        List<AssetDataModel> audioModels = new LinkedList<>();
        int counter = 1;
        for (String command: commandList) {
            List<String> triggerWordAndTarget = Arrays.asList(TextUtils.split(command, ":"));
            Map<String, Object> dictionary = new HashMap<>();
            dictionary.put("Audio Trigger", triggerWordAndTarget.get(0));
            dictionary.put("Target Filter", triggerWordAndTarget.get(1));
            dictionary.put("Art Type", "AudioCommand");
            // Z orders just below Integer.MAX_VALUE place these commands after ordinary assets
            // once the models are sorted ascending.
            dictionary.put("Z Order", Integer.MAX_VALUE - counter);
            audioModels.add
                    (new AssetDataModel(dictionary, "audiocommand" + counter,
                            AssetInfo.AssetValidity.Valid, null));
            counter ++;
        }
        return audioModels;
    }

    /**
     * Collects the distinct non-empty audio triggers of the given assets. It starts the speech
     * listener on them and tags the augmentor with the same list. The words come from a HashSet,
     * so their order is unspecified.
     */
    private void initTriggerWords(List<AssetBase> assetList) {
        //If this filter is a part of a rollup, nothing to do.
        if(this.parentAugmentor != null){
            return;
        }

        Set<String> triggerWords = new HashSet<>();
        for(AssetBase asset: assetList){
            if(!TextUtils.isEmpty(asset.model.getAudioTrigger())){
                triggerWords.add(asset.model.getAudioTrigger());
            }
        }
        List<String> docuwords = new LinkedList<>(triggerWords);
        AudioTriggerManager.getInstance().startListening(docuwords);
        augmentor.applyTags(docuwords);
    }

    /**
     * Sorts the caller's list in place by ascending z order, so each category list below also runs
     * from low to high z. The reinitialize flag decides whether effects are built and triggers
     * regrouped.
     */
    private void initializeAugmentorWithDatamodelList(List<AssetDataModel> dataModelList, boolean reinitialize) {
        // empty data model list return
        if(dataModelList == null || dataModelList.size() == 0) {
            return;
        }

        Collections.sort(dataModelList, new Comparator<AssetDataModel>() {
            @Override
            public int compare(AssetDataModel o1, AssetDataModel o2) {
                // Integer.compare avoids the overflow a subtraction would hit with the
                // near-MAX_VALUE z orders of audio commands.
                return Integer.compare(o1.getzOrder(), o2.getzOrder());
            }
        });

        // bifurcated assets
        List<AssetBase> props = new LinkedList<>();
        List<AssetBase> masks = new LinkedList<>();
        List<AssetBase> maskAnimations = new LinkedList<>();
        List<AssetBase> propAnimations = new LinkedList<>();
        List<AssetBase> animatedProps = new LinkedList<>();

        List<AssetBase> screenProps = new LinkedList<>();
        List<AssetBase> facialEffects = new LinkedList<>();
        // These two lists are fields rather than locals, so getFrames and getFrameAnimations
        // expose the latest build.
        frames = new LinkedList<>();
        frameAnimations = new LinkedList<>();
        List<AssetBase> particleEffects = new LinkedList<>();
        List<AssetBase> mixPropAnimations = new LinkedList<>();
        List<AssetBase> soundEffects = new LinkedList<>();
        List<AssetBase> commands = new LinkedList<>();
        List<AssetBase> overlayAnimations = new LinkedList<>();
        List<AssetBase> overlayAnchorProps = new LinkedList<>();
        List<AssetBase> allAssets = new LinkedList<>();

        // Create Asset Representations
        for (AssetDataModel model: dataModelList) {
            // Stays null only for an unrecognized art type, which keeps that model out of
            // allAssets.
            AssetBase asset = null;
            String assetType = model.getAssetType();
            if("Mask".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                ModelAsset mask = new ModelAsset(asset_info, model);
                masks.add(mask);
                asset = mask;
            } else if("Prop".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                ContextAsset prop = new ContextAsset(asset_info, model);
                props.add(prop);
                asset = prop;
            } else if("PropAnimation".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                CountedContextAsset propAnimation = new CountedContextAsset(asset_info, model);
                propAnimations.add(propAnimation);
                asset = propAnimation;
            } else if("MaskAnimation".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                ModelCountedAsset maskAnimation = new ModelCountedAsset(asset_info, model);
                maskAnimations.add(maskAnimation);
                asset = maskAnimation;
            } else if("ScreenPropAnimation".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                CoordinateAnchorAsset animatedProp = new CoordinateAnchorAsset(asset_info, model);
                animatedProps.add(animatedProp);
                asset = animatedProp;
            } else if("ScreenProp".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                AnchorAsset textprop = new AnchorAsset(asset_info, model);
                screenProps.add(textprop);
                asset = textprop;
            } else if("Frame".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                ImageAsset frame = new ImageAsset(asset_info, model);
                frames.add(frame);
                asset = frame;
            } else if("FrameAnimation".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                AnimatedImageAsset frameAnimation = new AnimatedImageAsset(asset_info, model);
                frameAnimations.add(frameAnimation);
                asset = frameAnimation;
            } else if("ParticleEffect".equalsIgnoreCase(assetType)) {
                // getAsset is still called so the shared AssetInfo exists, but the EmptyAsset
                // takes neither it nor the model.
                getAsset();
                EmptyAsset particleEffect = new EmptyAsset();
                particleEffects.add(particleEffect);
                asset = particleEffect;
            } else if("MixPropAnimation".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                WrappedCountedAsset mixPropAnimation = new WrappedCountedAsset(asset_info, model);
                mixPropAnimations.add(mixPropAnimation);
                asset = mixPropAnimation;
            } else if("FacialEffect".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                PlainAsset facialEffect = new PlainAsset(asset_info, model);
                facialEffects.add(facialEffect);
                asset = facialEffect;
            } else if("SoundEffect".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                SoundEffectPlayer effectPlayer = new SoundEffectPlayer(asset_info, model);
                soundEffects.add(effectPlayer);
                asset = effectPlayer;
            } else if("AudioCommand".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                BasicAnimatedAsset propAnimation = new BasicAnimatedAsset(asset_info, model);
                commands.add(propAnimation);
                asset = propAnimation;
            } else if("OverlayAnimation".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                LoopingAsset overlayAnimation = new LoopingAsset(asset_info, model);
                overlayAnimations.add(overlayAnimation);
                asset = overlayAnimation;
            } else if("AnchoredAnimation".equalsIgnoreCase(assetType)) {
                AssetInfo asset_info = getAsset();
                AnimatedPropAsset anchorProp = new AnimatedPropAsset(asset_info, model);
                overlayAnchorProps.add(anchorProp);
                asset = anchorProp;
            } else {
                // The model is logged and dropped; it appears in no category list.
                Logger.log(Log.INFO, "Filter", "Unrecognized Art Type " + assetType);
            }

            if(asset != null) {
                allAssets.add(asset);
            }
        }

        // add assets to list for augmentor creation, in AssetCategory order
        List<List> baseList = new LinkedList<>();
        baseList.add(props);
        baseList.add(masks);
        baseList.add(propAnimations);
        baseList.add(maskAnimations);
        baseList.add(animatedProps);

        // Reloaded on every build, so effectsDictionary reflects the current effectFileName. The
        // effect list itself is only filled when reinitialize is true.
        effectsDictionary = FilterManager.getInstance().loadFilterMap(filterId, effectFileName,
                assetStatus != 0);
        if (reinitialize) {
            baseList.add(reInitEffects());
        } else {
            baseList.add(new LinkedList());
        }

        baseList.add(frames);
        baseList.add(frameAnimations);
        baseList.add(particleEffects);
        baseList.add(screenProps);
        baseList.add(mixPropAnimations);
        baseList.add(facialEffects);
        baseList.add(soundEffects);
        baseList.add(commands);
        baseList.add(overlayAnimations);
        baseList.add(overlayAnchorProps);
        baseList.add(allAssets);

        //create final augmentor
        if (!this.augmentor.released) {
            Augmentor temp = new Augmentor();
            try {
                // If an ordinal has no matching list, get throws. The catch logs it, and the
                // remaining fields of temp keep whatever Augmentor's constructor gave them.
                temp.categories = baseList.get(AssetCategory.AssetCategoryProp.ordinal());
                temp.questions = baseList.get(AssetCategory.AssetCategoryMask.ordinal());
                temp.prompts = baseList.get(AssetCategory.AssetCategoryPropAnimation.ordinal());
                temp.rounds = baseList.get(AssetCategory.AssetCategoryMaskAnimation.ordinal());
                temp.answers = baseList.get(AssetCategory.AssetCategoryScreenPropAnimation.ordinal());
                temp.images = baseList.get(AssetCategory.AssetCategoryEffect.ordinal());
                temp.hints = baseList.get(AssetCategory.AssetCategoryFrame.ordinal());
                temp.sounds = baseList.get(AssetCategory.AssetCategoryFrameAnimation.ordinal());
                temp.videos = baseList.get(AssetCategory.AssetCategoryParticleEffect.ordinal());
                temp.texts = baseList.get(AssetCategory.AssetCategoryScreenProp.ordinal());
                temp.tips = baseList.get(AssetCategory.AssetCategoryMixPropAnimation.ordinal());
                temp.badges = baseList.get(AssetCategory.AssetCategoryFacialFilter.ordinal());
                temp.themes = baseList.get(AssetCategory.AssetCategorySoundEffect.ordinal());
                temp.skins = baseList.get(AssetCategory.AssetCategoryAudioCommand.ordinal());
                temp.tokens = baseList.get(AssetCategory.AssetCategoryOverlayAnimation.ordinal());
                temp.tags = baseList.get(AssetCategory.AssetCategoryAnchoredAnimation.ordinal());
                temp.labels = baseList.get(AssetCategory.AssetCategoryUnknown.ordinal());
            } catch(Exception e) {
                Logger.log(Log.WARN, "Augmentor", "creating augmentor with some or the other asset category missing" + e.getLocalizedMessage());
            }
            this.augmentor.mergeWith(temp);

            // notify when this augmentor matches the latest pixel filter result and is not enabled
            if(this.augmentor.gameName != null){
                if(PixelFilterManager.getInstance().getLatestResult() != null &&
                        PixelFilterManager.getInstance().getLatestResult().gameName.equals(this.augmentor.gameName)){
                    if(!this.augmentor.enabled){
                        EventBus.getDefault().post(new AugmentorUpdated());
                    }
                }
            }
            // Set after the merge, so a second updateCurrentAugmentor takes its early released
            // branch instead of reading files again.
            this.augmentor.released = true;
        }

        // Runs on every call, including when the local build was skipped, so the parent receives
        // this augmentor again.
        if(this.parentAugmentor != null) {
            this.parentAugmentor.mergeWith(this.augmentor);
        }

        // labels holds the allAssets list. Trigger grouping, trigger words and the audio trigger
        // map are therefore built from every recognized asset.
        if (reinitialize) {
            OverlayManager.groupByStartTrigger(this.augmentor.labels);
            initTriggerWords(this.augmentor.labels);
            OverlayManager.buildAudioTriggerMap(this.augmentor.labels);
        }
    }

    /**
     * Keeps a file if it passes the uniqueAsset rule and has a listed extension. For example, with
     * the augmentor enabled and uniqueAsset "a.fmf", only "a.fmf" survives; "b.fmf" is dropped,
     * and "c.png" is never kept.
     */
    private void populateImageList(Uri uri) {
        String path = uri.getPath();

        List<String> images = new LinkedList<>();
        List<String> fileList = FileUtils.listDirectory(path);
        for (String image: fileList) {
            // first check if we need to add this file to image list
            if(!augmentor.enabled || TextUtils.isEmpty(uniqueAsset) || image.equalsIgnoreCase(uniqueAsset)) {
                String extension =  JoyrideUtils.getFileExtension(image);
                if(!TextUtils.isEmpty(extension) && getEffectNameList().contains(extension.toLowerCase()))
                    images.add(image);
            }
        }

        // synchronized access to update image list
        synchronized (this) {
            imageList = new LinkedList<>();
            imageList.addAll(images);
        }
    }

    // builds the effect list from the loaded effects dictionary
    private List reInitEffects() {
        // Defaults are applied only for a top-level filter; sub filters rely on their parent for
        // them.
        if (parentAugmentor == null) {
            FilterEffects.applyDefaults();
        }
        if (effectsDictionary != null) {
            // Returns an empty list when no dictionary was loaded.
            return FilterEffects.applyEffects((Map) effectsDictionary.get("effects"));
        }
        return new LinkedList<>();
    }

    /**
     * The initTriggerWords flag is false for sub filters and true for the top-level filter, so
     * only the top-level filter starts the listener in the released branch.
     */
    private void updateCurrentAugmentor(boolean reinitialize, GameType gameType, boolean initTriggerWords) {
        // augmentor already updated once, check if we need to only reinit effects, or also triggers
        if (this.augmentor.released) {
            if (reinitialize) {
                // The returned list is discarded here, so only the effects of the calls themselves
                // matter.
                reInitEffects();
                OverlayManager.groupByStartTrigger(this.augmentor.labels);
                if (initTriggerWords) {
                    initTriggerWords(this.augmentor.labels);
                }
                OverlayManager.buildAudioTriggerMap(this.augmentor.labels);
            }
            return;
        }
        List<AssetDataModel> datamodels = new LinkedList<>();

        // Status 1 reads the in-memory image list with cached models, without checking download
        // state.
        if(assetStatus == 1) {
            //read all assets from the image list
            List<String> aitems = getImageListImmutableCopy();
            if(aitems != null) {
                for (String file : aitems) {
                    String extension = JoyrideUtils.getFileExtension(file);
                    if(".efc".equalsIgnoreCase(extension)) {
                        // For example, "glow.efc" has a four-character extension, so
                        // effectFileName becomes "glow". The .efc file itself is not turned into a
                        // data model.
                        this.effectFileName = file.substring(0, file.length() - extension.length());
                    } else {
                        AssetDataModel model = AssetDataModelCache.getDataModelFor(file, filterId, true, gameType);
                        datamodels.add(model);
                    }
                }
            }
        } else {
            AssetInfo.AssetDownloadState state;

            // The state is looked up by getAssetId, which includes assetVersion when present.
            state = JoyrideUtils.getOrCreateGameInfo(gameType,
                    AppEnvironment.instance.envType).getStatus(getAssetId());
            if(state == AssetInfo.AssetDownloadState.Ready) {
                //read asset from locally downloaded folder
                Uri uri = FileUtils.getFileUri(filterId, gameType, AppEnvironment.instance.envType);
                if(uri != null) {
                    // image list not available yet, fetch it from the download folder
                    if (imageList == null || imageList.size() == 0 ) {
                        populateImageList(uri);
                    }

                    //updating augmentor
                    List<String> aitems = getImageListImmutableCopy();
                    if(aitems != null) {
                        for (String file : aitems) {
                            String extension = JoyrideUtils.getFileExtension(file);
                            if (".efc".equalsIgnoreCase(extension)) {
                                this.effectFileName = file.substring(0, file.length() - extension.length());
                            } else {
                                // An enabled augmentor gets freshly read models rather than cached
                                // ones.
                                AssetDataModel model = augmentor.enabled ?
                                        AssetDataModelCache.getUnCachedDataModelFor(file, filterId, false, gameType)
                                        :
                                        AssetDataModelCache.getDataModelFor(file, filterId, false, gameType);
                                datamodels.add(model);
                            }
                        }
                    }

                } else {
                    Logger.log(Log.WARN, "Asset", filterId + " downloaded, error in getting download path");
                }
            } else if(state == AssetInfo.AssetDownloadState.None || state == AssetInfo.AssetDownloadState.DownloadFailed) {
                //enqueue in download manager on priority
                Logger.log(Log.INFO, "Asset", filterId + " not downloaded, posting request to downlaod on priority");
                JoyrideUtils.getOrCreateGameInfo(gameType,
                        AppEnvironment.instance.envType).enqueueUrgentDownload(getAssetId(), filterId);
            }
        }

        // if effect file name is not set, fall back to the filter id
        if (TextUtils.isEmpty(effectFileName)) {
            this.effectFileName = filterId;
        }

        //if there is nothing in the augmentor, no need to proceed further
        if(datamodels.size() == 0) {
            return;
        }

        //post processing, add audio commands to the filter
        List<AssetDataModel> totalModels = dataModelListWithAudioCommands();
        // Audio commands are added only when the augmentor is not enabled and at least one real
        // asset model exists.
        if (!augmentor.enabled && totalModels != null && totalModels.size() > 0) {
            Logger.log(Log.INFO, "[Game][Audio]", " - word spoken  command word added " + filterId);
            datamodels.addAll(totalModels);
        }

        //populating augmentor object
        initializeAugmentorWithDatamodelList(datamodels, reinitialize);
    }

    /**
     * Method for creating the current augmentor from the augmentor of any sub assets associated with this filter.
     * @param reinitialize whether effects and trigger words are initialized again
     * @param gameType ignored, the displayed game type is used
     */
    public void updateAugmentor(boolean reinitialize, GameType gameType) {
        // get current game type
        gameType = GameManager.getInstance().getDisplayedGameType();

        //global augmentation flag
        boolean totallyAugmented = true;

        // augment all the sub filters
        // each filter is then responsible for managing its sub assets
        if(subFilterList != null){
            for(Filter subFilter: subFilterList) {
                // Sub filters run first so their builds are merged into this filter's augmentor,
                // which is their parentAugmentor, before this filter adds its own assets.
                subFilter.updateCurrentAugmentor(reinitialize, gameType, false);
                totallyAugmented = totallyAugmented & subFilter.augmentor.released;
            }
        }

        // updating for main file, or single augmentor file
        this.augmentor.augmented = totallyAugmented;
        this.updateCurrentAugmentor(reinitialize, gameType, true);
    }

    /**
     * Copies identity, status, version, checksum and the le fields, starting with an empty image
     * list. It shares the frame lists and Date objects. The new augmentor is keyed by the source
     * augmentor's gameName. Names, filterType, sub filters, uniqueAsset and the audio command flag
     * are left at defaults.
     */
    public Filter copy() {
        Filter copy = new Filter();

        copy.filterId = this.filterId;
        copy.imageList = new LinkedList<>();
        copy.assetStatus = this.assetStatus;
        copy.assetVersion = this.assetVersion;

        copy.checkSum = this.checkSum;
        copy.leStatus = this.leStatus;
        copy.leStart = this.leStart;
        copy.leEnd = this.leEnd;

        copy.frames = this.frames;
        copy.frameAnimations = this.frameAnimations;

        copy.augmentor = new Augmentor(this.augmentor.gameName);

        return copy;
    }

    /************************** Getters, Setters and Helpers *******************************/

    public AssetInfo getAsset() {
        // Created once and cached. Its id, packing and game type are fixed at the first call, so
        // later changes to assetVersion or assetStatus do not affect it.
        if(asset == null) {
            asset = new AssetInfo(getAssetId(), filterId,
                    AssetInfo.packingFromValue(assetStatus), GameManager.getInstance().getDisplayedGameType());
        }
        return asset;
    }

    public String getAssetId() {
        // For example, filterId "f1" with version "3" gives "f1_3", and with a null or empty
        // version gives "f1".
        return TextUtils.isEmpty(assetVersion) ? filterId : filterId + "_" + assetVersion;
    }

    public int getAssetStatus() {
        return assetStatus;
    }

    public String getAssetVersion() {
        return assetVersion;
    }

    public Augmentor getAugmentor() {
        return augmentor;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public List<String> getEffectNameList() {
        return effectNameList;
    }

    public String getFilterId() {
        return filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFilterPackName() {
        return filterPackName;
    }

    public List<AnimatedImageAsset> getFrameAnimations() {
        return frameAnimations;
    }

    public List<ImageAsset> getFrames() {
        return frames;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Returns a read-only view over the current list, not a copy; null when no list is set.
     */
    public synchronized List<String> getImageListImmutableCopy() {
        return imageList == null ? null : Collections.unmodifiableList(imageList);
    }
    public Date getLeEnd() {
        return leEnd;
    }

    public Date getLeStart() {
        return leStart;
    }

    public Uri getThumbnailImage() {
        // Falls back to resolving the first image file when the download locator has no thumbnail
        // for this filterId.
        Uri uri = JoyrideUtils.getDownloadManager(getAsset()).locator.getThumbnailUri(this.filterId);
        if(uri == null){
            if(imageList != null && imageList.size() > 0) {
                uri = JoyrideUtils.getDownloadManager(getAsset()).resolveAssetUri(imageList.get(0), getAsset(), "");
            }
        }
        return uri;
    }

    public String getUniqueAsset() {
        return uniqueAsset;
    }

    public boolean isGiftType(){
        return filterType != null && filterType.size() > 0 && filterType.contains("gift");
    }

    public boolean isLeStatus() {
        return leStatus;
    }

    public boolean isVideoOrVimojiType() {
        // if no filter type is set, treat it as video
        if(filterType == null || filterType.size() <= 0) {
            return true;
        }
        // True when "video" is present; otherwise the result is whether "vimoji" is present.
        return filterType.contains("video") ? true : filterType.contains("vimoji");
    }

    public void prepare() {
        // Reset the filter to default augmentor
        this.augmentor = new Augmentor(this.filterId);
        this.augmentor.augmented = true;
    }

    public void prepareWithUniqueAsset(String assetName) {
        this.prepare();
        // Set after prepare. It only narrows populateImageList while the augmentor is enabled and
        // imageList is still empty.
        this.uniqueAsset = assetName;
    }

    public void setAssetStatus(int assetStatus) {
        this.assetStatus = assetStatus;
    }

    public void setAssetVersion(String assetVersion) {
        this.assetVersion = assetVersion;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setFrameAnimations(List<AnimatedImageAsset> frameAnimations) {
        this.frameAnimations = frameAnimations;
    }

    public void setFrames(List<ImageAsset> frames) {
        this.frames = frames;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setLeEnd(Date leEnd) {
        this.leEnd = leEnd;
    }

    public void setLeStart(Date leStart) {
        this.leStart = leStart;
    }

    public void setLeStatus(boolean leStatus) {
        this.leStatus = leStatus;
    }

    public void setShouldAddDefaultAudioCommands(boolean shouldAddDefaultAudioCommands) {
        // Unchanged values return early. Otherwise the augmentor update runs without
        // reinitializing effects or triggers.
        if(this.shouldAddDefaultAudioCommands == shouldAddDefaultAudioCommands) {
            return;
        }
        this.shouldAddDefaultAudioCommands = shouldAddDefaultAudioCommands;
        updateAugmentor(false, null);
    }

    /**
     * Links each sub filter to this filter's current augmentor, so their builds merge into it; a
     * later augmentor replacement is not propagated.
     */
    public void setSubFilterList(List<Filter> subFilterList) {
        this.subFilterList = subFilterList;
        if(subFilterList != null) {
            for(Filter subFilter: subFilterList) {
                subFilter.parentAugmentor = this.augmentor;
            }
        }
    }

    public void setUniqueAsset(String uniqueAsset) {
        this.uniqueAsset = uniqueAsset;
    }

    /**
     * Clears this filter's frame lists and, recursively, resets each sub filter's augmentor. This
     * filter's own augmentor is not reset.
     */
    public void uninitialize() {
        frames = new LinkedList<>();
        frameAnimations = new LinkedList<>();
        if (subFilterList != null) {
            for(Filter subFilter: subFilterList) {
                subFilter.augmentor.reset();
                subFilter.uninitialize();
            }
        }
    }

    public void updateAugmentor() {
        // Rebuilds with effects and trigger words reinitialized, using the displayed game type.
        this.updateAugmentor(true, null);
    }
}
