/*
 * Base header view for a list item: a subclass names its layout, and this class binds an Item's
 * title, a live-status flag icon and a row of bottom-left labels into it. setItem only raises the
 * dirty flag, and refreshIfDirty then runs refresh once. refresh fills the title, rebuilds the
 * video, image-count and comment labels, renders them with the item's own labels into the label
 * bar, and then applies title colour and background. The hidden flag hides the status icon and
 * gives the root a selector background.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.DefaultWhiteLabel;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;

import app.prefs.NewsReadSp;
import app.media.player.LeftBottomLabelSpan;
import app.list.item.ItemActionCallback;
import com.tencent.core.widget.listitem.label.LeftBottomLabelUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.log.upload.UploadLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class AbsPullHeadView extends FrameLayout {
    public static final String TAG = "AbsPullHeadView";
    public Context context;
    public Item item;
    public String channelId;
    public ThemeManager themeManager;
    public TextView titleTextView;
    public View rootView;

    public TextView leftBottomLabelBar;
    public ImageView typeFlagView;
    /**
     * Set by setItem and cleared only by refreshIfDirty after a refresh, so several setItem calls
     * between refreshes cost one redraw.
     */
    public boolean dirty = false;
    /**
     * labelList, labelText and decorations are reused by every updateLabels call; only labelList
     * is cleared there, and the other two are handed to the renderer as they stand.
     */
    public List<ListItemLeftBottomLabel> labelList = new ArrayList<>();
    public SpannableStringBuilder labelText = new SpannableStringBuilder();
    public List<LeftBottomLabelSpan> decorations = new ArrayList<>();

    /**
     * initView runs from here, before any subclass constructor body or field initialiser, so a
     * subclass's getLayoutId must not rely on its own instance fields.
     */
    public AbsPullHeadView(Context context, String channelId, ItemActionCallback callback) {
        super(context);
        this.channelId = channelId;
        initView(context);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean hidden;

    public void setHide(boolean hide) {
    }

    public void setEnableAnimation(boolean enabled) {
    }

    public void setScaleMode(boolean isScalableMode){}

    public void setScaleAnimation(boolean enabled) {
    }

    public void onAttach() {
    }

    public boolean needsExtraPadding() {
        return false;
    }

    public void onDetach() {
    }

    /**
     * The item must be non-null, since the three label builders read it without a check. When
     * hidden, the flag is gone whatever the status; otherwise it shows only for a positive icon
     * resource id from the helper.
     */
    public void setHeadItemInfo(Item item) {
        if (!hidden) {
            int statusIcon = ListItemHelper.getInstance().getLiveStatusIcon(item);
            if (statusIcon > 0) {
                this.typeFlagView.setVisibility(VISIBLE);
                this.typeFlagView.setImageResource(statusIcon);
            } else {
                this.typeFlagView.setVisibility(GONE);
            }
        } else {
            this.typeFlagView.setVisibility(GONE);
        }

        updateVideoLabel(item);
        updateImageCountLabel(item);
        updateCommentLabel(item);
    }

    /**
     * Inflated into this view by initView during construction; the root, title_text, typeflag and
     * left_bottom_label_bar ids are looked up in it.
     */
    public abstract int getLayoutId();

    public int getLayoutVariant() {
        return 0;
    }

    /**
     * Compares by reference, so passing the same Item while not dirty changes nothing, not even
     * the channel id. Example: setItem(a, "x") then setItem(a, "y") before a refresh keeps "y",
     * because dirty is still true.
     */
    public void setItem(final Item item, String channelId) {
        if (this.item != item || isDirty()) {
            this.item = item;
            this.channelId = channelId;
            dirty = true;
        }
    }

    public void setTitleTextView() {
        // A null item is looked up with a null id; the read colour is used only when the store
        // reports that id as read.
        if (NewsReadSp.isRead(item == null ? null : item.getId())) {
            themeManager.setTextColor(context, titleTextView, R.color.readed_news_title_color);
        } else {
            themeManager.setTextColor(context, titleTextView, R.color.list_title_color);
        }
        CustomTextView.refreshTextSize(titleTextView);
    }

    /**
     * Called once a subclass has set up its own views: the title takes the theme's colour and the
     * current text size.
     */
    public void afterInitView() {
        setTitleTextView();
    }

    public void initView(Context context) {
        this.context = context;
        this.themeManager = ThemeManager.getInstance();
        LayoutInflater.from(this.context).inflate(getLayoutId(), this, true);
        rootView = findViewById(R.id.root);
        titleTextView = (TextView) findViewById(R.id.title_text);
        typeFlagView = (ImageView) findViewById(R.id.typeflag);

        leftBottomLabelBar = (TextView) findViewById(R.id.left_bottom_label_bar);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void refreshIfDirty() {
        if (isDirty()) {
            refresh();
            dirty = false;
        }
    }

    /**
     * With no item only the title colour is applied, and updateBackground returns early too.
     * updateBackground ends with resetTitleColor, which sets the list title colour after
     * setTitleTextView has picked one.
     */
    public void refresh() {
        if (item != null) {
            updateTitle();
            setHeadItemInfo(item);
            updateLabels(true);
        }
        setTitleTextView();
        updateBackground();
    }

    public void updateTitle() {
        ListItemHelper.setTitleWithTopics(titleTextView, item, item.getMatchTitleAfterBreak(), channelId);
    }

    public void resetTitleColor() {
        themeManager.setTextColor(context, titleTextView, R.color.list_title_color);
    }

    public ListItemLeftBottomLabel imageCountLabel;

    private void updateImageCountLabel(@NonNull Item news) {
        // A missing image count counts as 0. Example: multi-image mode with 5 images gives the
        // word "5图"; anything else resets the label.
        int imageCount = StringUtils.valueOrDefault(news.getImageCount(), 0);
        if (news.isMultiImgMode() && imageCount > 0) {
            imageCountLabel = DefaultWhiteLabel.get(imageCountLabel);
            imageCountLabel.setWord(String.format(Locale.CHINA, "%d图", imageCount));
        } else {
            DefaultWhiteLabel.reset(imageCountLabel);
        }
    }

    public ListItemLeftBottomLabel videoLabel;

    private void updateVideoLabel(@NonNull Item news) {
        if (news.isVideoSpecial()) {
            // Missing play info or counts count as 0. Example: playcount 0 and videoNum 3 give
            // "3视频"; when both are positive the formatted play count and the video count are
            // joined by two spaces.
            int playcount = news.getPlayVideoInfo() != null ? StringUtils.valueOrDefault(news.getPlayVideoInfo().playcount, 0) : 0;
            String playCountStr = StringUtils.formatCount(playcount);
            int videoNum = StringUtils.valueOrDefault(news.getVideoNum(), 0);
            if (playcount > 0 || videoNum > 0) {
                videoLabel = DefaultWhiteLabel.get(videoLabel);
                if (playcount > 0 && videoNum == 0) {
                    videoLabel.setWord(String.format(Locale.CHINA, "%s播放", playCountStr));
                } else if (playcount == 0 && videoNum > 0) {
                    videoLabel.setWord(String.format(Locale.CHINA, "%d视频", videoNum));
                } else {
                    videoLabel.setWord(String.format(Locale.CHINA, "%s播放  %d视频", playCountStr, videoNum));
                }
                // Skips the reset below, which runs for non-video items and when both counts are
                // 0.
                return;
            }
        }
        DefaultWhiteLabel.reset(videoLabel);
    }

    public void updateBackground() {
        if (item == null) {
            return;
        }

        if (hidden) {
            themeManager.setViewBackground(context, rootView, R.drawable.global_list_item_bg_selector);
        }

        resetTitleColor();
    }

    public ListItemLeftBottomLabel commentLabel;

    private void updateCommentLabel(@NonNull Item item) {
        int commentCount = StringUtils.valueOrDefault(item.getCommentNum(), 0);
        if (commentCount > 0) {
            commentLabel = DefaultWhiteLabel.get(commentLabel);
            String countStr = StringUtils.formatCount(commentCount);
            commentLabel.setWord(countStr + (item.isQuestion() ? "回答" : "评"));
        } else {
            DefaultWhiteLabel.reset(commentLabel);
        }
    }

    public void updateLabels(boolean showAllLabels) {
        if (item == null || leftBottomLabelBar == null) {
            UploadLog.logWarning(TAG, "mItem or mLeftBottomLabelBar is null !!!");
            return;
        }
        labelList.clear();
        // Label order is fixed: the video or image-count label first, then the item's own labels,
        // then the comment label.
        if (item.isVideoSpecial()) {
            LeftBottomLabelUtil.addLabel(labelList, videoLabel);
            Drawable videoIcon = getResources().getDrawable(R.drawable.video_ic_vv);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first.
            videoIcon.setBounds(0, 0, videoIcon.getMinimumWidth(), videoIcon.getMinimumHeight());
            leftBottomLabelBar.setCompoundDrawables(videoIcon, null, null, null);
        } else {
            LeftBottomLabelUtil.addLabel(labelList, imageCountLabel);
            leftBottomLabelBar.setCompoundDrawables(null, null, null, null);
        }
        // refresh always passes true, so the item's own labels are shown on each refresh.
        if (showAllLabels) {
            if (this.item.labelList != null) {
                for (ListItemLeftBottomLabel itemLabel : this.item.labelList) {
                    DefaultWhiteLabel.changeColor(itemLabel);
                }
                Collections.addAll(this.labelList, this.item.labelList);
            }
        }
        LeftBottomLabelUtil.addLabel(labelList, commentLabel);
        LeftBottomLabelUtil.renderLabels(labelList, labelText, decorations, item, leftBottomLabelBar);
    }
}
