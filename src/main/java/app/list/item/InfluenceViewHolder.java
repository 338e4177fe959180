/*
 * Binds an InfluenceCell to two text views that show the info's hot name and hot number. The views
 * are looked up once in the constructor and reused on each bind.
 */
package app.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;
import app.util.ViewUtils;

import com.tencent.news.R;
import com.tencent.news.ui.my.model.InfluenceDataInfo;

public class InfluenceViewHolder extends BaseViewHolder<InfluenceCell> {

    public TextView nameView;
    public TextView numView;

    public InfluenceViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.name);
        numView = (TextView) itemView.findViewById(R.id.num);
    }

    @Override
    public void onBindData(InfluenceCell data) {
        InfluenceDataInfo info = data.getInfo();
        // A cell with no info returns early and leaves the views untouched, so a recycled row
        // keeps the text from its previous binding.
        if (info == null) {
            return;
        }
        ViewUtils.setText(nameView, info.getHotName());
        ViewUtils.setText(numView, info.getHotNum());
    }

    /**
     * No theme-specific styling is applied to this row.
     */
    @Override
    public void onApplyTheme(Context context, InfluenceCell data, ThemeManager factory) {
    }
}
