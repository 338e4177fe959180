/*
 * Public callback that ApnChangeAdapter invokes with a network type and APN name.
 */
package upload.access;

public interface ApnChangeListener {

    public void onApnChanged(int netType, String apn);

}
