/*
 * Holds the settings of one overlay asset, read from a string-keyed descriptor map in which every
 * value is expected to be a String. The constructor and updateDataModelWithDict both feed the map
 * through populateProperties, which overrides only the keys present, clamps positions and may
 * derive an animation duration. Page and region lists stay null until the first call to
 * getPageArray, getRegionArray or isPacked, which then parses an atlas text file. Coordinates are
 * authored against a 640x480 base and rescaled to CameraConfig on each call of the scaled getters.
 * The class can also list the files the asset needs and write the descriptor back to a cache file.
 */
package com.draviria.joyride.models.assets;

import android.net.Uri;
import android.text.TextUtils;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.Page;
import com.draviria.joyride.models.Region;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.download.AssetInfo;
import app.game.base.GameManager;
import app.overlay.asset.AssetAttribute;
import app.overlay.asset.WaveType;
import app.alerts.FileUtils;
import app.support.AppUtils;
import app.config.CameraConfig;

public class AssetDataModel {
    /**
     * Reference frame for authored positions: processPosition caps xCoord and yCoord at these
     * values, and the scaled getters divide by them, so a change here moves every asset on screen.
     */
    public static final int baseCameraCaptureWidth = 640;
    public static final int baseCameraCaptureHeight = 480;
    public String assetType;
    public String fileName;
    public String imageFileName;
    /**
     * Null means the atlas has not been parsed yet; parseAtlas replaces both lists, and a setter
     * that assigns a list first stops parsing from ever running for that list.
     */
    public ArrayList<Page> pageArray;
    public ArrayList<Region> regionArray;
    /**
     * Assigned by an unchecked cast from the descriptor map, so the element types are not verified
     * when the value is stored.
     */
    public Map<String, ArrayList<String>> croppedPixels;
    public float animationDuration;
    public int loopCount;
    public int zOrder;
    public int delayValue;
    public int randomGroup;
    public String randomDelay;
    /**
     * processPosition raises negative values to 0, but only when it runs from populateProperties;
     * the setters and updateParameter store values unchanged.
     */
    public float minXCoord, minYCoord;
    public AssetInfo.AssetValidity assetStatus;
    public int speedVariable;
    public String randomPosition;
    public float chinScale;
    public float faceScale;
    public float eyeScale;
    public float noseScale;
    public float eyeBagsSmoothScale;
    public float mouthScale;
    public float scaleDuration;
    public float imageScale;
    public float minImageScale;
    public String anchorType;
    public String scaleEffect;
    public String cameraMode;
    public String renderScreen;
    public int fixedFrameNo;
    /**
     * Written as a side effect by getMinXCoordScaled and getMinYCoordScaled; until one of them is
     * called these hold 0 or a stale value.
     */
    public float minXCoordScaled, minYCoordScaled;
    public String startTrigger;
    public String stopTrigger;
    public String audioTrigger;
    public String targetFilter;
    public float startTriggerInterval;
    /**
     * Filled on the first getScaleEffectEnum call and returned from then on without another
     * lookup.
     */
    public WaveType scaleEffectEnum = null;
    public int animationCount;
    public String landmarkPointType;
    public float xCoord, yCoord;
    public int centralLandmarkPoint;
    public String isNinePatched;
    public float patchTop, patchBottom, patchLeft, patchRight;
    public String filterId;

    //scaled
    public float xCoordScaled, yCoordScaled;

    public AssetDataModel() {
    }

    /**
     * fixedFrameNo and imageScale are set before populateProperties because it uses each field's
     * current value as the fallback for an absent key, so these become defaults. With a null map
     * only assetType is set to "Unknown" and every other setting keeps its Java default.
     * assetStatus may be replaced by populateProperties.
     */
    public AssetDataModel(Map dictionary, String assetFileName, AssetInfo.AssetValidity assetValidity, String filterId) {
        this.fileName = assetFileName;
        this.filterId = filterId;
        this.assetStatus = assetValidity;
        this.fixedFrameNo = 1;
        this.imageScale = 1.0f;
        if (dictionary != null) {
            this.populateProperties(dictionary);
        } else {
            assetType = "Unknown";
        }
    }

