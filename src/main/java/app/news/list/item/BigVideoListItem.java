/*
 * Feed row that shows a video in a large image card, with a comment input and bottom layer.
 * initViews finds the child views, puts the play button on top and fills the input hint from
 * remote config. bindItem marks the item as a big-video row, binds the image and its taps, then
 * binds the shared label part. A tap on the image goes to the list listener and then to
 * setVisibleState. setVisibleState either blocks playback with a toast or hands play to an action
 * listener. Top and bottom margins report the content area's position for whoever places the
 * player.
 */
package app.news.list.item;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.view.BigVideoItemBottomLayer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemUnderline;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.PlayButtonView;

import app.welmemex.KkSyncCache;
import app.list.item.CardLayoutCallback;
import app.list.item.ItemActionCallback;
import app.list.item.ItemActionListener;
import app.comment.state.RefreshCallback;
import app.video.channel.list.DetailPageView;
import app.net.CacheClient;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import news.listitem.image.callback.ListItemCommonPart;
import app.util.ViewUtils;
import app.log.upload.UploadLog;
import news.listitem.image.behavior.DefaultImageRenderer;
import news.listitem.image.behavior.ImageRenderer;
import report.api.click.ClickReporter;
import focus.tab.report.FocusTabReporter;
import tips.toast.TipsToast2;

import java.util.Map;

/**
 * 新闻列表里视频大图播放
 */

public class BigVideoListItem extends AbsNewsListRecommendFocusItem implements KkSyncCache.SyncListener, CardLayoutCallback, DetailPageView, BigVideoItemBottomLayer.ConfigurationChangedCallback, RefreshCallback {
    public AsyncImageView image;
    public RelativeLayout contentLayout;
    public BigVideoItemBottomLayer bottomLayer;
    public View contentView;
    public TNVideoView videoView;
    public PlayButtonView playButton;
    public TextView sendFailText;
    public ItemActionListener itemActionListener;
    // The row's label and action part (the presenter the base row builds).
    public ListItemCommonPart commonPart;

