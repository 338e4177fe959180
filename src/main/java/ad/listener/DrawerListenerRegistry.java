/*
 * Drawer listener that registers and releases others; the interface-static list is shared by every
 * implementer.
 */
package ad.listener;

import java.util.ArrayList;

public interface DrawerListenerRegistry extends DrawerListener {

    public static ArrayList<DrawerListener> drawerListeners = new ArrayList<DrawerListener>();


    public void setDrawerListener(DrawerListener drawerListener);

    public void releaseDrawerListeners();

}
