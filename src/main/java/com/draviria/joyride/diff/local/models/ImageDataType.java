/*
 * Image kinds whose JSON names, set by SerializedName, differ from the constant names; for
 * example, the JSON string img_1x3 maps to IMAGE_1x3.
 */
package com.draviria.joyride.diff.local.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum ImageDataType {
    @Expose@SerializedName("square")
    SQUARE,
    @Expose@SerializedName("rectangle")
    RECTANGLE,
    @Expose@SerializedName("bw_rectangle")
    BW_RECTANGLE,
    @Expose@SerializedName("banner")
    BANNER,
    @Expose@SerializedName("img_1x3")
    IMAGE_1x3,
    @Expose@SerializedName("banner_pvt")
    BANNER_PVT,
    @Expose@SerializedName("img_5x4")
    IMAGE_5x4;

}
