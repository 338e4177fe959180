// Stand-in for the Light SDK's org.light.listener.AIDataListener: the detection results of each frame.
package org.light.listener;

import java.util.List;

import org.light.bean.BodyData;
import org.light.bean.FaceData;
import org.light.bean.HandData;

public interface AIDataListener {
    void onHandDataUpdated(List<HandData> data);

    void onFaceDataUpdated(List<FaceData> data);

    void onBodyDataUpdated(List<BodyData> data);
}
