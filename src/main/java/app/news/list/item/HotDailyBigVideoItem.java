/*
 * Extends the big-video card with its own layout and a white title. It adds a formatted comment
 * count to the bottom layer and sets the video icon's bottom margin by whether the title fits on
 * one line. The line check lays the title out at textWidth with the title view's paint and line
 * spacing.
 */
package app.news.list.item;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.util.MobileUtil;
import app.util.SdkVersion;
import app.netutil.StringUtils;
import g.p.e0.videopage.LikeHelper;

public class HotDailyBigVideoItem extends BigVideoListItem2 {

    public static final String HOT_DAILY_TAG = "NewsListItemBigVideoHotDaily";

    public int textWidth;
    public View videoIconView;

    public HotDailyBigVideoItem(Context context) {
        super(context);
        videoIconView = rootLayout.findViewById(R.id.image_video_icon);
        // Width the title is measured against in isSingleLine: screen width minus the item padding
        // on both sides, so a 1080 px screen with 30 px padding gives 1020.
        textWidth = MobileUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.news_list_item_paddinghor) * 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_big_video_hot_daily;
    }

    @Override
    public void updateTitleTheme() {
        themeManager.setTextColorForMode(titleView, com.tencent.R.color.text_color_ffffff, com.tencent.R.color.text_color_ffffff);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // Set after the base bind has filled the bottom layer; items without a positive comment
        // count get an empty string.
        bottomLayer.setExtraInfoText( formatCommentCount(item) );
    }

    @Override
    public void refreshContent(Item item) {}

    /**
     * @return  "XX评" | ""
     */
    private String formatCommentCount(Item item) {
        String commentCount = LikeHelper.getCommentCountText(item);
        int number = 0;
        // Text that is empty or does not parse as an integer leaves number at 0, so the method
        // returns an empty string.
        if ( !TextUtils.isEmpty(commentCount) ) {
            try {
                number = Integer.valueOf(commentCount);
            }catch ( Exception ignored ) {}
        }

        if ( number > 0 ) {
            StringBuilder s = new StringBuilder();
            s.append(StringUtils.formatCount(commentCount)).append("评");
            return s.toString();
        }
        return "";
    }

    @Override
    public void bindItem(Item item) {
        super.bindItem(item);
        if ( videoIconView != null ) {
            // 单行的时候需要修改底边距
            boolean isSigleLine = isSingleLine(getFormattedTitle(item));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) videoIconView.getLayoutParams();
            // A single-line title gets no bottom margin on the video icon, and a wrapped one gets
            // 8 dp.
            lp.bottomMargin = isSigleLine ? 0 : MobileUtil.dpToPx(8);
            videoIconView.setLayoutParams(lp);
        }
    }

    public boolean isSingleLine(CharSequence titleStr) {
        if ( titleView == null ) return false;
        
        float lineSpacingMultiplier = 1.0f; //倍数
        float lineSpacingExtra = 0.0f; //额外增加距离
        // The line-spacing getters exist only from API 16, so older systems measure with a
        // multiplier of 1 and no extra spacing.
        if (SdkVersion.isAtLeastApi16()) {
            lineSpacingMultiplier = titleView.getLineSpacingMultiplier();
            lineSpacingExtra = titleView.getLineSpacingExtra();
        }
        // Lays out the title off-screen, wrapped at textWidth, to count its lines before the view
        // draws it.
        StaticLayout staticLayout = new StaticLayout(titleStr, titleView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        int lineCount = staticLayout.getLineCount();
        // 行数小于2即为单行
        return lineCount < 2;
    }
}
