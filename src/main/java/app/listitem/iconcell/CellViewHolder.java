/*
 * Base holder for list rows made of tappable content cells. bindItem stores the channel and the
 * Item's id, and subclasses call bindClickableLayout or bindLinearLayoutClick to attach a click
 * handler to each cell's layout. A click opens the detail screen for the cell's nested list item
 * through startDetailActivity, then reports the click with the channel, item id, cell id, cell
 * version and position. Binding starts in onBindData, which passes the ItemCell's item and channel
 * to bindItem. Subclass overrides must call super first, so that channel and itemId are set before
 * their reports read them.
 */
package app.listitem.iconcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CellContentItem;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.article.meta.ActivityRouter;
import app.list.cell.BaseViewHolder;
import app.list.cell.item.ItemCell;
import app.channel.content.SubChannelManager;
import app.list.item.ItemActionCallback;
import app.prefs.AppPreferences;
import app.report2.BossDepthReporter;
import app.report2.BossReporter;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class CellViewHolder extends BaseViewHolder<ItemCell> {

    public Context context;
    public ListItemUnderline underline;
    public String channel;
    public String itemId;
    public ThemeManager themeHelper;
    /**
     * Compared with the theme manager's current mode in bindLinearLayoutClick, and the background
     * is re-applied only while the two differ. Nothing in this class assigns it after
     * initialisation.
     */
    public int boundThemeMode = -1;

    public ListItemUnderline getUnderline() {
        return underline;
    }

    /**
     * The same ListItemUnderline goes to the base holder and into underline, so itemView and
     * getUnderline refer to one view.
     */
    public CellViewHolder(ListItemUnderline itemView, Context context) {
        super(itemView);
        this.themeHelper = ThemeManager.getInstance();
        this.underline = itemView;
        this.context = context;
    }

    /**
     * Overrides must call this so that channel and itemId hold the values later read by click
     * handlers and appearance reports. item must be non-null, because getId is called on it.
     */
    @CallSuper
    public void bindItem(Item item, String channel) {
        this.channel = channel;
        this.itemId = item.getId();
    }

    /**
     * 将单个cell单元绑定到点击背景layout
     */
    public void bindClickableLayout(final CellContentItem cell, RelativeLayout clickableLayout, final ImageView tipsIcon, final String itemId, final int cellPosition) {
        // A null layout is skipped, with no background and no listener, so a row without this
        // cell's view still binds.
        if (clickableLayout != null) {
            themeHelper.setViewBackground(context, clickableLayout, R.drawable.global_list_item_bg_selector);
            // The listener keeps cell, tipsIcon, itemId and cellPosition from this call, but it
            // reads the holder's channel field when the click happens.
            clickableLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With a null cell, only the generic click report at the end runs. Navigation,
                    // tip hiding and cell reports are skipped.
                    if (cell != null) {
                        startDetailActivity(cell);
                        // This runs even when startDetailActivity returned early because the cell
                        // has no list item, so the tip is still hidden and its version stored.
                        hideAndRecordView(tipsIcon, cell.getCellId(), cell.getCellVer());
                        BossDepthReporter.getInstance().reportButtonClick(channel, itemId, cell.getCellId(),  cell.getCellVer());
                        BossReporter.reportVerticalCell("qqnews_verticalCell_click", "verticalization_cell", channel, cell.getCellId(), cellPosition);
                    }
                    ClickReporter.getInstance().report(v);
                }
            });
        }
    }

    /**
     * 绑定整体点击layout
     */
    public void bindLinearLayoutClick(final CellContentItem cell, LinearLayout clickableLayout, final String itemId, final int cellPosition) {
        if ((clickableLayout != null)) {
            // Unlike bindClickableLayout, which sets its background on every call, this layout's
            // background is set only when the stored mode differs from the current one.
            if (boundThemeMode != themeHelper.getMode()) {
                themeHelper.setViewBackground(context, clickableLayout, R.drawable.news_item_bg_selector_for_universal_cell);
            }
            clickableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same click sequence as bindClickableLayout, except that no tip icon is
                    // hidden.
                    if (cell != null) {
                        startDetailActivity(cell);
                        BossDepthReporter.getInstance().reportButtonClick(channel, itemId, cell.getCellId(),  cell.getCellVer());
                        BossReporter.reportVerticalCell("qqnews_verticalCell_click", "verticalization_cell", channel, cell.getCellId(), cellPosition);
                    }
                    ClickReporter.getInstance().report(v);
                }
            });
        }
    }


    @Override
    public void onBindData(ItemCell data) {
        bindItem(data.getItem(), data.getChannel());
    }

    @Override
    public void onApplyTheme(Context context, ItemCell data, ThemeManager themeManager) {

    }

    /**
     * Returns the title observable's value when the operator handler is an ItemActionCallback with
     * a non-null observable. Every other case returns the empty string, which is passed to
     * urlAddCurCity as it is.
     */
    private String getOperatorChannel() {
        if (getOperatorHandler() instanceof ItemActionCallback) {
            ItemActionCallback operator = (ItemActionCallback) getOperatorHandler();
            if (operator.getTitleObservable() != null) {
                return operator.getTitleObservable().call();
            }
        }
        return "";
    }
    /**
     * 点击某个cell单元，启动新闻详情页
     */
    private void startDetailActivity(CellContentItem content) {
        // A cell without a nested list item opens nothing, but the caller still goes on to hide
        // the tip and report the click.
        if (content.getCellListItem() == null) return;

        Intent intent = new Intent();
        // If the target activity is already in the task, the activities above it are cleared and
        // that instance comes to the top instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle extras = new Bundle();

        Item item = content.getCellListItem();
        String url = item.getUrl();
        // The returned URL is written back into the cell's own Item object, so later readers of
        // that Item see the adjusted URL.
        item.setUrl(SubChannelManager.getInstance().urlAddCurCity(getOperatorChannel(), url));
        extras.putParcelable("com.tencent.news.detail", item);
        extras.putString("com.tencent_news_detail_chlid", channel);
        extras.putString("com.tencent.news.newsdetail", content.getCellName().trim());
        extras.putString("com.tencent_news_list_item", "1");
        extras.putBoolean("com.tencent.news.newsdetail.fromOffline", false);
        extras.putBoolean("com.tencent.news.newsdetail.fromOffline.5.items", false);
        // A TopicItem is built from the item's tpid and tpname and passed as a Serializable extra
        // next to the item.
        TopicItem topic = new TopicItem();
        topic.setTpid(item.tpid);
        topic.setTpname(item.tpname);
        extras.putSerializable("topicItem", topic);
        intent.setClass(context, ActivityRouter.getItemActivityClass(item));
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * 显示小红点的行为，记录小红点的版本号
     */
    private void hideAndRecordView(ImageView img, String key, String newVersion) {
        // Acts only on a visible, non-null icon. An icon that is already hidden leaves the stored
        // version untouched.
        if ((img != null)
                && (img.getVisibility() == View.VISIBLE)) {
            img.setVisibility(View.GONE);
            // An empty key, or a version equal to "", "0" or "-1", still hides the icon but stores
            // nothing.
            if (!"".equals(key) && !"".equals(newVersion) && !"0".equals(newVersion) && !"-1".equals(newVersion)) {
                // The stored value is compared first, so an unchanged version skips the write.
                if (AppPreferences.getRawStringOrNegOne(key).equals(newVersion) == false) {
                    AppPreferences.setStringValue(key, newVersion);//对比新旧版本号，不相等时写入新版本号
                }
            }
        }
    }

    /**
     * The base key is empty. Subclasses override it to join their cells' ids with hyphens.
     */
    public String getCellKey() {
        return "";
    }
}
