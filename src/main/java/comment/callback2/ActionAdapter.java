/*
 * Turns ActionClickBase's performAction into a call on the public, replaceable callback; nothing
 * happens while callback is null.
 */
package comment.callback2;

import app.topic.click.ActionClickBase;

public class ActionAdapter extends ActionClickBase {
    public Callback callback;

    public ActionAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void performAction() {
        if (callback != null) {
            callback.onCallback();
        }
    }

    public interface Callback {
        void onCallback();
    }
}
