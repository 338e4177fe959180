/*
 * Keeps the adapter position set through setPosition; onPageDestroy returns it unchanged, or 0 if
 * it was never set.
 */
package comment.detail;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;

public class CommentViewHolder extends RecyclerViewHolderEx {
    public CommentViewHolder(View itemView) {
        super(itemView);
    }

    public CommentViewHolder(ViewGroup parent) {
        super(parent);
    }

    public int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int onPageDestroy() {
        return position;

    }

}
