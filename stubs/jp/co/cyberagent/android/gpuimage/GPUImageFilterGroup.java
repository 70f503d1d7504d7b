// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageFilterGroup (its filters, and them flattened).
package jp.co.cyberagent.android.gpuimage;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    public final List<GPUImageFilter> filters = new ArrayList<>();
    public final List<GPUImageFilter> mergedFilters = new ArrayList<>();

    /** Adds a filter; a group's filters join the flattened list one by one. */
    public void addFilter(GPUImageFilter filter) {
        if (filter == null) {
            return;
        }
        filters.add(filter);
        if (filter instanceof GPUImageFilterGroup) {
            mergedFilters.addAll(((GPUImageFilterGroup) filter).mergedFilters);
        } else {
            mergedFilters.add(filter);
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter filter : mergedFilters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        for (GPUImageFilter filter : mergedFilters) {
            filter.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }

    @Override
    public void destroy() {
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
        super.destroy();
    }
}
