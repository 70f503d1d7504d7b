/*
 * Describes one item to pre-download: its url, null until set, and its engine type, WEB by
 * default.
 */
package com.draviria.joyride.downloads.predownload;

import com.draviria.joyride.diff.local.enums.EngineType;

public class DownloadableItem {
    public String url = null;
    public EngineType engineType = EngineType.WEB;
}
