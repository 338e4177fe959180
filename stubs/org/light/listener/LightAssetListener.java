// Stand-in for the Light SDK's org.light.listener.LightAssetListener: template loading events.
package org.light.listener;

import java.util.HashMap;

public interface LightAssetListener {
    void OnAssetProcessing(HashMap<String, String> data);

    void OnLoadAssetError(int errorCode);
}
