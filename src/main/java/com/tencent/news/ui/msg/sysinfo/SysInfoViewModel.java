/*
 * Keeps the loaded system messages and turns them into list cells for display. Callers set
 * sysInfoEntity and append later pages with appendData. They ask getLoadMorePageIndex for the next
 * request index and call getSysInfoDataHolder to rebuild holders, each carrying a message and its
 * formatted time.
 */
package com.tencent.news.ui.msg.sysinfo;

import android.content.Context;

import com.tencent.news.ui.msg.sysinfo.adapter.SysInfoItemDataHolder;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.list.cell.CellDataHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Function: ListDataAdapter 数据桥接类
 */
public class SysInfoViewModel {
    public SysInfoEntity sysInfoEntity;        //当前页面的数据实体
    public int pageIndex = 0;                  //当前页面的页码索引
    public Context mContext;

    public static final int PAGE_INDEX_FIRST = 0;

    public SysInfoViewModel(Context context) {
        mContext = context;
    }

    /**
     * 数据转换，转为cellData  用于显示
     *
     * @return
     */
    public List<CellDataHolder> getSysInfoDataHolder() {
        // Returns null, not an empty list, when there is no entity or no messages; null items are
        // skipped, so the result can be shorter than the message list.
        if (sysInfoEntity == null ||
                CollectionUtils2.isEmpty(sysInfoEntity.getMessageList())) {
            return null;
        }

        List<CellDataHolder> dataholder = new ArrayList<>();

        for (SysInfoEntity.Message msgItem : sysInfoEntity.getMessageList()) {

            if (msgItem != null) {
                SysInfoItemDataHolder holder = new SysInfoItemDataHolder(msgItem);
                holder.setTime(formatActionTime(msgItem.getActionTime()));
                dataholder.add(holder);
            }
        }

        return dataholder;
    }

    /**
     * 格式化消息时间用于显示
     *
     * @param msgItem
     */
    private void adaptDataForDisplay(SysInfoEntity.Message msgItem) {
        msgItem.setActionTime(formatActionTime(msgItem.getActionTime()));
    }

    /**
     * 获取更多数据时，确定需要加载第几页
     *
     * @return
     */
    public int getLoadMorePageIndex() {
        if (sysInfoEntity == null
                || sysInfoEntity.getMessageList() == null
                || sysInfoEntity.getMessageList().size() <= 0) {
            return pageIndex;
        }

        // The next index is the count already loaded, e.g. 20 messages give 20; this local shadows
        // the field, which is returned only when the list is empty.
        int pageIndex = sysInfoEntity.getMessageList().size();
        return pageIndex;
    }

    /**
     * 添加更新数据
     *
     * @param messagesTemp
     */
    public void appendData(List<SysInfoEntity.Message> messagesTemp) {
        if (sysInfoEntity == null
                || sysInfoEntity.getMessageList() == null
                || CollectionUtils2.isEmpty(messagesTemp)) {
            return;
        }

        // Appends to the entity's own list in place, so later getSysInfoDataHolder and
        // getLoadMorePageIndex calls see the new messages.
        sysInfoEntity.getMessageList().addAll(messagesTemp);
    }

    /**
     * 格式化时间
     *
     * @param publishTime
     * @return
     */
    private String formatActionTime(String publishTime) {
        // Expects year-month-day hour:minute:second text; any failure, null input included, is
        // caught and gives null, which the row shows as a hidden time.
        SimpleDateFormat dateFormatTemplate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormatTemplate2.parse(publishTime);
            String formatDateStr = StringUtils.formatDateTime(date.getTime());

            return formatDateStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
