/*
 * Turns a request into the ResultBase that the engine consumes. Type 1 goes to
 * ObjectRectMapper.convertByType, whose IllegalArgumentException for zero sizes propagates to the
 * caller, and other types yield null.
 */
package app.richmedia.session.factory;

import app.richmedia.result.ResultBase;
import app.richmedia.session.RichMediaRequest;
import app.richmedia.session.mapper.ObjectRectMapper;

public class RequestConverter {
    public static ResultBase convertRequest(RichMediaRequest request) throws IllegalArgumentException{
        int richMediaType = request.getRequestInfo().getRichMediaType();
        // 1: object recognition
        if (richMediaType== 1)
            return ObjectRectMapper.convertByType(request);
        else
            return null; // not support
    }
}
