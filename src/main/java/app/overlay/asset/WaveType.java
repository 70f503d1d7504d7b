/*
 * Wave shapes an asset can use: none, sine, cosine or triangular.
 */
package app.overlay.asset;

public enum  WaveType {
    None,
    SineWave,
    CosineWave,
    TriangularWave,
}
