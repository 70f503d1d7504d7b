/*
 * Downloads one image by URL and reports the result through a Kotlin success or failure callback
 * that takes a string.
 */
package com.draviria.joyride.imageDownloader.Interfaces;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ImageDownloader {

    void downloadImage(String url, Function1<? super String, Unit> successClosure, Function1<? super String, Unit> failureClosure);
}
