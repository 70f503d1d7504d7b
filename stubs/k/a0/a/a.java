// Stand-in for an unnamed filter library (used only under the obfuscated name k.a0.a.a, not served here): a filter
// the app puts in slot c of the customised GPUImage state; it passes the picture through.
package k.a0.a;

public class a extends jp.co.cyberagent.android.gpuimage.GPUImageFilter {
}
