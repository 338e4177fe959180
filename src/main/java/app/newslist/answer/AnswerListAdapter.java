package app.newslist.answer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;

import app.prefs.NewsReadSp;
import app.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of recommended articles (the image gallery's recommendation panel): one title per row,
 * shown in the read colour once the article was opened.
 */
public class AnswerListAdapter extends BaseAdapter {
    public final Context context;
    public final List<Item> items = new ArrayList<Item>();

    public AnswerListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Item> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Whether there are rows to show; the panel leaves moves to the list only then.
     */
    public boolean isLoaded() {
        return !items.isEmpty();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        Item item = items.get(position);
        title.setText(item.getTitle());
        ThemeManager.getInstance().setTextColor(context, title, NewsReadSp.isItemRead(item)
                ? com.tencent.news.R.color.readed_news_title_color
                : com.tencent.news.R.color.list_title_color);
        return view;
    }
}
