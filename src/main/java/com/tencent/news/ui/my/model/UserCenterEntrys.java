/*
 * Groups user-center entries by screen region: three regions hold lists of lists and three hold
 * flat lists. Two nested classes hold URL strings for H5 pages and for local icons.
 */
package com.tencent.news.ui.my.model;

import java.io.Serializable;
import java.util.List;

public class UserCenterEntrys implements Serializable {
    public static final long serialVersionUID = 6644670867437131821L;
    /**
     * The outer list holds groups, and each inner list holds the entries of one group.
     */
    public List<List<UserCenterEntry>> dynamicEntry;// 动态区域
    public List<List<UserCenterEntry>> webCellEntry;// web区域
    public List<List<UserCenterEntry>> bannerEntry;// banner区域
    public List<UserCenterEntry> staticEntry;// 静态区域
    public List<UserCenterEntry> topCellEntry;// 置顶区域
    public List<UserCenterEntry> collectionCellEntry;// 收藏区域
    public UserCenterH5Entry userCenterH5Entry;// HTML5页面链接
    public UserCenterLocalCellEntry usercenter_localcell_url;// 配置本地控件icon url

    public void setDynamicEntry(List<List<UserCenterEntry>> dynamicEntry) {
        this.dynamicEntry = dynamicEntry;
    }

    public List<List<UserCenterEntry>> getDynamicEntry() {
        return dynamicEntry;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * UserCenterEntrys, and Java serialization writes that outer object along with it.
     */
    public class UserCenterH5Entry implements Serializable{
        public String headerImageUrl;// 自定义Header图片
        public String signH5Url;// 签到页H5url
        public String cashH5Url;// 金币提现页H5url
        public String goldH5Url;// 兑换金币页H5url
    }
    public class UserCenterLocalCellEntry implements Serializable{
        public String collect_icon_url;// 收藏icon
        public String follow_icon_url;// 想看icon
        public String dynamic_icon_url;// 动态icon
        public String mymessage_icon_url;// 我的信息icon
        public String setting_icon_url;// 设置icon
        public String help_icon_url;// 关于我们icon
    }
}
