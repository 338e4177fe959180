/*
 * Holds a single title TextView for a tag-dynamic entry and sets it from the wrapped item's title
 * on bind; an entry without an item leaves the previous text in place. Theme changes do nothing
 * here.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.holder.ItemViewHolder;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class TitleHolder extends ItemViewHolder<TagDynamicItem> {

    public TextView titleText;

    public TitleHolder(View view){
        super(view);
        titleText = (TextView) view.findViewById(R.id.title_text);
    }

    @Override
    public void onBindData(TagDynamicItem data) {
        Item item = data.getItem();
        if(item == null)
            return;
        ViewUtils.setText(titleText, (CharSequence) item.getTitle());
    }

    @Override
    public void onApplyTheme(Context context, TagDynamicItem data, ThemeManager themeManager) {
    }
}
