/*
 * Binds the hot topic header row: the left title, a background color parsed from a string, a mask
 * view, two star images and a night-mode overlay. onBindData applies the item's title and color.
 * onApplyTheme sets text colors, images and overlay visibility. setMaskAlpha is called from the
 * view holder creator to change the mask's opacity.
 */
package app.hottopic.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class HotTopicHeaderViewHolder extends BaseViewHolder<HotTopicHeaderItem> {

    public TextView titleLeft;

    // 右边的标题
    public TextView titleRight;

    // 背景
    public View headImage;

    // 为了渐变效果而有的mask
    public View maskView;

    // 两个星星
    public ImageView yellowStarLeft, yellowStarRight;

    // 用于夜间模式的mask
    public View nightMask;

    public HotTopicHeaderViewHolder(View view) {
        super(view);
        headImage = $(R.id.head_img);
        maskView = $(R.id.event_timeline_header_mask_view);

        titleLeft = (TextView) $(R.id.title_left);
        titleRight = (TextView) $(R.id.title_right);

        yellowStarLeft = (ImageView) $(R.id.yellow_star0);
        yellowStarRight = (ImageView) $(R.id.yellow_star1);

        nightMask = $(R.id.night_mask);
    }

    @Override
    public void onBindData(HotTopicHeaderItem data) {
        String title = data.getTitle();
        if (titleLeft != null && !TextUtils.isEmpty(title)) {
            titleLeft.setText(title);
        }

        String bgColor = data.getBgColor();
        if (headImage != null && !TextUtils.isEmpty(bgColor)) {
            try {
                // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB", so "#FF0000"
                // gives opaque red; other strings throw.
                headImage.setBackgroundColor(Color.parseColor(bgColor));
            } catch (IllegalArgumentException e) {
                // Keep the current background.
            }
        }
    }

    @Override
    public void onApplyTheme(Context context, HotTopicHeaderItem data, ThemeManager themeManager) {
        // The mask takes the title bar background color, and setMaskAlpha changes only its
        // opacity.
        themeManager.setViewBackgroundColor(context, maskView, R.color.titlebar_background);

        // Both titles are white in day and night modes alike.
        themeManager.setTextColorForMode(titleLeft, com.tencent.R.color.text_color_ffffff,
                com.tencent.R.color.text_color_ffffff);

        themeManager.setTextColorForMode(titleRight, com.tencent.R.color.text_color_ffffff,
                com.tencent.R.color.text_color_ffffff);

        themeManager.setImageDrawable(context, yellowStarLeft, R.drawable.yellow_star);
        themeManager.setImageDrawable(context, yellowStarRight, R.drawable.yellow_star);

        // The overlay is shown only under the alternate theme.
        nightMask.setVisibility(themeManager.usesAlternateTheme() ? View.VISIBLE : View.GONE);
    }

    public void setMaskAlpha(float alpha) {
        maskView.setAlpha(alpha);
    }
}