    /**
     * Looks for the atlas in three places in turn: the cache directory, then the bundled assets
     * root, then, only if nothing was read and filterId is set, a file under a folder named after
     * filterId, resolved for the displayed game type and environment. Each page header is followed
     * by a size line, and each region header by exactly six lines in the order rotate, xy, size,
     * orig, offset, index. A line after a header that is missing or has no colon throws.
     */
    private void parseAtlas() {
        pageArray = new ArrayList<>();
        regionArray = new ArrayList<>();
        // The atlas name is fileName with its extension removed by stripFileExtension plus
        // "_pack.atlas"; the part before the last dot is also what page headers are matched
        // against.
        String atlasFileName = JoyrideUtils.stripFileExtension(fileName) + "_pack.atlas";
        String atlasData = "";
        //first read atlas from cacheDir
        Uri atlasUri = FileUtils.getCacheFileUri(atlasFileName);
        File file = new File(atlasUri.getPath());
        // A cached copy takes precedence, so a downloaded atlas replaces the bundled one without
        // any other change.
        if (!file.exists()) {
            //read from asset
            try {
                // readAsset runs only when the root asset listing contains the name; if listing
                // fails the exception is printed and atlasData stays empty, so the filter-folder
                // fallback below is still tried.
                if (Arrays.asList(JoyrideApplication.instance.getResources().getAssets().list("")).contains(atlasFileName))
                atlasData = FileUtils.readAsset(atlasFileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            atlasData = FileUtils.readFile(atlasUri.getPath());
        }
        // Reached on a null result as well as an empty one, and only when filterId is non-null.
        if((atlasData == null || atlasData.isEmpty()) && this.filterId != null)
           atlasData = FileUtils.readUriContent(FileUtils.getFileUri(this.filterId+"/"+atlasFileName, GameManager.getInstance().getDisplayedGameType(), AppEnvironment.instance.envType));

        // When no source produced text both lists are left empty rather than null, so later
        // getters return the empty lists without parsing again and isPacked returns false.
        if (!TextUtils.isEmpty(atlasData)) {
            String[] lines = atlasData.split("\n");
            int index = 0;
            // Regions are attached to the most recently read page; a region that appears before
            // any page line gets a null page.
            Page page = null;
            while (index < lines.length) {
                String property = lines[index];
                // A page header contains the atlas base name and ".png". With "size: 1024,512" on
                // the next line, split(":")[1] gives " 1024,512", so width is 1024 and height is
                // 512.
                if (property != null && property.contains(atlasFileName.substring(0, atlasFileName.lastIndexOf('.'))) && property.contains(".png")) {
                    page = new Page();
                    page.setImageName(property.trim());
                    String size = lines[index + 1].split(":")[1];
                    String[] dimension = size.split(",");
                    page.setHeight(Float.parseFloat(dimension[1].trim()));
                    page.setWidth(Float.parseFloat(dimension[0].trim()));
                    pageArray.add(page);
                    // Skips the header and the four lines after it; only the first of those, the
                    // size line, is read.
                    index += 5;
                } else if (property != null && property.contains(imageFileName) && !property.contains(".png")) {
                    Region region = new Region();
                    region.setPage(page);
                    // Boolean.valueOf accepts only "true" case-insensitively; any other text gives
                    // false.
                    String rotate = lines[index + 1].split(":")[1];
                    region.setRotate(Boolean.valueOf(rotate.trim()));
                    // "xy: 2, 4" becomes left 2 and top 4; integer parsing throws on a fractional
                    // value.
                    String xy = lines[index + 2].split(":")[1];
                    String[] xyArray = xy.split(",");
                    int x = Integer.parseInt(xyArray[0].trim());
                    int y = Integer.parseInt(xyArray[1].trim());
                    region.setLeft(x);
                    region.setTop(y);
                    String wh = lines[index + 3].split(":")[1];
                    String[] whArray = wh.split(",");
                    // Size and orig lines are written width first, so index 1 is the height and
                    // index 0 is the width.
                    int h = Integer.parseInt(whArray[1].trim());
                    int w = Integer.parseInt(whArray[0].trim());
                    region.setHeight(h);
                    region.setWidth(w);
                    String oriWh = lines[index + 4].split(":")[1];
                    String[] oriWhArray = oriWh.split(",");
                    int oH = Integer.parseInt(oriWhArray[1].trim());
                    int oW = Integer.parseInt(oriWhArray[0].trim());
                    region.setOriginalHeight(oH);
                    region.setOriginalWidth(oW);
                    String off = lines[index + 5].split(":")[1];
                    String[] offArray = off.split(",");
                    // Offsets are parsed as floats, unlike the integer position and size values
                    // above.
                    float oX = Float.parseFloat(offArray[0].trim());
                    float oY = Float.parseFloat(offArray[1].trim());
                    region.setOffsetX(oX);
                    region.setOffsetY(oY);
                    String index1 = lines[index + 6].split(":")[1];
                    region.setIndex(Integer.valueOf(index1.trim()));
                    regionArray.add(region);
                    // Moves past the header and its six property lines, landing on the next entry.
                    index += 7;
                } else
                    index += 1;
            }
        }
    }

    /**
     * Each field takes the map's value when the key is present and otherwise keeps its current
     * value, so calling this again merges rather than resets. Numbers must arrive as Strings:
     * another type throws ClassCastException and unparsable text throws NumberFormatException. The
     * order matters: fileName is derived after imageFileName, processPosition runs after every
     * coordinate is read, and animationDuration is derived last from speedVariable and
     * animationCount.
     */
    private void populateProperties(Map dictionary) {
        imageFileName = (dictionary.get("Image Name") != null) ? (String) (dictionary.get("Image Name")) : imageFileName;
        zOrder = (dictionary.get("Z Order") != null) ? Integer.valueOf((String) (dictionary.get("Z Order"))) : zOrder;
        centralLandmarkPoint = (dictionary.get("Central Landmark Point") != null) ? Integer.valueOf((String) (dictionary.get("Central Landmark Point"))) : centralLandmarkPoint;
        croppedPixels = (dictionary.get("croppedPixels") != null) ? (Map) dictionary.get("croppedPixels") : croppedPixels;
        assetType = (dictionary.get("Art Type") != null) ? (String) (dictionary.get("Art Type")) : assetType;
        animationCount = (dictionary.get("Animation Count") != null) ? Integer.valueOf((String) (dictionary.get("Animation Count"))) : animationCount;
        landmarkPointType = (dictionary.get("Landmark Point Type") != null) ? (String) (dictionary.get("Landmark Point Type")) : landmarkPointType;
        xCoord = (dictionary.get("X Coord") != null) ? Float.valueOf((String) dictionary.get("X Coord")) : xCoord;
        yCoord = (dictionary.get("Y Coord") != null) ? Float.valueOf((String) dictionary.get("Y Coord")) : yCoord;
        startTrigger = (dictionary.get("Start Trigger") != null) ? (String) dictionary.get("Start Trigger") : startTrigger;
        startTriggerInterval = (dictionary.get("Start Trigger Interval") != null) ? Float.valueOf((String) (dictionary.get("Start Trigger Interval"))) : startTriggerInterval;
        stopTrigger = (dictionary.get("Stop Trigger") != null) ? (String) (dictionary.get("Stop Trigger")) : stopTrigger;
        // Only when the constructor was given a null file name; the name is derived from the image
        // name by AppUtils.toTxtFileName.
        if (fileName == null)
            fileName = AppUtils.toTxtFileName(imageFileName);
        // The dependency check runs second, so its status wins when both conditions apply.
        if (this.isValid())
            assetStatus = AssetInfo.AssetValidity.Valid;
        if (!this.particleEffectDependenciesSatisfied())
            assetStatus = AssetInfo.AssetValidity.AssetSKSFileNotFound;
        isNinePatched = (dictionary.get("Nine Patch") != null) ? (String) dictionary.get("Nine Patch") : isNinePatched;
        // Patch insets are read only when "Nine Patch" passes AppUtils.isTruthy; otherwise any
        // values already held are kept.
        if (AppUtils.isTruthy(isNinePatched)) {
            patchTop = (dictionary.get("Patch Top") != null) ? Float.valueOf((String) (dictionary.get("Patch Top"))) : patchTop;
            patchBottom = (dictionary.get("Patch Bottom") != null) ? Float.valueOf((String) (dictionary.get("Patch Bottom"))) : patchBottom;
            patchLeft = (dictionary.get("Patch Left") != null) ? Float.valueOf((String) (dictionary.get("Patch Left"))) : patchLeft;
            patchRight = (dictionary.get("Patch Right") != null) ? Float.valueOf((String) (dictionary.get("Patch Right"))) : patchRight;
        }
        // The overload is chosen by the type of the fallback argument, so loopCount, an int, is
        // parsed with Integer.valueOf and minYCoord, a float, with Float.valueOf.
        loopCount = this.get(dictionary, "Loop Count", loopCount);
        delayValue = this.get(dictionary, "Delay Value", delayValue);
        randomDelay = this.get(dictionary, "Random Delay", randomDelay);
        animationDuration = (dictionary.get("Animation Duration") != null) ? Float.valueOf((String) (dictionary.get("Animation Duration"))) : animationDuration;
        randomPosition = this.get(dictionary, "Random Position", randomPosition);
        minXCoord = (dictionary.get("Min X Coord") != null) ? Float.valueOf((String) (dictionary.get("Min X Coord"))) : minXCoord;
        minYCoord = this.get(dictionary, "Min Y Coord", minYCoord);
        fixedFrameNo = this.get(dictionary, "Fixed Frame No", fixedFrameNo);
        speedVariable = this.get(dictionary, "Speed Variable", speedVariable);
        // Called here so that clamping sees the newly read X, Y and min coordinates.
        this.processPosition();
        eyeScale = this.get(dictionary, "Eye Scale", eyeScale);
        faceScale = this.get(dictionary, "Face Scale", faceScale);
        chinScale = this.get(dictionary, "Chin Scale", chinScale);
        noseScale = this.get(dictionary, "Nose Scale", noseScale);
        eyeBagsSmoothScale = this.get(dictionary, "Eye Bag Smooth Scale", eyeBagsSmoothScale);
        mouthScale = this.get(dictionary, "Mouth Scale", mouthScale);
        anchorType = this.get(dictionary, "Anchor Type", anchorType);
        imageScale = this.get(dictionary, "Image Scale", imageScale);
        minImageScale = this.get(dictionary, "Min Image Scale", minImageScale);
        scaleDuration = this.get(dictionary, "Scale Duration", scaleDuration);
        scaleEffect = this.get(dictionary, "Scale Effect", scaleEffect);
        renderScreen = this.get(dictionary, "Render Screen", renderScreen);
        cameraMode = this.get(dictionary, "Camera Mode", cameraMode);
        randomGroup = this.get(dictionary, "Random Group", randomGroup);
        audioTrigger = this.get(dictionary, "Audio Trigger", audioTrigger);
        targetFilter = this.get(dictionary, "Target Filter", targetFilter);
        // Runs only when a speed is given and no duration was read or held. Duration =
        // (speedVariable + 1) × 0.033333335, about 1/30 per frame, × animationCount; for example
        // speed 1 and 15 frames give 2 × 0.0333 × 15 ≈ 1.0. With animationCount 0 the result is 0.
        if (speedVariable != 0 && animationDuration == 0) { //compute animation duration
            animationDuration = (speedVariable + 1) * 0.033333335F * animationCount;
        }
    }

    /**
     * The value is cast to String without conversion; a non-String value throws
     * ClassCastException.
     */
    private String get(Map dictionary, String key, String defaultProperty) {
        return dictionary.get(key) != null ? (String) dictionary.get(key) : defaultProperty;
    }

    /**
     * Float.valueOf throws NumberFormatException on text such as "" or "abc"; the error reaches
     * the caller of populateProperties.
     */
    private float get(Map dictionary, String key, float defaultProperty) {
        return dictionary.get(key) != null ? Float.valueOf((String) dictionary.get(key)) : defaultProperty;
    }

    /**
     * Integer.valueOf rejects decimals, so "1.0" for an int key throws rather than truncating.
     */
    private int get(Map dictionary, String key, int defaultProperty) {
        return dictionary.get(key) != null ? Integer.valueOf((String) dictionary.get(key)) : defaultProperty;
    }

    public boolean particleEffectDependenciesSatisfied() {
        return true;
    }

    private boolean isValid()
    {
        return true;
    }

    /**
     * The int constants are widened to float here.
     */
    public static float getBaseCameraCaptureWidth() {
        return baseCameraCaptureWidth;
    }

    public static float getBaseCameraCaptureHeight() {
        return baseCameraCaptureHeight;
    }

    /**
     * Maps the authored minimum X onto the current camera width: minXCoord 100 with
     * CameraConfig.width 1280 gives 100 × 1280 / 640 = 200.
     */
    public float getMinXCoordScaled() {
        minXCoordScaled = minXCoord * CameraConfig.width / baseCameraCaptureWidth;
        return minXCoordScaled;
    }

    /**
     * Same mapping on the vertical axis: minYCoord 120 with CameraConfig.height 960 gives 120 ×
     * 960 / 480 = 240.
     */
    public float getMinYCoordScaled() {
        minYCoordScaled = minYCoord * CameraConfig.height / baseCameraCaptureHeight;
        return minYCoordScaled;
    }

    /**
     * Applies only an upper bound to xCoord and yCoord and only a lower bound to the min fields;
     * for example xCoord 700 becomes 640, while a negative xCoord is kept.
     */
    public void processPosition() {
        if (xCoord > baseCameraCaptureWidth) {
            xCoord = baseCameraCaptureWidth;
        }
        if (yCoord > baseCameraCaptureHeight) {
            yCoord = baseCameraCaptureHeight;
        }

        if (minXCoord < 0)
            minXCoord = 0;
        if (minYCoord < 0)
            minYCoord = 0;
    }

    public float getyCoord() {
        return yCoord;
    }

    public void setYCoord(float yCoord) {
        this.yCoord = yCoord;
    }

    public float getxCoord() {
        return xCoord;
    }

    /**
     * Recomputed on every call so the current CameraConfig size is used; xCoord 320 with width
     * 1280 gives 640.
     */
    public float getXCoordScaled() {
        xCoordScaled = xCoord * CameraConfig.width / baseCameraCaptureWidth;
        return xCoordScaled;
    }

    /**
     * yCoord 480 with CameraConfig.height 720 gives 480 × 720 / 480 = 720.
     */
    public float getYCoordScaled() {
        yCoordScaled = yCoord * CameraConfig.height / baseCameraCaptureHeight;
        return yCoordScaled;
    }

    public void setXCoord(float xCoord) {
        this.xCoord = xCoord;
    }

    public int getCentralLandmarkPoint() {
        return centralLandmarkPoint;
    }

    public void setCentralLandmarkPoint(int centralLandmarkPoint) {
        this.centralLandmarkPoint = centralLandmarkPoint;
    }

    /**
     * Merges the map into this model, then, if writeToLocal is set, serialises that same map with
     * Gson and writes it to the cache file named by fileName. The JSON is written twice to the
     * same cache path, and the result is false when either write reports failure. Fields that came
     * from earlier maps but are not in this one are not part of the written JSON.
     */
    public boolean updateDataModelWithDict(Map dictionary, boolean writeToLocal) {
        boolean success = true;
        this.populateProperties(dictionary);
        if (writeToLocal) {
            String strJson = GsonParser.getSharedInstance().gson.toJson(dictionary);
            android.net.Uri internalFileUri = FileUtils.getCacheFileUri(fileName);
            success = FileUtils.writeStringToUri(strJson, internalFileUri);
            FileUtils.getExternalFileUri(fileName);
            if(!FileUtils.writeFile(strJson, internalFileUri.getPath()) || !success)
               success = false;
        }
        return success;
    }

    /**
     * Sets one field from its text form. Unlike populateProperties, this does not clamp
     * coordinates or recompute animationDuration, and an attribute without a case here changes
     * nothing. Numeric parsing throws NumberFormatException on bad text.
     */
    public void updateParameter(AssetAttribute assetAttribute, String property) {
        switch (assetAttribute) {
            case AssetType:
                assetType = property;
                break;
            case LandmarkPointType:
                landmarkPointType = property;
                break;
            case LandmarkPointValue:
                // LandmarkPointValue is stored in centralLandmarkPoint, the field read from
                // "Central Landmark Point" in the map.
                centralLandmarkPoint = Integer.parseInt(property);
                break;
            case AnimationCount:
                animationCount = Integer.parseInt(property);
                break;
            case AnimationDuration:
                animationDuration = Float.parseFloat(property);
                break;
            case LoopCount:
                loopCount = Integer.parseInt(property);
                break;
            case NinePatch:
                isNinePatched = property;
                break;
            case PatchTop:
                patchTop = Float.parseFloat(property);
                break;
            case PatchRight:
                patchRight = Float.parseFloat(property);
                break;
            case PatchBottom:
                patchBottom = Float.parseFloat(property);
                break;
            case PatchLeft:
                patchLeft = Float.parseFloat(property);
                break;
            case DelayValue:
                delayValue = Integer.parseInt(property);
                break;
            case RandomDelay:
                randomDelay = property;
                break;
            case XCoord:
                xCoord = Float.parseFloat(property);
                break;
            case YCoord:
                yCoord = Float.parseFloat(property);
                break;
            case StartTrigger:
                startTrigger = property;
                break;
            case StartTriggerInterval:
                startTriggerInterval = Float.parseFloat(property);
                break;
            case StopTrigger:
                stopTrigger = property;
                break;
            case RandomPosition:
                randomPosition = property;
                break;
            case MinXCoord:
                minXCoord = Float.parseFloat(property);
                break;
            case MinYCoord:
                minYCoord = Float.parseFloat(property);
                break;
            case FixedFrameNo:
                fixedFrameNo = Integer.parseInt(property);
                break;
            case SpeedVariable:
                speedVariable = Integer.parseInt(property);
                break;
            case EyeScale:
                eyeScale = Float.parseFloat(property);
                break;
            case FaceScale:
                faceScale = Float.parseFloat(property);
                break;
            case ChinScale:
                chinScale = Float.parseFloat(property);
                break;
            case NoseScale:
                noseScale = Float.parseFloat(property);
                break;
            case EyeBagsSmoothScale:
                eyeBagsSmoothScale = Float.parseFloat(property);
                break;
            case MouthScale:
                mouthScale = Float.parseFloat(property);
                break;
            case AnchorType:
                anchorType = property;
                break;
            case ImageScale:
                imageScale = Float.parseFloat(property);
                break;
            case MinImageScale:
                minImageScale = Float.parseFloat(property);
                break;
            case ScaleDuration:
                scaleDuration = Float.parseFloat(property);
                break;
            case ScaleEffect:
                scaleEffect = property;
                break;
            case RenderScreen:
                renderScreen = property;
                break;
            case CameraMode:
                cameraMode = property;
                break;
            case RandomGroup:
                randomGroup = Integer.parseInt(property);
                break;
            case AudioTrigger:
                audioTrigger = property;
                break;
            default:
                break;
        }
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Map<String, ArrayList<String>> getCroppedPixels() {
        return croppedPixels;
    }

    public int getzOrder() {
        return zOrder;
    }

    public int getAnimationCount() {
        return animationCount;
    }

    public String getAnchorType() {
        // Null or empty anchor types are reported as "NONE", so callers never receive null.
        return !TextUtils.isEmpty(anchorType) ? anchorType : "NONE";
    }

    public String getAudioTrigger() {
        return audioTrigger;
    }

    public void setAudioTrigger(String audioTrigger) {
        this.audioTrigger = audioTrigger;
    }

    public int getFixedFrameNo() {
        return fixedFrameNo;
    }

    public float getMinImageScale() {
        return minImageScale;
    }

    public String getCameraMode() {
        return cameraMode;
    }

    public String getScaleEffect() {
        return scaleEffect;
    }

    public String getRenderScreen() {
        return renderScreen;
    }

    public String getRandomPosition() {
        return randomPosition;
    }

    public int getSpeedVariable() {
        return speedVariable;
    }

    public String getIsNinePatched() {
        return isNinePatched;
    }

    public float getPatchTop() {
        return patchTop;
    }

    public float getPatchBottom() {
        return patchBottom;
    }

    public float getPatchLeft() {
        return patchLeft;
    }

    public float getPatchRight() {
        return patchRight;
    }

    public AssetInfo.AssetValidity getAssetStatus() {
        return assetStatus;
    }

    public float getMinXCoord() {
        return minXCoord;
    }

    public void setMinXCoord(float minXCoord) {
        this.minXCoord = minXCoord;
    }

    public float getMinYCoord() {
        return minYCoord;
    }

    public void setMinYCoord(float minYCoord) {
        this.minYCoord = minYCoord;
    }

    public String getAssetType() {
        return assetType;
    }

    public float getImageScale() {
        return imageScale;
    }

    public String getStopTrigger() {
        return stopTrigger;
    }

    public String getStartTrigger() {
        return startTrigger;
    }

    public void setStartTrigger(String startTrigger) {
        this.startTrigger = startTrigger;
    }

    public float getStartTriggerInterval() {
        return startTriggerInterval;
    }

    public ArrayList<Page> getPageArray() {
        // parseAtlas fills both lists, so this call also makes a later getRegionArray return
        // without parsing.
        if (pageArray == null)
            this.parseAtlas();
        return pageArray;
    }

    public void setPageArray(ArrayList<Page> pageArray) {
        this.pageArray = pageArray;
    }

    public float getEyeBagsSmoothScale() {
        return eyeBagsSmoothScale;
    }

    public float getEyeScale() {
        return eyeScale;
    }

    public float getFaceScale() {
        return faceScale;
    }

    public float getNoseScale() {
        return noseScale;
    }

    public float getChinScale() {
        return chinScale;
    }

    public float getAnimationDuration() {
        return animationDuration;
    }

    public float getScaleDuration() {
        return scaleDuration;
    }

    public float getMouthScale() {
        return mouthScale;
    }

    public int getDelayValue() {
        return delayValue;
    }

    public String getRandomDelay() {
        return randomDelay;
    }

    public String getLandmarkPointType() {
        // Null or empty values fall back to "CENTER".
        return !TextUtils.isEmpty(landmarkPointType) ? landmarkPointType : "CENTER";
    }

    public int getLoopCount() {
        return loopCount;
    }

    public ArrayList<Region> getRegionArray() {
        // Parses only when the list is still null; an empty list from a failed parse is returned
        // as is.
        if (regionArray == null)
            this.parseAtlas();
        return regionArray;
    }

    public void setRegionArray(ArrayList<Region> regionArray) {
        this.regionArray = regionArray;
    }

    public int getRandomGroup() {
        return randomGroup;
    }

    /**
     * Non-animated assets get one file named by type: ".fmf" for FacialEffect, ".wav" for
     * SoundEffect, otherwise ".png", plus ".sks" for ParticleEffect. Animated assets get numbered
     * frames built from the full imageFileName, so with imageFileName "hat" and animationCount 3
     * the list is hat_1.png, hat_2.png, hat_3.png. Every type except FacialEffect also adds the
     * descriptor file named by fileName. The type comparisons are case-sensitive.
     */
    public List<String> getAssetListToAdd() {
        List assets = new LinkedList<String>();
        if (animationCount <= 0) {
            if (assetType.equals("FacialEffect"))
                assets.add(JoyrideUtils.stripFileExtension(this.imageFileName) + ".fmf");
            else if (assetType.equals("SoundEffect"))
                assets.add(JoyrideUtils.stripFileExtension(this.imageFileName) + ".wav");
            else {
                assets.add(JoyrideUtils.stripFileExtension(this.imageFileName) + ".png");
                if (assetType.equals("ParticleEffect"))
                    assets.add(JoyrideUtils.stripFileExtension(this.imageFileName) + ".sks");
            }
        } else {
            for (int i = 1; i <= animationCount; i++)
                assets.add(this.imageFileName + "_" + i + ".png");
        }
        if (!assetType.equals("FacialEffect"))
            assets.add(this.fileName);
        return assets;
    }

    /**
     * Case-insensitive, and PropAnimation also counts as a prop, so isProp is true whenever
     * isPropAnimation is.
     */
    public boolean isProp() {
        if (this.assetType == null)
            return false;
        else
            return (this.assetType.equalsIgnoreCase("Prop")) || (this.assetType.equalsIgnoreCase("PropAnimation"));
    }

    public WaveType getScaleEffectEnum() {
        // The lookup through DataModelParam runs once and its result is kept in scaleEffectEnum;
        // if that result is null the lookup is tried again on the next call.
        if (this.scaleEffectEnum == null)
            this.scaleEffectEnum = DataModelParam.getEnumForScaleEffect(getScaleEffect());
        return this.scaleEffectEnum;

    }

    public String getTargetFilter() {
        return targetFilter;
    }

    public boolean isPropAnimation() {
        if (this.assetType == null)
            return false;
        return this.assetType.equalsIgnoreCase("PropAnimation");
    }

    /**
     * ScreenPropAnimation is a separate type; isProp returns false for it.
     */
    public boolean isScreenPropAnimation() {
        if (this.assetType == null)
            return false;
        return this.assetType.equalsIgnoreCase("ScreenPropAnimation");
    }

    public boolean isMask() {
        // MaskAnimation also counts as a mask, matching the grouping used in isProp.
        if (this.assetType == null)
            return false;
        else
            return (this.assetType.equalsIgnoreCase("Mask")) || (this.assetType.equalsIgnoreCase("MaskAnimation"));
    }

    public boolean isMaskAnimation() {
        if (this.assetType == null)
            return false;
        return this.assetType.equalsIgnoreCase("MaskAnimation");
    }

    /**
     * True only when parsing found at least one page line; as a side effect the first call loads
     * both lists.
     */
    public boolean isPacked() {
        if (pageArray == null)
            this.parseAtlas();
        return pageArray != null && pageArray.size() > 0;
    }

}
