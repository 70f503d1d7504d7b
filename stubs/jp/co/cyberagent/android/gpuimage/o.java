// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): a pass-through filter.
package jp.co.cyberagent.android.gpuimage;

public class o extends GPUImageFilter {
}
