/*
 * Shows a head cell's interaction count and name, taken from the InteractItemInfo held by
 * HobbyUserHeadItem.
 */
package app.list.hobby;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.InteractItemInfo;

import app.list.cell.BaseViewHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class HobbyUserHeadViewHolder extends BaseViewHolder<HobbyUserHeadItem> {

    public TextView numView;
    public TextView nameView;

    public HobbyUserHeadViewHolder(View itemView) {
        super(itemView);
        numView = (TextView)itemView.findViewById(R.id.num);
        nameView = (TextView)itemView.findViewById(R.id.name);
    }

    @Override
    public void onBindData(HobbyUserHeadItem item) {
        // info is read without a null check, so the item must be built with non-null info.
        InteractItemInfo info = item.info;
        ViewUtils.setText(numView, StringUtils.formatCount(info.getInteractNum()));
        // Concatenating with an empty string turns a null name into the text "null" rather than
        // throwing.
        ViewUtils.setText(nameView, "" + info.getInteractName());
    }

    @Override
    public void onApplyTheme(Context context, HobbyUserHeadItem item, ThemeManager themeManager) {

    }
}
