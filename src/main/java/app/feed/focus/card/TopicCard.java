/*
 * Binds a TopicItem into a CommonUserView: head icon with a default drawable, name, an optional
 * description and a property flag. It builds a topic presenter kept in focusState and shows the
 * focus button when the layout allows it. Taps on the row, icon, name or description open the
 * topic page through the router in full-width layouts. bind records channel, item and page type
 * before binding, and it does not call refresh.
 */
package app.feed.focus.card;

import android.view.View;

import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.common.focus.CommonUserView;

import app.news.core.video.focus.VisibilityListener;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.channel.module.ModuleHolder;
import app.bridge.RouterBridgeHolder;
import news.jump.TopicJump;
import report.api.click.ClickReporter;

// 话题卡片
public class TopicCard extends BaseFocusCard {

    /**
     * Holds the last bound topic; AlbumChannelCard and ArticleChannelCard also set it in their own
     * bind.
     */
    public TopicItem topic;

    public TopicCard(CommonUserView userView) {
        super(userView);
    }

    @Override
    public boolean accepts(Object data) {
        // Matches any TopicItem; null is rejected.
        return data instanceof TopicItem;
    }

    @Override
    public void attach(CommonUserView view) {

    }

    @Override
    public void bind(final Object object, final String pageName, final String channel, final Item item) {
        this.channelId = channel;
        currentItem = item;
        pageType = currentItem != null ? currentItem.getPageType() : "";
        if (object instanceof TopicItem) {
            final TopicItem topicItem = (TopicItem) object;
            bindTopic(topicItem);
        }
        // updateItem runs even when the object is not a TopicItem.
        updateItem(item);
    }

    private void bindTopic(final TopicItem topicItem) {
        if (topicItem == null || userView == null) return;
        topic = topicItem;
        int newsWemediaHeadDefaultResId = R.drawable.setting_head_icon;
        userView.mMediaIconIv.setUrl(topicItem.getTopicHeadIcon(), ImageType.SMALL_IMAGE, newsWemediaHeadDefaultResId);
        userView.mMediaNameTv.setText(topicItem.getTpname());
        // The description shows only when local_desc is non-empty and the layout allows it, where
        // a null layoutParam counts as allowed.
        if (!StringUtils.isEmpty(topicItem.local_desc)) {
            if (userView.layoutParam == null || userView.layoutParam.descVisible) {
                userView.mMediaDescTv.setVisibility(View.VISIBLE);
                userView.mMediaDescTv.setText(topicItem.local_desc);
            } else {
                userView.mMediaDescTv.setVisibility(View.GONE);
            }
        } else {
            userView.mMediaDescTv.setVisibility(View.GONE);
        }

        // Only the visibility of the flag view depends on topicPropertyIcon here.
        if (StringUtils.isEmpty(topicItem.topicPropertyIcon)) {
            ViewUtils.setVisibility(userView.mLeftIconFlagIv, View.GONE);
        } else {
            ViewUtils.setVisibility(userView.mLeftIconFlagIv, View.VISIBLE);
        }

        // The presenter's visibility callback is empty, so focus visibility changes do not reach
        // this card.
        focusState = ModuleHolder.getInstance().buildTopicPresenter(userView.getContext(), topicItem, userView.mFocusBtn, new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {

            }
        });

        // The presenter is attached as the click listener only when the button is shown; when it
        // is hidden, no listener is assigned.
        if (userView.layoutParam == null || userView.layoutParam.focusBtnVisible) {
            ViewUtils.setVisibility(userView.mFocusBtn, View.VISIBLE);
            userView.mFocusBtn.setOnClickListener(focusState);
        } else {
            ViewUtils.setVisibility(userView.mFocusBtn, View.GONE);
        }
        View.OnClickListener openChannelDetailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping navigates to the topic route with the topic id, channel and item, and
                // the click is reported either way.
                if (userView.layoutParam == null || userView.layoutParam.fillParent) {
                    RouterBridgeHolder.getBridge()
                            .navigate(ActivityRouteKey.topic,
                                    new TopicJump(v.getContext(), topicItem.getTpid(), channelId, "", topicItem), null);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        };

        // Listeners are cleared outside full-width layouts so that handlers from an earlier bind
        // do not fire.
        if ((userView.layoutParam != null && userView.layoutParam.fillParent)) {
            userView.mRoot.setOnClickListener(openChannelDetailListener);
            userView.mMediaIconIv.setOnClickListener(openChannelDetailListener);
            userView.mMediaDescTv.setOnClickListener(openChannelDetailListener);
            userView.mMediaNameTv.setOnClickListener(openChannelDetailListener);
        } else {
            userView.mRoot.setOnClickListener(null);
            userView.mMediaIconIv.setOnClickListener(null);
            userView.mMediaDescTv.setOnClickListener(null);
            userView.mMediaNameTv.setOnClickListener(null);
        }
    }

}
