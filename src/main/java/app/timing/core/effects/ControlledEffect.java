/*
 * Extends the base trigger item so that, after each update, a registered StringsListener receives
 * the source material's strings while the item is triggered. The callback fires on every update
 * during which the item is triggered, not only when it first becomes triggered.
 */
package app.timing.core.effects;

import app.detect.DetectResult;
import app.callbacks.StateConstants;
import app.callbacks.StringsListener;
import app.sticker.model.MaterialItem;
import app.timing.core.TriggerCtrlItem;

public class ControlledEffect extends TriggerCtrlItem {
    public StringsListener callback;

    public ControlledEffect(MaterialItem item) {
        super(item);
    }

    @Override // app.timing.core.TriggerCtrlItem
    public void update(DetectResult detectResult) {
        super.update(detectResult);
        if(isTriggered() && this.callback != null) {
            this.callback.onStringsReady(this.sourceItem.strings);
        }
    }

    /**
     * A null listener clears the callback; a non-null listener that is not a StringsListener is
     * ignored and the previous callback stays in place.
     */
    public void setCallback(StateConstants listener) {
        if(listener == null) {
            this.callback = null;
        } else if(listener instanceof StringsListener) {
            this.callback = ((StringsListener)listener);
        }
    }
}
