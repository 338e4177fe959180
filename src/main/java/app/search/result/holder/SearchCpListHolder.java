/*
 * Shows one search result module that lists several creators in a single cell. onBindData builds
 * one row per non-null CpInfo by inflating it through the inner CpItemHolder. Each row loads its
 * avatar, name and VIP flag, registers an exposure report, and gets a throttled click that opens
 * the creator and sends click and session reports. Rows are rebuilt only when the bound list
 * changes. itemHolders mirrors the rows in wrapperView, so onApplyTheme can recolor each row after
 * the outer views.
 */
package app.search.result.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.search.focus.BossSearchHelper;

import androidx.annotation.LayoutRes;

import app.list.cell.BaseViewHolder;
import app.list.item.MediaDataHelper;
import app.list.item.VipIconBinder;
import app.search.result.item.OmListItem;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import app.util.ViewUtils;
import search.follow.FollowParams;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class SearchCpListHolder extends BaseViewHolder<OmListItem> {
    public TextView titleView = (TextView) $(R.id.om_list_title);
    public TextView bottomBarView = (TextView) $(R.id.om_list_bottom_bar);
    public View dividerView = $(R.id.om_list_divider);
    public LinearLayout wrapperView = (LinearLayout) $(R.id.om_list_wrapper);

    /**
     * Filled in the same order that rows are added to wrapperView, and cleared together with those
     * views, so the theme pass reaches every visible row.
     */
    public List<CpItemHolder> itemHolders = new ArrayList<>();
    /**
     * The list from the last rebuild; comparing against it lets a rebind with an equal list keep
     * the existing rows.
     */
    public List<CpInfo> cpList;


    public SearchCpListHolder(View itemView) {
        super(itemView);
    }

    /**
     * Read by CpItemHolder.bind for the exposure report, so it must be set through setFromPage
     * before rows are built; otherwise it is null.
     */
    public String fromPage;
    public OmListItem data;

    @Override
    public void onBindData(OmListItem data) {
        this.data = data;
        // When the lists are equal, the old rows and their click listeners stay, while this.data
        // is still updated above for the click report.
        if (cpList == null || !cpList.equals(data.cpList)) {
            cpList = data.cpList;
            wrapperView.removeAllViews();
            itemHolders.clear();

            // Null entries are skipped but i is still the position in the source list; for [A,
            // null, B], B gets index 2 and is reported as "3".
            for (int i = 0; i < cpList.size(); i++) {
                CpInfo cpInfo = cpList.get(i);
                if (cpInfo != null) {
                    // The parent is passed only so the inflater can supply layout params; the view
                    // is attached by addView below.
                    CpItemHolder itemHolder = new CpItemHolder(wrapperView, R.layout.search_om_list_item_view);
                    itemHolders.add(itemHolder);
                    itemHolder.bind(data, cpInfo, i);
                    wrapperView.addView(itemHolder.itemView);
                }
            }
        }
    }

    @Override
    public void onApplyTheme(Context context, OmListItem data, ThemeManager helper) {
        helper.setTextColorForMode(titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        helper.setViewBackgroundColorForMode(dividerView, R.color.global_list_item_divider_color, R.color.global_list_item_divider_color);
        helper.setTextColorForMode(bottomBarView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        // The more icon is set on each theme pass along with the text color.
        ViewUtils.setCompoundDrawablesSimple(bottomBarView, R.drawable.tl_ic_more_new, 16, 5);

        for (CpItemHolder itemHolder : itemHolders) {
            itemHolder.applyTheme();
        }
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public class CpItemHolder {
        public View itemView;
        public AsyncImageView iconView;
        public AsyncImageView flagView;
        public TextView titleView;

        public CpItemHolder(ViewGroup parent, @LayoutRes int layoutId) {
            // Inflates with the outer holder's context, so rows can only be created after the
            // outer holder exists.
            itemView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            iconView = itemView.findViewById(R.id.om_list_item_icon);
            flagView = itemView.findViewById(R.id.om_list_item_flag);
            titleView = itemView.findViewById(R.id.om_list_item_title);
        }

        public void bind(OmListItem data, CpInfo cp, int index) {
            MediaDataHelper.loadAvatar(iconView, cp.icon, true);
            MediaDataHelper.setIconCorner(iconView, true);
            ViewUtils.setText(titleView, (CharSequence) cp.getChlname());
            VipIconBinder.loadCpVipIcon(cp, flagView);
            //item 点击事件
            itemView.setOnClickListener(ClickUtils.throttleClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaDataHelper.openCp(getContext(), cp,"","",null);
                    FollowParams followParams = new FollowParams();
                    // A null or empty channel becomes "", so the click report always gets a
                    // non-null tab id.
                    String tabId = data.channel;
                    if (TextUtils.isEmpty(tabId)){
                        tabId = "";
                    }
                    // reportOtherClick may fill followParams.wrapper; either way "index" is then
                    // added as a 1-based position, so index 0 is sent as "1".
                    BossSearchHelper.reportOtherClick(SearchCpListHolder.this.data, tabId, "media_multi_cp_cell", cp.getChlid(), followParams);
                    if (!CollectionUtils2.isEmpty(followParams.wrapper)) {
                        followParams.wrapper.put("index", "" + (index + 1));
                    } else {
                        followParams.wrapper = new PropertiesSafeWrapper();
                        followParams.wrapper.put("index", "" + (index + 1));
                    }
                    BossSearchHelper.reportSession("module_item_click", followParams);
                    ClickReporter.getInstance().report(view);
                }
            }, 1000));

            // A separate FollowParams instance is used for exposure; the callback sends it as a
            // session "module_item_exposure" after reportOtherExposure has used it.
            FollowParams followParams = new FollowParams();
            BossSearchHelper.reportOtherExposure(data, fromPage, "media_multi_cp_cell", cp.getChlid(), followParams, () -> {
                BossSearchHelper.reportSession("module_item_exposure", followParams);
            });
        }

        public void applyTheme() {
            // Uses the ThemeManager singleton rather than the helper passed to onApplyTheme.
            ThemeManager.getInstance().setTextColorForMode(titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        }
    }
}
