// Stand-in for Snap Kit (Login Kit core, a sign-in host; not served on Central): login state notifications.
package com.snapchat.kit.sdk.core.controller;

public interface LoginStateController {
}
