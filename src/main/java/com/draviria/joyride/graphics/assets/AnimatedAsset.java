/*
 * Declares how an animated asset names its next frame, from the model alone, in a delay variant or
 * at a given time in milliseconds. A frame name plus asset info then resolves to a Uri, or time,
 * model, info and file name to an AnimObject.
 */
package com.draviria.joyride.graphics.assets;

import android.net.Uri;

import app.camera.AnimObject;
import app.download.AssetInfo;

import com.draviria.joyride.contacts.model.FileName;
import com.draviria.joyride.models.assets.AssetDataModel;

/**
 * Defines the functionalities that animated asset must possess.
 */

public interface AnimatedAsset {
    String getNextFrameImageName(AssetDataModel assetModel);
    Uri getNextFrameImage(String nextFrameName, AssetInfo assetInfo);
    String getNextFrameImageNameForDely(AssetDataModel assetDataModel);
    String getNextFrameImageNameWithCurrentTime(AssetDataModel assetDataModel, long currentTimeInMilliSeconds);
    AnimObject getImageWithCurrentTime(long currentTimeInMilliSeconds, AssetDataModel assetDataModel, AssetInfo assetInfo, FileName fileName);
}
