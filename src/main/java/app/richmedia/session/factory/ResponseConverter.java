/*
 * Maps an engine response into a RichMediaResponse by body type: BODY_TYPE_LIST is cast to
 * ListResponse and handed to ListResponseMapper, and any other type yields null.
 */
package app.richmedia.session.factory;

import androidx.annotation.NonNull;

import app.richmedia.response.ListResponse;
import app.richmedia.response.ResponseBase2;
import app.richmedia.session.RichMediaResponse;
import app.richmedia.session.responsemapper.ListResponseMapper;

public class ResponseConverter {
    @NonNull
    public static RichMediaResponse convertResponse(ResponseBase2 result) {
        int resultType = result.getType();
        if(resultType== ResponseBase2.BODY_TYPE_LIST){
            return ListResponseMapper.fromListResponse((ListResponse)result);
        }else return null;
    }
}
