/*
 * Builds the title area above the detail images: a two-line expandable title with a close button,
 * topic and location rows, and a dimming mask. Expanding or collapsing the title toggles the close
 * button and, through a posted runnable, tells an optional HeightChangedListener to re-measure.
 * setTextContent decides from showMoreText and the title's truncated flag whether the close button
 * shows, and moves the layout below the channel bar. A double tap on the title asks the hosting
 * activity to refresh its vote view, the same gesture the image pager reacts to.
 */
package com.tencent.news.ishow.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ishow.detail.AiShowDetailActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.common.tllistlocation.ListItemLocationView;
import com.tencent.news.ui.listitem.common.tllisttopic.ListItemTopicView;

import androidx.annotation.Nullable;

import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;

public class AiShowDetailTitleView extends LinearLayout {

    public static final String TAG = "AiShowDetailTitleView";
    public Context context;
    public ExpandTextView titleText;
    public TextView closeView;
    public TextView topicView;

    public View rootView;
    public String topic;
    /**
     * Optional; when unset, expand and close still toggle the close button but nobody is told to
     * re-measure.
     */
    public HeightChangedListener heightChangedListener;
    public GestureDetector gestureDetector;

    public View maskView;
    public ListItemTopicView topicItemView;
    public ListItemLocationView locationView;


    public AiShowDetailTitleView(Context context) {
        super(context);
        initView(context);
    }

    public AiShowDetailTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AiShowDetailTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnTextHeightChangedListener(HeightChangedListener listener) {
        this.heightChangedListener = listener;
    }

    /**
     * Called after the title has expanded or collapsed so the owner can re-layout around the new
     * title height.
     */
    public interface HeightChangedListener {
        void adjustHeight();
    }

    private void initListeners() {

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only collapses an expanded title; the click is reported in
                // either case.
                if (titleText.isExpanded()) {
                    titleText.setCloseClick();
                }

                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Only double tap is overridden here; single taps fall through to the default listener and
        // do nothing extra.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                if (context instanceof AiShowDetailActivity) {
                    ((AiShowDetailActivity) context).refreshVoteView();
                }
                return super.onDoubleTapEvent(event);
            }


        });

        titleText.setOnTouchListener(new OnTouchListener() {
            // 可以单击双击
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets the title keep its own touch handling
                // unless the detector consumed the event.
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * Offset that clears the channel bar, plus the status bar when the player layout is immersive
     * full screen: e.g. a 72px status bar and a 120px channel bar give 192px, otherwise just
     * 120px.
     */
    public static int getTopOffset(Context context) {
        int startIndex;
        if (PlayerLayoutHelper.isImmersiveFullScreen(context)) {
            startIndex = DeviceConfig.getStatusBarHeight(context) + PlayerViewProxy.channelBarHeight;
        } else {
            startIndex = PlayerViewProxy.channelBarHeight;
        }
        return startIndex;
    }

    private void initView(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_aishow_detail_title_view, this, true);

        locationView = (ListItemLocationView) rootView.findViewById(R.id.c_list_location_view);
        topicItemView = (ListItemTopicView) rootView.findViewById(R.id.c_list_topic_view);
        titleText = (ExpandTextView) rootView.findViewById(R.id.etv_title);
        closeView = (TextView) rootView.findViewById(R.id.tv_close);
        topicView = (TextView) rootView.findViewById(R.id.tv_topic);
        maskView = rootView.findViewById(R.id.mask);

        // The title measures its lines against the screen width minus 30dp of horizontal margin,
        // so collapsing to two lines matches what is drawn.
        int width = DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(30);
        titleText.setLayoutWidth(width);
        titleText.setMaxLines(2);
        titleText.setNeedClose(false);
        titleText.setOnExpandListener(new ExpandTextView.OnExpandListener() {
            @Override
            public void onExpand() {
                closeView.setVisibility(VISIBLE);

                if (heightChangedListener != null) {
                    // The height callback is posted to the title's queue rather than run inside
                    // the expand callback, so it runs later on the UI thread.
                    titleText.post(new Runnable() {
                        @Override
                        public void run() {
                            heightChangedListener.adjustHeight();
                        }
                    });
                }
            }

            @Override
            public void onClose() {
                closeView.setVisibility(GONE);
                if (heightChangedListener != null) {
                    titleText.post(new Runnable() {
                        @Override
                        public void run() {
                            heightChangedListener.adjustHeight();
                        }
                    });
                }
            }

        });
        closeView.setVisibility(GONE);

        initListeners();

    }

    public void setTextContent(String text, boolean showMoreText) {

        // Empty text returns at once, leaving any earlier title, padding and close-button state as
        // they were.
        if (StringUtils.isEmpty((CharSequence) text)) {
            return;
        }

        titleText.setCloseText(text);
        CustomTextView.refreshTextSize(context, titleText, R.dimen.D16);
        // Only the show-more case arms the expand click and pushes the root below the channel bar
        // by getTopOffset.
        if (showMoreText) {
            titleText.setExpandClick();
            RelativeLayout rl_root = (RelativeLayout) rootView.findViewById(R.id.ll_root);
            rl_root.setPadding(0, getTopOffset(context), 0, 0);
        } else {
            closeView.setVisibility(GONE);
        }

        // The truncated flag is read after the text and expand mode are set; the close button ends
        // up visible only when the text was cut and show-more is on.
        if (titleText.truncated && showMoreText) {
            closeView.setVisibility(VISIBLE);
        } else {
            closeView.setVisibility(GONE);
        }
    }

    public void setTvTopic(Item item, String topic) {
        this.topic = topic;
        topicItemView.setTopic(item, topic, TAG);
        locationView.setItemData(item, topic);

        // This only raises the mask; a false showMask leaves the current alpha untouched.
        if (item.showMask) {
            maskView.setAlpha(0.75f);
        }
    }

    /**
     * Same fade as the pager's mask (0.75 when not selected, clear when selected), but this
     * version does not write item.showMask.
     */
    public void setMaskVisible(boolean selected, int animationDuration) {
        if (maskView != null) {
            if (!selected) {
                maskView.animate().alpha(0.75f).setDuration(animationDuration);
            } else {
                maskView.animate().alpha(0.0f).setDuration(animationDuration);
            }
        }
    }


}
