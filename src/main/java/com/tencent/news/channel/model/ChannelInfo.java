/*
 * Describes one channel: its id, name, order values, refresh type, display settings and icons. The
 * icon, URL, UI type and recycle-count getters first look up the current AbstractChannel by id
 * through ChannelManagerHolder's bridge and return its value. They fall back to this object's own
 * fields only when no channel is found, so setters on those fields have no visible effect while
 * the channel is registered. Equality and hashing use only the id, name and primary flag.
 * Show-type changes are logged through ChannelLogger.
 */
package com.tencent.news.channel.model;

import android.text.TextUtils;

import com.tencent.news.model.pojo.channel.AbstractChannel;

import app.netutil.StringUtils;
import app.bridge.ChannelManagerHolder;
import channel.page.cache.ChannelLogger;
import app.channel3.ChannelModel;

import java.io.Serializable;

public class ChannelInfo implements ChannelModel, Serializable {
    public static final long serialVersionUID = -3742579505135464145L;

    public String mChannelID;
    public String mChannelName;
    public int mSelectedOrder;
    public int mSourceOrder;
    public int mRefresh;
    public String mType;
    public boolean mNewChannel;
    public int mManualSelect;
    public String mSubType;
    public String mFocusMode;
    public int mChannelShowType = -1; // 频道展示类型
    public int isPrimary = 0; // Default false
    public String chlicon;
    public String selectChlIcon;
    public String url;
    public int selectUiType = 0;
    public int defaultUiType = 0;


    public ChannelInfo() {
    }

    /**
     * This constructor and the no-arg one leave mChannelShowType at -1.
     */
    public ChannelInfo(String channelID, String channelName) {
        mChannelID = channelID;
        mChannelName = channelName;
    }

    public ChannelInfo(String channelID, String channelName, int channelShowType) {
        mChannelID = channelID;
        mChannelName = channelName;
        mChannelShowType = channelShowType;
    }

    public ChannelInfo(String channelID, String channelName, int refreshType, int channelShowType) {
        mChannelID = channelID;
        mChannelName = channelName;
        mRefresh = refreshType;
        mChannelShowType = channelShowType;
    }

    /**
     * The display fields are not set here, so mChannelShowType stays -1 and both UI types stay 0.
     */
    public ChannelInfo(String channelID, String channelName, int refresh, String type,
                       String subType, int selectedOrder, int sourceOrder, int isPrimary) {
        this.mChannelID = channelID;
        this.mChannelName = channelName;
        this.mSelectedOrder = selectedOrder;
        this.mSourceOrder = sourceOrder;
        this.mType = type;
        this.mRefresh = refresh;
        this.mSubType = subType;
        this.isPrimary = isPrimary;
    }

    public boolean isNewChannel() {
        return mNewChannel;
    }

    public void setNewChannel(boolean newChannel) {
        mNewChannel = newChannel;
    }

    public int getManualSelect() {
        return mManualSelect;
    }

    public String getChannelId() {
        return mChannelID;
    }

    public void setManualSelect(int manualSelect) {
        mManualSelect = manualSelect;
    }

    @Override
    public String getChannelName() {
        return mChannelName;
    }

    public int getPrimary() {
        return isPrimary;
    }


    public void setPrimary(int primary) {
        isPrimary = primary;
    }

    /**
     * Only exactly 1 counts as primary; 0, 2 or any other value gives false.
     */
    public boolean isPrimary() {
        return (1 == isPrimary);
    }

    public String getChlicon() {
        // The bridged icon is returned as it is. Only the local fallback goes through nullToEmpty.
        AbstractChannel channel = getAbstractChannel();
        if (channel != null) {
            return channel.getChlicon();
        }
        return StringUtils.nullToEmpty(chlicon);
    }

    public void setChlicon(String chlicon) {
        this.chlicon = chlicon;
    }

    public String getFocusMode() {
        return mFocusMode;
    }

    public AbstractChannel getAbstractChannel() {
        // The lookup runs on every call, with no caching here, and may return null when the bridge
        // has no channel with this id.
        return ChannelManagerHolder.getBridge().findChannel(mChannelID);
    }

