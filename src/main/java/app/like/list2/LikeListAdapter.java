/*
 * List adapter for the like list that adds nothing to ListDataAdapter. The ViewHolderCreator
 * passed in, such as LikeViewFactory, decides which holders are built.
 */
package app.like.list2;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;

import androidx.annotation.NonNull;

/**
 * 点赞列表适配器
 */
public class LikeListAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {
    public LikeListAdapter(@NonNull ViewHolderCreator creator) {
        super(creator);
    }
}
