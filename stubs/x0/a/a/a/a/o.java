// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): a pass-through filter.
package x0.a.a.a.a;

public class o extends h {
}
