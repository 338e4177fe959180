/*
 * List holder that only wires a close icon. A tap posts the bound cell's item on the sticky event
 * bus and records the click. Binding and theming do nothing, so the icon's listener is the only
 * behaviour.
 */
package app.ui.list.item.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;

import app.list.cell.item.InterestLabelCell;
import app.list.holder.ItemViewHolder;
import app.rx.StickyEventBus;
import app.rx.event.ItemHolder;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class CloseButtonViewHolder extends ItemViewHolder<InterestLabelCell> {

    public ImageView closeButton;

    public CloseButtonViewHolder(View itemView) {
        super(itemView);
        bindCloseButton(itemView);
    }

    /**
     * Call once from the constructor. The view must contain R.id.iv_close, or the cast and the
     * listener call fail.
     */
    private void bindCloseButton(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data holder is read when the tap happens, so the event carries whichever
                // cell is bound then. With no cell or no item, nothing is posted.
                if (getDataHolder() != null && getDataHolder().getItem() != null) {
                    ItemHolder itemHolder = new ItemHolder();
                    itemHolder.item = getDataHolder().getItem();
                    StickyEventBus.getInstance().post(itemHolder);
                }

                // The click is reported on every tap, even when no event was posted.
                ClickReporter.getInstance().report(v);
            }
        });
    }


    @Override
    public void onBindData(InterestLabelCell dataHolder) {

    }

    @Override
    public void onApplyTheme(Context contex, InterestLabelCell dataHolder, ThemeManager themeManager) {

    }


}
