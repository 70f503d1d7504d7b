package app.game.video.effects.filters;

import x0.a.a.a.a.h;

/**
 * The plain pass-through filter that AppManager.initialize puts in the render state's slot h.
 */
public class DiagnosticsCollector extends h {
}
