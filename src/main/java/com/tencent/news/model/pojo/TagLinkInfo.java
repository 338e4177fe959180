package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * tag页中的页面链接信息
 * @ClassName: TagLinkInfo 
 */
public class TagLinkInfo implements Serializable{

    public static final long serialVersionUID = -7985146704974942315L;
    
    /** tagid  */
    public String tagid;
    
    /** 名字 */
    public String tagname;

    /** tag 图片  */
    public String icon;
    
    /** 额外提示 */
    public String extWording;
    
    /** 标签类型 */
    public String tag_type;
    
    /** 显示高度 */
    public int HSHeight = 182;
    
    /**
     * This TabItem resolves to the nested TagLinkInfo.TabItem below, not the package-level TabItem
     * class. Both are Serializable but hold different fields.
     */
    public List<TabItem> tab;
    
    /**
     * @return the extWording
     */
    public String getExtWording() {
        return StringUtils.emptyIfNull(extWording);
    }

    /**
     * @return the HSHeight
     */
    public int getHSHeight() {
        // Returns 182 whenever HSHeight has never been set.
        return HSHeight;
    }

    /**
     * @return 图标
     */
    public String getIcon() {
        return StringUtils.emptyIfNull(icon);
    }
    
    public List<TabItem> getTab() {
        // Returns tab as stored, so it may be null, unlike the string getters here.
        return tab;
    }
    
    
    /**
     * @return the tag_type
     */
    public String getTag_type() {
        return StringUtils.emptyIfNull(tag_type);
    }

    /**
     * @return 标签id
     */
    public String getTagid() {
        return StringUtils.emptyIfNull(tagid);
    }

    /**
     * @return 标签名称
     */
    public String getTagname() {
        return StringUtils.emptyIfNull( tagname);
    }
    
    /**
     * @param extWording the extWording to set
     */
    public void setExtWording(String extWording) {
        this.extWording = extWording;
    }

    /**
     * @param hSHeight the HSHeight to set
     */
    public void setHSHeight(int hSHeight) {
        // The parameter is spelled hSHeight, so this assignment reaches the field HSHeight without
        // needing this.
        HSHeight = hSHeight;
    }

    /**
     * @param icon 图标
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }
    
    /**
     * @param tab the tab to set
     */
    public void setTab(List<TabItem> tab) {
        this.tab = tab;
    }

    /**
     * @param tag_type the tag_type to set
     */
    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    /**
     * @param tagid 标签ID
     */
    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    /**
     * @param tagname 标签名称
     */
    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    /**
     * Shadows the top-level TabItem within this file. Code outside names it TagLinkInfo.TabItem.
     */
    public static class TabItem implements Serializable {
        
        public static final long serialVersionUID = 5215197002685376653L;
        
        public String name;
        public String url;
        
        public String getName() {
            return StringUtils.emptyIfNull(name);
        }
        
        public void setName(String name) {
            this.name = name;
        }


        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return StringUtils.emptyIfNull(url);
        }
    }

}
