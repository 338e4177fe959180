/*
 * Binds a list entry with one image plus optional overlays: a video badge, a live-status flag
 * icon, and a corner label that shows either a picture count or a video duration over a dim mask.
 * initViews looks up the overlay views after the parent's own. bindItem runs the parent binding,
 * then updates the video icon, the flag, the picture count and the duration in that order, so the
 * duration step can overwrite the count label for video items. isSupported returns true for every
 * item, so canShow admits anything.
 */
package app.news.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.netutil.StringUtils;
import app.util.ViewUtils;

/**
 * 单图列表项
 */
public class SingleImageItem extends NewsSimpleImage2Item {

    public View videoIcon;
    public ImageView flagIcon;
    public TextView picNumView;
    public View maskView;

    public SingleImageItem(Context context) {
        super(context);
    }

    public static boolean isSupported(Item item) {
        return true;
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);

        // A play-button-style write-back event re-sets the video badge image.
        if (event.getActionType() == ListWriteBackEvent.ActionType.playButtonStyle) {
            showVideoIcon();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_singleimage2;
    }

    @Override
    public String getChannelTag() {
        return "NewsSingleImage2";
    }

    public void showVideoIcon() {
        // Only an ImageView badge gets the drawable; any other view type is left as the layout
        // made it.
        if (videoIcon instanceof ImageView) {
            ((ImageView) videoIcon).setImageResource(R.drawable.timeline_icon_label_video);
        }
    }

    public void updateFlagIcon(Item newsItem) {
        if (flagIcon == null) {
            return;
        }

        // 视频页的不显示底部Icon
        if (ListItemHelper.isHobbyVideoItem(newsItem)) {
            flagIcon.setVisibility(View.GONE);
        } else {
            // A resource id of 0 or less means there is no live-status icon, so the flag is
            // hidden.
            int resId = ListItemHelper.getLiveStatusIcon(newsItem);
            if (resId > 0) {
                themeManager.setImageDrawable(context, flagIcon, resId);
                flagIcon.setVisibility(View.VISIBLE);
            } else {
                flagIcon.setVisibility(View.GONE);
            }
        }
    }

    public void updatePicNum(Item item) {
        // The mask is hidden first. updateVideoDuration, which runs later in bindItem, shows it
        // again only for a video that has a duration.
        ViewUtils.setVisibility(maskView, View.GONE);
        if (picNumView == null) {
            return;
        }
        String articletype = item.getArticletype();
        // Only the article type "1000001" gets a count label; every other type hides it.
        if (!articletype.equals("1000001")) {
            picNumView.setVisibility(View.GONE);
            return;
        }

        if (item != null) {
            // A missing count becomes 0. A count of 5 shows "5图" with the multi-picture icon on a
            // translucent rounded background.
            int picNum = StringUtils.valueOrDefault(item.getImageCount(), 0);
            if (picNum > 0) {
                picNumView.setText(picNum + "图");
                ViewUtils.setCompoundDrawablesSimple(picNumView, R.drawable.list_item_multi_pic_icon, 4096, 2);
                picNumView.setBackgroundResource(R.drawable.round_bg_4c000000);
                picNumView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached when the count is 0 or less.
        picNumView.setVisibility(View.GONE);
    }

    public void updateVideoDuration(Item item) {
        ViewUtils.setVisibility(maskView, View.GONE);
        if (picNumView == null) {
            return;
        }

        // For non-video items the label is left as updatePicNum set it.
        if (ListItemHelper.isHobbyVideoItem(item)) {
            String videoDuration = item.getVideoDuration();
            if (!TextUtils.isEmpty(videoDuration)) {
                picNumView.setBackgroundResource(R.drawable.bg_4_wait_playing);

                // Clears the icon that updatePicNum may have put on the same label before the
                // duration text replaces the count.
                ViewUtils.setCompoundDrawablesSimple(picNumView, 0, 4096, 0);
                picNumView.setText(videoDuration);
                picNumView.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(maskView, View.VISIBLE);
            } else {
                picNumView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 普通视频上面显示的视频标
     */
    public void updateVideoIcon(Item newsItem) {
        // With no badge view or no item, the badge's visibility is left unchanged.
        if (videoIcon != null && newsItem != null) {
            if (ListItemHelper.isHobbyVideoItem(newsItem)) {
                showVideoIcon();
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        flagIcon = (ImageView) rootLayout.findViewById(R.id.image_flag_icon);
        videoIcon = rootLayout.findViewById(R.id.image_video_icon);
        picNumView = (TextView) rootLayout.findViewById(R.id.pic_num);
        maskView = rootLayout.findViewById(R.id.mask_view);
    }

    @Override
    public void bindItem(Item newsItem, String channel, int position) {
        super.bindItem(newsItem, channel, position);

        updateVideoIcon(newsItem);
        updateFlagIcon(newsItem);
        updatePicNum(newsItem);
        updateVideoDuration(newsItem);
    }

    @Override
    public boolean canShow(Item item) {
        return isSupported(item);
    }

    /**
     * Outside timeline mode this defers to updateFlagIcon. Timeline mode repeats the same video
     * check but takes its icon from the helper instance's getLiveStatusIconTimeline.
     */
    public void updateFlag(Item newsItem, boolean isTimeLine) {
        if (!isTimeLine) {
            updateFlagIcon(newsItem);
        } else {
            // 视频页的不显示底部Icon
            if (ListItemHelper.isHobbyVideoItem(newsItem)) {
                flagIcon.setVisibility(View.GONE);
            } else {
                int resId = ListItemHelper.getInstance().getLiveStatusIconTimeline(newsItem);
                if (resId > 0) {
                    themeManager.setImageDrawable(context, flagIcon, resId);
                    flagIcon.setVisibility(View.VISIBLE);
                } else {
                    flagIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
