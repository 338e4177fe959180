/*
 * Fills a list row from a LanlaNiaCell's Item with a rounded head icon, a title and an optional
 * description. The constructor looks up the four child views once. onBindData refills them from
 * the item each time the row is bound, and onApplyTheme recolors the two text views through the
 * theme manager.
 */
package app.lanlania;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import app.list.cell.BaseViewHolder;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;

public class LanlaNiaViewHolder extends BaseViewHolder<LanlaNiaCell> {

    public View mNameWrapper;
    public RoundedAsyncImageView mHeadIcon;
    public TextView mTitleView;
    public TextView mDescView;

    public LanlaNiaViewHolder(View itemView) {
        super(itemView);
        mNameWrapper = itemView.findViewById(R.id.name_wrapper);
        mHeadIcon = (RoundedAsyncImageView) itemView.findViewById(R.id.head_icon);
        mTitleView = (TextView) itemView.findViewById(R.id.name);
        mDescView = (TextView) itemView.findViewById(R.id.desc);
    }

    @Override
    public void onBindData(LanlaNiaCell cell) {
        // When a cell has no item, the row keeps whatever content it showed before, because
        // nothing below runs.
        Item item = cell.getItem();
        if (item == null) {
            return;
        }
        // Only the first thumbnail is used. With no thumbnails, the empty URL is passed together
        // with the night-aware default logo resource.
        String logoUrl = "";
        if (!CollectionUtils2.isEmpty(item.thumbnails_qqnews)) {
            logoUrl = item.thumbnails_qqnews[0];
        }
        mHeadIcon.setUrl(logoUrl, ImageType.SMALL_IMAGE,
                ThemeManager.getInstance().getNightResourceId(
                        Application.getInstance(), R.drawable.default_big_logo));

        mTitleView.setText(item.getTitle());
        // The description view is hidden for an empty abstract and made visible otherwise, so a
        // recycled row never keeps the text of an earlier item on screen.
        if (StringUtils.isEmpty(item.getBstract())) {
            mDescView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mNameWrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else {
            mDescView.setVisibility(View.VISIBLE);
            mDescView.setText(item.getBstract());
            ((RelativeLayout.LayoutParams) mNameWrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
    }

    @Override
    public void onApplyTheme(Context context, LanlaNiaCell cell, ThemeManager themeMgr) {
        // The title gets the darker color resource and the description the lighter one, both
        // applied through the theme manager passed in.
        themeMgr.setTextColor(context, mTitleView, com.tencent.R.color.text_color_222222);
        themeMgr.setTextColor(context, mDescView, com.tencent.R.color.text_color_999999);
    }
}
