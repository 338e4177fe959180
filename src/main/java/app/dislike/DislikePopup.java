/*
 * Drives a feedback popup for a news item: setItem decides which rows appear (dislike reasons,
 * four built-in report reasons, submit, delete) from whether the item is the user's own and from
 * its articletype. Grid clicks toggle an option's selected flag and keep the option in
 * selectedReports or selectedDislikes according to its type, and the adapters redraw from that
 * flag. Submit sends both lists in one request, then calls onSubmit and the dismiss listener.
 * Delete opens a dialog and then waits for an ActionParams event on the event bus before calling
 * onDelete. The constructor subscribes to that bus, so release is needed to end the subscription.
 */
package app.dislike;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.news.R;
import com.tencent.news.model.pojo.DislikeOption;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.my.view.MyGridView;

import app.dislike.adapter.ReasonAdapter;
import app.list.item.GuestUtils;
import app.mine.delete.ArticleDeleteDialog;
import app.mine.delete.contract.ActionParams;
import app.rx.StickyEventBus;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import app.report2.ArticleInteractionApi;
import report.api.click.ClickReporter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * 对新闻item进行反馈的弹窗
 *
 */
public class DislikePopup {

    /**
     * 弹框的回调
     */
    public interface ActionCallback {

        /**
         * 提交回调事件
         *
         * @param report  举报原因
         * @param dislike 不喜欢的原因
         */
        void onSubmit(List<DislikeOption> report, List<DislikeOption> dislike);

        /**
         * 删除事件
         */
        void onDelete();
    }

    /**
     * 弹框消失的回调
     */
    public interface DismissListener {

        /**
         * 弹框消失
         */
        void dismiss();
    }

    /**
     * Type given to every built-in report option; updateSelection uses it to route an option to
     * selectedReports, and any other type goes to selectedDislikes.
     */
    public static final String REPORT_TYPE = "report";

    /**
     * Each entry becomes one report option, in this order, each time buildReportOptions runs.
     */
    public String[] reportReasons = new String[]{
            "恐怖血腥", "色情低俗", "封面恶心", "标题党/封面党"
    };
    /**
     * 根布局
     */
    public ViewGroup rootView;

    /**
     * context
     */
    public Context context;

    public LinearLayout line3Layout;
    public LinearLayout line4Layout;

    public ImageView dividingLine3;
    public ImageView dividingLine4;

    public MyGridView callbackGrid;

    public MyGridView dislikeGrid;

    public TextView deleteView;

    public TextView enterView;

    public ReasonAdapter reportAdapter;

    public ReasonAdapter dislikeAdapter;

    /**
     * 记录选择的举报选项
     */
    public List<DislikeOption> selectedReports;

    /**
     * 记录选择的负反馈选项
     */
    public List<DislikeOption> selectedDislikes;

    /**
     * 回调
     */
    public ActionCallback callback;

    /**
     * dismiss监听
     */
    public DismissListener dismissListener;

    /**
     * 反馈的数据
     */
    public Item item;

    /**
     * 举报原因
     */
    public List<DislikeOption> reportOptions;

    /**
     * 反馈原因
     */
    public List<DislikeOption> reasonOptions;

    /**
     * 是否已从本弹框打开删除对话框
     */
    private boolean deletePending;

    /**
     * 删除事件的订阅，弹框关闭时取消
     */
    private Subscription deleteSubscription;

    /**
     * All view lookups and adapters are set up before bindListeners, which attaches click handlers
     * to those views and starts the event subscription; everything is hidden at the end, so
     * nothing shows until setItem or setMenuEnabled(true).
     */
    public DislikePopup(ViewGroup root, Context context) {
        this.rootView = root;
        this.context = context;

        this.line3Layout = (LinearLayout) rootView.findViewById(R.id.ll_line_3);
        this.line4Layout = (LinearLayout) rootView.findViewById(R.id.ll_line_4);

        this.dividingLine3 = (ImageView) rootView.findViewById(R.id.pop_menu_dividing_line3);
        this.dividingLine4 = (ImageView) rootView.findViewById(R.id.pop_menu_dividing_line4);

        this.callbackGrid = (MyGridView) rootView.findViewById(R.id.gv_callback);
        this.dislikeGrid = (MyGridView) rootView.findViewById(R.id.gv_dislike);

        this.deleteView = (TextView) rootView.findViewById(R.id.tv_delete);
        this.enterView = (TextView) rootView.findViewById(R.id.tv_enter);

        this.reportAdapter = new ReasonAdapter();
        this.dislikeAdapter = new ReasonAdapter();

        this.callbackGrid.setAdapter(this.reportAdapter);
        this.dislikeGrid.setAdapter(this.dislikeAdapter);

        this.selectedReports = new ArrayList<>();
        this.selectedDislikes = new ArrayList<>();

        this.bindListeners();

        this.setViewsVisible(false);
    }

