/*
 * Carries a list of MyMsgThumbupUserInfo in the public list field of a JsonCacheObject subclass.
 */
package com.tencent.news.ui.my.msg.cache;

import com.tencent.news.cache.JsonCache.JsonCacheObject;
import com.tencent.news.ui.my.msg.model.MyMsgThumbupUserInfo;

import java.util.List;

public class GetUpUserListCacheObject extends JsonCacheObject {

    public static final long serialVersionUID = -7053453732173632599L;

    public List<MyMsgThumbupUserInfo> list;

}
