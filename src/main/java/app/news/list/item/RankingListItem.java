/*
 * A ranking card that shows up to three users with avatar, name and count, plus a more link, on
 * top of TopicRankingItemView's views. bindModuleNews maps the first three list entries onto
 * podium slots. applyTheme gives each slot a colored ring around its avatar, a matching count
 * color and a crown image.
 */
package app.news.list.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.WeiboUserInfo;

import app.util.ShapeUtils;

import java.util.List;

public class RankingListItem extends TopicRankingItemView {


    public RankingListItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.layout_cp_ranking_2;
    }

    /**
     * Left empty, so no up-label is bound for this card.
     */
    @Override
    public void bindUpLabel(Item item, String chlid) {

    }

    @Override
    public void bindModuleNews(List<Item> data) {
        if (data != null && data.size() > 0) {
            // Only indices 0 to 2 are read; entries that are null or lack userInfo leave their
            // slot as it was.
            for (int i = 0; i < data.size() && i <= 2; i++) {
                Item item = data.get(i);
                if (item == null || item.userInfo == null) {
                    continue;
                }
                WeiboUserInfo userInfo = item.userInfo;
                if (userInfo != null) {
                    // The first entry fills the second* views, the second entry fills the top*
                    // views and the third fills the third* views. For [A,B,C], B goes to top, A to
                    // second and C to third.
                    if (i == 0) {
                        bindUserInfo(secondHeadImage, secondTitleText, userInfo);
                    } else if (i == 1) {
                        bindUserInfo(topHeadImage, topTitleText, userInfo);
                    } else {
                        bindUserInfo(thirdHeadImage, thirdTitleText, userInfo);
                    }
                }
            }
        }
    }

    @Override
    public void applyTheme() {
        // Ring and count colors match per slot: top uses color_ffd200, second color_ffae2d and
        // third color_ffda8f. Titles are white in both modes.
        applyBorder(topHeadImage, getHostContext().getResources().getColor(R.color.color_ffd200));
        applyBorder(secondHeadImage, getHostContext().getResources().getColor(R.color.color_ffae2d));
        applyBorder(thirdHeadImage, getHostContext().getResources().getColor(R.color.color_ffda8f));
        theme.setTextColorForMode(topCountText, R.color.color_ffd200, R.color.color_ffd200);
        theme.setTextColorForMode(secondCountText, R.color.color_ffae2d, R.color.color_ffae2d);
        theme.setTextColorForMode(thirdCountText, R.color.color_ffda8f, R.color.color_ffda8f);
        theme.setTextColorForMode(topTitleText, R.color.white, R.color.white);
        theme.setTextColorForMode(secondTitleText, R.color.white, R.color.white);
        theme.setTextColorForMode(thirdTitleText, R.color.white, R.color.white);
        theme.setTextColorForMode(moreView, R.color.common_green, R.color.common_green);
        theme.setImageDrawable(context, topIcon, com.tencent.news.R.drawable.crown_yellow);
        theme.setImageDrawable(context, secondIcon, com.tencent.news.R.drawable.crown_red);
        theme.setImageDrawable(context, thirdIcon, com.tencent.news.R.drawable.crown_emmm);
    }


    /**
     * Adds the tv_more lookup to the base view lookups.
     */
    @Override
    public void initViews() {
        super.initViews();
        moreView = (TextView) rootLayout.findViewById(com.tencent.news.R.id.tv_more);
    }

    /**
     * Takes a resolved color value rather than a resource id. It builds an oval D50 by D50 with a
     * D3-wide stroke in that color and applies it to the view.
     */
    private void applyBorder(View view, @androidx.annotation.ColorInt int colorId) {
        ShapeUtils.newBuilder().setShape(GradientDrawable.OVAL)
                .setStroke(getHostContext().getResources().getDimensionPixelSize(R.dimen.D3),
                        colorId)
                .setSize(getHostContext().getResources().getDimensionPixelSize(R.dimen.D50),
                        getHostContext().getResources().getDimensionPixelSize(R.dimen.D50)).apply(view);
    }

    public TextView moreView;

}
