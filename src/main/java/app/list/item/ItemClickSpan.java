/*
 * Clickable text span tied to one Item. A click either posts the item on the sticky event bus or
 * opens its detail screen; drawing colours the text from a colour resource without an underline.
 */
package app.list.item;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.common.utils.CommonUtils2;
import app.rx.StickyEventBus;

public class ItemClickSpan extends ClickableSpan {

    public Item item;
    public String channel;
    public int color;

    public ItemClickSpan(Item item, String channel, int color) {
        this.item = item;
        this.channel = channel;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {

        if (item == null) {
            return;
        }

        // Video items in big-video mode are posted as an ItemPosition2 with position 0 instead of
        // opening a new screen.
        if (item.isShowBigVideoMode() && (item.isVideoDetail() || item.isVideoSpecial())) {
            StickyEventBus.getInstance().post(new ItemPosition2(item, 0));
            return;
        }
        // Started from the application context, not the clicked view's context, with an intent
        // that ListItemHelper builds for position 0.
        Intent intent = ListItemHelper.createDetailIntent(CommonUtils2.getApplication(),
            item, this.channel, item.getTitle(), 0);
        CommonUtils2.getApplication().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // color is a resource id, not an ARGB value, and is resolved again on every draw.
        ds.setColor(CommonUtils2.getApplication().getResources().getColor(this.color));
        ds.setUnderlineText(false);
    }
}
