/*
 * Binds a TopicItem into a CommonChannelView for items that are article-channel news lists. The
 * name is shown at size 16. For a topic the user already subscribes to, it shows a themed enter
 * button. Otherwise it hides that button and wires the focus button to a topic presenter kept in
 * focusState. Works count, reason and label are always hidden. Taps open the topic page through
 * the router when the layout fills its parent, and refresh keeps the focus button visible only for
 * unsubscribed topics.
 */
package app.feed.focus.card;

import android.view.View;

import com.tencent.news.R;
import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.listitem.common.focus.CommonChannelView;
import com.tencent.news.ui.listitem.common.focus.CommonUserView;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.news.core.video.focus.VisibilityListener;
import app.util.GreyModeUtil;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.channel.module.ModuleHolder;
import app.bridge.RouterBridgeHolder;
import news.jump.TopicJump;
import report.api.click.ClickReporter;

// 频道卡片
public class ArticleChannelCard extends TopicCard {
    public CommonChannelView channelView;

    /**
     * channelView is left null for any other view type, which makes bind a no-op.
     */
    public ArticleChannelCard(CommonUserView userView) {
        super(userView);
        if (userView instanceof CommonChannelView)
            this.channelView = (CommonChannelView) userView;
    }


    /**
     * Matches only Items whose isArticleChannelNewsList is true.
     */
    @Override
    public boolean accepts(Object data) {
        if (null != data) {
            if (data instanceof Item)
                return ((Item) data).isArticleChannelNewsList();
        }
        return false;
    }

    @Override
    public void bind(Object object, String pageName, String channel, final Item newsItem) {
        if (null == object || !(object instanceof TopicItem) || channelView == null) return;
        currentItem = newsItem;
        topic = (TopicItem) object;
        this.channelId = channel;
        ViewUtils.setText(channelView.mMediaNameTv, topic.getTpname());
        int mediaTitleSize = 16;
        ViewUtils.setTextSize(channelView.mMediaNameTv, mediaTitleSize);
        // Subscribed topics get an enter button instead of a focus button; grey mode swaps in a
        // different corner background drawable.
        if (topic.getIsCurUserSub()) {//是否已关注
            int imgResId;
            if (GreyModeUtil.isEnabled()) {
                imgResId = R.drawable.channel_news_list_red_mode_corner_bg;
            } else {
                imgResId = R.drawable.channel_news_list_red_corner_bg;
            }
            ThemeManager.getInstance().setViewBackgroundResource(channelView.mContext, channelView.mEnterBtn, imgResId);
            ThemeManager.getInstance().setViewBackgroundColor(channelView.mContext, channelView.mEnterBtn, com.tencent.R.color.common_green);
            channelView.mEnterBtn.setVisibility(View.VISIBLE);
        } else {
            channelView.mEnterBtn.setVisibility(View.GONE);
            // The presenter drives the focus button, and its visibility callback is empty, so this
            // card ignores those changes.
            focusState = ModuleHolder.getInstance().buildTopicPresenter(channelView.getContext(), topic, channelView.mFocusBtn, new VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {

                }
            });
            channelView.mFocusBtn.setOnClickListener(focusState);
        }
        // These three views belong to the album and reason layouts and are hidden so stale content
        // from a previous bind does not show.
        ViewUtils.setVisibility(channelView.mWorksCountTv, View.GONE);
        ViewUtils.setVisibility(channelView.mReasonTv, View.GONE);
        ViewUtils.setVisibility(channelView.mLabelTv, View.GONE);
        View.OnClickListener openChannelDetailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channelView.layoutParam == null || channelView.layoutParam.fillParent) {
                    // Navigates to the topic route with a TopicJump that carries the topic id, the
                    // bound channel and the topic itself.
                    RouterBridgeHolder.getBridge()
                            .navigate(ActivityRouteKey.topic,
                                    new TopicJump(v.getContext(),topic.getTpid(),channelId,"",topic),null);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        };

        // Only full-width layouts get tap handlers; otherwise both are cleared so earlier
        // listeners cannot fire.
        if ((channelView.layoutParam != null && channelView.layoutParam.fillParent)) {
            channelView.mEnterBtn.setOnClickListener(openChannelDetailListener);
            channelView.mRoot.setOnClickListener(openChannelDetailListener);
        } else {
            channelView.mEnterBtn.setOnClickListener(null);
            channelView.mRoot.setOnClickListener(null);
        }
    }

    @Override
    public void refresh() {
        // Hides the focus button for a subscribed topic and shows it when the topic is
        // unsubscribed or not yet bound; unlike the base refresh it does not call reLayout.
        CustomFocusBtn focusBtn = channelView.mFocusBtn;
        if (null != focusBtn) {
            boolean isVisibility = false;
            if (null != topic && topic.getIsCurUserSub()) {
                isVisibility = true;
            }
            ViewUtils.setVisibility(channelView.mFocusBtn, isVisibility ? View.GONE : View.VISIBLE);
        }

    }

}
