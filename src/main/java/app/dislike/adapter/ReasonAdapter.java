/*
 * Feeds a grid with one text cell per DislikeOption, styled dark or gray from the option's
 * selected flag. The list is held by reference as given to setOptions, so changes to it or to its
 * flags appear after notifyDataSetChanged; a null list yields no cells.
 */
package app.dislike.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.DislikeOption;

import report.api.click.ClickReporter;

import java.util.List;

/**
 * 反馈内容的适配器
 */
public class ReasonAdapter extends BaseAdapter {

    public List<DislikeOption> options;

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reused views carry their ViewHolder as tag, so only new cells inflate the layout and
        // look up the text view.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_share_grid_item, null);
            holder = new ViewHolder();
            holder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DislikeOption option = options.get(position);
        if (option != null) {
            //记录数据
            holder.reasonView.setTag(option);
            holder.reasonView.setText(option.getName());
            if (option.selected) {
                //选中状态
                holder.reasonView.setBackgroundResource(R.drawable.share_grid_item_bg_black);
                holder.reasonView.setTextColor(convertView.getContext().getResources().getColor(com.tencent.R.color.text_color_222222));
            } else {
                //未选中
                holder.reasonView.setBackgroundResource(R.drawable.share_grid_item_bg_gray);
                holder.reasonView.setTextColor(convertView.getContext().getResources().getColor(com.tencent.R.color.color_666a72));
            }
        } else {
            //没有原因,则显示为空字符串
            holder.reasonView.setText("");
        }
        // Runs for every cell, reused or new, passing the position as the id.
        ClickReporter.getInstance().onGetView(position, convertView, parent, getItemId(position));
        return convertView;
    }

    /**
     * 设置反馈内容
     *
     * @param options 原因
     */
    public void setOptions(List<DislikeOption> options) {
        this.options = options;
    }

    public static class ViewHolder {
        public TextView reasonView;
    }

}
