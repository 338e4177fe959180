package com.tencent.news.alvelia.pojo;

import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.LocationItemInfo;
import com.tencent.news.model.pojo.PublishSelectedProduct;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.netutil.StringUtils;
import app.channel.module.ModuleHolder;

import java.io.Serializable;
import java.util.List;

/**
 * The DB item classes Java-serialize subclasses of this class, so field and serialVersionUID
 * changes affect stored rows.
 */
public class AlveLiaItem implements Serializable {

    public static final long serialVersionUID = 7437747828248961096L;

    public String id;
    public boolean mLetMoveOn;
    public String mUin;
    public long mPubTime;
    public LocationItem mLocationItem;
    public String mAbstract;
    public String pubFromPosition;
    public int pubFromScene;
    public TopicItem topicItem;
    public LocationItemInfo locationInfo;
    public String mediaId;

    public int userType;    // 用户类型
    public int vipType;        // 会员类型
    public String userName;    // 用户名
    public String userHeadUrl; // 用户头像
    public String vip_place;
    public String vip_icon;
    public String vip_icon_night; //vip图标 黑夜模式
    public int weibo_audit_status;
    public String albumId;
    public List<PublishSelectedProduct> publishSelectedProducts;

    public String getId() {
        return StringUtils.safeString(id);
    }

    /**
     * 获取media_id字段
     */
    public String getMediaId() {
        return StringUtils.safeString(mediaId);
    }

    /**
     * The base type returns false and an empty type name.
     */
    public boolean canEdit() {
        return false;
    }

    public String getTypeName() {
        return "";
    }

    /**
     * Returns the raw field, which may be null, unlike getId().
     */
    public String getUin() {
        return mUin;
    }

    public String getTopicId() {
        // An empty string means the post has no topic.
        if (topicItem == null) {
            return "";
        }
        return topicItem.getTpid();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        AlveLiaItem that = (AlveLiaItem) o;

        // Two items of the same class are equal when mUin and id both match (both null counts as a
        // match); hashCode uses the same fields so the two stay consistent.
        return (mUin != null ? mUin.equals(that.mUin) : that.mUin == null)
                && (id != null ? id.equals(that.id) : that.id == null);
    }

    @Override
    public int hashCode() {
        int result = mUin != null ? mUin.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    /**
     * 开始提交
     */
    public void submit() {
        // Hands this item to the shared ModuleHolder for publishing; this method does not send
        // anything itself.
        ModuleHolder.getInstance().publish(this);
    }

    /**
     * Fills in the signed-in user's uin, name, head and vip fields (ModuleHolder's showAlveLia).
     */
    public void initDefaults() {
        ModuleHolder.getInstance().showAlveLia(this);
    }

    /**
     * The id of the topic the post goes to ("" without one).
     */
    public String getTpid() {
        return getTopicId();
    }
}