    /**
     * 设置所有View的VISIBLE/GONE
     *
     * @param visible VISIBLE/GONE
     */
    public void setViewsVisible(boolean visible) {
        // setLine3Visible also switches enterView, and the enterView call below sets it to the
        // same value.
        setLine3Visible(visible);
        setLine4Visible(visible);
        ViewUtils.setVisibleOrGone(deleteView, visible);
        ViewUtils.setVisibleOrGone(enterView, visible);
    }

    /**
     * 设置第四行的View的VISIBLE/GONE
     *
     * @param visible 是否可见
     */
    private void setLine4Visible(boolean visible) {
        ViewUtils.setVisibleOrGone(line4Layout, visible);
        ViewUtils.setVisibleOrGone(dividingLine4, visible);
    }

    /**
     * 设置第三行的View的VISIBLE/GONE
     *
     * @param visible 是否可见
     */
    private void setLine3Visible(boolean visible) {
        ViewUtils.setVisibleOrGone(line3Layout, visible);
        ViewUtils.setVisibleOrGone(this.dividingLine3, visible);
        // The submit button follows the report row here; setItem shows it again when dislike
        // reasons are showing.
        ViewUtils.setVisibleOrGone(this.enterView, visible);
    }

    /**
     * 点击一个回调项
     *
     * @param option 选中项
     */
    private void toggleOption(DislikeOption option) {
        // The new state comes from membership in either selection list, not from the option's
        // current flag: an option already listed is deselected, any other is selected, and
        // updateSelection then adds or removes it.
        if (option != null) {
            if (selectedDislikes.contains(option) || selectedReports.contains(option)) {
                //取消选中
                option.selected = false;
            } else {
                //选中
                option.selected = true;
            }
            updateSelection(option);
        }
    }

    /**
     * 把举报的原因当做另一个{@link DislikeOption}，设置到{@link #callbackGrid}中
     *
     * @param item item
     * @return dislike options
     */
    private List<DislikeOption> buildReportOptions(Item item) {
        // Builds new objects on each call, all carrying the item's id and REPORT_TYPE; with the
        // four reasons above it returns four options in the same order.
        List<DislikeOption> options = new ArrayList<>();
        for (int i = 0; i < reportReasons.length; i++) {
            DislikeOption option = new DislikeOption();
            option.setId(item.id);
            option.setName(reportReasons[i]);
            option.setType(REPORT_TYPE);
            options.add(option);
        }
        return options;
    }

    /**
     * 设置回调项
     *
     * @param callback 回调
     */
    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * 该item不是自己的且articletype为"0"或"1"时,允许显示举报项
     *
     * @param isSelfItem 是否是自己的item
     * @return {@code true} 允许显示
     */
    private boolean isReportable(boolean isSelfItem, Item item) {
        // Example: another user's item with articletype "1" gives true; a null articletype matches
        // neither string and gives false, as does the user's own item.
        return !isSelfItem
                && item != null
                && ("0".equals(item.articletype) || "1".equals(item.articletype));
    }

    /**
     * 设置dismiss监听
     *
     * @param listener dismiss
     */
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * 设置要反馈的{@link Item}
     *
     * @param item item
     */
    public void setItem(Item item) {
        this.item = item;
        // item must be non-null, because getDislikeOption is called on it below without a check.
        boolean isSelfItem = isDislikeEnabled(item);

        /* ---------------------- 设置dislike选项 ---------------------- */
        if (CollectionUtils2.isEmpty(item.getDislikeOption()) || isSelfItem) {
            //没有反馈内容或者是自己的item,则不显示反馈选项
            setLine4Visible(false);
        } else {
            //设置反馈选项显示
            reasonOptions = item.getDislikeOption();
            // The adapter keeps this same list, so selectOption and the adapter index the same
            // options by position.
            dislikeAdapter.setOptions(reasonOptions);
            dislikeAdapter.notifyDataSetChanged();
            setLine4Visible(true);
        }

        /* ---------------------- 设置report选项 ---------------------- */
        if (isReportable(isSelfItem, item)) {
            // Showing the report row also shows enterView through setLine3Visible, and hiding it
            // hides enterView; the visibility check after this block settles the final state.
            setLine3Visible(true);
            reportOptions = buildReportOptions(item);
            reportAdapter.setOptions(reportOptions);
            reportAdapter.notifyDataSetChanged();
        } else {
            setLine3Visible(false);
        }
        // Must run after both rows are set, since setLine3Visible may have hidden the submit
        // button while dislike reasons are visible. Example: another user's item with dislike
        // options and articletype "207" hides the report row, yet submit stays shown because the
        // dislike row is visible.
        ViewUtils.setVisibleOrGone(this.enterView, line3Layout.getVisibility() == View.VISIBLE
                || line4Layout.getVisibility() == View.VISIBLE);

        /* ---------------------- 设置删除 ---------------------- */
        ViewUtils.setVisibleOrGone(this.deleteView, shouldShowDelete(isSelfItem, item));
    }

    /**
     * 是否是自己发表的item
     *
     * @param item item
     * @return {@code true} 是自己发表的item
     */
    private boolean isDislikeEnabled(Item item) {
        return GuestUtils.isSelfItem(item);
    }

