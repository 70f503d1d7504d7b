/*
 * Kinds of overlay asset: props, masks, frames and their animated forms, screen and mixed props,
 * effects, facial filters, sound and audio-command assets, overlay and anchored animations, and
 * Unknown.
 */
package app.overlay.asset;

public enum AssetCategory {
    AssetCategoryProp,
    AssetCategoryMask,
    AssetCategoryPropAnimation,
    AssetCategoryMaskAnimation,
    AssetCategoryScreenPropAnimation,
    AssetCategoryEffect,
    AssetCategoryFrame,
    AssetCategoryFrameAnimation,
    AssetCategoryParticleEffect,
    AssetCategoryScreenProp,
    AssetCategoryMixPropAnimation,
    AssetCategoryFacialFilter,
    AssetCategorySoundEffect,
    AssetCategoryAudioCommand,
    AssetCategoryOverlayAnimation,
    AssetCategoryAnchoredAnimation,
    AssetCategoryUnknown,
}
