/*
 * Translates asset string attributes (anchor type, camera mode, render screen, scale effect) into
 * enum values, and turns anchor strings into FrameLayout layout params and ImageView scale types.
 * Each string parser compares case-insensitively and falls back to a fixed default on null or
 * unknown input, so callers get a non-null enum. The three layout helpers all start with
 * getEnumForAnchorType, so one anchor string drives gravity, frame size and scale type in the same
 * way. The list of accepted anchor strings is built on first request and kept in a static field.
 */
package com.draviria.joyride.models.assets;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import app.overlay.asset.AnchorPosition;
import app.overlay.asset.AssetAttribute;
import app.overlay.asset.CameraSide;
import app.overlay.asset.DisplayMode;
import app.overlay.asset.WaveType;

/**
 * Helper class to convert asset string values to the corresponding enum values
 * and to android attributes like Gravity
 *
 */
public class DataModelParam {

    /**
     * Built on the first getValidValuesFor(AnchorType) call and returned as the same mutable
     * instance from then on, so a change made by one caller is seen by every later caller.
     */
    public static ArrayList<String> anchorTypeList;

    /**
     * Sizes the view to its content and uses gravity to pin it at the anchor, e.g. "right_bottom"
     * gives RIGHT | BOTTOM, while null or an unknown string gives CENTER.
     */
    public static FrameLayout.LayoutParams getContentModeForAnchorType(String anchorType) {
        final AnchorPosition anchorPosition = DataModelParam.getEnumForAnchorType(anchorType);
        final FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (anchorPosition) {
            case AnchorTypePositionNone:
                frameParam.gravity = Gravity.CENTER;
                break;
            case AnchorTypePositionLeftTop:
                frameParam.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case AnchorTypePositionTop:
                frameParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            case AnchorTypePositionRightTop:
                frameParam.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case AnchorTypePositionLeft:
                frameParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case AnchorTypePositionRight:
                frameParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            case AnchorTypePositionLeftBottom:
                frameParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case AnchorTypePositionBottom:
                frameParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case AnchorTypePositionRightBottom:
                frameParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            // Reached only by an AnchorPosition constant not listed above.
            default:
                frameParam.gravity = Gravity.CENTER;
                break;
        }
        return frameParam;
    }


    /**
     * Unlike getContentModeForAnchorType, the frame size depends on the anchor as well: TOP,
     * BOTTOM and RIGHT_BOTTOM fill the width and wrap the height, LEFT and RIGHT wrap the width
     * and fill the height, and NONE, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM and unknown anchors fill
     * both dimensions.
     */
    public static FrameLayout.LayoutParams getContentModeForFrameAnchorType(String anchorType) {
        final AnchorPosition anchorPosition = DataModelParam.getEnumForAnchorType(anchorType);
        FrameLayout.LayoutParams frameParam = null;
        switch (anchorPosition) {
            case AnchorTypePositionNone:
                frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameParam.gravity = Gravity.CENTER;
                break;
            case AnchorTypePositionLeftTop:
                frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameParam.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case AnchorTypePositionTop:
                frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                frameParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            case AnchorTypePositionRightTop:
                frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameParam.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case AnchorTypePositionLeft:
                frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case AnchorTypePositionRight:
                frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            case AnchorTypePositionLeftBottom:
                frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case AnchorTypePositionBottom:
                frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                frameParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case AnchorTypePositionRightBottom:
                frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                frameParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            default:
                frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameParam.gravity = Gravity.CENTER;
                break;
        }
        return frameParam;
    }

    /**
     * Matching ignores case, so "left_top" and "Left_Top" give the same constant; null, empty or
     * unknown strings give AnchorTypePositionNone, which the layout helpers treat as centered.
     */
    public static AnchorPosition getEnumForAnchorType(String anchorType) {
        if (anchorType == null) {
            return AnchorPosition.AnchorTypePositionNone;
        } else if (anchorType.equalsIgnoreCase("NONE")) {
            return AnchorPosition.AnchorTypePositionNone;
        } else if (anchorType.equalsIgnoreCase("LEFT_TOP")) {
            return AnchorPosition.AnchorTypePositionLeftTop;
        } else if (anchorType.equalsIgnoreCase("TOP")) {
            return AnchorPosition.AnchorTypePositionTop;
        } else if (anchorType.equalsIgnoreCase("RIGHT_TOP")) {
            return AnchorPosition.AnchorTypePositionRightTop;
        } else if (anchorType.equalsIgnoreCase("LEFT")) {
            return AnchorPosition.AnchorTypePositionLeft;
        } else if (anchorType.equalsIgnoreCase("RIGHT")) {
            return AnchorPosition.AnchorTypePositionRight;
        } else if (anchorType.equalsIgnoreCase("LEFT_BOTTOM")) {
            return AnchorPosition.AnchorTypePositionLeftBottom;
        } else if (anchorType.equalsIgnoreCase("BOTTOM")) {
            return AnchorPosition.AnchorTypePositionBottom;
        } else if (anchorType.equalsIgnoreCase("RIGHT_BOTTOM")) {
            return AnchorPosition.AnchorTypePositionRightBottom;
        }
        return AnchorPosition.AnchorTypePositionNone;
    }

