// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageFilterGroup (k its filters, l them flattened).
package x0.a.a.a.a;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class b extends h {

    public final List<h> k = new ArrayList<>();
    public final List<h> l = new ArrayList<>();

    /** Adds a filter; a group's filters join the flattened list one by one. */
    public void a(h filter) {
        if (filter == null) {
            return;
        }
        k.add(filter);
        if (filter instanceof b) {
            l.addAll(((b) filter).l);
        } else {
            l.add(filter);
        }
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        for (h filter : l) {
            filter.a(width, height);
        }
    }

    @Override
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.a(textureId, cubeBuffer, textureBuffer);
        for (h filter : l) {
            filter.a(textureId, cubeBuffer, textureBuffer);
        }
    }

    @Override
    public void b() {
        for (h filter : k) {
            filter.b();
        }
        super.b();
    }
}
