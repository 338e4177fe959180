/*
 * Builds a horizontal row of up to three tappable tag labels from a KkTag list. setData clears the
 * old children and hides the row for an empty list. Otherwise it adds one fixed-height TextView
 * per non-null tag, with a 6dp gap between tags. refreshTagColors then sets the text colour and
 * background of every TextView child according to isWhiteMode(). A tap calls the
 * OnTagClickListener if one is set and is reported in every case.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.kk.KkTag;

import androidx.annotation.Nullable;

import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class KkDarkModeVideoTagListView extends LinearLayout {
    /**
     * Upper bound on shown tags. Null entries are skipped and do not count toward it.
     */
    public final static int MAX_TAG_COUNT = 3;
    /**
     * Converted from dp once, when the class loads.
     */
    public final static int TAG_HEIGHT = DeviceConfig.dpToPx(25);
    public OnTagClickListener tagClickListener;
    public boolean whiteMode = false;

    public KkDarkModeVideoTagListView(Context context) {
        super(context);
        initView();
    }

    public KkDarkModeVideoTagListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KkDarkModeVideoTagListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setData(List<KkTag> data) {
        setData(data, false);
    }

    public void setOnTagClickListener(OnTagClickListener clickListener) {
        tagClickListener = clickListener;
    }

    public int getTagHeight() {
        return TAG_HEIGHT;
    }

    /**
     * Builds MAX_TAG_COUNT sample tags with ids "0_123", "1_123" and "2_123", and shows them
     * through the normal setData path.
     */
    public void showMockData() {
        List<KkTag> tagList = new ArrayList<>();
        for (int i = 0; i < MAX_TAG_COUNT; i++) {
            KkTag tag = new KkTag();
            tag.setId(String.valueOf(i) + "_123");
            tag.setName(String.valueOf(i) + "_name");
            tag.setIntro(String.valueOf(i) + "_intro");
            tagList.add(tag);
        }
        setData(tagList);
    }

    public void setData(List<KkTag> data, boolean isFullScreen) {
        // Old tags are always removed first, so each call replaces the whole row.
        removeAllViews();
        if (CollectionUtils2.isEmpty(data)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // pos is the 1-based index of the next tag to be added. Example: for [A, null, B, C, D], A
        // is added at 1, null is skipped, B at 2 and C at 3 get margins, and D at 4 stops the
        // loop, so three tags are shown.
        int pos = 1;
        for (final KkTag tag : data) {
            if (tag == null) {
                continue;
            }
            if (pos > MAX_TAG_COUNT) {
                break;
            }
            View tagView = createTagView(tag);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, TAG_HEIGHT);
            // The first tag gets no leading margin, so only the gaps between tags are 6dp.
            if (pos > 1) {
                layoutParams.leftMargin = DeviceConfig.dpToPx(6);
            }
            addView(tagView, layoutParams);
            pos ++;
        }
        // Colours are applied after all views are added, so new tags match the current mode.
        refreshTagColors();
    }

    public void setWhiteMode(boolean whiteMode) {
        this.whiteMode = whiteMode;
        refreshTagColors();
    }

    private TextView createTagView(final KkTag tag) {
        TextView textView = new TextView(getContext());
        textView.setText(tag.getName());
        textView.setTextSize(13);
        // Long names are cut at 100dp with an ending ellipsis on a single line.
        textView.setMaxWidth(DeviceConfig.dpToPx(100));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLines(1);
        // Starting colours, which refreshTagColors overwrites straight away.
        textView.setTextColor(ThemeManager.getInstance().getColor(getContext(), R.color.text_color_ffffff));
        textView.setBackgroundResource(R.drawable.bg_video_details_tag);
        textView.setIncludeFontPadding(false);
        textView.setPadding(DeviceConfig.dpToPx(12), 0, DeviceConfig.dpToPx(12), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and the click is reported either way.
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(tag);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        return textView;
    }

    public interface OnTagClickListener {
        void onTagClick(KkTag tag);
    }

    public void refreshTagColors() {
        final int whiteTextColor = ThemeManager.getInstance().getColor(getContext(), R.color.text_color_ffffff);
        final int blackTextColor = Color.parseColor("#222222");
        // Only TextView children are recoloured. With no children, nothing happens.
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view != null && view instanceof TextView) {
                    TextView tagView = (TextView)view;
                    // The text colour and the background drawable are chosen together from the
                    // same isWhiteMode() result.
                    tagView.setTextColor(isWhiteMode() ? blackTextColor : whiteTextColor);
                    tagView.setBackgroundResource(isWhiteMode() ? R.drawable.bg_video_details_tag_white_mode : R.drawable.bg_video_details_tag);
                }
            }
        }

    }

    public boolean isWhiteMode() {
        return true;
    }

    public int getContentHeight() {
        return getTagHeight();
    }
}
