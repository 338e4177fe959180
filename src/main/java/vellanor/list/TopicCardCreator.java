/*
 * Inflates the layout whose resource id arrives as viewType into parent, without attaching it, and
 * wraps the view in a TopicCardViewHolder.
 */
package vellanor.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.list.cell.BaseViewHolder;
import app.list.cell.ViewHolderCreator;
import androidx.annotation.NonNull;

public class TopicCardCreator extends ViewHolderCreator<TopicListCellAdapter> {

    @Override
    @NonNull
    public BaseViewHolder create(TopicListCellAdapter adapter, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        TopicCardViewHolder viewHolder = new TopicCardViewHolder(view);
        return viewHolder;
    }
}
