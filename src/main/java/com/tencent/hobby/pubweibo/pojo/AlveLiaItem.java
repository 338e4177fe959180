/*
 * Base record for one item to publish: author and VIP display fields, publish time, topic, audit
 * status, entry scene and position, album and linked products. Equality and hash use only mUin, so
 * two items by the same user compare equal whatever their content. The text-with-pictures and
 * video subclasses override checkValid, and the video one also overrides getKey.
 */
package com.tencent.hobby.pubweibo.pojo;

import com.tencent.news.model.pojo.PublishSelectedProduct;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

public class AlveLiaItem implements Serializable {
    public static final long serialVersionUID = 6800262388144866112L;
    public String id;
    public String mediaId;
    public String mAbstract;
    public String mUin;
    public String userName;
    public String userHeadUrl;
    public int vipType;

    public String vip_icon;
    public String vip_icon_night;
    public String vip_place;

    public int userType;
    public long mPubTime;
    public boolean mLetMoveOn;
    /**
     * 话题
     */
    public String topicName = "";
    /**
     * Defaults to "-1", and topicName to the empty string, when no topic is chosen; getTopicId
     * returns it with no null mapping.
     */
    public String topicId = "-1";
    public boolean isShowTopicEntrance = true;
    /**
     * 审核状态
     */
    public int weibo_audit_status;

    /**
     * 发布入口场景
     */

    public int pubFromScene;

    /**
     * 发布入口位置
     */
    public String pubFromPosition;

    /**
     * 相册id
     */
    public String albumId;

    /**
     * 关联商品
     */
    public List<PublishSelectedProduct> publishSelectedProducts;

    /**
     * The base answer is false; subclasses replace it with their own file checks.
     */
    public boolean checkValid() {
        return false;
    }

    public String getKey() {
        return "";
    }

    public String getUin() {
        return mUin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AlveLiaItem that = (AlveLiaItem) o;
        // Two items whose mUin are both null also count as equal, matching hashCode's 0 for a null
        // mUin.
        return mUin != null ? mUin.equals(that.mUin) : that.mUin == null;
    }

    @Override
    public int hashCode() {
        return mUin != null ? mUin.hashCode() : 0;
    }

    public String getId() {
        return StringUtils.nullToEmpty(id);
    }

    public String getMediaId() {
        return StringUtils.nullToEmpty(mediaId);
    }

    public String getTopicId() {
        return topicId;
    }
}
