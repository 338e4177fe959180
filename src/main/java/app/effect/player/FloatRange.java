/*
 * Holds a float that counts as in range when minValue <= currentValue < maxValue. A negative value
 * means unset, so updateValue stores a value only while unset: after reset, updateValue(3) stores
 * 3 and a later updateValue(5) keeps 3.
 */
package app.effect.player;

public class FloatRange {
    public float minValue = -10.0F;
    public float maxValue = 10.0F;
    public float currentValue = -2.0F;

    public FloatRange() {
    }

    public void updateValue(float value) {
        this.currentValue = this.currentValue < 0.0F ? value : currentValue;
    }

    public boolean isInRange() {
        return this.minValue <= this.currentValue && this.currentValue < this.maxValue;
    }

    public void reset() {
        this.currentValue = -2.0F;
    }
}
