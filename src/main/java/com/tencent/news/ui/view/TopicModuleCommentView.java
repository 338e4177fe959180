/*
 * Shows one line of a topic module: a small avatar image beside a text taken from an Item. setData
 * picks how the avatar loads from a remote switch, rounds the icon corners, and fills the text
 * with either a cleaned comment reply or the item title. setTextStyle switches the text color for
 * dark or light backgrounds. The single-argument constructor inflates the layout and binds icon
 * and text.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;

import androidx.annotation.Nullable;

import app.list.item.MediaDataHelper;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.device.ThemeColorApplier;

/**
 * 专题评论组件
 */
public class TopicModuleCommentView extends LinearLayout {
    public AsyncImageView icon;
    public TextView text;

    public TopicModuleCommentView(Context context) {
        super(context);
        initViews();
    }

    public TopicModuleCommentView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    public TopicModuleCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When the remote switch is on and icon is bound, the URL is set directly with
     * user_center_head_icon as the placeholder; otherwise MediaDataHelper.loadAvatarImage loads
     * it. The corner setting applies on both paths. requestLayout follows the text change so the
     * row can re-measure.
     */
    public void setData(Item data) {
        String avatarUrl = MediaDataHelper.getAvatarUrl(data);
        if (RemoteValuesHelper.getShowTopicMarqueeDefaultIcon() && null != icon) {
            ThemeManager.getInstance().isNightMode();
            icon.setUrl(avatarUrl, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon);
        } else {
            MediaDataHelper.loadAvatarImage(icon, avatarUrl, true, false);
        }
        MediaDataHelper.setIconCorner(icon,true);
        ViewUtils.setText(text, getDisplayText(data));
        text.requestLayout();
    }

    /**
     * A comment-type item shows its reply content after HTML unescaping, emoji stripping and
     * trimming, in that order. Any other item, including null, goes to Item.safeGetTitle.
     */
    private String getDisplayText(Item data) {
        if (null != data && data.isCommentDataType()) {
            return StringUtils.trimText(StringUtils.stripEmoji(StringUtils.unescapeHtml(data.getCommentData().getReplyContent())));
        } else {
            return Item.safeGetTitle(data);
        }
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        // The layout is inflated into this view itself, so its children become direct children of
        // this horizontal row.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        icon = (AsyncImageView) findViewById(R.id.tp_mdl_comment_icon);
        text = (TextView) findViewById(R.id.tp_mdl_comment_text);
    }

    /**
     * 设置文本样式，true 为深色背景下的文本，false 为浅色背景下的文本
     * @param darkBg 是否深色背景
     */
    public void setTextStyle(boolean darkBg){
        if(darkBg){
            ThemeColorApplier.INSTANCE.whiteTextColor(text);
        }else{
            ThemeColorApplier.INSTANCE.primaryTextColor(text);
        }
    }

    public int getLayoutId(){
        return R.layout.topic_module_comment_view;
    }
}
