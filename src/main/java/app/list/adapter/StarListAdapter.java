/*
 * Fills a grid with star entries: each row shows an icon, a name and a time text from a StarItem,
 * with text colors from the current theme. The list is set through setStars and read on each
 * getView. Row views are reused through a ViewHolder stored as the view's tag.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.StarItem;
import com.tencent.news.ui.view.LineGirdView;

import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.List;

public class StarListAdapter extends NullSafeBaseAdapter {
    public static String TAG_PREFIX = "Star_";
    public Context context;

    public List<StarItem> stars;

    public LineGirdView gridView;

    public ThemeManager skinManager = null;

    public StarListAdapter(Context context, LineGirdView gridView) {
        super();

        this.context = context;
        this.gridView = gridView;
        skinManager = ThemeManager.getInstance();
    }

    @Override
    public int getCount() {
        // Without a list set, the grid shows no rows, and getItem returns null.
        if (stars == null) {
            return 0;
        }
        return stars.size();
    }

    @Override
    public Object getItem(int position) {
        if (stars == null) {
            return null;
        }
        return stars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are unique only within the current list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated when there is no view to reuse, or when its tag is missing or not
        // this adapter's ViewHolder.
        if (view == null || view.getTag() == null || !(view.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.constellation_list_item, null);
            holder.icon = (AsyncImageView) view.findViewById(R.id.star_icon);
            holder.name = (TextView) view.findViewById(R.id.star_name);
            holder.desc = (TextView) view.findViewById(R.id.star_desc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        StarItem si = null;
        if (stars != null) {
            si = stars.get(position);
        }

        // A null entry leaves the reused row's old icon and texts in place; colors and data are
        // applied only for a present entry.
        if (si != null) {
            applyTextColors(holder);
            bindStarItem(si, holder, position);

        }
        // Every returned row, bound or not, is handed to the click reporter with its position and
        // id.
        ClickReporter.getInstance().reportItemView(position, view, parent, this.getItemId(position));
        return view;
    }

    public void setStars(List<StarItem> stars) {
        this.stars = stars;
    }

    private void applyTextColors(ViewHolder holder) {
        skinManager.setTextColor(context, holder.name, R.color.list_title_color);

        skinManager.setTextColor(context, holder.desc, R.color.list_abstract_color);

    }

    private void bindStarItem(StarItem si, ViewHolder holder, int position) {

        // The icon loads asynchronously as a small image from the entry's icon URL.
        holder.icon.setUrl(si.getIcon(), ImageType.SMALL_IMAGE, null);

        holder.name.setText(si.getName_china());
        holder.desc.setText(si.getTime());

    }

    public static class ViewHolder {
        public AsyncImageView icon;
        public TextView name;
        public TextView desc;
        public String key;
    }
}
