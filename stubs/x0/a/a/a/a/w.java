// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): a filter group the app builds its effect chain in.
package x0.a.a.a.a;

public class w extends b {
}
