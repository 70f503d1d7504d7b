package com.draviria.joyride.chat.livegroup.views;

import app.analytics.live.LiveGroupBiHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless factory for the lazy BI helper; each invoke builds a new LiveGroupBiHandler.
 */
public final class LiveGroupChatView$a extends Lambda implements Function0 {
    public static final LiveGroupChatView$a INSTANCE = new LiveGroupChatView$a();

    public LiveGroupChatView$a() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new LiveGroupBiHandler();
    }
}