    /**
     * Only AnchorType has a list; any other attribute returns null, and a null field throws
     * NullPointerException in the switch. The list holds the same nine strings, in the same order,
     * that getEnumForAnchorType checks.
     */
    public static ArrayList<String> getValidValuesFor(AssetAttribute field) {
        switch (field) {
            case AnchorType:
                if (anchorTypeList == null) {
                    anchorTypeList = new ArrayList<>();
                    anchorTypeList.add("NONE");
                    anchorTypeList.add("LEFT_TOP");
                    anchorTypeList.add("TOP");
                    anchorTypeList.add("RIGHT_TOP");
                    anchorTypeList.add("LEFT");
                    anchorTypeList.add("RIGHT");
                    anchorTypeList.add("LEFT_BOTTOM");
                    anchorTypeList.add("BOTTOM");
                    anchorTypeList.add("RIGHT_BOTTOM");
                }
                return anchorTypeList;
        }

        return null;
    }

    /**
     * Null or any string other than "FrontCam" or "RearCam" (ignoring case) means Both.
     */
    public static CameraSide getEnumForCameraMode(String cameraMode) {
        if (cameraMode == null) {
            return CameraSide.Both;
        } else if (cameraMode.equalsIgnoreCase("FrontCam")) {
            return CameraSide.FrontCam;
        } else if (cameraMode.equalsIgnoreCase("RearCam")) {
            return CameraSide.RearCam;
        }

        return CameraSide.Both;
    }

    /**
     * Turns on adjustViewBounds so the view can resize to the drawable's aspect ratio, then picks
     * a scale type that aligns the image with its anchor side: left anchors use FIT_START, right
     * anchors FIT_END, TOP and BOTTOM FIT_CENTER. NONE uses FIT_XY, which stretches the image to
     * fill the view regardless of aspect ratio.
     */
    public static void setScaleTypeInImageView(String anchorType, ImageView imageView) {
        final AnchorPosition anchor = DataModelParam.getEnumForAnchorType(anchorType);
        imageView.setAdjustViewBounds(true);

        // The switch has no default, so a constant not listed here leaves the view's current scale
        // type unchanged.
        switch (anchor) {
            case AnchorTypePositionNone:
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case AnchorTypePositionLeftTop:
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case AnchorTypePositionTop:
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case AnchorTypePositionRightTop:
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case AnchorTypePositionLeft:
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case AnchorTypePositionRight:
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case AnchorTypePositionLeftBottom:
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case AnchorTypePositionBottom:
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case AnchorTypePositionRightBottom:
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
                break;
        }
    }

    /**
     * Null or any string other than "ChatView" or "SelfieView" (ignoring case) means Always.
     */
    public static DisplayMode getEnumForRenderScreen(String renderScreen) {
        if (renderScreen == null) {
            return DisplayMode.Always;
        } else if (renderScreen.equalsIgnoreCase("ChatView")) {
            return DisplayMode.ChatView;
        } else if (renderScreen.equalsIgnoreCase("SelfieView")) {
            return DisplayMode.SelfieView;
        }

        return DisplayMode.Always;
    }

    /**
     * Null or an unrecognised name gives None; matching ignores case.
     */
    public static WaveType getEnumForScaleEffect(String effectValue) {
        if (effectValue == null) {
            return WaveType.None;
        } else if (effectValue.equalsIgnoreCase("SineWave")) {
            return WaveType.SineWave;
        } else if (effectValue.equalsIgnoreCase("CosineWave")) {
            return WaveType.CosineWave;
        } else if (effectValue.equalsIgnoreCase("TriangularWave")) {
            return WaveType.TriangularWave;
        }

        return WaveType.None;
    }
}
