// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageRGBFilter (isInitialized once initialised).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {

    public int redLocation = 0;
    public float red;
    public int greenLocation = 1;
    public float green;
    public int blueLocation = 2;
    public float blue;
    public boolean isInitialized;

    public GPUImageRGBFilter() {
        this(1f, 1f, 1f);
    }

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onInitialized() {
        isInitialized = true;
        setFloat(redLocation, red);
        setFloat(greenLocation, green);
        setFloat(blueLocation, blue);
    }
}
