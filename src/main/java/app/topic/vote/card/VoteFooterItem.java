/*
 * Renders the static footer row of a vote card, with no data of its own. The constructor inflates
 * the layout into the shared container and then looks up its section border. applyTheme sets the
 * border drawable and paints the container with the divider color. Taps on the root view are
 * declined.
 */
package app.topic.vote.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.news.R;

import app.topic.link.helper.ItemLinkHelper;

public class VoteFooterItem extends BaseThemedItem {

    public android.view.View sectionBorder;

    public VoteFooterItem(Context context) {
        super(context);
        // container must be assigned before initViews, because initViews reads container rather
        // than its parameter.
        container = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews(container);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (themeHelper.usesAlternateTheme()) {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_footer_section_bg);
        } else {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_footer_section_bg);
        }

        // The divider color value is passed to setBackgroundResource, so it is used as a resource
        // id.
        int color = ItemLinkHelper.getDividerColor();
        container.setBackgroundResource(color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_vote_footer_layout;
    }

    private void initViews(android.view.View view) {
        sectionBorder = container.findViewById(R.id.section_border);
    }

    /**
     * 当前控件不能处理RootView的点击事件
     */
    @Override
    public boolean canClickRootView() {
        // Returning false keeps the whole row from acting as a click target.
        return false;
    }

}
