/*
 * Builds a communicator by type name; only the AD_COMMUNICATOR name yields one, and any other name
 * or null gives null.
 */
package ad.communicator;

import app.news.list.plugin.PluginViewHolder;

public class AdCommunicatorFactory {

    public static AdCommunicatorBase create(String type, PluginViewHolder pholder) {
        AdCommunicatorBase communicatorBase = null;
        if (AdCommunicator.AD_COMMUNICATOR.equals(type)) {
            communicatorBase = new AdCommunicator(pholder);
        }
        return communicatorBase;
    }
}
