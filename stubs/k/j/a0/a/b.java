// Stand-in for Facebook network connection class (not served here under the obfuscated names the code uses): ConnectionQuality.
package k.j.a0.a;

public enum b {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
