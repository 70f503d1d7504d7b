package app.game.video.effects.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The plain pass-through filter that AppManager.initialize puts in the render state's slot h.
 */
public class DiagnosticsCollector extends GPUImageFilter {
}
