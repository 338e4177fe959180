/*
 * Lays out one card of a RecyclerView list: a cover image plus title, abstract, comment count,
 * duration, label and live or play icons, each child found by id. A caller sets single (directly
 * or through setIsSingle) and may swap itemBinder, then calls bind for each Item. bind fills the
 * children through one private step per part and finishes with applyStyle, which sizes the card
 * for the RecyclerView and colours its text. Most steps clear or hide their views for a null Item,
 * so a recycled card bound to null does not keep a previous card's data.
 */
package com.tencent.news.widget.nb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.video.view.PlayButtonView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gallery.label.LabelStyler;
import app.list.item.GuestConverter;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.base.list.boutique.widget.view.HeaderHolder;
import news.listitem.image.behavior.DefaultImageRenderer;
import news.listitem.image.behavior.ImageRenderer;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveVideoRecyclerPagerItem extends RelativeLayout {

    /**
     * Chooses between a full-width card with D12 side margins and a fixed HeaderHolder.itemWidth
     * card; applyStyle reads it on every bind.
     */
    public boolean single = false;
    /**
     * Renders the cover image in bind; it is public so a caller can put in another ImageRenderer
     * before binding.
     */
    public ImageRenderer<Item> itemBinder = new DefaultImageRenderer();

    public RoundedAsyncImageView coverImage;
    public ImageView topIcon;
    public TextView  titleView;
    public TextView  abstractView;
    public TextView  commentCountView;
    public TextView  durationView;
    public TextView flagIconView;
    public PlayButtonView playButton;
    public ImageView specialIconView;


    public ExclusiveVideoRecyclerPagerItem(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ExclusiveVideoRecyclerPagerItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExclusiveVideoRecyclerPagerItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Looks up all children by id. If the constructor runs before the children are attached, as
     * during XML inflation of this class, these lookups return null, so bind repeats them while
     * coverImage is still null.
     */
    private void initViews() {
        coverImage = findViewById(R.id.exclusive_selected_img);
        topIcon = findViewById(R.id.exclusive_top_icon);
        titleView = findViewById(R.id.exclusive_selected_title);
        abstractView = findViewById(R.id.exclusive_abstract);
        commentCountView = findViewById(R.id.exclusive_comment_count);
        durationView = findViewById(R.id.slider_image_duration);
        flagIconView = findViewById(R.id.tv_flag_icon);
        playButton = findViewById(R.id.image_video_icon);
        specialIconView = findViewById(R.id.slider_image_special_icon);
    }


    /**
     * A null item clears and hides the count. Otherwise the view is shown only when ListItemHelper
     * gives non-empty text, and the empty-text branch hides the view but keeps its earlier text.
     */
    private void bindCommentCount(Item item) {
        if (item == null) {
            ViewUtils.setText(commentCountView, "");
            ViewUtils.setVisibility(commentCountView, GONE);
            return;
        }
        String commentCountText = ListItemHelper.getCommentCountTextDefault(item, false);
        if (!StringUtils.isEmpty(commentCountText)) {
            ViewUtils.setVisibility(commentCountView, VISIBLE);
            ViewUtils.setText(commentCountView, commentCountText);
        } else {
            ViewUtils.setVisibility(commentCountView, GONE);
        }
        // Reapplies the S10 text size on every bind, even when the view has just been hidden.
        CustomTextView.refreshTextSize(getContext(), commentCountView, R.dimen.S10);
    }

    /**
     * Shows the item's duration string unchanged, and hides the view for a null item or an empty
     * string.
     */
    private void bindDuration(Item item) {
        if (item == null) {
            ViewUtils.setVisibility(durationView, GONE);
            return;
        }
        String duration = item.getVideoDuration();
        if (StringUtils.isEmpty(duration)) {
            ViewUtils.setVisibility(durationView, GONE);
        } else {
            ViewUtils.setVisibility(durationView, VISIBLE);
            ViewUtils.setText(durationView, duration);
        }
        CustomTextView.refreshTextSize(getContext(), durationView, R.dimen.S10);
    }

    private void bindFlag(Item item) {
        LabelStyler.bindItemLabel(getContext(), flagIconView, item, true);
    }

    /**
     * Shows at most one overlay. Normal or rose live items hide the play button and show a status
     * icon only when getLiveStatusIcon returns a positive resource id. Hobby videos show only the
     * play button, and every other item hides both.
     */
    private void bindLiveIcon(Item item) {
        if (item == null) {
            ViewUtils.setVisibility(specialIconView, GONE);
            ViewUtils.setVisibility(playButton, GONE);
            return;
        }
        if (item.isNormalLive() || item.isRoseLive()) {
            ViewUtils.setVisibility(playButton, GONE);
            //设置视频直播状态图标
            int statusIcon = ListItemHelper.getLiveStatusIcon(item);
            // Zero or less means there is no icon for this status, so the overlay is hidden rather
            // than left showing a recycled card's icon.
            if (statusIcon > 0) {
                ViewUtils.setImageResource(specialIconView, statusIcon);
                ViewUtils.setVisibility(specialIconView, VISIBLE);
            } else {
                ViewUtils.setVisibility(specialIconView, View.GONE);
            }
        } else if (ListItemHelper.isHobbyVideoItem(item)) {
            ViewUtils.setVisibility(specialIconView, View.GONE);
            ViewUtils.setVisibility(playButton, VISIBLE);
        } else {
            ViewUtils.setVisibility(specialIconView, View.GONE);
            ViewUtils.setVisibility(playButton, View.GONE);
        }
    }

    /**
     * A null item only empties the text and leaves visibility as it was; a non-null item forces
     * the title visible before setting it.
     */
    private void bindTitle(Item item) {
        if (item == null) {
            ViewUtils.setText(titleView, "");
            return;
        }
        ViewUtils.setVisibility(titleView, VISIBLE);

        ViewUtils.setText(titleView, item.getTitle());

        CustomTextView.refreshTextSize(getContext(), titleView, R.dimen.S17);
    }

    private void bindAbstract(Item item) {
        if (item == null) {
            ViewUtils.setText(abstractView, "");
            ViewUtils.setVisibility(abstractView, GONE);
            return;
        }

        // Special items show their specialCount through the format string instead of the author
        // and issue line.
        if (item.isSpecial()) {
            ViewUtils.setText(abstractView, String.format("%s篇文章", item.specialCount));
            ViewUtils.setVisibility(abstractView, VISIBLE);
        } else {
            ViewUtils.setVisibility(abstractView, VISIBLE);
            String nickName = GuestConverter.getGuestNickName(item);

            // An empty issue string normally drops out of the line. With log printing enabled, a
            // debug placeholder built from the text null is shown instead, so the missing data is
            // visible.
            String infoText = item.getQishu();
            if (!StringUtils.isEmpty(infoText)) {
                infoText = ListItemHelper.formatQishu(infoText);
            } else if (ListItemHelper.isLogPrintEnabled()) {
                infoText = "[debug] " + ListItemHelper.formatQishu("null");
            }

            // Joins only the non-empty parts with a middle dot. Nickname A and formatted issue
            // text B give A · B, only A gives A, and neither gives an empty string while the view
            // stays visible.
            List<String> textList = new ArrayList<>();
            if (!StringUtils.isEmpty(nickName)) {
                textList.add(nickName);
            }
            if (!StringUtils.isEmpty(infoText)) {
                textList.add(infoText);
            }
            ViewUtils.setText(abstractView, StringUtils.join(textList, " · ", false));
        }
        CustomTextView.refreshTextSize(getContext(), abstractView, R.dimen.S10);
    }


    /**
     * Builds new RecyclerView layout params on every bind, so they replace whatever setIsSingle
     * set earlier. Single mode is full width with D12 left and right margins; otherwise the width
     * is HeaderHolder.itemWidth with home_hot24hour_item_margin on both sides. The vertical
     * margins are zero in both cases.
     */
    private void applyStyle() {
        ThemeManager themeManager = ThemeManager.getInstance();
        if (single) {
            ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
            layoutParams.setMargins((int) DeviceConfig
                    .getDimensionPixelSize2(R.dimen.D12), 0, (int) DeviceConfig
                    .getDimensionPixelSize2(R.dimen.D12), 0);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(HeaderHolder
                    .itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
            layoutParams.setMargins((int) DeviceConfig
                    .getDimensionPixelSize2(R.dimen.home_hot24hour_item_margin), 0, (int) DeviceConfig
                    .getDimensionPixelSize2(R.dimen.home_hot24hour_item_margin), 0);
        }
        // The same white resource is passed for both theme modes, so these labels keep one colour
        // whatever the theme.
        themeManager.setTextColorForMode(titleView, R.color.text_color_ffffff, R.color.text_color_ffffff);
        themeManager.setTextColorForMode(abstractView, R.color.text_color_ffffff, R.color.text_color_ffffff);
        themeManager.setTextColorForMode(commentCountView, R.color.text_color_ffffff, R.color.text_color_ffffff);
        themeManager.setTextColorForMode(durationView, R.color.text_color_ffffff, R.color.text_color_ffffff);
        ViewUtils.setCompoundDrawablesSimple(durationView, R.drawable.ic_video_vv_solid, 4096, 2);
    }

    /**
     * In single mode this gives the card full-width params at once. The other branch changes
     * nothing until the next bind, where applyStyle sets the final size and margins in either
     * case.
     */
    public void setIsSingle(boolean single) {
        this.single = single;

        if (this.single) {
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Fills every child from the item, then applies layout and colours last. The cover goes
     * through itemBinder with an empty third argument.
     */
    public void bind(Item item) {
        // Retries the view lookups once the children exist; see initViews.
        if (coverImage == null) {
            initViews();
        }

        itemBinder.bindImage(coverImage, item, "");
        bindFlag(item);
        bindTitle(item);
        bindLiveIcon(item);
        bindAbstract(item);
        bindCommentCount(item);
        bindDuration(item);

        applyStyle();
    }

}
