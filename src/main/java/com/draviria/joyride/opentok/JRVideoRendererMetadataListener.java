package com.draviria.joyride.opentok;

/**
 * Has a single method, so it can be implemented with a lambda.
 */
public interface JRVideoRendererMetadataListener {

   void onMetadataReady(byte[] metadata);
}
