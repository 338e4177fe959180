/*
 * Big-image list item for the focus channel. initViews resizes the main image to screen width at
 * 16:9 and caches the extra views. bindItem stores the item, position and channel, binds content
 * through the presenter, then updates the refresh-time bar, live-status flag, count labels, play
 * count and up label, and finally calls applyTheme. applyTheme rebuilds the left-bottom label bar
 * from the item's own labels plus the image-count and comment-count labels, so those label fields
 * must be updated before it runs.
 */
package app.news.list.item;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.ScaleAsyncImageView;
import com.tencent.news.model.pojo.DefaultWhiteLabel;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.media.player.LeftBottomLabelSpan;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.gallery.label.LabelStyler;
import app.log.upload.UploadLog;
import news.listitem.image.behavior.DefaultImageRenderer;
import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.callback.ListItemCommonPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import androidx.annotation.NonNull;

/**
 * 关注频道大图样式的列表项。
 */
public class FocusBigImageItemView extends BaseNewsListItemView {
    public static final String TAG = "NewsListItemFocusBigImage";
    public static final int dividerHeight = DeviceConfig.getDimensionPixelSize2(R.dimen.global_thick_divider_height);
    /**
     * Used as the height of the refresh-time bar when that bar is shown.
     */
    public static final int cardMarginWidth = DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D20);

    public ScaleAsyncImageView scaleImageView;

    /**
     * Cleared and refilled on every updateLeftBottomLabels call; it is passed, together with
     * titleText and labelViewList, to ListItemCommonPart.renderLabels.
     */
    public List<ListItemLeftBottomLabel> labelList = new ArrayList<>();
    public SpannableStringBuilder titleText = new SpannableStringBuilder();
    public List<LeftBottomLabelSpan> labelViewList = new ArrayList<>();
    public TextView videoPlayCountView;
    public TextView upLabelView;
    public TextView leftBottomLabelBar;
    public ImageView typeFlagView;
    public TextView topDivider;
    /**
     * Both count labels come from DefaultWhiteLabel.get, which takes the previous instance. They
     * are reset when not needed and appended after the item's own labels.
     */
    public ListItemLeftBottomLabel imageCountLabel;
    public ListItemLeftBottomLabel commentCountLabel;

    public FocusBigImageItemView(Context context) {
        super(context);
    }

    public static boolean isSupported(Item item){
        return item != null && (item.isShowBigImageMode() || item.isFocusImgMode());
    }

    private void updateCommentLabel(@NonNull Item item) {
        int commentNum = StringUtils.intOrDefault(item.getCommentNum(), 0);
        // A count of 0 or less resets the label. For 1200 comments the word is formatCount(1200)
        // followed by "评", or by "回答" when the item is a question.
        if (0 < commentNum) {
            commentCountLabel = DefaultWhiteLabel.get(commentCountLabel);
            commentCountLabel.setWord(StringUtils.formatCount(commentNum) + (item.isQuestion() ? "回答" : "评"));
        } else {
            DefaultWhiteLabel.reset(commentCountLabel);
        }
    }

    private void updateImageCountLabel(@NonNull Item item) {
        int imageCount = StringUtils.intOrDefault(item.getImageCount(), 0);
        // The label is shown only in multi-image mode with a positive count; 5 images give "5图".
        // Locale.CHINA fixes how the number is formatted.
        if (item.isMultiImgMode() && 0 < imageCount) {
            imageCountLabel = DefaultWhiteLabel.get(imageCountLabel);
            imageCountLabel.setWord(String.format(Locale.CHINA, "%d图", imageCount));
        } else {
            DefaultWhiteLabel.reset(imageCountLabel);
        }
    }

    private void updateRefreshTime(@NonNull Item item) {
        if (!StringUtils.isEmpty(item.focusRefreshTime)) {
            // A non-empty focusRefreshTime gives the formatted time plus "更新", and the bar height
            // is forced to cardMarginWidth. Otherwise the bar is hidden, matching its initial
            // state from initViews.
            String refreshTime = StringUtils.formatTimeText(item.focusRefreshTime) + "更新";
            topDivider.setText(refreshTime);
            topDivider.getLayoutParams().height = cardMarginWidth;
            topDivider.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.GONE);
        }
    }

    private void updateTypeFlag(@NonNull Item item) {
        int flagResId = ListItemHelper.getInstance().getLiveStatusIcon(item);
        // A resource id of 0 or less hides the flag.
        if (flagResId > 0) {
            typeFlagView.setVisibility(View.VISIBLE);
            typeFlagView.setImageResource(flagResId);
        } else {
            typeFlagView.setVisibility(View.GONE);
        }
    }

    private void updatePlayCount(@NonNull Item item) {
        // Only video-special items with a video count show this view. playCount stays empty when
        // there is no play info or formatting throws, which gives e.g. "12视频"; otherwise it is
        // "<count>播放 12视频".
        if (item.isVideoSpecial() && !TextUtils.isEmpty(item.getVideoNum())) {
            VideoInfo playVideoInfo = item.getPlayVideoInfo();
            String playCount = "";
            if (playVideoInfo != null) {
                try {
                    playCount = StringUtils.formatPlayCount(item.getPlayVideoInfo().playcount);
                } catch (Throwable throwable) {
                }
            }
            ViewUtils.setVisibility(videoPlayCountView, View.VISIBLE);
            if (StringUtils.isEmpty(playCount)) {
                ViewUtils.setText(videoPlayCountView, String.format(Locale.CHINA, "%s视频", item.getVideoNum()));
            } else {
                ViewUtils.setText(videoPlayCountView, String.format(Locale.CHINA, "%s播放 %s视频", playCount, item.getVideoNum()));
            }
            // Clears the comment label so the play-count text stands in for it. updateCommentLabel
            // runs earlier in bindItem, so this reset takes effect.
            DefaultWhiteLabel.reset(commentCountLabel);
        } else {
            ViewUtils.setVisibility(videoPlayCountView, View.GONE);
        }
    }

    @Override
    public void applyTheme(){
        // Rebuilding the labels first means every theme pass also re-renders the label bar.
        updateLeftBottomLabels();
        themeManager.setTextColor(context, titleView, R.color.news_list_head_textcolor);
        themeManager.setTextColor(context, topDivider, R.color.topic_header_text_color);
        themeManager.setViewBackgroundColor(context, topDivider, R.color.list_divider_backgroud_color);
        themeManager.setTextColor(context, videoPlayCountView, R.color.news_list_head_textcolor);
        themeManager.setViewBackground(context, rootLayout, getDefaultBackgroundRes());
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        // super.bindItem is not called; these fields are set directly because bindItemContent and
        // the update steps read them.
        this.currentItem = item;
        this.position = position;
        this.channel2 = channel;
        CustomTextView.refreshTextSize(titleView);

        bindItemContent(currentItem);
        bindWithPresenter(item, channel);

        // The label updates must run before applyTheme, because applyTheme consumes
        // imageCountLabel and commentCountLabel through updateLeftBottomLabels.
        updateSubInfo(item);
        updateRefreshTime(item);
        updateTypeFlag(item);
        updateImageCountLabel(item);
        updateCommentLabel(item);
        updatePlayCount(item);
        bindUpLabel(item);
        applyTheme();
    }

    //将左下角的信息UI化
    public void updateLeftBottomLabels(){
        // If applyTheme runs before bindItem or initViews has filled these fields, only a warning
        // is logged.
        if (currentItem!=null && leftBottomLabelBar!=null){
            labelList.clear();
            ListItemLeftBottomLabel[] itemLabelArray = currentItem.labelList;
            if (itemLabelArray!=null){
                for (ListItemLeftBottomLabel label : itemLabelArray) {
                    // changeColor is applied to the item's own label objects before they are
                    // copied into labelList.
                    DefaultWhiteLabel.changeColor(label);
                }
                Collections.addAll(labelList, currentItem.labelList);
            }

            ListItemCommonPart.addLabel(labelList, imageCountLabel);
            ListItemCommonPart.addLabel(labelList, commentCountLabel);
            ListItemCommonPart.renderLabels(labelList, titleText, labelViewList, currentItem, leftBottomLabelBar);
        }else {
            UploadLog.logWarning(TAG, "mItem or mLeftBottomLabelBar is null !!!");
        }
    }

    public void setImageHide(boolean hide) {
        if (scaleImageView != null) {
            scaleImageView.setHide(hide);
        }
    }

    /**
     * 绑定 up_label 标签
     */
    public void bindUpLabel(Item cardItem) {
        LabelStyler.bindItemLabel(context, upLabelView, cardItem, true);
    }

    @Override
    public void initViews() {
        super.initViews();

        // The instanceof check already excludes null. Only a ScaleAsyncImageView gets its scale
        // animation turned off.
        if (singleImage != null && singleImage instanceof ScaleAsyncImageView) {
            scaleImageView = (ScaleAsyncImageView) singleImage;
            //大图取消放大动画
            scaleImageView.setScaleAnimation(false);
        }

        if (singleImage != null) {
            //按屏幕宽度重新设置大图的宽高，比例16:9
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) singleImage.getLayoutParams();
            // On a 1080-pixel-wide screen the height is 1080 * 9 / 16 = 607.5, truncated to 607.
            // The cast needs RelativeLayout parameters.
            imageParams.width = DeviceConfig.getScreenWidth();
            imageParams.height = (int) (imageParams.width * 9F / 16);
            singleImage.setLayoutParams(imageParams);
        }

        videoPlayCountView = (TextView) rootLayout.findViewById(R.id.video_play_count);
        upLabelView = (TextView) rootLayout.findViewById(R.id.up_label);
        leftBottomLabelBar = (TextView) rootLayout.findViewById(R.id.left_bottom_label_bar);
        typeFlagView = (ImageView) rootLayout.findViewById(R.id.typeflag);
        topDivider = (TextView) rootLayout.findViewById(R.id.top_divider);
        // The bar stays hidden until updateRefreshTime finds a refresh time.
        topDivider.setVisibility(View.GONE);
    }

    @Override
    public void updateTitleColor(Item item) {
        //此样式不更新标题颜色，空实现
    }

    @NonNull
    @Override
    public ImageRenderer<Item> createPresenter() {
        return new DefaultImageRenderer();
    }

    @Override
    public boolean canShow(Item item) {
        return isSupported(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_focus_bigimage;
    }

}
