/*
 * Supplies the assets to download for a server environment, either the full list or one narrowed
 * to a given list of words.
 */
package com.draviria.joyride.downloads;

import java.util.List;

import app.download.AssetInfo;
import app.domain.ServerEnvironment;

public interface IAssetListProvider {
    public List<AssetInfo> getAssetList(ServerEnvironment serverEnvironment);
    public List<AssetInfo> getAssetListForWords(List<String> words, ServerEnvironment serverEnvironment);
}
