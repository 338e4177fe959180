/*
 * Creates the view holder for each guest list row from its layout resource id. The influence cell
 * layout gets an InfluenceViewHolder, and every other layout gets a GuestItemViewHolder.
 */
package app.fans.list;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.list.item.InfluenceViewHolder;
import app.news.list.item.GuestItemViewHolder;

public class GuestAdapterFactory extends ViewHolderCreator {

    @NonNull
    @Override
    public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int layoutResId) {
        if (layoutResId == R.layout.view_user_influence_cell) {
            return new InfluenceViewHolder(inflate(parent, layoutResId));
        } else if (layoutResId == R.layout.view_my_fans_user_cell) {
            return new GuestItemViewHolder(inflate(parent, layoutResId));
        } else {
            return new GuestItemViewHolder(inflate(parent, layoutResId));
        }
    }
}
