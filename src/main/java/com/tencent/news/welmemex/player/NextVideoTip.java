/*
 * Horizontal tip bar suggesting the next video. bind fills a prefixed title and a cover image for
 * an item and shows the bar, and hide clears the item and channel and hides it. Exposure is
 * reported only when bind makes a non-visible bar visible. Taps are reported and then forwarded to
 * the listener set through setFullScreenFourListener. The click handler reads the item, channel
 * and listener through static getters, so it sees whatever bind or the setters stored last.
 */
package com.tencent.news.welmemex.player;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;

import report.api.click.ClickReporter;
import image.cache.DefaultBitmaps;
import app.player.bridge.VideoPlayController;
import app.report2.NewsListBossHelper;
import app.core.lib.util.DeviceConfig;
import app.player.detail.anim.ItemTypeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频完成时推荐下一个视频提示
 */
public class NextVideoTip extends LinearLayout {
    /**
     * 5 dp in pixels, used for the top, right and bottom padding; the left padding is 7 dp.
     */
    public static final int padding = DeviceConfig.dpToPx(5);
    public TextView titleView;
    public AsyncImageView coverImage;
    public Context context;
    public VideoPlayController player;
    public View.OnClickListener clickListener;
    public static int tipWidth  = DeviceConfig.dpToPx(240);
    public static int tipHeight = DeviceConfig.dpToPx(48);
    public Item item;
    public String channel;

    public NextVideoTip(Context context, VideoPlayController player) {
        super(context);
        this.context = context;
        this.player = player;
        initViews();
    }

    /**
     * Stores listener2 as the click listener, as the one-argument overload does with its argument;
     * listener1 is not stored.
     */
    public void setFullScreenFourListener(View.OnClickListener listener1, View.OnClickListener listener2) {
        clickListener = listener2;
    }

    private void initViews() {
        // The two-argument inflate attaches the layout to this view. The bar starts GONE, so
        // nothing shows until bind succeeds.
        LayoutInflater.from(context).inflate(R.layout.kk_video_fullscreen_nextvideo_tip, this);
        setOrientation(HORIZONTAL);
        setPadding(DeviceConfig.dpToPx(7), padding, padding, padding);
        setBackgroundResource(R.drawable.kk_video_complete_tip_background);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.next_video_tip_title);
        coverImage = (AsyncImageView) findViewById(R.id.next_video_tip_cover);


        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen tap event is reported and forwarded only when a click listener
                // is set, but the generic click report below runs on every tap.
                if (getClickListener(NextVideoTip.this)!=null){
                    Map<String,String> map = new HashMap<>();
                    map.put("isFullScreen","1");
                    NewsListBossHelper.reportWithExtras("fullScreenVideoTipsClick",getChannel(NextVideoTip.this),getItem(NextVideoTip.this),map);
                    getClickListener(NextVideoTip.this).onClick(v);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    public static View.OnClickListener getClickListener(NextVideoTip tip){
        return tip.clickListener;
    }
    public static String getChannel(NextVideoTip tip){
        return tip.channel;
    }
    public static Item getItem(NextVideoTip tip){
        return tip.item;
    }


    public void setFullScreenFourListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void bind(Item item, String channel) {
        // While an ad is playing, or when the item is null or has an empty title, the bar is
        // hidden and its item and channel are cleared instead of bound.
        if ((player != null && player.isPlayingAD()) || item == null || TextUtils.isEmpty(item.title)) {
            hide();
            return;
        }
        this.item = item;
        this.channel = channel;

        // Exposure is reported only on the change into VISIBLE, so rebinding a bar that is already
        // shown updates its content without a second report. bringToFront draws it above its
        // siblings.
        if (getVisibility() != View.VISIBLE){
            bringToFront();
            setVisibility(View.VISIBLE);

            Map<String,String> map = new HashMap<>();
            map.put("isFullScreen","1");
            NewsListBossHelper.reportWithExtras("fullScreenVideoTipsExposure",this.channel,this.item,map);
        }
        if (titleView != null) {
            titleView.setText(buildTitle(item));
        }

        if (coverImage != null) {
            // The cover URL comes from ItemTypeUtils.getItemTag, with a 68 by 38 dp default logo
            // as placeholder.
            coverImage.setUrl(ItemTypeUtils.getItemTag(item)
                    , ImageType.SMALL_IMAGE
                    , DefaultBitmaps.getOrCreate(R.drawable.default_small_logo, DeviceConfig.dpToPx(68), DeviceConfig.dpToPx(38)));
        }
    }

    /**
     * channel is reset to an empty string, not null, while item becomes null.
     */
    public void hide() {
        channel = "";
        item = null;
        if (getVisibility() != View.GONE){
            setVisibility(View.GONE);
        }
    }

    private CharSequence buildTitle(Item item) {
        // The prefix "下一条：" is four characters long, so the span below covers exactly the prefix
        // and the title keeps the default colour.
        SpannableString content = new SpannableString("下一条：" + item.getTitle());
        // Grey covers character indices 0 to 3. INCLUSIVE_EXCLUSIVE extends the colour to text
        // inserted at the start, not at the end.
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#c0c0c0")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * Removes the bar from its parent; this does nothing when it is not attached.
     */
    public void detach() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
