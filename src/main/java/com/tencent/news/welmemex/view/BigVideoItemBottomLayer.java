/*
 * Bottom overlay for a big video item: one text line joins a formatted play count and a date on a
 * rounded background, and an optional extra-info line sits beside it. Configuration changes are
 * passed on to a registered callback. setData only stores the date, so the line changes only when
 * refreshPlayCount runs, either directly or through setPlayVideoNum.
 */
package com.tencent.news.welmemex.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.device.ThemeColorApplier;
import app.netutil.StringUtils;
import app.util.ViewUtils;

public class BigVideoItemBottomLayer extends FrameLayout {

    public static interface ConfigurationChangedCallback {
        void onConfigurationChanged(Configuration newConfig);
    }

    public ConfigurationChangedCallback configChangedCallback;
    public void setVideoConfigurationChangedCallback(ConfigurationChangedCallback configChangedCallback) {
        this.configChangedCallback = configChangedCallback;
    }

    public BigVideoItemBottomLayer(Context context) {
        super(context);
        initView(context);
    }

    public BigVideoItemBottomLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BigVideoItemBottomLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Forwards after the framework's own handling; with no callback set, nothing more happens.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configChangedCallback != null) {
            configChangedCallback.onConfigurationChanged(newConfig);
        }
    }

    public TextView durationText;
    public TextView extraInfoText;

    public int getLayoutId() {
        return R.layout.big_video_item_bottom_layer;
    }

    public String playVideoNum = "";
    public String dataText = "";

    /**
     * A null date keeps the previous one, and an empty string clears it; neither triggers a
     * refresh.
     */
    public void setData(String playNum, String date) {
        if (date != null) {
            dataText = date;
        }
    }

    /**
     * Null or empty text hides the view with GONE so it takes no space.
     */
    public void setExtraInfoText(String text) {
        if (extraInfoText == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            extraInfoText.setVisibility(VISIBLE);
            extraInfoText.setText(text);
        } else {
            extraInfoText.setVisibility(GONE);
        }
    }

    public void setPlayVideoNum(String text, final String num) {
        playVideoNum = text;

        refreshPlayCount();
    }

    /**
     * Counts that are unparsable or not positive are treated as 0. For example, "1200" with date
     * "D" gives the formatted count, then " 丨 D", with the view icon. "0" with "D" gives just "D"
     * and no icon. "0" with no date clears the text, icon and background. The text color is
     * reapplied on every refresh.
     */
    public void refreshPlayCount() {

        int parseIntNum = StringUtils.parseIntOrDefault(playVideoNum, 0);
        String showText = "";
        if (parseIntNum > 0) {
            showText += StringUtils.formatNumber(parseIntNum);

            ViewUtils.setCompoundDrawablesSimple(durationText, R.drawable.video_icon_see, 4096, 4);

            if (!TextUtils.isEmpty(dataText)) {
                showText += " 丨 " + dataText;

            }
        } else {
            ViewUtils.setCompoundDrawablesSimple(durationText, 0, 4096, 4);
            showText += dataText;
        }
        if (TextUtils.isEmpty(showText)) {
            ViewUtils.setText(durationText, (CharSequence) showText);
            ViewUtils.setCompoundDrawablesSimple(durationText, 0, 4096, 4);
            durationText.setBackgroundResource(0);
        } else {
            durationText.setBackgroundResource(R.drawable.round_bg_4c000000);
            ViewUtils.setText(durationText, (CharSequence) showText);
        }


        ThemeColorApplier.INSTANCE.whiteTextColor(durationText);
    }

    /**
     * Inflated with attachToRoot true, so the layout's views become children here before the two
     * text views are looked up. A subclass can supply another layout through getLayoutId.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        durationText = (TextView) findViewById(R.id.video_duration);
        extraInfoText = (TextView) findViewById(R.id.video_extra_info_text);
    }
}
