/*
 * Contract for renderers that fill one or two text views from an item.
 */
package news.listitem.image.behavior;

import android.widget.TextView;

public interface CommentTextRenderer<T> extends BaseRenderer {
    void bindText(TextView titleView, T item);

    void bindSecondaryText(TextView oriView, TextView topView, T item, int descId);



}
