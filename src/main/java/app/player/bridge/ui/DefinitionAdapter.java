/*
 * Feeds a ListView with an array of definition names, one text row per entry. The row at
 * selectedIndex is coloured light blue and every other row white. Items and selection are plain
 * fields set by the caller. bindListView attaches the adapter, and each bound row is passed to
 * ClickReporter.
 */
package app.player.bridge.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.news.R;

import report.api.click.ClickReporter;

public class DefinitionAdapter extends BaseAdapter {
    /**
     * Defaults to the first row. A value outside the array matches no row, so nothing is
     * highlighted.
     */
    public int selectedIndex = 0;
    public ListView listView;
    public String[] items;
    public Context context;

    public DefinitionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows before setItems is called.
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a missing array give null instead of throwing.
        if (items != null && position >= 0 && position < items.length) {
            return items[position];
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, and this is also the value sent to ClickReporter.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String item = (String) getItem(position);
        ViewHolder viewHolder;

        // Inflates a new row only when no recycled view is given. Recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.definition_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.setNameView((TextView) view.findViewById(R.id.definition_name));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (item != null) {
            viewHolder.getNameView().setText(item);
        }

        // Both branches set a colour, so a recycled row that was highlighted is reset to white.
        // With selectedIndex 2, only row 2 is light blue.
        if (position == selectedIndex) {
            viewHolder.getNameView().setTextColor(Color.parseColor("#69a9ff"));
        } else {
            viewHolder.getNameView().setTextColor(Color.parseColor("#ffffff"));
        }

        ClickReporter.getInstance().report(position, view, parent, getItemId(position));

        return view;
    }

    public void setSelectedIndex(int index) {
        // Neither setter notifies the list. A new value shows once rows are bound again, for
        // example after notifyDataSetChanged.
        selectedIndex = index;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void bindListView(ListView listView) {
        // A null list is ignored, and any list bound earlier stays in the field.
        if (listView != null) {
            this.listView = listView;
            this.listView.setAdapter(this);
        }
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. The adapter can
     * call the private accessors because Java lets an outer class reach an inner class's private
     * members.
     */
    public class ViewHolder {
        public TextView nameView;

        private TextView getNameView() {
            return nameView;
        }

        private TextView setNameView(TextView nameView) {
            this.nameView = nameView;
            return nameView;
        }
    }
}
