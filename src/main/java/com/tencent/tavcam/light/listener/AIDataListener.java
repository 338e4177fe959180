package com.tencent.tavcam.light.listener;

import com.tencent.tavcam.light.model.BoundData;

import java.util.List;

import org.light.bean.BodyData;
import org.light.bean.FaceData;
import org.light.bean.HandData;

/**
 * Recognition result callbacks for face, body and hand data. onBoundsUpdated also carries a time
 * offset alongside the bounds list.
 */
public interface AIDataListener {
    /**
     * 识别face数据源
     * @param data 源数据
     */
    void onFaceDataUpdated(List<FaceData> data);

    /**
     * 识别body数据源
     * @param data 源数据
     */
    void onBodyDataUpdated(List<BodyData> data);

    /**
     * 识别hand数据源
     * @param data 源数据
     */
    void onHandDataUpdated(List<HandData> data);

    /**
     * 识别所有数据的坐标集合
     * @param data LightBoundData 三种数据的List集合
     */
    void onBoundsUpdated(long timeOffset, List<BoundData> data);
}
