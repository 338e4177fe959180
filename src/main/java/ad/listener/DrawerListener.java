/*
 * Callbacks fired when a drawer opens or closes.
 */
package ad.listener;

public interface DrawerListener {

    public void onDrawerOpen();

    public void onDrawerClose();

}
