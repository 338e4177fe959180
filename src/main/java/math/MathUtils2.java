/*
 * Float, int and long helpers for geometry, angle conversion, clamping, interpolation and random
 * values. Most wrap java.lang.Math double functions and narrow the result to float. All the random
 * helpers draw from one static Random, so setSeed makes every later draw repeatable.
 */
package math;

import java.util.Random;

public final class MathUtils2 {

    public static final float DEG_TO_RAD = 0.017453292F;
    public static final float RAD_TO_DEG = 57.295784F;

    /**
     * Shared by randomUpTo, randomInRange, randomIntInRange and randomInt; reseeding it through
     * setSeed changes what all of them return.
     */
    public static final Random random = new Random();

    public static final float distance(final float x1, final float y1, final float x2, final float y2) {
        final float dx = x2 - x1;
        final float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static final float hypot(final float x, final float y) {
        // Squares are summed in float before the root, so a component above about 1.8e19 makes the
        // sum overflow to infinity.
        return (float) Math.sqrt(x * x + y * y);
    }

    public static final float length(final float x, final float y, final float z) {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public static final float atan(final float value) {
        return (float) Math.atan(value);
    }

    public static final float pow(final float a, final float b) {
        return (float) Math.pow(a, b);
    }

    public static final float exp(final float value) {
        return (float) Math.exp(value);
    }

    public static final float log(final float value) {
        return (float) Math.log(value);
    }

    public static final float randomUpTo(final float range) {
        // For a positive range the result lies in [0, range); a negative range gives values in
        // (range, 0].
        return random.nextFloat() * range;
    }

    public static final float tan(final float value) {
        return (float) Math.tan(value);
    }

    public static final float distance(final float x1, final float y1, final float z1, final float x2, final float y2, final float z2) {
        final float dx = x2 - x1;
        final float dy = y2 - y1;
        final float dz = z2 - z1;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public static final float acos(final float value) {
        return (float) Math.acos(value);
    }

    public static final float asin(final float value) {
        return (float) Math.asin(value);
    }

    public static final float randomInRange(final float a, final float b) {
        // An empty or inverted range returns a instead of throwing.
        if (a >= b)
            return a;
        return (float) (a + (random.nextFloat() * (b - a)));
    }

    public static final float atan2(final float a, final float b) {
        return (float) Math.atan2(a, b);
    }

    public static final int randomIntInRange(final int a, final int b) {
        if (a >= b)
            return a;
        // The scaled fraction is truncated toward zero, so a = 2 and b = 5 yield 2, 3 or 4.
        return a + (int) (random.nextFloat() * (b - a));
    }

    public static final int randomInt(final int range) {
        // Truncation gives 0 up to range - 1 for a positive range; a range of 0 always gives 0.
        return (int) (random.nextFloat() * range);
    }

    public static final void setSeed(final long seed) {
        random.setSeed(seed);
    }

    public static final float abs(final float value) {
        return value > 0 ? value : -value;
    }

    public static final float clamp(final float value, final float min, final float max) {
        // min <= max is not checked. If min is above max, values below min return min and all
        // others return max.
        if (value < min)
            return min;
        else if (value > max)
            return max;
        return value;
    }

    public static final float extrapolate(final float x0, final float x1, final float y0, final float y1, final float x) {
        // Linear map of x from [x0, x1] onto [y0, y1], also outside that span. For example, x0 =
        // 0, x1 = 10, y0 = 100, y1 = 200 and x = 15 give 250. Equal x0 and x1 divide by zero.
        return y0 + (y1 - y0) * ((x - x0) / (x1 - x0));
    }

    public static final float max(final int a, final int b) {
        return a > b ? a : b;
    }

    public static final int clamp(final int value, final int min, final int max) {
        if (value < min)
            return min;
        else if (value > max)
            return max;
        return value;
    }

    public static final long clamp(final long value, final long min, final long max) {
        if (value < min)
            return min;
        else if (value > max)
            return max;
        return value;
    }

    public static final float lerp(final float a, final float b, final float t) {
        // t is not clamped: t = 0 gives a, t = 1 gives b, and t = 2 gives 2b - a.
        return a + ((b - a) * t);
    }

    public static final float min(final int a, final int b) {
        return a < b ? a : b;
    }

    // Returns the largest of the three values
    public static final float clampUpper(final int value, final int min, final int max) {
        // Example: value 3, min 7, max 5 fails value > min, then fails min <= max, and returns 7.
        if (value > min) {
            return (value <= max) ? max : value;
        }
        else {
            return (min <= max) ? max : min;
        }
    }

    public static final float max(final float a, final float b) {
        return a > b ? a : b;
    }

    // Returns the smallest of the three values
    public static final float clampLower(final int value, final int min, final int max) {
        // Example: value 3, min 7, max 5 passes value < min, fails value >= max, and returns 3.
        if (value < min) {
            return (value >= max) ? max : value;
        }
        else {
            return (min >= max) ? max : min;
        }
    }

    public static final float min(final float a, final float b) {
        return a < b ? a : b;
    }

    /**
     * Returns the largest of a, b and c. For example, a = 1, b = 5, c = 3 takes the else branch,
     * passes b > c, and returns 5.
     */
    public static final float medianHigh(final float a, final float b, final float c) {
        if (a > b) {
            if (a > c) {
                return a;
            }
        }
        else {
            if (b > c) {
                return b;
            }
        }
        return c;
    }

    public static final float toDegrees(final float radians) {
        return radians * RAD_TO_DEG;
    }

    /**
     * Returns the smallest of a, b and c. For example, a = 4, b = 2, c = 3 takes the else branch,
     * passes b < c, and returns 2.
     */
    public static final float medianLow(final float a, final float b, final float c) {
        if (a < b) {
            if (a < c) {
                return a;
            }
        }
        else {
            if (b < c) {
                return b;
            }
        }

        return c;
    }

    public static final float inverseLerp(final float a, final float b, final float value) {
        // Gives the fraction of the way value lies from a to b, the inverse of lerp. For example,
        // a = 10, b = 20 and value = 15 give 0.5. Equal a and b divide by zero.
        return (value - a) / (b - a);
    }

    public static final float toRadians(final float degrees) {
        return degrees * DEG_TO_RAD;
    }

    public static final float square(final float value) {
        return value * value;
    }
}
