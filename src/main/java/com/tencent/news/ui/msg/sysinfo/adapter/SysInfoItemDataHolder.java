/*
 * Carries one system message and its preformatted time to the adapter; getViewType returns the row
 * layout id, which SysInfoListHolderCreator receives as viewType and inflates.
 */
package com.tencent.news.ui.msg.sysinfo.adapter;

import com.tencent.news.R;
import com.tencent.news.ui.msg.sysinfo.SysInfoEntity;

import app.list.cell.CellDataHolder;

public class SysInfoItemDataHolder extends CellDataHolder {
    public SysInfoEntity.Message message;            //消息实体
    /**
     * Set by SysInfoViewModel from formatActionTime; null when the message time could not be
     * parsed.
     */
    public String time;                //相对时间

    public SysInfoItemDataHolder(SysInfoEntity.Message msgItem) {
        message = msgItem;
    }

    public SysInfoEntity.Message getMessage() {
        return this.message;
    }

    public void setMessage(SysInfoEntity.Message msgItem) {
        this.message = msgItem;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int getViewType() {
        return R.layout.view_sysinfo_common_item;
    }

}
