/*
 * Shows a guest's interaction entries as a grid of heads inside a pull-refresh layout and opens
 * the matching screen on tap. The constructor wires a layout manager, an adapter and a click
 * handler to the layout's recycler view, in that order. bindGuest then fills the grid, setting one
 * column per entry, or hides the layout when there is nothing to show. Clicks read guestInfo,
 * isSelf and source at tap time, so they follow the latest successful bind.
 */
package app.guest.profile.header;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.channel.list.ChannelBaseAdapter;
import guest.page.adapter.HobbyUserHeadAdapter;
import app.list.item.GuestUtils;
import app.util.CollectionUtils2;
import app.util.ViewUtils;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.InteractItemInfo;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.my.hobbyfavor.HobbyFavorActivity;
import com.tencent.news.ui.my.influence.InfluenceActivity;
import com.tencent.news.ui.my.visit.UserVisitActivity;
import com.tencent.news.webview.utils.WebBrowserIntent;

import org.jetbrains.annotations.NotNull;

import app.callback.ItemClickListener2;

public class GuestInteractPanel {

    public Context context;
    public BaseRecyclerFrameLayout layout;
    public AbsPullRefreshRecyclerView recyclerView;

    public GuestInfo guestInfo;
    public boolean isSelf;
    public String source;

    public GridLayoutManager layoutManager;
    public ChannelBaseAdapter adapter;

    public GuestInteractPanel(
            @NotNull String channel,
            @NotNull Context context,
            @NotNull BaseRecyclerFrameLayout layout,
            int spanCount) {
        this.source = channel;
        this.context = context;
        this.layout = layout;
        // The recycler view comes from the layout, so all later setup acts on the view the caller
        // supplied.
        this.recyclerView = this.layout.getPullRefreshRecyclerView();
        // createLayoutManager and createAdapter are called from the constructor, so an override
        // runs before any subclass fields are set and can rely only on context, layout and
        // recyclerView assigned above.
        layoutManager = createLayoutManager(spanCount);
        this.recyclerView.setLayoutManager(layoutManager);

        //添加adapter
        adapter = createAdapter();

        this.recyclerView.setAdapter(adapter);

        //添加Item的点击事件
        setItemClickListener();
    }

    public ChannelBaseAdapter createAdapter() {
        return new HobbyUserHeadAdapter(context, false);
    }

    public void bindGuest(GuestInfo info) {
        // A null guest or an empty interaction list hides the panel and returns early, leaving the
        // previous guestInfo and isSelf unchanged.
        if (info == null || CollectionUtils2.isEmpty(info.getInteractItemList())) {
            ViewUtils.setVisibility(layout, View.GONE);
            return;
        }

        guestInfo = info;
        isSelf = GuestUtils.isSelf(info);
        ViewUtils.setVisibility(layout, View.VISIBLE);
        if (layoutManager != null) {
            // One span per entry puts every entry on a single row; for example, 4 entries make 4
            // columns.
            layoutManager.setSpanCount(CollectionUtils2.size(info.getInteractItemList()));
        }
        adapter.setData(info.getInteractItemList());
        adapter.notifyDataSetChanged();
    }

    public GridLayoutManager createLayoutManager(int spanCount) {
        return new GridLayoutManager(context, spanCount);
    }

    public void setItemClickListener() {
        adapter.setClickHandler(new ItemClickListener2<InteractItemInfo, View, Integer, Integer>() {
            @Override
            public void onItemClick(InteractItemInfo itemInfo, View view, Integer itemHeadIndex, Integer titleIndex) {
                int interactId = itemInfo.getInteractId();
                // 展示模式为 2 时打开网页
                if (itemInfo.getShowMode() == 2) {
                    Intent intent = buildWebIntent(context, prefixTitle(itemInfo.getInteractName()), itemInfo.getShowUrl());
                    context.startActivity(intent);
                    return;
                }
                // Each id opens its own activity with the current guest's user id and the panel's
                // source. Any id not listed falls through to default and does nothing.
                switch (interactId) {
                    case 11:
                        // guestInfo is set only by a successful bindGuest, and the handler can
                        // fire only after data has been bound.
                        MyFansActivity.startSelf(context, guestInfo.getUserId(), interactId, source, isSelf);
                        break;
                    case 12:
                        HobbyFocusActivity.startSelf(context, isSelf, guestInfo.getUserId(), source, interactId, "");
                        break;
                    case 13:
                        UserVisitActivity.startSelf(context, guestInfo.getUserId(), interactId, source, isSelf);
                        break;
                    case 14:
                        HobbyFavorActivity.startSelf(context, guestInfo.getUserId(), source);
                        break;
                    case 16:
                        InfluenceActivity.startSelf(context, guestInfo.getUserId(), source, isSelf);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Static so it needs no panel state. It builds a browser intent with sharing, refresh and
     * back-to-main turned off and the scheme source set to "hobby".
     */
    public static Intent buildWebIntent(Context context, String title, String url) {
        return new WebBrowserIntent.Builder(context)
                .url(url)
                .shareSupported(false)
                .titleBarTitle(title)
                .schemeFrom("hobby")
                .needRefresh(false)
                .isBackToMain(false)
                .build();
    }

    /**
     * Adds a string resource before the entry name, choosing one resource for the user's own
     * profile and another for someone else's. With no context it returns the name unchanged.
     */
    private String prefixTitle(String name) {
        if (context == null) {
            return name;
        }
        String mine = context.getResources().getString(R.string.guest_my_h5);
        String prefix = isSelf ? mine : context.getResources().getString(R.string.guest_ta_h5);
        return prefix + name;
    }
}