    /**
     * 是否显示删除项
     *
     * @param isSelfItem 是否是自己发表的item
     * @param item       item
     * @return {@code true} 显示
     */
    private boolean shouldShowDelete(boolean isSelfItem, Item item) {
        // Example: the user's own item with articletype "0" shows delete; the same item with
        // articletype "207" does not, and another user's item never does.
        return isSelfItem
                && item != null
                && !"207".equals(item.articletype);
    }

    /**
     * 点击选中相应的反馈项
     *
     * @param position 点击事件的位置
     * @param options  点击相应的datas
     */
    private void selectOption(int position, List<DislikeOption> options) {
        // Only the option at position is toggled; a position outside the list toggles nothing.
        // options must be non-null, which holds for clicks because a grid has clickable cells only
        // after setItem gave its adapter this same list.
        for (int i = 0, size = options.size(); i < size; i++) {
            DislikeOption option = options.get(i);
            if (i == position) {
                //选中
                toggleOption(option);
            }
        }
    }

    /**
     * 更新是否选中数据
     *
     * @param option option
     */
    private void updateSelection(DislikeOption option) {
        // Only the adapter of the affected grid is refreshed; an option whose type is null or
        // anything other than REPORT_TYPE is treated as a dislike reason.
        if (REPORT_TYPE.equals(option.getType())) {
            //选中举报项
            if (option.selected) {
                //记录被选中的项
                selectedReports.add(option);
            } else {
                //取消被选中项
                selectedReports.remove(option);
            }
            //更新状态变化
            reportAdapter.notifyDataSetChanged();
        } else {
            //记录选中反馈项
            if (option.selected) {
                //记录被选中的项
                selectedDislikes.add(option);
            } else {
                //取消被选中项
                selectedDislikes.remove(option);
            }
            dislikeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定所有相应控制
     */
    private void bindListeners() {
        // 点击举报选项
        callbackGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击
                selectOption(position, reportOptions);
                ClickReporter.getInstance().onItemClick(parent, view, position, id);
            }
        });
        // 点击反馈选项
        dislikeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击
                selectOption(position, reasonOptions);
                ClickReporter.getInstance().onItemClick(parent, view, position, id);
            }
        });
        // 删除
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an item or a callback the dialog is not opened and deletePending keeps
                // its value; the click is still reported.
                if (item != null && callback != null) {
                    //显示删除对话框
                    deletePending = true;
                    // The dialog's outcome is not read here; the bus handler below reacts to the
                    // next ActionParams event instead.
                    ArticleDeleteDialog.newInstance(item.id, "delete").show(context);
                }
                ClickReporter.getInstance().onClick(v);
            }
        });

        // ActionParams events are handled on the main thread only after this popup opened the
        // delete dialog. It calls onDelete first and then dismisses the popup. release() ends the
        // subscription when the popup's dialog closes.
        deleteSubscription = StickyEventBus.getInstance().observe(ActionParams.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ActionParams>() {
                    @Override
                    public void call(ActionParams actionParams) {
                        //收到删除事件
                        if (!deletePending) {
                            return;
                        }
                        // Clearing the flag before the callbacks means any further ActionParams
                        // event, without another delete click, is ignored.
                        deletePending = false;
                        if (callback != null) {
                            callback.onDelete();
                        }
                        if (dismissListener != null) {
                            dismissListener.dismiss();
                        }
                    }
                });

        // 提交
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one option from either list is required; otherwise a toast asks for a
                // choice and nothing is sent or dismissed.
                if (CollectionUtils2.isEmpty(selectedReports) && CollectionUtils2.isEmpty(selectedDislikes)) {
                    //没有选择任何一项
                    TipsToast2.getInstance().showToast("最少选择一项", Toast.LENGTH_SHORT);
                } else {
                    //提交数据
                    TaskDispatcher.submitRequest(ArticleInteractionApi
                            .buildDislikeRequest(selectedReports, selectedDislikes, item), null);
                    // onSubmit receives the same list objects that were passed to the request
                    // builder.
                    if (callback != null) {
                        callback.onSubmit(selectedReports, selectedDislikes);
                    }
                    if (dismissListener != null) {
                        dismissListener.dismiss();
                    }
                }
                ClickReporter.getInstance().onClick(v);
            }
        });
    }

    /**
     * Shows the menu's entries (true) or hides them all (false).
     */
    public void setMenuEnabled(boolean enabled) {
        // Unlike setItem, this shows every row whatever the item or the options loaded.
        setViewsVisible(enabled);
    }

    /**
     * Same effect as setCallback.
     */
    public void setActionCallback(ActionCallback callback) {
        setCallback(callback);
    }

    /**
     * 取消删除事件的订阅
     */
    public void release() {
        // deleteSubscription is assigned in the constructor, so it is non-null here; after this
        // call delete events no longer reach onDelete or the dismiss listener.
        deleteSubscription.unsubscribe();
    }
}
