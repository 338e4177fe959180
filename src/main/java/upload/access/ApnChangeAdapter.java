/*
 * Forwards each onApnChanged call, unchanged, from the SDK's internal network switch listener to a
 * public ApnChangeListener.
 */
package upload.access;

import upload.access.schedule.NetworkSwitchListener;

public class ApnChangeAdapter implements NetworkSwitchListener {
    public ApnChangeListener listener;

    public ApnChangeAdapter(ApnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onApnChanged(int _netType, String _apn) {
        this.listener.onApnChanged(_netType, _apn);
    }
}
