/*
 * Full-screen cover view for a news item, showing its cover image, title, optional abstract and a
 * media line, and moving with a slide animation. bindItem fills the views from an Item,
 * setClickAction supplies what a tap on the cover does, and setSlideAnimOffset maps a 0 to 1
 * progress value to translations and alphas on the cover, the list view and a title controller.
 * canSlide returns false for this wrapper.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;

import app.detail.comment.DetailPagerController;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailFullScreenSlideWrapper extends InterceptionViewSlideWrapper {

    /**
     * Divisor for the content container's parallax, so the content moves at most one third of the
     * slide size.
     */
    public final static float MAX_OFFSET_RATIO = 3f;
    /**
     * Offset at or above which the content container sits at rest; below it the parallax grows
     * linearly.
     */
    public final static float MASK_THRESHOLD = 0.85f;
    /**
     * Resolved once when the class loads; the list view moves by this many pixels at offset 1.
     */
    public final static int slideOffsetPx = DeviceConfig.getDimensionPixelSize2(R.dimen.D50);

    public AsyncImageView bgImage;
    public TextView titleText, abstractText;
    public AsyncImageView mediaIcon, mediaFlag;
    public TextView mediaTitle;
    public View maskView;
    public View contentContainer;
    public OnClickListener clickListener;

    public NewsDetailFullScreenSlideWrapper(Context context) {
        super(context);
        initViews();
    }

    public NewsDetailFullScreenSlideWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewsDetailFullScreenSlideWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private <T extends View> T findTypedView(@IdRes int id) {
        return findViewById(id);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_detail_full_screen_slide_content, this, true);
        contentContainer = findTypedView(R.id.exclusive_cover_content_container);
        bgImage = (AsyncImageView) findTypedView(R.id.exclusive_slide_bg_image);
        titleText = (TextView) findTypedView(R.id.exclusive_slide_title);
        abstractText = (TextView) findTypedView(R.id.exclusive_slide_abstract);
        mediaIcon = (AsyncImageView) findTypedView(R.id.exclusive_media_icon);
        mediaFlag = (AsyncImageView) findTypedView(R.id.exclusive_media_flag);
        mediaTitle = (TextView) findTypedView(R.id.exclusive_media_title);
        maskView = findTypedView(R.id.exclusive_slide_mask);

        // Taps on the background image go to the listener from setClickAction when one is set, and
        // are reported either way.
        bgImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }

                ClickReporter.getInstance().report(v);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void refreshDividerColor() {
        super.refreshDividerColor();

        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.setViewBackgroundColorForMode(maskView, R.color.global_list_item_background_color, R.color.global_list_item_background_color);
    }

    public void setSlideAnimOffset(@FloatRange(from = 0.0, to = 1.0) float offset, View slideView, View listView, DetailPagerController manager) {

        // At offset 1 the list has moved slideOffsetPx and the slide view the full getSlideSize();
        // both scale linearly in between.
        ViewUtils.setTranslationY(listView, slideOffsetPx * offset);

        ViewUtils.setTranslationY(slideView, getSlideSize() * offset);

        if (manager != null) {
            // The title bars fade in with the slide, using the offset itself as their alpha.
            float alpha = offset;
            manager.setOmTitleAlpha(alpha);
            manager.setTitleBarAlpha(alpha);
        }

        ViewUtils.setAlpha2(maskView, 1f - offset);
        // Example: offset 0 gives maskOffset 1, so the content sits getSlideSize()/3 above rest
        // under an opaque mask; offset 0.5 gives (0.85 - 0.5) / 0.85 ≈ 0.41; any offset of 0.85 or
        // more gives 0 and the content is at rest.
        float maskOffset = Math.max(0, MASK_THRESHOLD - offset) / MASK_THRESHOLD;
        ViewUtils.setTranslationY(contentContainer, -getSlideSize() / MAX_OFFSET_RATIO * maskOffset);

    }

    @Override
    public void notifyBeforeScrollStart(boolean toShow) {
        super.notifyBeforeScrollStart(toShow);
    }

    @Override
    public void notifyScrollFinished(int shownType, boolean isShowDetail) {
        super.notifyScrollFinished(shownType, isShowDetail);
    }

    @Override
    public boolean canSlide() {
        return false;
    }


    /**
     * Returns this so it can be chained with bindItem.
     */
    public NewsDetailFullScreenSlideWrapper setClickAction(OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    public NewsDetailFullScreenSlideWrapper bindItem(Item detail) {
        bgImage.setUrl(detail.getCoverPic(), ImageType.LARGE_IMAGE, R.drawable.vertical_video_default_logo);
        ViewUtils.setText(titleText, detail.getTitle());
        // The abstract is shown only when the remote switch is on; otherwise it is hidden with
        // GONE rather than just emptied.
        if (RemoteValuesHelper.getShowExclusiveDetailAbstract()) {
            ViewUtils.setVisibility(abstractText, View.VISIBLE);
            ViewUtils.setText(abstractText, detail.getBstract());
        } else {
            ViewUtils.setVisibility(abstractText, View.GONE);
        }
        MediaDataHelper.bindAvatar(mediaIcon, mediaFlag, detail, false);
        String[] mediaTitleTexts = new String[3];
        mediaTitleTexts[0] = GuestUtils.getGuestNickName(detail);
        String qishu = detail.getQishu();
        // An empty qishu becomes a debug placeholder only when log printing is on; otherwise it is
        // kept as the item returned it.
        if(!StringUtils.isEmpty(qishu)) {
            qishu = ListItemHelper.formatQishu(qishu);
        } else if (ListItemHelper.isLogPrintEnabled()) {
            qishu = "[debug] " + ListItemHelper.formatQishu("null");
        }
        mediaTitleTexts[1] = qishu;
        // A missing or unparsable timestamp falls back to -1, which leaves the third part as an
        // empty string.
        long timestamp = StringUtils.parseLong(detail.getTimestamp(), -1L);
        mediaTitleTexts[2] = (timestamp >= 0) ? StringUtils.formatTimestamp(timestamp) : "";
        List<String> list = new ArrayList<>();
        for (String part : mediaTitleTexts) {
            list.add(part);
        }
        // The parts are joined with " · " in nickname, qishu, time order.
        ViewUtils.setText(mediaTitle, StringUtils.join(list, " · ", false));
        return this;
    }
}
