/*
 * Shows a feed row that holds only a title line and keeps taps from reaching views behind it. Each
 * bind sets the title to size S14 and then hands the text to a renderer. RendererUtils picks that
 * renderer from the channel, the module of currentItem and a fresh renderer from createBinder.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;

import news.listitem.image.behavior.RendererUtils;
import news.listitem.image.behavior.TextRenderer;
import news.listitem.image.behavior.WidthAwareTitleRenderer;
import app.channel.module.ModuleHolder;

/**
 * Title + SubTitle + Count的FeedsList item view容器
 */
public class AttentionTitleItem extends BaseListItemView {
    public TextView titleText;

    public AttentionTitleItem(Context context) {
        super(context);
        // The view named title_text must be in whatever layout getLayoutId returns, because
        // bindTitle writes into it.
        titleText = (TextView) rootLayout.findViewById(R.id.title_text);

        //响应cell的点击事件，防止穿透
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void bindItem(Item item, String channelKey, int position) {
        super.bindItem(item, channelKey, position);
        // Subclasses that want another size set it after calling this method, so theirs wins.
        CustomTextView.refreshTextSize(context, titleText, com.tencent.R.dimen.S14);

        bindTitle(item);
    }

    public void bindTitle(Item item){
        if (item == null){
            // A null item leaves the previous title text in place.
            return;
        }
        getTitleBinder().bindText(titleText,channel,item);
    }

    @androidx.annotation.NonNull
    public final TextRenderer<Item> getTitleBinder() {
        // The module is looked up from currentItem, not from the item passed to bindTitle. A new
        // renderer from createBinder is built on every call.
        return RendererUtils.selectTitleRenderer(channel, ModuleHolder.getInstance().getModule(currentItem), createBinder());
    }

    @androidx.annotation.NonNull
    public TextRenderer<Item> createBinder() {
        return new WidthAwareTitleRenderer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_attention_only_title;
    }


}
