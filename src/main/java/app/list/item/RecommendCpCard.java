/*
 * Shows a recommended-accounts card with a title, a dismiss area and a list backed by a
 * CpRecommendAdapter. init finds the title and dismiss views, bindItem sets the title, and
 * openFocusPage opens a full list screen when the module's footer scheme asks for it. Follow
 * write-back events refresh the single row whose topic or user id matches the followed id.
 */
package app.list.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RecommendItem;
import com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity;

import app.channel.list.ChannelBaseAdapter;
import app.channel.list.CpRecommendAdapter;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.util.ViewUtils;

import java.util.Collection;
import java.util.List;

/**
 * 推荐关注
 */
public class RecommendCpCard extends RecommendCpHolder {


    /**
     * Footer jump scheme value that makes openFocusPage open the full recommendation list.
     */
    public static final String CP_RECOMMEND_SCHEME = "cpRecommend";

    public TextView titleView;

    /**
     * Null when init found no rootView, so getDismissView can return null as well.
     */
    public LinearLayout dismissLayout;

    public RecommendCpCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_tl_insert_cp;
    }



    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        handleFocusWriteBack(event);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        if (rootView != null) {
            titleView = rootView.findViewById(R.id.cp_title);
            dismissLayout = rootView.findViewById(R.id.ll_dismiss);

        }

    }

    @Override
    public int getItemSpacing() {
        // Converts 10 dp to pixels for the current screen density.
        return MobileUtil.dpToPx(10);
    }

    public void setDismissVisible(boolean visible) {
        if (dismissLayout == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden dismiss area takes no space.
        if (visible) {
            dismissLayout.setVisibility(View.VISIBLE);
        } else {
            dismissLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean openFocusPage() {
        if (item == null) {
            return false;
        }

        if (item.getNewsModule() != null &&
                item.getNewsModule().getModuleConfig() != null) {
            String footerJumpScheme = item.getNewsModule().getModuleConfig().getFooterJumpScheme();
            // Only an exact match on the scheme opens the page; any other scheme, or a missing
            // module config, returns false without starting anything.
            if (!TextUtils.isEmpty(footerJumpScheme) && CP_RECOMMEND_SCHEME.equals(footerJumpScheme)) {
                Intent intent = new Intent(context, SolraLiaActivity.class);
                Bundle bundle = new Bundle();
                // The extras tell the opened screen to list accounts of type cp, under this item's
                // article type and channel title.
                bundle.putString("item_type", "cp");
                bundle.putString("articleType", item.getArticletype());
                bundle.putString("com.tencent_news_detail_chlid", getChannelTitle());
                intent.putExtras(bundle);
                context.startActivity(intent);
                return true;
            }
        }
        return false;

    }

    public View getDismissView() {
        return dismissLayout;
    }

    @NonNull
    @Override
    public ChannelBaseAdapter createAdapter() {
        return new CpRecommendAdapter(getContext());
    }

    @Override
    public void bindItem(Item item, String channelTitle, int itemPosition) {
        super.bindItem(item, channelTitle, itemPosition);
        if (item == null) {
            return;
        }
        // Runs after super.bindItem and only for a non-null item, so a null item leaves the
        // previous title in place.
        ViewUtils.setText(titleView, (CharSequence) item.getTitle());

    }

    private void handleFocusWriteBack(ListWriteBackEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        if (event.getActionType() != ListWriteBackEvent.ActionType.focusMedia) {
            return;
        }

        // Only om and topic media types map to a focus type; any other type leaves it empty and
        // the method returns below.
        String focusType = "";
        if (event.getMediaType() == ListWriteBackEvent.MediaType.om) {
            focusType = "user";
        } else if (event.getMediaType() == ListWriteBackEvent.MediaType.topic) {
            focusType = "topic";
        }

        // The event text holds the followed id that is compared against each row's topic or user
        // id.
        String pid = event.getText();

        if (TextUtils.isEmpty(focusType) || TextUtils.isEmpty(pid)) {
            return;
        }

        if (adapter instanceof CpRecommendAdapter) {
            final CpRecommendAdapter cpAdapter = (CpRecommendAdapter) adapter;
            final List<RecommendItem> dataList = cpAdapter.getDataList();
            //没有推荐关注
            if (CollectionUtils2.isEmpty((Collection<?>) dataList)) {
                return;
            }
            // Scans in list order and refreshes only the first matching row, then returns. For
            // example, a topic event with id t1, where rows 0 and 2 both have tpid t1, refreshes
            // row 0 only.
            for (int i = 0; i < dataList.size(); i++) {
                RecommendItem recommendItem = dataList.get(i);
                if (recommendItem == null) {
                    continue;
                }
                //话题被关注
                if ("topic".equals(focusType)) {
                    if (pid.equals(recommendItem.getTopic().getTpid())) {
                        cpAdapter.notifyItemChanged(i);
                        return;
                    }
                //Om被关注
                } else if ("user".equals(focusType)) {
                    if (pid.equals(recommendItem.getUser().getFocusId())) {
                        cpAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }
}
