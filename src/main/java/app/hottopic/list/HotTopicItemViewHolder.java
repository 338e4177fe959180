/*
 * Binds one topic row: a bracketed title, an optional description, read and join counts, a
 * recommendation badge, the topic icon, a video marker and a medal for the top three positions.
 * onBindData stores the topic, fills each view and reports an exposure. It then adjusts the right
 * container's top padding based on which lines ended up visible, so that step has to come last.
 * Read counts can also change after binding through write-back events, which update both the
 * stored topic and the read count view.
 */
package app.hottopic.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.topic.view.FocusTopicView;

import app.topic.report.HotTopicBossReporter;
import app.list.cell.BaseViewHolder;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class HotTopicItemViewHolder extends BaseViewHolder<HotTopicItem> {

    // 右侧容器顶部的偏移量
    public final static int TOP_OFFSET = DeviceConfig.dpToPx(2);

    public RoundedAsyncImageView iconImage;
    public TextView titleText;
    public TextView infoText;
    public AsyncImageView hotImage;
    public ImageView videoIcon;
    public ImageView rankIcon;
    public TextView readNumText;
    public TextView joinCountText;
    public ViewGroup rightContainer;

    /**
     * The topic bound last, kept so that write-back events can be matched against it.
     */
    public TopicItem topicItem;

    public HotTopicItemViewHolder(View view) {
        super(view);

        infoText = (TextView) $(R.id.topic_info);
        titleText = (TextView) $(R.id.topic_title);
        hotImage = (AsyncImageView) $(R.id.topic_hot_img);
        videoIcon = (ImageView) $(R.id.image_video_icon);
        rankIcon = (ImageView) $(R.id.sequence);
        readNumText = (TextView) $(R.id.topic_read_num);
        joinCountText = (TextView) $(R.id.topic_join_count);
        iconImage = (RoundedAsyncImageView) $(R.id.topic_icon);
        rightContainer = (ViewGroup) $(com.tencent.R.id.right);
    }

    private void updateReadCount(int readCount) {
        // A zero or negative count hides the view instead of showing a number.
        if (readCount <= 0) {
            readNumText.setVisibility(View.GONE);
        } else {
            readNumText.setVisibility(View.VISIBLE);
            readNumText.setText(StringUtils.formatCount(readCount) + "阅读");
        }
    }

    private void adjustContainerPadding() {
        // 动态调整顶部空间
        boolean hideTip = (infoText.getVisibility() == View.GONE || joinCountText.getVisibility() == View.GONE);
        int oldLeft = rightContainer.getPaddingLeft(), oldRight = rightContainer.getPaddingRight(),
                oldBottom = rightContainer.getPaddingBottom();
        if (hideTip) {
            rightContainer.setPadding(oldLeft, TOP_OFFSET, oldRight, oldBottom);
        } else {
            rightContainer.setPadding(oldLeft, -TOP_OFFSET, oldRight, oldBottom);
        }
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);

        if (event.getActionType() == ListWriteBackEvent.ActionType.readCount) {
            // Events carry the topic id in their text, and only the matching row updates. The new
            // count is also written to the topic, so a later rebind shows it.
            if (topicItem != null && topicItem.getTpid().equals(event.getText())) {
                topicItem.readNum = event.getCount();
                updateReadCount(event.getCount());
            }
        }
    }



    @Override
    public void onBindData(HotTopicItem cell) {
        topicItem = cell.topicItem;
        int pos = cell.getPosition();

        // A short title Foo is shown as "# Foo #".
        String title = "# " + topicItem.getShortTitle() + " #";
        ViewUtils.setText(titleText, (CharSequence) title);
        CustomTextView.refreshTextSize(getContext(), titleText, com.tencent.R.dimen.S16);

        loadRecIcon(topicItem);

        String desc = topicItem.getDesc();
        if (TextUtils.isEmpty(desc)) {
            infoText.setVisibility(View.GONE);
        } else {
            infoText.setVisibility(View.VISIBLE);
            ViewUtils.setText(infoText, (CharSequence) desc);
            CustomTextView.refreshTextSize(getContext(), infoText, com.tencent.R.dimen.S12);
        }

        updateReadCount(topicItem.readNum);

        int joinCount = topicItem.tpjoincount;
        // Join counts below 1 hide the view.
        if (joinCount >= 1) {
            joinCountText.setText(StringUtils.formatCount(joinCount) + "人参与");
            joinCountText.setVisibility(View.VISIBLE);
        } else {
            joinCountText.setVisibility(View.GONE);
        }

        loadIcon(topicItem.getIcon());

        updateVideoIcon(topicItem);

        // Positions 1 to 3 get medal images; any other position hides the rank icon.
        updateRankIcon(pos);

        // Runs on every bind, so a row reports again each time it is rebound.
        HotTopicBossReporter.reportHotTopicItemExposure(topicItem.getTpid());

        // Must run after the description and join count visibility are set, because the padding
        // depends on them.
        adjustContainerPadding();
    }

    private void updateVideoIcon(TopicItem item) {
        if (item.isVideoTopic()) {
            ViewUtils.setVisibility(videoIcon, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(videoIcon, View.GONE);
        }
    }

    /**
     * 更新排行图标
     * @param position 所在的位置
     */
    private void updateRankIcon(int position) {
        ThemeManager themeManager = ThemeManager.getInstance();
        switch (position) {
            case 1:
                themeManager.setImageForMode(rankIcon, R.drawable.no1, R.drawable.no1);
                rankIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                themeManager.setImageForMode(rankIcon, R.drawable.no2, R.drawable.no2);
                rankIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                themeManager.setImageForMode(rankIcon, R.drawable.no3, R.drawable.no3);
                rankIcon.setVisibility(View.VISIBLE);
                break;
            default:
                rankIcon.setVisibility(View.GONE);
        }
    }

    private void loadRecIcon(TopicItem item) {
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();

        if (hotImage != null) {
            String url = item.rec_icon;
            // Under the alternate theme the night badge URL replaces the day one, with no fallback
            // if it is empty.
            if (ThemeManager.getInstance().usesAlternateTheme()) {
                url = item.rec_night_icon;
            }
            // Without a badge the title gets no right margin; with one, a D18 right margin leaves
            // room for the badge.
            if (TextUtils.isEmpty(url)) {
                hotImage.setVisibility(View.GONE);
                if (titleParams != null) {
                    titleParams.rightMargin = 0;
                }
            } else {
                hotImage.setVisibility(View.VISIBLE);
                // The placeholder is a solid color picked for the current mode.
                hotImage.setUrl(url, ImageType.SMALL_IMAGE, null,
                        new ColorDrawable(hotImage.getResources().getColor(
                                ThemeManager.getInstance().getNightResourceId(hotImage.getContext(), R.color.comment_img_default_color)
                        ))
                );
                if (titleParams != null) {
                    titleParams.rightMargin = titleText.getResources().getDimensionPixelSize(com.tencent.R.dimen.D18);
                }
            }
        }
    }

    private void loadIcon(String url) {
        ThemeManager.getInstance().usesAlternateTheme();
        // The default avatar is centered without cropping, while a loaded image fills the view by
        // cropping.
        iconImage.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconImage.setUrl(url, ImageType.SMALL_IMAGE, com.tencent.R.drawable.default_avatar_square, null);
        FocusTopicView.setIconCornerStyle(iconImage, false);
    }

    @Override
    public void onApplyTheme(Context context, HotTopicItem cell, ThemeManager themeManager) {
        // Each text view uses the same color in both modes.
        themeManager.setTextColorForMode(titleText, R.color.global_list_item_222222, R.color.global_list_item_222222);
        themeManager.setTextColorForMode(infoText, R.color.global_list_item_848e98, R.color.global_list_item_848e98);
        themeManager.setTextColorForMode(readNumText, R.color.global_list_item_848e98, R.color.global_list_item_848e98);
        themeManager.setTextColorForMode(joinCountText, R.color.global_list_item_848e98, R.color.global_list_item_848e98);
    }
}