    public BigVideoListItem(Context context) {
        super(context);
        // setItemListener forwards to this part and bindItem binds it. When it is null, both skip
        // that step.
        commonPart = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_weibo_big_video;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        bottomLayer = (BigVideoItemBottomLayer) rootLayout.findViewById(R.id.recommend_focus_video_bottom_layer);
        playButton = (PlayButtonView) rootLayout.findViewById(R.id.recommend_focus_big_image_play);
        image = (AsyncImageView) rootLayout.findViewById(R.id.recommend_focus_big_image_image);
        contentLayout = (RelativeLayout) rootLayout.findViewById(R.id.recommend_focus_content);
        videoView = (TNVideoView) rootLayout.findViewById(R.id.tn_video_view);
        // The ratio is set only when the layout has a tn_video_view.
        if (videoView != null) videoView.setAspectRatio(1.7666667F);
        ViewUtils.setVisibility(playButton, View.VISIBLE);
        // bringToFront raises the button to the top of its parent's drawing order, so the image or
        // video drawn in that parent does not cover it.
        playButton.bringToFront();
        sendFailText = (TextView) rootLayout.findViewById(R.id.recommend_focus_play_send_fail);
        bindHintText();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @androidx.annotation.Nullable
    @Override
    public ImageRenderer<Item> createItemCache() {
        return new DefaultImageRenderer();
    }

    @Override
    public void setTitleTextSize() {
        // The title uses the same S14 size as updateCustomTextSize, so a text-size refresh does
        // not change it.
        CustomTextView.refreshTextSize(context, titleTextView, com.tencent.R.dimen.S14);
    }

    /**
     * 绑定输入框的内容
     */
    public void bindHintText() {
        // The hint is changed only when the comment_inputbox_placeholder switch is on. Otherwise
        // the input keeps its current text.
        if (CacheClient.getBoolean("comment_inputbox_placeholder", false, "YOUR_CONFIG_APP_KEY", "288")) {
            try {
                Map data = (Map) CacheClient.fetchStringMap("comment_inputbox_placeholder", "", "YOUR_CONFIG_APP_KEY", "288").getData();
                String hintText = (String) data.get("feedsInputPlaceHder");
                // Choices are split on the full-width semicolon "；". For "a；b；c" that gives 3
                // entries. Math.random() times 3 then truncates to an index of 0, 1 or 2.
                String[] contentArray = hintText.split("；");
                int index = (int) (Math.random() * contentArray.length);
                writingCommentView.setInputText(contentArray[index]);

            } catch (Exception e) {
                // Any failure here logs a warning and leaves the hint unchanged. That covers a
                // missing map, a null string or a failed cast.
                UploadLog.logWarning("NewsListItemPlateVideo", "bindHintText error:" + e.getMessage());
            }
        }
    }

    @Override
    public void setCallback(ItemActionListener callback) {
        // This listener is used before itemListener's floating controller when setVisibleState
        // dispatches.
        this.itemActionListener = callback;
    }

    @Override
    public void setItemListener(ItemActionCallback listener) {
        super.setItemListener(listener);
        if (commonPart != null) {
            commonPart.setActionCallback(listener);
        }
    }

    @Override
    public void setListContext(ItemActionCallback listener) {
        // The list context is handled exactly like an item listener, so it also reaches
        // commonPart.
        setItemListener(listener);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void setEnablePlayBtn(boolean enablePlayBtn) {

    }

    @Override
    public void setVisibleState(boolean visibleState) {
        // Items with auditStatus "0" or "2" only get a toast saying the video has not passed
        // review and cannot play. Any other status hands the action on, with true and the
        // requested visibility.
        if (!StringUtils.isSame(currentItem.auditStatus, "0") && !StringUtils.isSame(currentItem.auditStatus, "2")) {
            // The explicit callback comes first. The floating controller is used only when no
            // callback is set and itemListener offers one.
            if (itemActionListener != null)
                itemActionListener.onItemAction(this, currentItem, position, true, visibleState);
            else if (itemListener != null && itemListener.getFloatingController() != null)
                itemListener.getFloatingController().onItemAction(this, currentItem, position, true, visibleState);
        } else {
            TipsToast2.getInstance().showToast("视频还未审核通过，暂不支持播放～", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public Object getExtraInfo(String key) {
        return null;
    }

    @Override
    public TNVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public void onEvent(String event, String extra, int index, Object data) {
    }

    @Override
    public void onSyncChanged(String event, String extra, int index, Object data) {
        onEvent(event, extra, index, data);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        if (ListItemHelper.isThumbUpEvent(event, currentItem)) {
            if (bottomBar != null) bottomBar.setLikeNum(currentItem, false);
        }
    }


    @Override
    public void updateCustomTextSize() {
        CustomTextView.refreshTextSize(context, titleTextView, com.tencent.R.dimen.S14);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * 返回视频id
     */
    @Override
    public String getNewsId() {
        // Before any item is bound there is no id, so this returns null.
        if (currentItem != null)
            return currentItem.getId();
        return null;
    }

    @Override
    public int getRelativeTopMargin() {
        // Example: contentLayout top 120 inside a row whose top is 400 gives 520.
        int result = contentLayout.getTop();
        result += getTopOffset();
        return result;
    }

    @Override
    public int getRelativeBottomMargin() {
        // This adds the same row offset as the top margin, so both values are measured against the
        // same parent.
        int result = contentLayout.getBottom();
        result += getTopOffset();
        return result;
    }

    private int getTopOffset() {
        int result = 0;
        if (rootLayout != null) {
            // Inside a ListItemUnderline, rootLayout's own top is relative to that wrapper. So the
            // wrapper's top is used to measure against the list. With no rootLayout the offset is
            // 0.
            if (rootLayout.getParent() != null && rootLayout.getParent() instanceof ListItemUnderline) {
                result = ((ListItemUnderline) rootLayout.getParent()).getTop();
            } else {
                result = rootLayout.getTop();
            }
        }
        return result;
    }

    @Override
    public void release() {

    }

    public View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opening the item and reporting the click happen only when a listener exists and
            // reports itself interactive. setVisibleState and the click report below still run
            // either way.
            if (itemListener != null && itemListener.isInteractive()) {
                itemListener.onItemClick3(view, currentItem, position);
                // The data provider's key is sent when a provider exists, and an empty string
                // otherwise.
                FocusTabReporter.reportVideoClick(currentItem, channel2, getDataProvider() != null ? getDataProvider().getKey() : "");
            }
            setVisibleState(false);

            ClickReporter.getInstance().report(view);
        }
    };

    public void bindImage(Item item, String channelKey, int position) {
        if (getItemCache() != null) {
            getItemCache().bindImage(image, item, channelKey);
        }

        final String groupImages[] = {item.getSingleImageUrl()};
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicClick(v, groupImages, 0);
                ClickReporter.getInstance().report(v);
            }
        });

        // With an item listener, image taps go to clickListener2 and the row is stored as the
        // image's tag. Without one, the image has no listener or tag and cannot be clicked.
        if (itemListener != null) {
            image.setOnClickListener(clickListener2);
            image.setTag(this);
            image.setClickable(true);
        } else {
            image.setOnClickListener(null);
            image.setTag(null);
            image.setClickable(false);
        }

        ViewGroup.LayoutParams params = image.getLayoutParams();
        // The image fills the row's width at the fixed D300 height, whatever the picture's own
        // size.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = MobileUtil.getDimensionPixelSize2(com.tencent.R.dimen.D300);
    }

    /**
     * A tap on the picture opens it in the picture viewer.
     */
    public void onPicClick(View v, String[] images, int index) {
        openImagePreview(v, images, index);
    }

    public static boolean isBigImageItem(Item item) {
        // A null item counts as not big-image. Only picShowType 2 qualifies.
        return item != null && item.picShowType == 2;
    }

    @Override
    public void bindItem(Item item, String channelKey, int position) {
        super.bindItem(item, channelKey, position);
        // This sets the flag on the shared data object itself, not on a copy held by the row.
        item.setIsNewsListItemBigVideo(true);
        bindImage(item, channelKey, position);

        if (commonPart != null) {
            commonPart.bind(item, channelKey, position);
            // Labels are refreshed after bind, so they reflect the item just bound.
            commonPart.refreshLabels();
        }
    }

}