    @Override
    public String getUrl() {
        AbstractChannel channel = getAbstractChannel();
        if (channel != null) {
            return channel.getUrl();
        }
        return StringUtils.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSelectUiType(int selectUiType) {
        this.selectUiType = selectUiType;
    }

    public int getSelectUiType() {
        // With no registered channel this returns the local field, which defaults to 0.
        AbstractChannel channel = getAbstractChannel();
        if (channel != null) {
            return channel.getSelectUiType();
        }
        return selectUiType;
    }

    public int getDefaultUiType() {
        AbstractChannel channel = getAbstractChannel();
        if (channel != null) {
            return channel.getDefaultUiType();
        }
        return defaultUiType;
    }

    public String getSelectChlIcon() {
        AbstractChannel channel = getAbstractChannel();
        if (channel != null) {
            return channel.getSelectChlIcon();
        }
        return StringUtils.nullToEmpty(selectChlIcon);
    }

    public void setSelectChlIcon(String selectChlIcon) {
        this.selectChlIcon = selectChlIcon;
    }

    @Override
    public int getRecycleTimes() {
        // With no registered channel this falls back to 1, not to a stored field.
        AbstractChannel channel = getAbstractChannel();
        if (channel != null) {
            return channel.getRecycleTimes();
        }
        return 1;
    }

    public void setFocusMode(String focusMode) {
        mFocusMode = focusMode;
    }

    public String getSubType() {
        return mSubType;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    @Override
    public int getChannelShowType() {
        return mChannelShowType;
    }

    public void setChannelShowType(int channelShowType) {
        // Only logs when the value changes, for example -1 to 3, while setting 3 over 3 logs
        // nothing. The assignment below runs either way.
        if (mChannelShowType != channelShowType) {
            ChannelLogger.log("[%s] channelShowType改变：%d->%d",
                    mChannelID, mChannelShowType, channelShowType);
        }
        mChannelShowType = channelShowType;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void setDefaultUiType(int defaultUiType) {
        this.defaultUiType = defaultUiType;
    }

    public void setSelectedOrder(int selectedOrder) {
        mSelectedOrder = selectedOrder;
    }

    public void setSourceOrder(int sourceOrder) {
        mSourceOrder = sourceOrder;
    }

    public String getType() {
        return mType;
    }

    public int getRefresh() {
        return mRefresh;
    }

    public void setRefresh(int refresh) {
        mRefresh = refresh;
    }

    @Override
    public int getRefreshType() {
        // The ChannelModel refresh type is just mRefresh.
        return getRefresh();
    }

    public int getSelectedOrder() {
        return mSelectedOrder;
    }

    public int getSourceOrder() {
        return mSourceOrder;
    }

    @Override
    public String getChannel() {
        // The ChannelModel channel key is the channel id.
        return getChannelId();
    }

    @Override
    public String toString() {
        return "ChannelInfo{" +
                "mChannelID='" + mChannelID + '\'' +
                ", mChannelName='" + mChannelName + '\'' +
                ", mSelectedOrder=" + mSelectedOrder +
                ", mSourceOrder=" + mSourceOrder +
                ", mRefresh=" + mRefresh +
                ", mType='" + mType + '\'' +
                ", mNewChannel=" + mNewChannel +
                ", mManualSelect=" + mManualSelect +
                ", mSubType='" + mSubType + '\'' +
                ", mFocusMode='" + mFocusMode + '\'' +
                ", mChannelShowType=" + mChannelShowType +
                ", isPrimary=" + isPrimary +
                ", chlicon='" + chlicon + '\'' +
                ", selectChlIcon='" + selectChlIcon + '\'' +
                ", url='" + url + '\'' +
                ", selectUiType=" + selectUiType +
                ", defaultUiType=" + defaultUiType +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ChannelInfo)) {
            return false;
        }
        ChannelInfo channelInfo = (ChannelInfo) obj;
        // Order, type, URL and the other fields are ignored here, so two entries with the same id,
        // name and primary value are equal. TextUtils.equals treats two null ids or names as
        // equal.
        if (TextUtils.equals(channelInfo.getChannelId(), getChannelId())
                && TextUtils.equals(channelInfo.getChannelName(), getChannelName())
                && channelInfo.getPrimary() == this.getPrimary()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash the same; change both
        // together. A null id or name adds 0.
        int result = mChannelID != null ? mChannelID.hashCode() : 0;
        result = 31 * result + (mChannelName != null ? mChannelName.hashCode() : 0);
        result = 31 * result + isPrimary;
        return result;
    }

    public static String getCurrentChannelId() {
        // Both static getters read the current values from ItemExposeReporter and do not depend on
        // any ChannelInfo instance.
        return app.report2.ItemExposeReporter.getLastChannel();
    }

    public static String getCurrentTabId() {
        return app.report2.ItemExposeReporter.getCurrentTab();
    }

    public void setManualSelect(String manualSelect) {
        // Parses the text with 0 as the default passed to parseInt, so "1" sets 1.
        setManualSelect(StringUtils.parseInt(manualSelect, 0));
    }
}
