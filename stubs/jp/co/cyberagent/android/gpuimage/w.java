// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): a filter group the app builds its effect chain in.
package jp.co.cyberagent.android.gpuimage;

public class w extends GPUImageFilterGroup {
}
