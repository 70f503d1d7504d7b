// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImage.ScaleType.
package x0.a.a.a.a;

public enum c {
    CENTER_INSIDE,
    CENTER_CROP
}
