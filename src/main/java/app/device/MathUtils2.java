/*
 * Small numeric helpers for powers of two, base-2 logarithms, clamping, hypotenuse and
 * opaque-alpha checks.
 */
package app.device;

public class MathUtils2 {

    private static final int INTEGRET_MAX = (1 << 30);

    /**
     * Returns the square root of (x * x + y * y).
     */
    public static float hypot(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Smears the highest set bit of n-1 into all lower bits, then adds one. For example, 5 becomes
     * 4, then 7, then 8, while 8 becomes 7, then 7, then 8. Inputs must be in 1..2^30 so the
     * result fits in an int.
     */
    public static int nextPowerOfTwo(final int n) {
        if (n <= 0 || n > INTEGRET_MAX) throw new IllegalArgumentException("n is invalid: " + n);
        int x = n - 1;
        x |= (x >> 1);
        x |= (x >> 2);
        x |= (x >> 4);
        x |= (x >> 8);
        x |= (x >> 16);
        return x + 1;
    }

    /**
     * Keeps only the highest set bit, so 5 gives 4 and 8 gives 8.
     */
    public static int floorPowerOfTwo(final int n) {
        if (n <= 0) throw new IllegalArgumentException();
        return Integer.highestOneBit(n);
    }

    public static float clamp(float v, float min, float max) {
        if (v > max) return max;
        if (v < min) return min;
        return v;
    }

    /**
     * Returns the smallest i with 2^i >= value, capped at 31. For example, 5 gives 3, and any
     * value at or below 1 gives 0.
     */
    public static int ceilLog2(float value) {
        int i = 0;
        for (i = 0; i < 31; i++) {
            if ((1 << i) >= value) break;
        }
        return i;
    }

    public static int clamp(int v, int min, int max) {
        if (v > max) return max;
        if (v < min) return min;
        return v;
    }

    /**
     * Returns true if the input color is opaque (alpha value is 255),
     * false otherwise.
     */
    public static boolean isOpaque(int color) {
        // The unsigned shift leaves just the top alpha byte, so a negative int color compares
        // correctly with 0xFF.
        return color >>> 24 == 0xFF;
    }

    /**
     * Finds the first i with 2^i > value and returns i-1. For example, 5 gives 2, and any value
     * below 1 gives -1.
     */
    public static int floorLog2(float value) {
        int i = 0;
        for (i = 0; i < 31; i++) {
            if ((1 << i) > value) break;
        }
        return i - 1;
    }
}
