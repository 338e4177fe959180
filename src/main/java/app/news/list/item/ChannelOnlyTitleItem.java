/*
 * Title-only feed row that can show a tappable channel link under the title. It reuses the
 * parent's title binding, then shrinks the title to S13. Only items of article type "326" show the
 * link, with the item's bstract as its text. Tapping the link opens HobbyFocusActivity with extras
 * that describe the current channel.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;

import report.api.click.ClickReporter;

/**
 * 只有标题和频道增加时候的的FeedsList item view容器
 */
public class ChannelOnlyTitleItem extends AttentionTitleItem {
    public TextView attentionText;

    public ChannelOnlyTitleItem(Context context) {
        super(context);
        // news_list_only_title must contain both title_text, which the parent looks up, and
        // channel_attention_tv.
        attentionText = (TextView) rootLayout.findViewById(R.id.channel_attention_tv);
    }


    @Override
    public int getLayoutId() {
        return R.layout.news_list_only_title;
    }


    @Override
    public void bindItem(Item item, String channelKey, final int position) {
        super.bindItem(item, channelKey, position);
        // This runs after the parent has applied S14, so S13 is the size that stays.
        CustomTextView.refreshTextSize(context, titleText, com.tencent.R.dimen.S13);

        // Every other item, and a null item, hides the link, so a recycled row does not keep a
        // link from an earlier item.
        if (item != null && "326".equals(item.getArticletype())) {
            attentionText.setVisibility(View.VISIBLE);
            attentionText.setText(item.bstract);

            attentionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HobbyFocusActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isStartChannel", true);
                    bundle.putString("default_tab_id", "2");
                    // The article type and channel are read when the link is clicked, from
                    // currentItem and channel, not from the arguments of this bind.
                    bundle.putString("articleType", currentItem.getArticletype());
                    bundle.putString("com.tencent_news_detail_chlid", channel);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                    ClickReporter.getInstance().report(view);

                }
            });
        } else {
            attentionText.setVisibility(View.GONE);
        }
    }


}
