/*
 * Forwards list and holder window events to an object found on the holder's item view, so a cell
 * can receive them without registering itself. findListener first checks the item view's tag, then
 * the item view, and runs on every event, so a tag set after construction is still found. Window
 * events reach only a ViewHolderWindowListener and list show, hide, header and destroy events only
 * a ListScrollListener. Each override runs the empty super method first.
 */
package app.newslist.behavior;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import app.list.cell.ListScrollListener;
import app.list.cell.ViewHolderWindowListener;

public class DelegatingListBehavior extends ListListenerAdapter {

    /**
     * Public and mutable; when it is null, findListener returns null and no event is forwarded.
     */
    public RecyclerView.ViewHolder holder;

    public DelegatingListBehavior(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Nullable
    private Object findListener() {
        if (this.holder != null) {
            Object tag = this.holder.itemView.getTag();
            // The tag wins whenever it implements either interface, so the view is not checked. If
            // the tag is only a ListScrollListener and the view is a ViewHolderWindowListener,
            // window events reach nobody.
            if (isListenerType(tag)) {
                return tag;
            }
            View view = this.holder.itemView;
            if (isListenerType(view)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Accepts an object implementing either interface, so the caller must still test for the
     * specific one it needs.
     */
    private boolean isListenerType(Object object) {
        return object instanceof ViewHolderWindowListener || object instanceof ListScrollListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onAttachedToWindow(holder);
        // findListener is evaluated twice; both calls return the same object unless the tag
        // changes in between.
        if (findListener() instanceof ViewHolderWindowListener) {
            ((ViewHolderWindowListener) findListener()).onAttachedToWindow(holder);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
        if (findListener() instanceof ViewHolderWindowListener) {
            ((ViewHolderWindowListener) findListener()).onDetachedFromWindow(holder);
        }
    }

    @Override
    public void onFullIdleInScreen(RecyclerView.ViewHolder holder, String channel, int topEdge, int bottomEdge, int top, int bottom) {
        super.onFullIdleInScreen(holder, channel, topEdge, bottomEdge, top, bottom);
        if (findListener() instanceof ViewHolderWindowListener) {
            ((ViewHolderWindowListener) findListener()).onFullIdleInScreen(holder, channel, topEdge, bottomEdge, top, bottom);
        }
    }

    @Override
    public void onListShow(RecyclerView recyclerView, String channel) {
        super.onListShow(recyclerView, channel);
        if (findListener() instanceof ListScrollListener) {
            ((ListScrollListener) findListener()).onListShow(recyclerView, channel);
        }
    }

    @Override
    public void onListHide(RecyclerView recyclerView, String channel) {
        super.onListHide(recyclerView, channel);
        if (findListener() instanceof ListScrollListener) {
            ((ListScrollListener) findListener()).onListHide(recyclerView, channel);
        }
    }

    @Override
    public void onListHeaderHeightChange(RecyclerView recyclerView, String channel, int currentHeight) {
        super.onListHeaderHeightChange(recyclerView, channel, currentHeight);
        if (findListener() instanceof ListScrollListener) {
            ((ListScrollListener) findListener()).onListHeaderHeightChange(recyclerView, channel, currentHeight);
        }
    }

    @Override
    public void onListDestroy(RecyclerView recyclerView, String channel) {
        super.onListDestroy(recyclerView, channel);
        if (findListener() instanceof ListScrollListener) {
            ((ListScrollListener) findListener()).onListDestroy(recyclerView, channel);
        }
    }
}
