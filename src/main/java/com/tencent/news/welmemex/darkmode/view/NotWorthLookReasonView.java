/*
 * Shows a panel of toggleable reason chips in a flow layout, with up and down arrows and a confirm
 * button. setData copies the given list and rebuilds one chip per non-empty reason, and tapping a
 * chip flips its selected flag. The confirm button collects the trimmed text and child index of
 * each selected chip and hands both lists to the registered callback. getContainerHeight and
 * getWrappedHeight report the content height; the second simulates row wrapping against the screen
 * width minus two insets.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.search.FlowLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 不感兴趣原因列表
 *
 */
public class NotWorthLookReasonView extends FrameLayout implements View.OnClickListener {
    /**
     * Used for inflating layouts and reading dimensions in the helpers below.
     */
    public Context context;

    public ViewGroup root;
    public ImageView arrowUp;
    public ImageView arrowDown;
    public TextView titleView;
    public TextView confirmButton;
    public FlowLayout reasonContainer;

    public ReasonSelectedCallback callback;
    /**
     * Copy of the last list given to setData, including empty strings that got no chip, so its
     * size can exceed the container's child count.
     */
    public List<String> reasons = new ArrayList<>();

    public NotWorthLookReasonView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NotWorthLookReasonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NotWorthLookReasonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private TextView createReasonItem(String reasonStr) {
        // Empty reasons return null, which setData skips, so they get no chip.
        if (StringUtils.isEmpty(reasonStr)) {
            return null;
        }
        // Inflated with no parent, so the root of the item layout must itself be a TextView for
        // the cast to hold.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_not_worth_reason_item, null, false);
        textView.setText(reasonStr);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm handler reads this selected flag directly, so no separate selection
                // state is kept.
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
                ClickReporter.getInstance().report(v);
            }
        });
        // The tag keeps the untrimmed reason, while confirm reads the displayed text and trims it.
        textView.setTag(reasonStr);
        return textView;
    }


    private void initViews() {
        // Attaches the layout to this view. The confirm button is used right away without a check,
        // so the layout must define it.
        View rootView = (View) LayoutInflater.from(context).inflate(R.layout.layout_not_worth_reason_view, this, true);
        arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
        arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
        titleView = (TextView) rootView.findViewById(R.id.dislike_reason_title);
        confirmButton = (TextView) rootView.findViewById(R.id.dislike_reason_btn);
        reasonContainer = (FlowLayout) rootView.findViewById(R.id.container);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button has handling. Any other view that reaches here is just reported.
        switch (v.getId()) {
            case R.id.dislike_reason_btn:
                List<String> selectedReasons = new ArrayList<>();
                // Both lists follow child order, so they pair up by position. Example: chips A, B
                // and C with A and C selected give [A, C] and [0, 2]. The indexes count chips,
                // which differ from positions in reasons when empty reasons were skipped.
                int count = reasonContainer.getChildCount();
                List<Integer> currentSelectedIdxs = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    // Each child is cast to TextView, so the container must hold only chips made
                    // by createReasonItem.
                    TextView tx = (TextView) reasonContainer.getChildAt(i);
                    if (tx.isSelected()) {
                        selectedReasons.add(tx.getText().toString().trim());
                        currentSelectedIdxs.add(i);
                    }
                }
                // An empty selection is still delivered. With no callback, the collected selection
                // is dropped.
                if (callback != null) {
                    callback.onReasonsSelected(selectedReasons, currentSelectedIdxs);
                }
                break;
        }
        ClickReporter.getInstance().report(v);
    }

    public void setData(List<String> reasonList) {
        // Clearing first makes repeated calls replace the list rather than append to it. A null
        // list throws on addAll.
        this.reasons.clear();
        this.reasons.addAll(reasonList);
        // Old chips are removed, so earlier selections are lost.
        reasonContainer.removeAllViews();
        for (String reason : reasons) {
            TextView reasonItemView = createReasonItem(reason);
            if (reasonItemView != null) {
                reasonContainer.addView(reasonItemView);
            }
        }
    }

    public void setOnReasonSelectedCallback(ReasonSelectedCallback callback) {
        this.callback = callback;
    }

    public void setUpOrDownPosition(boolean isUp) {
        // After each call exactly one arrow is visible; isUp true leaves only arrowDown shown.
        if (isUp) {
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.VISIBLE);
        } else {
            arrowUp.setVisibility(View.VISIBLE);
            arrowDown.setVisibility(View.GONE);
        }
    }


    public int getContainerHeight(){
       // measure(0, 0) passes two UNSPECIFIED specs, so the height is measured with no size limit
       // in either direction.
       reasonContainer.measure(0, 0);
       return reasonContainer.getMeasuredHeight();
    }

    /**
     * 手动计算列表标签划满外层布局时，需要占的高度(px)
     */
    public int getWrappedHeight() {
        // No chips gives zero height before any measuring.
        if (reasonContainer.getChildCount() <= 0) {
            return 0;
        }
        reasonContainer.measure(0, 0);
        // Usable row width is the screen width minus the D40 and D30 insets in pixels.
        int parentWidth = DeviceConfig.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.D40)- context.getResources().getDimensionPixelSize(R.dimen.D30);
        // lastRemainWidth equal to parentWidth marks an empty row. The loop uses this to skip the
        // leading gap and to spot an oversized chip.
        int lastRemainWidth = parentWidth;
        int measuredHeight = 0;
        int line = 1;
        // Runs over reasons.size(), and skips the null children left where empty reasons got no
        // chip.
        for (int i = 0; i < reasons.size(); i++) {

            TextView v = (TextView) reasonContainer.getChildAt(i);
            if(v == null){
                continue;
            }
            // Each chip is measured unconstrained to get its natural single-line size.
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            int measuredWidth = v.getMeasuredWidth();
            int margin = 0;
            // The D10 gap applies only before a chip that is not first on its row.
            if (lastRemainWidth < parentWidth) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.D10);
            }
            // Row height comes from the first chip measured, and every row is counted at that
            // height.
            if (measuredHeight == 0) {
                measuredHeight = v.getMeasuredHeight();
            }

            if (lastRemainWidth >= measuredWidth + margin) {
                lastRemainWidth -= (measuredWidth + margin);
            } else {
                // A chip at least a full row wide fills a fresh row on its own. Otherwise the chip
                // is retried on a new row through i--. Example: width 300, chips 100/150/80, margin
                // 10: 200 left, then 40, then 80 moves to row 2. Height is 2h + D10.
                if(measuredWidth >= parentWidth && lastRemainWidth == parentWidth){
                    // The oversized chip takes the whole row, so the next chip finds zero space
                    // and opens a new row.
                    lastRemainWidth = 0;
                } else{
                    // On the retry the row is empty, so this chip is placed without the margin.
                    i--;
                    line += 1;
                    lastRemainWidth = parentWidth;
                }
            }
        }
        // Example: three rows of height 40 with a D10 of 8 give 120 + 16 = 136.
        int height = measuredHeight * line;
        if (line > 1) {
            height += (line - 1) * context.getResources().getDimensionPixelSize(R.dimen.D10);
        }
        return height;
    }

    /**
     * Receives parallel lists of the selected reason texts and their chip indexes, in child order.
     */
    public interface ReasonSelectedCallback {
        void onReasonsSelected(List<String> reasons, List<Integer> selectedIndexs);
    }

}
