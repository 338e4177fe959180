/*
 * Text-only timeline entry: it supplies its own layout and leaves the binding of time and
 * description entirely to the base class, adding no views of its own.
 */
package app.special.timeline;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.ui.speciallist.model.EventTimeLine;

public class TextTimeLineItem extends TimeLineItemBase {

    public TextTimeLineItem(Context context) {
        super(context);
    }
    @Override
    public void bindData(EventTimeLine item, int pos) {
        super.bindData(item, pos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_event_timeline_text_item;
    }

}
