/*
 * Sets the contract a comment list row meets so the adapter can inflate its layout, bind a batch
 * at a position, push keyed updates and release it. The default methods are aliases that forward
 * to getTag, onUpdate and release.
 */
package app.comment.detail2;

import android.view.View;

import g.p.e0.reply.presenter.list.CommentListAdapter;
import app.comment.model.CommentBatch;

public interface CommentItemView {


    String getTag();

    void bindData(CommentBatch data, int position);

    void onUpdate(String key, int index, int value);

    void release();

    int getLayoutId();

    int getViewType();

    View getView();

    void setView(View view);

    void setListener(CommentListAdapter adapter);

    int getPosition();

    void setPosition(int index);

    /**
     * The key the list finds this row by (its tag).
     */
    default String getKey() {
        return getTag();
    }

    default void update(String key, int index, int value) {
        onUpdate(key, index, value);
    }

    default void reset() {
        release();
    }
}
