package com.draviria.joyride.social.share;

import com.draviria.joyride.views.BaseViewController;

import java.util.Map;

import app.share.ShareResult;
import app.share.content.BaseShareContent;

/**
 * Besides the content and the result, the callback carries the view controller, a destination id
 * and an extras map.
 */
public interface SharingResultListener {

    /**
     * Invoked as soon as an user finished the share workflow for an entity, also gives the returned shared result
     *
     * @param shareContent the Shared entity
     * @param shareResult  Shared result
     */
    void didFinishShareActionForEntity(BaseShareContent shareContent, ShareResult shareResult, BaseViewController baseViewController, String destinationId, Map<String, String> ext);

}
