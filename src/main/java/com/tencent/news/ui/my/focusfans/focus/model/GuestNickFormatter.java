/*
 * Renders guests for ListFormatter.format, using the focus id as key and the nickname as label.
 */
package com.tencent.news.ui.my.focusfans.focus.model;

import com.tencent.news.model.pojo.GuestInfo;

public class GuestNickFormatter extends MyFocusData.ListFormatter<GuestInfo> {

    public GuestNickFormatter(MyFocusData data) {
        // Qualified super call: ListFormatter is an inner class, so it needs this MyFocusData as
        // its enclosing instance.
        data.super();
    }

    @Override
    public String getKey(GuestInfo guestInfo) {
        return guestInfo.getFocusId();
    }

    @Override
    public String getLabel(GuestInfo guestInfo) {
        return guestInfo.getNick();
    }
}
