/*
 * Carries a list of MyMsgThumbupItem in the public data field of a JsonCacheObject subclass.
 */
package com.tencent.news.ui.my.msg.cache;

import com.tencent.news.cache.JsonCache.JsonCacheObject;
import com.tencent.news.ui.my.msg.model.MyMsgThumbupItem;

import java.util.List;

public class GetUpListCacheObject extends JsonCacheObject {

    public static final long serialVersionUID = -7053453732173632599L;

    public List<MyMsgThumbupItem> data;

}
