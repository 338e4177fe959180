package app.richmedia.session.responsemapper;

import com.tencent.qqlive.tvkplayer.api.richmedia.responseinfo.TVKObjectRecognitionResponseInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.responseinfo.TVKObjectRecognitionResponseInfo.TVKObjectRecognitionResponseData;

import androidx.annotation.NonNull;

import app.richmedia.response.ListResponse;
import app.richmedia.session.RichMediaResponse;

import java.util.ArrayList;

/**
 * Turns a list answer of the recognition engine into the player's object recognition answer: one
 * entry per item, with its time as the position, its type, and its name as the object id.
 */
public class ListResponseMapper {

    /**
     * A null item list gives an empty answer; null items are skipped.
     */
    @NonNull
    public static RichMediaResponse fromListResponse(ListResponse listResponse) {
        ArrayList<TVKObjectRecognitionResponseData> datas = new ArrayList<>();
        if (listResponse != null && listResponse.getItems() != null) {
            for (ListResponse.Item item : listResponse.getItems()) {
                if (item == null) {
                    continue;
                }
                TVKObjectRecognitionResponseData data = new TVKObjectRecognitionResponseData();
                data.setPositionMs(item.getTimestamp());
                data.setType(item.getType());
                data.setObjectId(item.getName());
                datas.add(data);
            }
        }
        TVKObjectRecognitionResponseInfo info = new TVKObjectRecognitionResponseInfo();
        info.setObjectRecognitionDatas(datas);
        RichMediaResponse response = new RichMediaResponse();
        response.setInfo(info);
        return response;
    }
}
