package com.draviria.joyride.diff.local.models;

import k.m.h.r.a;
import k.m.h.r.c;

/**
 * Constant names and their quoted strings differ, e.g. IMAGE_1x3 versus img_1x3.
 */
public enum ImageDataType {
    @a@c("square")
    SQUARE,
    @a@c("rectangle")
    RECTANGLE,
    @a@c("bw_rectangle")
    BW_RECTANGLE,
    @a@c("banner")
    BANNER,
    @a@c("img_1x3")
    IMAGE_1x3,
    @a@c("banner_pvt")
    BANNER_PVT,
    @a@c("img_5x4")
    IMAGE_5x4;

}
