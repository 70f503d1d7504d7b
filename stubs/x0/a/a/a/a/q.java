// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageRenderer; it holds the filter and draws nothing.
package x0.a.a.a.a;

public class q {

    public h k;

    public q(h filter) {
        k = filter;
    }
}
