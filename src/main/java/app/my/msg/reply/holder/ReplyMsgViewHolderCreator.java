package app.my.msg.reply.holder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;

/**
 * Builds the view holders of the replies-to-me list; every row is a reply message.
 */
public class ReplyMsgViewHolderCreator extends ViewHolderCreator<ListDataAdapter> {

    @NonNull
    @Override
    public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {
        return new ReplyMsgViewHolder(inflate(parent, viewType));
    }
}
