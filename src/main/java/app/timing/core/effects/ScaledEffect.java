/*
 * Trigger item that carries a strength value and counts as enabled only while strength2 is above
 * zero. The strength-only constructor creates an item with no material that starts in the
 * TRIGGERED status.
 */
package app.timing.core.effects;

import com.tencent.ttpic.trigger.TRIGGERED_STATUS;

import app.sticker.model.MaterialItem;
import app.timing.core.TriggerCtrlItem;

public class ScaledEffect extends TriggerCtrlItem {
    public float strength2;

    public ScaledEffect(MaterialItem item, float strength) {
        super(item);
        strength2 = 0f;
        this.strength2 = strength;
    }

    public ScaledEffect(float strength) {
        this.strength2 = 0f;
        this.strength2 = strength;
        this.triggerStatus = TRIGGERED_STATUS.TRIGGERED;
    }

    /**
     * A strength of 0.5 is enabled, while 0 or any negative value is not.
     */
    public boolean isEnabled() {
        return this.strength2 > 0f;
    }
}
